/*
 * Shows questions in pages. onCreate loads them with the test_list query, using the id and
 * test_type from the "param" intent map, and feeds the same list to a ViewPager of ReadFragment
 * pages and to a six-column grid. Whenever a page comes to the front,
 * ReadPagerAdapter.setPrimaryItem refreshes the counter, favorite icon and favoriteState, the
 * counts, font zoom, day or night colors and statistics. It then stores the position under a
 * history key in the "user" preferences. onCreate reads that key to offer a return to the saved
 * page, and onBackPressed collapses an open panel or asks before exiting.
 */
package com.beltetix.app.exercise.activity.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.beltetix.app.exercise.activity.ReaderViewPager;
import com.beltetix.app.exercise.util.AppUtil;
import com.beltetix.app.exercise.util.DialogUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadActivity extends AppCompatActivity
{

    public com.beltetix.app.exercise.util.cache.ExerciseHelper exerciseHelper;
    public com.beltetix.app.exercise.util.data.ExerciseModel exerciseModel;

    private RecyclerView recyclerView;
    private TextView titleText;
    private ImageView backButton;
    /** 遮挡层View */
    ImageView shadowView;
    /** 滑动View */
    SlidingUpPanelLayout slidingPanel;
    TopicAdapter topicAdapter;
    /** 题目列表 */
    private List<Map> dataList;
    int pageIndex;
    int pageCount;
    int pageTotal;
    /** 对应ViewPager */
    ReaderViewPager pager;

    /** 是否显示结果 "0"为不显示 */
    Map stateMap;
    /** 页面参数组 */
    Map paramMap;
    /** 上下文 */
    Context context;
    int lastIndex;
    ImageView favoriteButton;
    /** 题目是否收藏了。默认是未收藏(1)，收藏了(0) */
    int favoriteState;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        // Result display starts hidden; ReadPagerAdapter reads this key on every page switch and
        // passes the map to each new ReadFragment.
        stateMap = new HashMap();
        stateMap.put("isShowResult", "0");

        exerciseHelper = new com.beltetix.app.exercise.util.cache.ExerciseHelper(this);
        exerciseModel = new com.beltetix.app.exercise.util.data.ExerciseModel();
        // Starts as not favorited until setPrimaryItem queries the page that is showing.
        favoriteState = 1;

        context = this;
        // paramMap must be read first, because the title, the test_list query and the history key
        // all take values from it.
        paramMap = (Map) getIntent().getSerializableExtra("param");

        // 设置标题
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText((String) paramMap.get("type_name"));

        // 返回按钮
        backButton = (ImageView) findViewById(R.id.left_btn);
        backButton.setOnClickListener(new ReadBackClickListener(this));


        // For id 3 and test_type 2, the query parameters are "a=3&b=2".
        DaoResult daoResult = DataContext.getContext().doBexById("test_list", "a=" + paramMap.get("id") + "&b=" + paramMap.get("test_type") + "");
        // A flag below 1 only shows an alert; setup continues and the items are still read below.
        if (daoResult.getFlag() < 1)
        {
            DialogUtil.showAlert(this, "", "test_list查询错误");
        }

        // dataList backs both the grid and the pager adapter, so it has to be set before either
        // adapter is created or filled.
        dataList = daoResult.getItems();
        Log.i("dataList.size=", "" + dataList.size());

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        // 设置
        @SuppressWarnings("deprecation")
        int totalHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // The panel takes 80% of the display height; for example, 1920 px gives 1536 px.
        int mPanelHeight = (int) (totalHeight * 0.8f);
        // 设置弹性面板高度
        LinearLayout dragView = (LinearLayout) findViewById(R.id.dragView);
        dragView.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPanelHeight));

        slidingPanel.addPanelSlideListener(new ReadPanelSlideListener(this));
        slidingPanel.setFadeOnClickListener(new FadeClickListener(this));

        // 设置图标及事件
        ImageView iv = (ImageView) findViewById(R.id.tools_setup_image);
        iv.setOnClickListener(new ToolsSetupClickListener(this, iv));

        // 查看图标及事件
        iv = (ImageView) findViewById(R.id.tools_view_image);
        iv.setOnClickListener(new ToolsViewClickListener(this, iv));

        dragView.setOnClickListener(new DragViewClickListener(this));

        // 题目数字及页面
        iv = (ImageView) findViewById(R.id.tools_card_image);
        iv.setOnClickListener(new ToolsCardImageClickListener(this));
        TextView tv = (TextView) findViewById(R.id.tools_card_TextView);
        tv.setOnClickListener(new ToolsCardTextClickListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.list);

        // 设置一行6个
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);

        topicAdapter = new TopicAdapter(this);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnTopicClickListener(new TopicClickListener(this));

        // 填充数据
        if (topicAdapter != null)
        {
            topicAdapter.setData(dataList);
        }

        // 遮挡层
        shadowView = (ImageView) findViewById(R.id.shadowView);

        pager = (ReaderViewPager) findViewById(R.id.readerViewPager);

        // This is created after dataList is set, because getCount and getItem read that list
        // directly.
        ReadPagerAdapter adapter = new ReadPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(new ReadPageChangeListener(this));

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // The favorite button is added in code to the title bar as a 35 dp square with a 10 dp
        // right margin, centered vertically at the right edge. Its icon and click handler are set
        // per page in setPrimaryItem.
        favoriteButton = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.height = AppUtil.dpToPx(this, 35.0F);
        params.width = AppUtil.dpToPx(this, 35.0F);
        params.rightMargin = AppUtil.dpToPx(this, 10.0F);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        favoriteButton.setLayoutParams(params);
        titleLayout.addView(favoriteButton);

        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // A nightMode of 1 selects the dark title and panel colors, and any other value selects
        // the light ones; setPrimaryItem repeats this check on every page switch.
        int nightMode = sp.getInt("com.beltetix.app.exercise.fragment.nightMode", 0);
        if (nightMode == 1)
        {
            titleLayout.setBackgroundColor(Color.parseColor("#1d232f"));
            LinearLayout bottomView = (LinearLayout) findViewById(R.id.dragView);
            bottomView.setBackgroundColor(Color.parseColor("#1d232f"));
        }
        else
        {
            titleLayout.setBackgroundColor(Color.parseColor("#13b167"));
            LinearLayout bottomView = (LinearLayout) findViewById(R.id.dragView);
            bottomView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // This is the same key that setPrimaryItem writes; for example, id 3 and test_type 2 give
        // "com.beltetix.app.exercise.activity.history_3_2". This local variable shadows the
        // pageIndex field.
        int pageIndex = sp.getInt("com.beltetix.app.exercise.activity.history_" + this.paramMap.get("id") + "_" + this.paramMap.get("test_type"), 0);
        // Only a positive saved index triggers the prompt, because position 0 is never written.
        if (pageIndex > 0)
        {
            DialogUtil.showConfirm(this, "提示信息", "回到上次练习题目？", new HistoryConfirmListener(this), new HistoryCancelListener(this));
        }

    }

    /** 点击返回按钮事件 */
    @Override
    public void onBackPressed()
    {
        // An expanded or anchored panel is collapsed instead of leaving the screen, and the bottom
        // tools row is shown again; a collapsed or missing panel leads to the exit confirmation.
        if ((this.slidingPanel != null) && ((this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                || (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
        {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            // 底部隐藏图标显示
            LinearLayout tools = (LinearLayout) findViewById(R.id.tools);
            tools.setVisibility(View.VISIBLE);
        }
        else
        {
            DialogUtil.showConfirm(this.context, "提示信息", "您确定要退出？", new ReadExitConfirmListener(this), new ReadExitCancelListener(this));
        }
    }

    /** 填充页面适配器 */
    final class ReadPagerAdapter extends FragmentPagerAdapter
    {
        /** 当前fragment */
        ReadFragment currentFragment;

        public ReadPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position)
        {
            // The 1-based sequence_number is written into the row map itself, so position 0 stores
            // "1", which setPrimaryItem later shows in the counter.
            Map dataMap = dataList.get(position);
            dataMap.put("sequence_number", "" + (position + 1));
            return ReadFragment.newInstance(dataMap, stateMap);
        }

        @Override
        public final int getCount()
        {
            // One page exists per loaded question row.
            return dataList.size();
        }

        /** 切换当前Item */
        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            // This is recorded before the super call. The adapter read back from pager is this
            // same instance, so the fragment below is the same object.
            currentFragment = (ReadFragment) object;

            super.setPrimaryItem(container, position, object);

            ReadPagerAdapter adapter = (ReadPagerAdapter) pager.getAdapter();
            ReadFragment fragment = adapter.currentFragment;

            // The page's view may not exist yet; in that case the UI refresh is skipped, but the
            // position is still saved below.
            if ((currentFragment.rootView != null))
            {
                // Only the exact string "0" hides the result; any other value shows it.
                if ("0".equals((String)stateMap.get("isShowResult")))
                {
                    fragment.hideResult();
                }
                else
                {
                    fragment.showResult();
                }

                // 题目序号/总题目数
                TextView tv = (TextView) findViewById(R.id.tools_card_TextView);
                Map dataMap = fragment.dataMap;
                // For example, the third of 20 questions shows "3/20".
                tv.setText(dataMap.get("sequence_number") + "/" + dataList.size());

                // An empty result for this question id means the question is not favorited, giving
                // state 1 and the add icon; any row gives state 0 and the remove icon.
                DaoResult daoResult = DataContext.getContext().doBexById("favorite_list_byID", "dataBaseName=userdb&a=" + dataMap.get("id") + "&b=1");
                if (daoResult.getItems().size() == 0)
                {
                    favoriteState = 1;
                    favoriteButton.setImageResource(R.drawable.favorites_add);
                }
                else
                {
                    favoriteState = 0;
                    favoriteButton.setImageResource(R.drawable.favorites_remove);
                }

                // 收藏数
                int[] collectionCount = ReadFragment.getCounts(dataMap);
                TextView favoriteText = (TextView) findViewById(R.id.favorite_textView);
                favoriteText.setText("收藏数:" + collectionCount[0]);
                // A new listener bound to this page's row replaces the one set for the previous
                // page.
                favoriteButton.setOnClickListener(new FavoriteToggleListener(this, dataMap));

                // 错误数
                int[] errorCount = ReadFragment.getCounts(dataMap);
                TextView errorText = (TextView) findViewById(R.id.error_textView);
                errorText.setText("错误数:" + errorCount[1]);

                SharedPreferences sp = fragment.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                // 默认字体大小
                int defaultTextSize = sp.getInt("com.beltetix.app.exercise.fragment.fontSize", 18);

                WebSettings webSeting = fragment.questionWebView.getSettings();
                webSeting.setSupportZoom(true);
                // Integer math turns the size into a percent zoom with 16 as 100%, so 18 gives
                // 1800 / 16 = 112.
                int currentfontSize = defaultTextSize * 100 / 16;
                webSeting.setTextZoom(currentfontSize);

                WebSettings webSetingAnswer = fragment.answerWebView.getSettings();
                webSetingAnswer.setSupportZoom(true);
                webSetingAnswer.setTextZoom(currentfontSize);

                RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
                // This is re-read on every page switch, so a night mode change takes effect at the
                // next page change; the fragment's own colors are switched too.
                int nightMode = getSharedPreferences("user", Context.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0);
                if (nightMode == 1)
                {
                    titleLayout.setBackgroundColor(Color.parseColor("#1d232f"));
                    LinearLayout bottomView = (LinearLayout) findViewById(R.id.dragView);
                    bottomView.setBackgroundColor(Color.parseColor("#1d232f"));

                    fragment.applyNightMode();
                }
                else
                {
                    titleLayout.setBackgroundColor(Color.parseColor("#13b167"));
                    LinearLayout bottomView = (LinearLayout) findViewById(R.id.dragView);
                    bottomView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    fragment.applyDayMode();
                }

                // Only the first row is used, and its count, rightCount and errorCount values are
                // cast to Integer; with no rows, the statistics text is left as it was.
                daoResult = DataContext.getContext().doBexById("record_count_by_id", "dataBaseName=userdb&test_id=" + fragment.dataMap.get("id"));
                if (daoResult.getItems().size() > 0)
                {
                    Map dataMapCount = daoResult.getItems().get(0);
                    String countStr = "共做过" + ((Integer) dataMapCount.get("count")).intValue() + "次，做对" + ((Integer) dataMapCount.get("rightCount")).intValue() + "次，做错" + ((Integer) dataMapCount.get("errorCount")).intValue()
                            + "次";
                    ((TextView) fragment.rootView.findViewById(R.id.statistics_textView)).setText(countStr);
                }
            }

            // Saves the position so that onCreate can offer it next time; position 0 is skipped,
            // so an earlier saved value stays.
            if (position > 0)
            {
                String key = "com.beltetix.app.exercise.activity.history_" + paramMap.get("id") + "_" + paramMap.get("test_type");
                SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(key, position);
                // commit writes synchronously and returns only after the value has been stored.
                editor.commit();
            }
        }
    }
}
