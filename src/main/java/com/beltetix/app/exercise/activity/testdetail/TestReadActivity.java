/*
 * Runs a timed random test: it loads the question pool for the id passed in the intent, draws up
 * to 100 distinct questions in random order, and shows them one per page in a ReaderViewPager,
 * with a six-column grid of question numbers in a slide-up panel. A shared displayState map whose
 * "isShowResult" entry goes from "0" to "1" is handed to the grid adapter and to each page
 * fragment, so they all switch to showing answers once the test is submitted. Submitting counts
 * the answers kept in each question map under "myIsRight", saves answer records, adds wrong
 * answers to the mistake book, shows a score dialog and stops the countdown. Each time a page
 * becomes current, the pager adapter refreshes the title, the favorite button, font zoom, night or
 * day colors, the stored attempt statistics and the saved reading position.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 随机测试答题界面
 */
public class TestReadActivity extends AppCompatActivity {

    // 头部栏（返回）按钮
    private ImageView backButton;
    // 滑动布局
    SlidingUpPanelLayout slidingLayout;
    // 阴影
    ImageView shadowView;
    // 数据帮助类
    public com.beltetix.app.exercise.util.cache.ExerciseHelper exerciseHelper;
    // 数据帮助类
    public com.beltetix.app.exercise.util.data.ExerciseModel exerciseModel;
    // 显示状态（是否显示结果）
    Map displayState;
    // 上下文
    Context context;
    // 数据list
    List<Map> dataList;
    // 头部标题
    private TextView titleView;
    // 题目列表
    private RecyclerView topicList;
    // 题目列表适配器
    TestTopicAdapter topicAdapter;
    // 传递过来的数据
    private Map intentParams;
    // 收藏状态（1未收藏，0已收藏）
    int favoriteState;
    // 题目收藏imageview
    ImageView favoriteButton;
    // 考试倒计时
    private CountDownTimer timer;
    // 正确题数
    int rightCount;
    // 错误题数
    int errorCount;
    // 总题数
    int totalCount;
    // 未作答题数
    int unansweredCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置contentview
        setContentView(R.layout.activity_test_read);
        // 显示状态
        displayState = new HashMap();
        // "0" means answers stay hidden; showResult sets it to "1", and the grid adapter and
        // fragments read this same map object, so they see the change without being handed it
        // again.
        displayState.put("isShowResult", "0");
        // 数据帮助类
        exerciseHelper = new com.beltetix.app.exercise.util.cache.ExerciseHelper(this);
        // 数据帮助类
        exerciseModel = new com.beltetix.app.exercise.util.data.ExerciseModel();
        // 题目收藏初始状态
        favoriteState = 1;
        // 上下文
        context = this;
        // 获取传递过来的数据
        Intent intent = getIntent();
        intentParams = (Map) intent.getSerializableExtra("param");
        // 头部标题
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("随机测试");
        // 头部栏（返回）按钮
        backButton = (ImageView) findViewById(R.id.left_btn);
        // 头部栏（返回）按钮
        backButton.setOnClickListener(new BackClickListener(this));

        // The query uses the test id from the intent as parameter "a". A flag below 1 only shows
        // an alert; the code still goes on to read the items.
        DaoResult daoResult = DataContext.getContext().doBexById(
                "random_test_list", "a=" + intentParams.get("id"));
        if (daoResult.getFlag() < 1)
            DialogUtil.showAlert(this, "", "random_test_list查询错误");
        int dataSize = daoResult.getItems().size();
        // Caps the draw at 100 questions; a smaller pool is used whole, so 250 items give 100
        // questions and 30 items give all 30 in a random order.
        if (daoResult.getItems().size() > 100)
            dataSize = 100;
        else
            dataSize = daoResult.getItems().size();

        List list = new ArrayList();
        List<String> filterNumbers = new ArrayList<String>();
        // Draws random indexes into the full pool and keeps only those not drawn before; on a
        // repeat, i is stepped back so that the loop still ends with exactly dataSize distinct
        // questions. This can end because dataSize is never larger than the pool.
        for (int i = 0; i < dataSize; i++) {
            int num = new Random().nextInt(daoResult.getItems().size()); // 生成的随机数
            // Indexes are kept as strings, so the repeat check compares their string forms.
            if (filterNumbers.indexOf(String.valueOf(num)) == -1) {
                filterNumbers.add(String.valueOf(num));
                list.add(daoResult.getItems().get(num));
            } else {
                i--;
            }
        }
        dataList = list;
        // With an empty pool no question is drawn, and the dialog explains which question types
        // this mode supports.
        if (dataSize == 0) {
            new AlertDialog.Builder(TestReadActivity.this)
                    .setTitle("提示信息")
                    .setMessage("智能出题只适合单选题、多选题和判断题。")
                    .setPositiveButton("确定", new DialogEmptyClickListener(this))
                    .show();
        }
        Log.i("dataList.size=", "" + dataList.size());
        TextView textView = (TextView)findViewById(R.id.time_TextView);
        // The countdown timer writes into the time text view; the started instance is kept so that
        // showResult and onDestroy can cancel it.
        timer = new ExamCountDownTimer(this, textView);
        timer = timer.start();
		/*
		 * 滑动布局
		 * */
        // 滑动布局
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // 获取屏幕高度
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // 拖动layout
        LinearLayout dragView = (LinearLayout) findViewById(R.id.dragView);
        // 设置拖动layout布局参数
        dragView.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.8f * screenHeight)));
        // 设置滑动监听器
        slidingLayout.addPanelSlideListener(new PanelSlideListener(this));
        // 设置点击透明部分监听器
        slidingLayout.setFadeOnClickListener(new PanelFadeClickListener(this));
		/*
		 * 滑动布局
		 * */
        // 滑出按钮
        ImageView setupButton = (ImageView) findViewById(R.id.tools_setup_image);
        // 滑出按钮
        // 设置按钮监听器（滑出）
        setupButton.setOnClickListener(new SetupClickListener(this, setupButton));
        // 设置滑动区域被点击监听器（滑入）
        dragView.setOnClickListener(new DragViewClickListener(this));

        // 卡片按钮
        ImageView cardImage = (ImageView) findViewById(R.id.tools_card_image);
        // 设置卡片按钮监听器
        cardImage.setOnClickListener(new CardImageClickListener(this));
        // 卡片按钮
        TextView cardTextView = (TextView) findViewById(R.id.tools_card_TextView);
        // 设置卡片按钮监听器
        cardTextView.setOnClickListener(new CardTextClickListener(this));
        // 提交按钮
         ImageView submitButton = (ImageView) findViewById(R.id.submit_image);
            // 设置提交按钮监听器
            submitButton.setOnClickListener(new SubmitClickListener(this));

        // 题目序号列表recyclerview
        topicList = (RecyclerView) findViewById(R.id.list);
        // 设置LayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);

        // 题目序号列表适配器
        topicAdapter = new TestTopicAdapter(this);

        // 设置LayoutManager给recyclerview
        topicList.setLayoutManager(layoutManager);
        // 设置adapter给recyclerview
        topicList.setAdapter(topicAdapter);

        // topicAdapter设置list和displayState
        topicAdapter.setOnTopicClickListener(new TopicClickListener(this));
        // Gives the grid the same list and state map that the pager fragments use, so grid marks
        // and pages stay in step.
        if (topicAdapter != null) {
            topicAdapter.setData(dataList,displayState);
        }

        // 阴影
        shadowView = (ImageView) findViewById(R.id.shadowView);
        // 阴影
        // 阅读主界面viewpager
        readerPager = (ReaderViewPager) findViewById(R.id.readerViewPager);
        // 设置adapter给viewpager
        readerPager.setAdapter(new TestReadPagerAdapter(getSupportFragmentManager()));
        // 切换页面监听器
        readerPager.setOnPageChangeListener(new PageChangeListener(this));
        // 标题Layout
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // 题目收藏imageview
        favoriteButton = new ImageView(this);

        // The favorite button is added to the title bar in code: a 35dp square, 10dp from the
        // right edge, centered vertically.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        layoutParams.height = AppUtil.dpToPx(this, 35.0F);
        layoutParams.width = AppUtil.dpToPx(this, 35.0F);
        layoutParams.rightMargin = AppUtil.dpToPx(this, 10.0F);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        favoriteButton.setLayoutParams(layoutParams);
        titleLayout.addView(favoriteButton);

        // Night mode is read from the "user" preferences, where 1 means night and any other value,
        // including a missing key, means day; setPrimaryItem applies the same colors again on
        // every page change.
        SharedPreferences settings = getSharedPreferences("user", Activity.MODE_PRIVATE);
        int nightMode = settings.getInt("com.beltetix.app.exercise.fragment.nightMode", 0);
        if (nightMode == 1) {
            // 设置标题背景色
            titleLayout.setBackgroundColor(Color.parseColor("#1d232f"));
            LinearLayout layout = (LinearLayout) findViewById(R.id.dragView);
            layout.setBackgroundColor(Color.parseColor("#1d232f"));
        } else {
            titleLayout.setBackgroundColor(Color.parseColor("#13b167"));
            LinearLayout layout = (LinearLayout) findViewById(R.id.dragView);
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    // 阅读主界面viewpager
    ReaderViewPager readerPager;
   // 显示测试结果
    final void showResult() {
        // 获取当前fragment
        TestReadFragment currentFragment = ((TestReadPagerAdapter) readerPager.getAdapter()).currentFragment;

        // A local count is used for the score; only answered questions are recorded, since a
        // question with no "myIsRight" value matches neither branch.
        int rightCount = 0;
        for (int i = 0; i < dataList.size(); i++) {
            Map item = dataList.get(i);
            if ("1".equals((String) item.get("myIsRight"))) {
                rightCount++;
                TestReadFragment.saveAnswerRecord(item, "1");
            } else if ("0".equals((String) item.get("myIsRight"))) {
                // A wrong answer is added to favorites with type "2", the mistake book named in
                // the result dialog, as well as being recorded as wrong.
                TestReadFragment.addFavorite(item, "2");
                TestReadFragment.saveAnswerRecord(item, "0");
            }
        }

        // The float cast avoids integer division: 6 right out of 10 gives 0.6, which reaches the
        // pass mark, while 5 out of 10 gives 0.5 and gets the encouragement title instead.
        float accuracy = rightCount/(float)dataList.size();

        if(accuracy >= 0.6) {
            DialogUtil.showAlert(TestReadActivity.this,
                    "恭喜您通过考试！", "共" + dataList.size() + "题，做对" + rightCount + "道，错题已经收入错题库。");
        } else {
            DialogUtil.showAlert(TestReadActivity.this,
                    "一定要多做题，早点通过考试！", "共" + dataList.size() + "题，做对" + rightCount + "道，错题已经收入错题库。");
        }


        // Set after counting but before the current page is redrawn, so showAnswer and later
        // setPrimaryItem calls see the result state.
        displayState.put("isShowResult", "1");

        if (currentFragment != null) {
            currentFragment.showAnswer();
        }

        ImageView submitButton = (ImageView) findViewById(R.id.submit_image);

        // A saturation of 0 turns the submit icon gray to show that the test has already been
        // handed in.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        submitButton.setColorFilter(new ColorMatrixColorFilter(cm));
        // Redraws the grid so that it can mark each question against the now-visible result state.
        topicAdapter.notifyDataSetChanged();
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that it does not keep ticking into a destroyed activity.
        timer.cancel();
    }

    // 点击返回按钮，或者返回键事件
    @Override
    public void onBackPressed() {
        // 隐藏滑动布局，显示工具条布局
        if (slidingLayout != null
                && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            // While the question grid panel is open, back only closes it and shows the bottom
            // toolbar again; an exit confirmation is asked for only when the panel is already
            // closed.
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            // 工具条布局
            LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.tools);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            DialogUtil.showConfirm(context, "提示信息", "您确定要退出？",
                    new ExitConfirmListener(this),
                    new ExitCancelListener(this));
        }
    }
    /**
     * 进入下一页
     */
    public final void goToNextPage() {
        // 当前页码+1
        int pageNum = readerPager.getCurrentItem() + 1;
        // Moves forward one page with smooth scrolling; the lower bound keeps the index from going
        // below 0.
        if (pageNum < 0) {
            pageNum = 0;
        }
        // 进入下一页
        readerPager.setCurrentItem(pageNum, true);
    }

    /**
     * 交卷：全部作答直接显示结果，否则提示未完成题数并确认
     */
    static void submitTest(TestReadActivity activity) {
        // Does nothing once results are shown, so repeated taps on the grayed submit button cannot
        // score twice.
        if (!"1".equals((String) activity.displayState.get("isShowResult"))) {
            int answeredCount = 0;
            for (int i = 0; i < activity.dataList.size(); i++) {
                // A question counts as answered whenever "myIsRight" holds any value, right or
                // wrong.
                if (activity.dataList.get(i).get("myIsRight") != null) {
                    answeredCount++;
                }
            }
            // When every question is answered, results are shown at once; otherwise the user
            // confirms first, e.g. 17 answered out of 20 prompts "您还有3题未完成".
            if (activity.dataList.size() == answeredCount) {
                activity.showResult();
                return;
            }
            String message = "您还有" + (activity.dataList.size() - answeredCount)
                    + "题未完成，确定要交卷吗？";
            DialogUtil.showConfirm(activity.context, "提示信息", message,
                    new SubmitConfirmListener(activity),
                    new SubmitCancelListener(activity));
        }
    }

    // 阅读主界面viewPagerAdapter
    final class TestReadPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the fragment the pager last made primary; showResult uses it to reveal the answer
         * on the page being viewed.
         */
        TestReadFragment currentFragment;

        public TestReadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Map item = dataList.get(position);
            // Writes the 1-based number into the shared question map, so the card button and the
            // fragment show 1 for position 0.
            item.put("sequence_number", "" + (position+1));

            return TestReadFragment.newInstance(item,displayState);
        }

        @Override
        public final int getCount() {
            return dataList.size();
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, final int position,
                                         Object object) {
            // Stored before the rest of the method runs, so the local read back through
            // readerPager's adapter on the following lines gets this same fragment.
            this.currentFragment = (TestReadFragment) object;
            super.setPrimaryItem(container, position, object);
            TestReadFragment currentFragment = ((TestReadPagerAdapter) readerPager.getAdapter()).currentFragment;
            // Fragments whose view is not created yet are skipped, because all of the page setup
            // below works on their views.
            if (this.currentFragment != null && this.currentFragment.rootView != null) {
                if ("0".equals((String) displayState.get("isShowResult"))) {
                    // For types 1, 2, 3 and 101 the option list is redrawn; an unanswered question
                    // also has its analysis hidden and its options enabled again, while an
                    // answered one is left as it was.
                    int testType = Integer.parseInt((String) currentFragment.itemData.get("test_type"));
                    if (testType == 1 || testType == 2 || testType == 3 || testType == 101) {
                        currentFragment.optionList.getAdapter().notifyDataSetChanged();
                    }
                    if (currentFragment.itemData.get("myIsRight") == null) {
                        currentFragment.analysisLayout.setVisibility(View.GONE);
                        currentFragment.optionList.setEnabled(true);
                    }
                } else {
                    // After submission every page that becomes current shows its answer, including
                    // pages created after showResult ran.
                    currentFragment.showAnswer();
                }

                // 卡片按钮
                TextView cardTextView = (TextView) findViewById(R.id.tools_card_TextView);
                // 设置按钮显示为"测试题/测试题总数"
                cardTextView.setText(currentFragment.itemData.get("sequence_number") + "/" +
                        dataList.size());

                // Looks up whether this question is stored with type "1" in the user database; no
                // match means it is not a favorite, so state 1 and the add icon are shown,
                // otherwise state 0 and the remove icon.
                DaoResult result_favorite = DataContext.getContext().doBexById("favorite_list_byID", "dataBaseName=userdb" + "&a=" +
                        currentFragment.itemData.get("id") + "&b=" + "1");
                if (result_favorite.getItems().size() == 0) {
                    favoriteState = 1;
                    favoriteButton.setImageResource(R.drawable.favorites_add);
                } else {
                    favoriteState = 0;
                    favoriteButton.setImageResource(R.drawable.favorites_remove);
                }

                // A new listener is attached on each page change so that it acts on the question
                // now shown.
                favoriteButton.setOnClickListener(new FavoriteClickListener(this, currentFragment.itemData));

                SharedPreferences settings = currentFragment.getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE);
                int fontSize = settings.getInt("com.beltetix.app.exercise.fragment.fontSize", 18);
                WebSettings webSettings = currentFragment.questionWebView.getSettings();
                webSettings.setSupportZoom(true);
                // Converts the stored font size to a percent of 16; the default 18 gives 1800 / 16
                // = 112 after integer division.
                webSettings.setTextZoom(fontSize * 100 / 16);
                WebSettings analysisWebSettings = currentFragment.analysisWebView.getSettings();
                analysisWebSettings.setSupportZoom(true);
                analysisWebSettings.setTextZoom(fontSize * 100 / 16);
                // 标题Layout
                RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

                int nightMode = getSharedPreferences("user", Activity.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0);
                if (nightMode == 1) {
                    // 设置标题背景色
                    titleLayout.setBackgroundColor(Color.parseColor("#1d232f"));
                    LinearLayout layout = (LinearLayout) findViewById(R.id.dragView);
                    layout.setBackgroundColor(Color.parseColor("#1d232f"));
                    currentFragment.applyNightMode();
                } else {
                    titleLayout.setBackgroundColor(Color.parseColor("#13b167"));
                    LinearLayout layout = (LinearLayout) findViewById(R.id.dragView);
                    layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    currentFragment.applyDayMode();
                }
                // Only types 1, 2 and 3 change the title; any other type keeps the previous title.
                int testType = Integer.parseInt((String) currentFragment.itemData.get("test_type"));
                if (testType == 1) {
                    titleView.setText("单选题");
                } else if (testType == 2) {
                    titleView.setText("多选题");
                } else if (testType == 3) {
                    titleView.setText("判断题");
                }
                // Reads this question's saved totals; the three counts are cast to Integer, so the
                // statistics line is filled in only when a row exists.
                DaoResult daoResult = DataContext.getContext().doBexById("record_count_by_id", "dataBaseName=userdb" + "&test_id=" + currentFragment.itemData.get("id"));

                if (daoResult.getItems().size() > 0) {
                    Map map = daoResult.getItems().get(0);
                    String statisticsStr = "共做过" + ((Integer) map.get("count")).intValue() + "次，做对" + ((Integer) map.get("rightCount")).intValue() + "次，做错" + ((Integer) map.get("errorCount")).intValue() + "次";
                    ((TextView) currentFragment.rootView.findViewById(R.id.statistics_textView)).setText(statisticsStr);
                }
            }
            // Saves the page index under a key built from the test id and test type; position 0 is
            // never written, so returning to the first page leaves any earlier value in place.
            if (position > 0) {
                String key = "com.beltetix.app.exercise.activity.history_" + String.valueOf(intentParams.get("id")) + "_"
                        + String.valueOf(intentParams.get("test_type"));
                SharedPreferences settings = getSharedPreferences("user", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(key, position);
                editor.commit();
            }
        }
    }


}
