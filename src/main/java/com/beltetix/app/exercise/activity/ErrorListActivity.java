/*
 * Shows the error-question bank ("错题库"). It first reads the test ids recorded with type 2 in the
 * user database and joins them into a quoted, comma-separated list. It then queries
 * favorite_list_globe with that list to get grouped rows with a name and count. The chapter-list
 * layout is reused, and a "清空" button is added to its title bar at runtime. After a pause,
 * onResume rebuilds the id list and installs a new adapter. filterIds is also handed to the item
 * click listener when it is created.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.util.AppUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.List;
import java.util.Map;

public class ErrorListActivity extends AppCompatActivity {
    /**
     * Latest instance, kept in a static field like the other list screens.
     */
    static AppCompatActivity activity;
    private TextView titleText;
    private ImageView leftButton;
    private Map param;
    List<Map> questions;

    ListView listView;
    boolean needsRefresh;
    //错题id的集合
    String filterIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        activity = this;

        param = (Map) getIntent().getSerializableExtra("param");

        DaoResult daoResult = DataContext.getContext().doBexById(
                "favorite_list_byType",
                "dataBaseName=userdb&a=2");
        filterIds = "";
        for (int i = 0; i < daoResult.getItems().size(); i++) {
            Map question = daoResult.getItems().get(i);
            // Every id is prefixed with ",'", so the loop yields ",'7','9'" and the leading comma
            // must be stripped below.
            filterIds += ",'" + question.get("test_id") + "'";
        }
        // Guards the strip, since substring(1) on an empty string would throw when there are no
        // error records.
        if (filterIds.length() > 0) {
            filterIds = filterIds.substring(1);
        }

        // The joined list is passed as parameter b together with a=2 to fetch the grouped question
        // rows.
        daoResult = DataContext.getContext()
                .doBexById("favorite_list_globe", "a=2&b=" + filterIds);
        questions = daoResult.getItems();

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("错题库");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new ErrorListBackClickListener(this));

        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ErrorListAdapter(this, questions));
        // The listener receives the id string as it is at this moment.
        listView.setOnItemClickListener(new ErrorListItemClickListener(this, filterIds));

        // The clear button is built in code and appended to the shared title layout, rather than
        // coming from activity_chapter_list.
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // 清空按钮
        TextView textView = new TextView(this);
        textView.setText("清空");
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(AppUtil.spToPx(ErrorListActivity.this));
        // The 0x0 size is overwritten just below with WRAP_CONTENT, and the rules pin the button
        // to the right edge, vertically centered, with a 15 dp margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.rightMargin = AppUtil.dpToPx(ErrorListActivity.this, 15.0F);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView.setLayoutParams(params);
        titleLayout.addView(textView);

        // 清空按钮事件
        textView.setOnClickListener(new ClearErrorListClickListener(this));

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

            // Repeats the onCreate query sequence, so records added or cleared while paused are
            // reflected.
            DaoResult daoResult = DataContext.getContext().doBexById(
                    "favorite_list_byType",
                    "dataBaseName=userdb&a=2");
            filterIds = "";
            for (int i = 0; i < daoResult.getItems().size(); i++) {
                Map question = daoResult.getItems().get(i);
                filterIds += ",'" + question.get("test_id") + "'";
            }
            if (filterIds.length() > 0) {
                filterIds = filterIds.substring(1);
            }

            daoResult = DataContext.getContext().doBexById(
                    "favorite_list_globe", "a=2&b=" + filterIds);
            questions = daoResult.getItems();

            // A new adapter is needed because questions now points to a new list, while the old
            // adapter still holds the previous one.
            listView.setAdapter(new ErrorListAdapter(this, questions));

            ((ErrorListAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Package-visible, unlike the adapters of the chapter screens. Each row shows the group name
     * and its question count as "共N题".
     */
    final static class ErrorListAdapter extends BaseAdapter {

        private List items;
        private LayoutInflater inflater;

        public ErrorListAdapter(Context context, List items) {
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
                        R.layout.activity_favorite_list_item, null);
            }
            Map item = (Map) items.get(position);
            ((TextView) convertView.findViewById(R.id.item_name))
                    .setText((String) item.get("name"));
            ((TextView) convertView.findViewById(R.id.all_count))
                    .setText("共" + item.get("count") + "题");

            return convertView;
        }
    }
}
