/*
 * Shows the writing exercise chapters together with each one's progress. onCreate loads
 * writing_exercise_list with type=1 into chapterItems, which the adapter renders and the item
 * click listener receives. For each row it draws, the adapter runs my_bookcount_list on userdb for
 * that chapter's id. It fills in the completed/total, error and favourite counts and sets a
 * clipped progress bar.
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
import com.beltetix.app.exercise.util.DialogUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.List;
import java.util.Map;

public class WritingExerciseActivity extends AppCompatActivity {
    List<Map> chapterItems;
    private TextView titleText;
    private ImageView leftButton;
    /**
     * Assigned first in onCreate, because the static adapter has no activity reference and shows
     * its alerts on this one.
     */
    static AppCompatActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("特岗教师");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new WritingBackClickListener(this));

        DataContext dataContext = DataContext.getContext();
        DaoResult daoResult = dataContext.doBexById("writing_exercise_list", "type=1");

        // A flag below 1 only raises an alert; execution continues and getItems is still used.
        if(daoResult.getFlag() < 1){
            DialogUtil.showAlert(this,"","writing_exercise_list查询错误");
        }

        chapterItems = daoResult.getItems();

        ListView chapterListView = (ListView) findViewById(R.id.list_view);
        WritingListAdapter adapter = new WritingListAdapter(this, this.chapterItems);
        chapterListView.setAdapter(adapter);
        chapterListView.setOnItemClickListener(new WritingItemClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Static nested, so it holds no reference to the activity; it keeps the given list as passed.
     */
    private static final class WritingListAdapter extends BaseAdapter {
        private List items;
        private LayoutInflater inflater;

        public WritingListAdapter(Context context, List items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public final int getCount() {
            return items.size();
        }

        public final Object getItem(int index) {
            return items.get(index);
        }

        public final long getItemId(int index) {
            return index;
        }

        public final View getView(int index, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled row views are reused, and a new row layout is inflated only when
            // convertView is null.
            if (view == null) {
                view = inflater.inflate(R.layout.activity_chapter_list_item, null);
            }

            Map item = (Map) items.get(index);

            TextView itemName = (TextView) view.findViewById(R.id.item_name);
            itemName.setText((String) item.get("name"));

            DataContext dataContext = DataContext.getContext();
            // The query runs on every getView call, so a row scrolled back into view queries
            // again.
            DaoResult daoResult = dataContext.doBexById("my_bookcount_list","dataBaseName=userdb&a="+item.get("id"));

            if(daoResult.getFlag() < 1){
                DialogUtil.showAlert(currentActivity,"","my_bookcount_list错误");
            }

            List<Map> results = daoResult.getItems();
            // Expects at least one row back; the first row supplies all three counts.
            Map result = results.get(0);

            TextView allCount = (TextView) view.findViewById(R.id.all_count);
            allCount.setText(result.get("complet_count")+"/"+item.get("count"));

            TextView errorCount = (TextView) view.findViewById(R.id.error_count);
            errorCount.setText(result.get("error_count")+"道");

            TextView favoriteCount = (TextView) view.findViewById(R.id.favorite_count);
            favoriteCount.setText(result.get("favorite_count")+"道");



            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image_clip_left);
            ClipDrawable clipDrawable = (ClipDrawable) imageView.getDrawable();
            // ClipDrawable levels run from 0 to 10000, so completed/total is scaled with integer
            // math: 3 of 12 gives 2500, a quarter of the bar. A count of 0 sets level 0 and avoids
            // dividing by zero.
            clipDrawable.setLevel((Integer) item.get("count") == 0 ? 0 : (Integer) result.get("complet_count")*10000/(Integer) item.get("count"));

            return view;
        }
    }

}
