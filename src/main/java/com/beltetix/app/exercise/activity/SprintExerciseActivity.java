/*
 * Lists sprint mock-exam chapters in the same shape as the chapter screen. onCreate fetches
 * "sprint_exercise_list" rows with type=1 from DataContext and hands them to SprintChapterAdapter.
 * Each rendered row issues its own "my_bookcount_list" query on userdb, keyed by the chapter id,
 * to fill the completed/total, error and favorite counts and a clipped progress image. Taps are
 * handled by SprintExerciseItemClickListener. The static activity, assigned before super.onCreate,
 * is the context the adapter uses for error alerts.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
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
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;
import com.beltetix.app.exercise.util.DialogUtil;

import java.util.List;
import java.util.Map;

public class SprintExerciseActivity extends AppCompatActivity {
    static AppCompatActivity activity;
    private TextView titleText;// 标题对象
    private ImageView leftButton;// 返回键对象

    List<Map> chapters = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter_list);

        //titlebar
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("学科专业模拟押题");
        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new SprintExerciseBackListener(this));

        // 获取项
        DaoResult dr = DataContext.getContext().doBexById("sprint_exercise_list", "type=1");

        // Any flag under 1 counts as failure. The alert is shown, but execution continues with
        // whatever items the result holds.
        if (dr.getFlag() < 1) {
            DialogUtil.showAlert(this, "", "sprint_exercise_list查询错误");
        }

        // Must not be null, since the adapter's getCount calls size on it directly.
        chapters = dr.getItems();

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new SprintChapterAdapter(this, chapters));

        listView.setOnItemClickListener(new SprintExerciseItemClickListener(this));
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    // 列表显示适配器
    private static final class SprintChapterAdapter extends BaseAdapter {

        private List items;

        private LayoutInflater inflater;

        public SprintChapterAdapter(Context context, List items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        public final int getCount() {
            return items.size();
        }

        public final Object getItem(int position) {
            return items.get(position);
        }

        public final long getItemId(int position) {
            // Positions double as row ids.
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView; // use this for reference to make code more concise

            // A recycled convertView is reused, and only a missing one is inflated, without
            // attaching it to the list.
            if (v == null) {
                v = inflater.inflate(R.layout.activity_chapter_list_item, null);
            }

            Map book = (Map) items.get(position);

            // Set text
            TextView title = (TextView) v.findViewById(R.id.item_name);
            title.setText((String)book.get("name"));

            // 获取做题数量
            // 结果集Map切换
            DaoResult dr = DataContext.getContext().doBexById("my_bookcount_list",
                    "dataBaseName=userdb&a=" + book.get("id"));

            if(dr.getFlag() < 1){
                DialogUtil.showAlert(activity, "", "my_bookcount_list错误");
            }

            // Only the first result row is used. A missing row or missing count keys breaks the
            // row display.
            Map counts = dr.getItems().get(0);

            TextView allCount = (TextView) v.findViewById(R.id.all_count);
            // For example, 5 completed of 20 gives "5/20".
            allCount.setText(counts.get("complet_count") + "/" + book.get("count"));

            TextView eCount = (TextView) v.findViewById(R.id.error_count);
            eCount.setText(counts.get("error_count") + "道");

            TextView fCount = (TextView) v.findViewById(R.id.favorite_count);
            fCount.setText(counts.get("favorite_count") + "道");

            ImageView iv = (ImageView) v.findViewById(R.id.iv_image_clip_left);
            ClipDrawable drawable = (ClipDrawable) iv.getDrawable();

            // The level scales progress to ClipDrawable's 0–10000 range. With 5 of 20 done,
            // 10000*5/20 = 2500, so a quarter is shown. A count of 0 yields level 0 rather than a
            // division by zero. Both values are cast to int, so they must be stored as Integer.
            drawable.setLevel((int) book.get("count") == 0 ? 0 : 10000 * (int) counts.get("complet_count") / ((int) book.get("count")));

            return v;
        }

    }
}
