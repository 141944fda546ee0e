/*
 * Shows a swipeable reader over a list of questions, fetched by the ids passed in the intent's
 * "param" map, with a slide-up panel that holds a six-column grid of question numbers. The rows
 * from the query go into dataList, which both the grid adapter and the pager adapter read. The
 * pager adapter builds one fragment per row and shares optionMap with every fragment. Each time a
 * page becomes primary, it refreshes the counter, favorite icon, text zoom, day or night colours
 * and answer statistics for that page. Listeners elsewhere receive this activity and work on its
 * package-visible fields.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.beltetix.app.exercise.util.cache.ExerciseHelper;
import com.beltetix.app.exercise.util.data.ExerciseModel;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteReadActivity extends AppCompatActivity{
    SlidingUpPanelLayout slidingLayout;
    public ExerciseHelper exerciseHelper;
    public ExerciseModel exerciseModel;
    private RecyclerView recyclerView;
    FavoriteTopicAdapter topicAdapter; //题目序列的适配器
    ReaderViewPager readerViewPager;
    ImageView shadowView; //阴影图片
    int currentPage;
    Context context;
    ImageView favoriteImage;
    /**
     * setPrimaryItem sets this from the current page's favorite lookup: no matching row gives 1,
     * any row gives 0.
     */
    int favoriteState; //1，暂未收藏 0，已收藏

    /**
     * Intent parameters: "a" and "b" build the list query, and "c" picks the title and whether the
     * favorite button is hidden.
     */
    Map paramMap;
    /**
     * Query rows, shared by the topic grid and the pager; getItem writes a "sequence_number" entry
     * into each row it pages.
     */
    List<Map> dataList;
    /**
     * The same map goes to every fragment, so one change to "isShowResult" applies to every page
     * at its next setPrimaryItem.
     */
    Map optionMap;

    int pendingPosition;
    int scrollState;

    private ImageView leftButton;
    private TextView titleText;
    int sequenceBase;

    int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_read);

        optionMap = new HashMap();
        // Pages start with results hidden; "0" is the only value that hides them in
        // setPrimaryItem.
        optionMap.put("isShowResult", "0");

        exerciseHelper = new ExerciseHelper(this);

        exerciseModel = new ExerciseModel();
        currentPage = 0;
        favoriteState = 1;
        context = this;
        /*取出intent里的参数*/
        Intent intent = getIntent();
        // Everything below reads paramMap, so the activity depends on this extra being supplied.
        paramMap = (Map) intent.getSerializableExtra("param");

        /*动态改变title*/
        titleText = (TextView) findViewById(R.id.title_text);
        // "error" selects the error-bank title and "favorite" the favorites title; any other value
        // keeps the layout's own title.
        if ("error".equals(paramMap.get("c"))) {
            titleText.setText("错题库");
        } else if ("favorite".equals(paramMap.get("c"))) {
            titleText.setText("收藏库");
        }

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new BackButtonListener(this));


        // For a=12 and b=1 this builds "a=12&b=1", which is passed as the query's parameter
        // string.
        String where = "a=" + paramMap.get("a") + "&b=" + paramMap.get("b");
        DaoResult rst = DataContext.getContext().doBexById("favorite_list_byIDs", where);
        // A flag below 1 shows an alert, but setup still continues with whatever items the result
        // holds.
        if (rst.getFlag()<1){
            DialogUtil.showAlert(this,"","favorite_list_byIDs查询错误");
        }
        // dataList must be filled before either adapter is created, since both read it at once.
        dataList = rst.getItems();
        Log.i("dataList.size=",dataList.size() + "");

        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout dragView = (LinearLayout) findViewById(R.id.dragView);
        // The panel takes 80% of the screen height, e.g. 1920 px gives 1536 px.
        dragView.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenHeight * 0.8f)));
        slidingLayout.addPanelSlideListener(new PanelSlideListener(this));
        slidingLayout.setFadeOnClickListener(new PanelFadeClickListener(this));
        ImageView toolsSetupImage = (ImageView) findViewById(R.id.tools_setup_image);
        toolsSetupImage.setOnClickListener(new SetupClickListener(this,toolsSetupImage));
        ImageView toolsViewImage = (ImageView) findViewById(R.id.tools_view_image);
        toolsViewImage.setOnClickListener(new ViewClickListener(this,toolsViewImage));
        dragView.setOnClickListener(new DragViewClickListener(this));
        ((ImageView) findViewById(R.id.tools_card_image)).setOnClickListener(new CardClickListener(this));
        ((TextView) findViewById(R.id.tools_card_TextView)).setOnClickListener(new CardTextClickListener(this));
        ((ImageView) findViewById(R.id.remove_image)).setOnClickListener(new RemoveClickListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.list);
        // Six question numbers per row in the panel grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this,6);
        topicAdapter = new FavoriteTopicAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnTopicClickListener(new TopicClickListener(this));
        if (topicAdapter != null) {
            topicAdapter.setData(dataList);
        }

        shadowView = (ImageView) findViewById(R.id.shadowView);
        readerViewPager = (ReaderViewPager)findViewById(R.id.readerViewPager);
        // The pager adapter takes its page count and page data from dataList.
        readerViewPager.setAdapter(new FavoritePagerAdapter(getSupportFragmentManager()));
        readerViewPager.setOnPageChangeListener(new PageChangeListener(this));

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // The favorite toggle is added in code: a 35 dp square, vertically centred at the right of
        // the title bar with a 10 dp right margin.
        favoriteImage = new ImageView(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0,0);
        rlp.height = AppUtil.dpToPx(this, 35 );
        rlp.width = AppUtil.dpToPx(this, 35);
        rlp.rightMargin = AppUtil.dpToPx(this, 10);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        favoriteImage.setLayoutParams(rlp);
        titleLayout.addView(favoriteImage);

        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // nightMode 1 selects the dark title and panel colours; any other stored value uses the
        // green title and white panel.
        int nightMode = sp.getInt("com.beltetix.app.exercise.fragment.nightMode",0);

        if (nightMode == 1){
            titleLayout.setBackgroundColor(Color.parseColor("#1d232f"));
            ((LinearLayout) findViewById(R.id.dragView)).setBackgroundColor(Color.parseColor("#1d232f"));
        } else {
            titleLayout.setBackgroundColor(Color.parseColor("#13b167"));
            ((LinearLayout) findViewById(R.id.dragView)).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onBackPressed() {
        /*如果抽屉式面板打开, 则返回时收回面板，否则按提示退出*/
        if (slidingLayout != null &&
                (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            // Closing the panel also shows the tools row again.
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            LinearLayout tools = (LinearLayout) findViewById(R.id.tools);
            tools.setVisibility(View.VISIBLE);
        } else {
            // With the panel closed or missing, back asks for confirmation before leaving.
            DialogUtil.showConfirm(context, "提示信息", "您确定要退出？", new ExitConfirmListener(this), new ExitCancelListener(this));
        }
    }

    /*若该题已在库中则将其移除*/
    static void removeFavorite(Map map, String type) {
        // Looks up a favorite row for the item's "id" and the given type, and only issues the
        // removal when that lookup finds a row.
        if (DataContext.getContext()
                .doBexById("favorite_list_byID", "dataBaseName=userdb&a=" + map.get("id") + "&b=" + type).getItems()
                .size() > 0) {
            DataContext.getContext().doBexById("favorite_remove", "dataBaseName=userdb&a=" + map.get("id") + "&b=" + type);
        }
    }


    /**
     * Pages the rows of dataList; currentFragment holds the fragment most recently made primary.
     */
    final class FavoritePagerAdapter extends FragmentStatePagerAdapter {
        FavoriteReadFragment currentFragment;
        public FavoritePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public final Fragment getItem(int position) {
            Map data = dataList.get(position);
            // Positions are zero-based and the stored number is one-based, so position 0 gives
            // "1"; this is the number shown on the card counter.
            data.put("sequence_number",position+1 +"");
            return FavoriteReadFragment.newInstance(data,optionMap);
        }

        @Override
        public final int getCount() {
            return dataList.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page whenever the
            // data set is reported changed.
            return POSITION_NONE;
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this again on each layout pass, so all the page state below is
            // refreshed on every call, not just on a page change.
            currentFragment = (FavoriteReadFragment) object;
            super.setPrimaryItem(container, position, object);
            // The pager's adapter is this adapter, so this reads back the fragment just stored in
            // currentFragment.
            FavoriteReadFragment uiFragment = ((FavoritePagerAdapter) readerViewPager.getAdapter()).currentFragment;
            // rootView is still null before the fragment has built its view; until then nothing is
            // updated and currentPage keeps its old value.
            if (currentFragment.rootView != null){
                currentPage = position;
                String isShowResult = (String) optionMap.get("isShowResult");
                if ("0".equals(isShowResult)){
                    uiFragment.hideResult();
                } else {
                    uiFragment.showResult();
                }
                TextView tv = (TextView) findViewById(R.id.tools_card_TextView);
                Map data = uiFragment.topicData;
                // For the third of ten rows the counter reads "3/10".
                tv.setText(data.get("sequence_number") + "/" + dataList.size());
                /*设备收藏按钮*/
                DaoResult rst = DataContext.getContext().doBexById("favorite_list_byID", "dataBaseName=userdb&a="+data.get("id")+"&b=1");
                List<Map> items = rst.getItems();
                if (items.size() == 0){
                    favoriteState = 1;
                    favoriteImage.setImageResource(R.drawable.favorites_add);
                } else {
                    favoriteState = 0;
                    favoriteImage.setImageResource(R.drawable.favorites_remove);
                }
                // A new listener is attached on each call, bound to the current page's row.
                favoriteImage.setOnClickListener(new FavoriteClickListener(this,data));
                // In favorites mode every page is already a favorite, so the toggle and its label
                // are hidden.
                if ("favorite".equals(paramMap.get("c"))){
                    favoriteImage.setVisibility(View.INVISIBLE);
                    findViewById(R.id.favorite_label).setVisibility(View.INVISIBLE);
                }

                /*改变字体大小*/
                SharedPreferences sp = uiFragment.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                // With the default size of 18, the zoom is 18 * 100 / 16 = 112 in integer
                // division, so text shows at 112%; a size of 16 gives 100%.
                int size =sp.getInt("com.beltetix.app.exercise.fragment.fontSize",18);   //按比例缩放的话，16px对应100%
                WebSettings settings = uiFragment.questionView.getSettings();
                settings.setSupportZoom(true);
                settings.setTextZoom(size * 100 / 16);

                settings = uiFragment.analysisView.getSettings();
                settings.setSupportZoom(true);
                settings.setTextZoom(size * 100 / 16);

                RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
                // The night-mode setting is read again here rather than taken from onCreate, so a
                // change made while reading is applied to the title, the panel and the page.
                if (getSharedPreferences("user", Context.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0) == 1) {
                    titleLayout.setBackgroundColor(Color.parseColor("#1d232f"));
                    ((LinearLayout) findViewById(R.id.dragView)).setBackgroundColor(Color.parseColor("#1d232f"));
                    uiFragment.applyNightMode();
                } else {
                    titleLayout.setBackgroundColor(Color.parseColor("#13b167"));
                    ((LinearLayout) findViewById(R.id.dragView)).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    uiFragment.applyDayMode();
                }

                // Statistics come from the first row of the count query; with no row, the
                // statistics text is left as it was.
                rst = DataContext.getContext().doBexById("record_count_by_id", "dataBaseName=userdb&test_id=" + uiFragment.topicData.get("id"));
                if (rst.getItems().size()>0){
                    Map countMap = rst.getItems().get(0);
                    int count = (int) countMap.get("count");
                    int rightCount = (int) countMap.get("rightCount");
                    int errorCount = (int) countMap.get("errorCount");
                    String statistics = "共做过" + count + "次，" + "做对" + rightCount + "次，" + "做错" + errorCount + "次";
                    ((TextView)uiFragment.rootView.findViewById(R.id.statistics_textView)).setText(statistics);
                }


            }
        }
    }
}
