/*
 * Lists the question types within one chapter, named by the "param" extra, choosing each row's
 * icon from its test_type. Each row's completed, error and favorite counts are queried per chapter
 * and type when the row is bound. onCreate also wires the back, random, error and favorite buttons
 * to listener classes that receive this activity. The same onPause/onResume flag makes the adapter
 * rebind rows, and so re-query the counts, after the screen comes back.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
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

public class ChapterListDetailActivity extends AppCompatActivity {
    /**
     * Latest instance, used by the static ChapterTypeAdapter as the context for its alert dialog.
     */
    static AppCompatActivity activity;
    Map param;
    List<Map> chapters;

    private ImageView leftButton;
    private TextView titleText;
    private TextView headerText;

    ListView listView;
    boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list_detail);
        activity = this;

        titleText = (TextView) findViewById(R.id.title_text);
        leftButton = (ImageView) findViewById(R.id.left_btn);

        param = (Map) getIntent().getSerializableExtra("param");

        headerText = (TextView) findViewById(R.id.titleTextView);
        // The header shows the chapter name taken from the extra, while titleText is looked up but
        // not set here.
        headerText.setText((String) param.get("name"));

        // Loads the type rows for the chapter id; a flag below 1 only raises an alert, and
        // getItems is still used as the list.
        DaoResult daoResult = DataContext.getContext().doBexById(
                "common_chaptertype_list", "a=" + param.get("id"));
        if (daoResult.getFlag() < 1) {
            DialogUtil
                    .showAlert(this, "", "common_chaptertype_list查询错误");
        }
        chapters = daoResult.getItems();

        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ChapterTypeAdapter(this, chapters));
        listView.setOnItemClickListener(new ChapterTypeItemClickListener(this));
        // 点击左上角返回
        leftButton.setOnClickListener(new ChapterDetailBackClickListener(this));
        // 随机练习
        ImageView ivRandom = (ImageView) findViewById(R.id.random);
        ivRandom.setOnClickListener(new RandomPracticeClickListener(this));
        // 错题练习
        ImageView ivError = (ImageView) findViewById(R.id.error);
        ivError.setOnClickListener(new ErrorPracticeClickListener(this));
        // 收藏练习
        ImageView ivFavorite = (ImageView) findViewById(R.id.favorites);
        // Each practice button gets its own listener class built with this activity.
        ivFavorite.setOnClickListener(new FavoritePracticeClickListener(this));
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
            // Clears the flag before notifying, so only a pause followed by a resume triggers one
            // rebind.
            needsRefresh = false;
            ((ChapterTypeAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    private final static class ChapterTypeAdapter extends BaseAdapter {

        private List items;
        private LayoutInflater inflater;

        public ChapterTypeAdapter(Context context, List items) {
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
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.activity_chapter_list_detail_item, null);
            }
            // Each item is a Map with "id", "test_type", "type_name" and "count", where test_type
            // is a string code.
            Map chapterItem = (Map) items.get(position);

            String testType = (String) chapterItem.get("test_type");
            String typeName = (String) chapterItem.get("type_name");

            ImageView ivIcon = (ImageView) convertView
                    .findViewById(R.id.image_icon);
            // Codes "1" to "4" pick an icon; any other code leaves whatever icon the reused row
            // already had.
            if ("1".equals(testType)) {
                ivIcon.setImageResource(R.drawable.single_select);
            } else if ("2".equals(testType)) {
                ivIcon.setImageResource(R.drawable.double_select);
            } else if ("3".equals(testType)) {
                ivIcon.setImageResource(R.drawable.judge);
            } else if ("4".equals(testType)) {
                ivIcon.setImageResource(R.drawable.other_icon);
            }

            ((TextView) convertView.findViewById(R.id.item_name))
                    .setText(typeName);

            //tvAllCount
            DaoResult daoResult = DataContext.getContext().doBexById(
                    "my_chaptertypecount_list",
                    "dataBaseName=userdb&a=" + chapterItem.get("id")
                            + "&b=" + testType);
            // The count query is keyed by both chapter id (a) and type code (b) in the user
            // database; a flag below 1 shows an alert but still reads the result.
            if (daoResult.getFlag() < 1) {
                DialogUtil
                        .showAlert(activity, "", "my_chaptertypecount_list");
            }
            // Uses only the first result row, so the query must return at least one row for every
            // chapter and type pair.
            Map counts = daoResult.getItems().get(0);

            // 完成情况
            ((TextView) convertView.findViewById(R.id.all_count)).setText(counts.get("complet_count") + "/" + chapterItem.get("count"));
            // 显示错误题
            ((TextView) convertView.findViewById(R.id.error_count)).setText(counts.get("error_count") + "道");
            // 显示收藏
            ((TextView) convertView.findViewById(R.id.favorite_count)).setText(counts.get("favorite_count") + "道");

            return convertView;
        }
    }
}
