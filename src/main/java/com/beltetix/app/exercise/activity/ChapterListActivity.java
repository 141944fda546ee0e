/*
 * Shows the chapters of the item passed in the "param" intent extra as a list. Each row shows the
 * user's done/total count, error count and favorite count, plus a clipped progress image. onCreate
 * loads the chapter rows once through DataContext and hands them to ChapterAdapter. The adapter
 * runs a second, per-row count query every time a row is bound. onPause sets needsRefresh, and
 * onResume then calls notifyDataSetChanged, so visible rows rebind and re-read their counts when
 * the screen returns to the foreground.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.util.DialogUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.List;
import java.util.Map;

public class ChapterListActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance, because the static ChapterAdapter has no activity
     * of its own and uses this as the context for its error alert.
     */
    static AppCompatActivity activity;
    private TextView titleText;
    private ImageView leftButton;
    private Map param;
    List<Map> chapters;

    ListView listView;
    /**
     * Static, so it is shared by all instances and overwritten on every getView with the
     * complet_count of the row bound last.
     */
    private static int completCount = 0;
    /**
     * Set in onPause and consumed in onResume, so the first onResume after onCreate does not
     * rebind.
     */
    boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        activity = this;

        // The extra must carry "id" and "name"; if it is missing, param is null and the param.get
        // calls below throw.
        param = (Map) getIntent().getSerializableExtra("param");

        DaoResult daoResult = DataContext.getContext().doBexById(
                "common_chapter_list", "a=" + param.get("id"));
        // A flag below 1 counts as a failed query; the alert is shown, but execution still goes on
        // to read getItems.
        if (daoResult.getFlag() < 1) {
            DialogUtil
                    .showAlert(this, "", "common_chapter_list查询错误");
        }
        chapters = daoResult.getItems();

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText((String) param.get("name"));

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new ChapterListBackClickListener(this));

        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ChapterAdapter(this, chapters));
        listView.setOnItemClickListener(new ChapterListItemClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            ((ChapterAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    private final static class ChapterAdapter extends BaseAdapter {

        private List items;
        private LayoutInflater inflater;

        public ChapterAdapter(Context context, List items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public final int getCount() {
            return items.size();
        }

        public final Object getItem(int position) {
            return items.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView,
                                  ViewGroup parent) {
            // Only inflates when the ListView has no recycled row to reuse; every field below is
            // rewritten either way, so stale values from the reused row are replaced.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.activity_chapter_list_item, null);
            }
            Map chapterItem = (Map) items.get(position);

            ((TextView) convertView.findViewById(R.id.item_name))
                    .setText((String) chapterItem.get("name"));

            //章节做题统计
            DaoResult daoResult = DataContext.getContext().doBexById(
                    "my_chaptercount_list",
                    "dataBaseName=userdb&a=" + chapterItem.get("id"));
            if (daoResult.getFlag() < 1) {
                DialogUtil
                        .showAlert(activity, "", "my_chaptercount_list错误");
            }
            // Reads only the first result row, so the count query is expected to return at least
            // one row for every chapter id.
            Map counts = daoResult.getItems().get(0);

            ((TextView) convertView.findViewById(R.id.all_count)).setText(counts.get("complet_count") + "/" + chapterItem.get("count"));

            //获取完成题数
            completCount = (Integer) counts.get("complet_count");
            // 显示错误题
            ((TextView) convertView.findViewById(R.id.error_count)).setText(counts.get("error_count") + "道");
            // 显示收藏
            ((TextView) convertView.findViewById(R.id.favorite_count)).setText(counts.get("favorite_count") + "道");

            ImageView img = ((ImageView) convertView.findViewById(R.id.iv_image_clip_left));

            // The progress image's drawable is cast to ClipDrawable, whose level runs from 0 to
            // 10000. For example, 3 done of 12 gives 3*10000/12 = 2500, a quarter shown. A chapter
            // count of 0 maps to level 0, which avoids dividing by zero.
            Drawable d = img.getDrawable();
            ((ClipDrawable) d).setLevel(((Integer) chapterItem.get("count")).intValue() == 0 ? 0 : (((Integer) counts.get("complet_count")).intValue() * 10000) / ((Integer) chapterItem.get("count")).intValue());
            return convertView;
        }
    }
}
