/*
 * Shows the favorited question banks as a list. The ids of favorited tests are read from the user
 * database and joined into a quoted, comma-separated string. That string is passed to a second
 * query, which returns each bank's name and question count. onCreate loads the list once and wires
 * the title, the back button, the item clicks and an added clear button. onPause marks the list as
 * stale, and the next onResume repeats both queries and installs a fresh adapter.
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

/**
 * 收藏夹主界面
 */
public class FavoriteListActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the most recently created instance of this activity.
     */
    static AppCompatActivity instance;
    private TextView titleView;     //标题显示view
    private ImageView backButton;    //返回按钮
    ListView listView;                //收藏的试题列表
    /**
     * Holds the ids as quoted, comma-separated values; for ids 7 and 9 it is '7','9'. It is empty
     * when nothing is favorited.
     */
    String testIds;                  //已收藏的试题id集合
    /**
     * Starts false, so the onResume that follows onCreate does not reload. Only a pause sets it
     * true.
     */
    boolean needsRefresh;                   //是否需要刷新试题列表内容。true：刷新

    /**
     * Rows from the favorite_list_globe query; the adapter reads each row's "name" and "count".
     */
    List<Map> favorites;

    private Map intentParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        instance = this;
        intentParams = (Map) getIntent().getSerializableExtra("param");

        //获取收藏题库
        DaoResult result = DataContext.getContext().doBexById("favorite_list_byType",
                "dataBaseName=userdb&a=1");
        testIds = "";
        for (int i = 0; i < result.getItems().size(); i++) {
            Map map = result.getItems().get(i);
            // Every id gets a leading comma, so ids 7 and 9 build ,'7','9'.
            testIds = testIds + ",'" + map.get("test_id") + "'";
        }
        if (testIds.length() > 0) {
            // Drops the first comma, leaving '7','9'. With no rows the string stays empty and is
            // sent as an empty b value.
            testIds = testIds.substring(1);
        }
        //根据id集合获取题库名称
        result = DataContext.getContext().doBexById("favorite_list_globe",
                "a=1&b=" + testIds);
        favorites = result.getItems();

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("复习库");
        backButton = (ImageView) findViewById(R.id.left_btn);
        backButton.setOnClickListener(new FavoriteBackClickListener(this));

        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new FavoriteListAdapter(this, favorites));
        // The click handler receives the id string as it stands at this point.
        listView.setOnItemClickListener(new FavoriteItemClickListener(this, testIds));

        //右上角清空按钮设置
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_layout);
        // The clear button is not in the layout, so it is built here and placed vertically centred
        // at the right edge of the title bar, 15dp from the edge.
        TextView clearText = new TextView(this);
        clearText.setText("清空");
        clearText.setTextColor(Color.parseColor("#FFFFFF"));
        clearText.setTextSize(AppUtil.spToPx(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = AppUtil.dpToPx(this, 15.0F);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearText.setLayoutParams(layoutParams);
        layout.addView(clearText);
        clearText.setOnClickListener(new FavoriteClearClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as opening a question from this list, makes the next onResume reload the
        // favorites.
        needsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //需要刷新内容，刷新完成后，改回刷新状态
        if (needsRefresh) {
            // Cleared before reloading, so each pause causes exactly one reload.
            needsRefresh = false;
            //重新获取全部已收藏题目的id集合
            DaoResult result = DataContext.getContext().doBexById("favorite_list_byType",
                    "dataBaseName=userdb&a=1");
            testIds = "";
            for (int i = 0; i < result.getItems().size(); i++) {
                Map map = result.getItems().get(i);
                testIds = testIds + ",'" + map.get("test_id") + "'";
            }
            if (testIds.length() > 0) {
                testIds = testIds.substring(1);
            }
            //重新获取数据库中的数据
            result = DataContext.getContext().doBexById("favorite_list_globe",
                    "a=1&b=" + testIds);
            // The reloaded rows go into a new adapter rather than the old one, because that
            // adapter keeps the list it was given.
            favorites = result.getItems();
            //重新设置适配器
            listView.setAdapter(new FavoriteListAdapter(this, favorites));

            FavoriteListAdapter adapter = (FavoriteListAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 收藏夹自定义Adapter
     */
    static final class FavoriteListAdapter extends BaseAdapter {
        private List items;
        private LayoutInflater inflater;

        public FavoriteListAdapter(Context context, List items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only a missing row is inflated from the item layout.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.activity_favorite_list_item, null);
            }
            Map item = (Map)items.get(position);
            ((TextView)convertView.findViewById(R.id.item_name)).setText((String) item.get("name"));
            ((TextView)convertView.findViewById(R.id.all_count)).setText("共" + item.get("count") + "题");

            return convertView;
        }
    }

}
