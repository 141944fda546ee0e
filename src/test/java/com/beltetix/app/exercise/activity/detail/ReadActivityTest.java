/*
 * Exercises the practice reading screen opened the way a user reaches it: open takes the first
 * chapter from the data context, builds its type list, clicks row 0 and builds ReadActivity from
 * the captured Intent. open is public static and is also used by GrantActivityTest. Page content
 * is checked through the HTML last loaded into the current fragment's WebViews, and through the
 * activity's pager, slidingPanel, shadowView and favoriteButton fields. Delayed UI work is
 * advanced by moving the main looper's clock forward 500 ms instead of waiting.
 */
package com.beltetix.app.exercise.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.beltetix.app.exercise.AppTestSupport;
import com.beltetix.app.exercise.activity.ChapterListDetailActivity;
import com.beltetix.kmf.android.data.context.DataContext;
import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** 练习阅读：题目与答案、收藏、题目序号跳转、回到上次的题目、字体与夜间模式、退出 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshInstall();
    }

    /** 像用户一样：打开第一个章节的题型列表，点第一个题型（单选题，2道） */
    public static ReadActivity open() {
        // The first chapter map returned by common_chapter_list for a=1 becomes the param extra of
        // the type list.
        Map chapter = DataContext.getContext().doBexById("common_chapter_list", "a=1").getItems().get(0);
        ChapterListDetailActivity detail = Robolectric.buildActivity(ChapterListDetailActivity.class,
                new Intent().putExtra("param", (Serializable) chapter)).setup().get();
        ((ListView) detail.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // Callers get the screen after its posted and short-delayed work has run.
        idle();
        return activity;
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock forward 500 ms and runs delayed tasks that
        // fall due in that time, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static ReadFragment page(ReadActivity activity) {
        // The page under test is whatever the pager adapter records as current, so callers read it
        // again after every move.
        return ((ReadActivity.ReadPagerAdapter) activity.pager.getAdapter()).currentFragment;
    }

    private static String html(android.webkit.WebView view) {
        // Gives the HTML of the latest loadDataWithBaseURL call, so it shows the most recent
        // render, including after a font or night-mode change.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static String text(ReadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readsQuestionShowsAnswerAndTogglesFavorite() {
        // 本题型已有一道错题
        DataContext.getContext().doBexById("favorite_add", "dataBaseName=userdb&test_id=2&type=2&book_id=1&chapter_id=1&test_type=1");
        ReadActivity activity = open();
        assertEquals("错误数:1", text(activity, R.id.error_textView));
        assertEquals("单选题", text(activity, R.id.title_text));
        assertEquals("1/2", text(activity, R.id.tools_card_TextView));
        ReadFragment page = page(activity);
        assertTrue(html(page.questionWebView).contains("1. 在CPU中，用于存放下一条指令地址的寄存器是（ ）。<p>A.指令寄存器<br/>B.程序计数器"));
        // The answer stays hidden until tools_view_image is clicked, and the statistics line
        // starts at zero on a fresh install.
        assertEquals(View.GONE, page.answerWebView.getVisibility());
        assertEquals("共做过0次，做对0次，做错0次", ((TextView) page.rootView.findViewById(R.id.statistics_textView)).getText().toString());

        activity.findViewById(R.id.tools_view_image).performClick();
        assertEquals(View.VISIBLE, page.answerWebView.getVisibility());
        assertTrue(html(page.answerWebView).contains("答案：B</p><p>解析：程序计数器PC存放下一条指令的地址。"));
        // 显示答案的状态带到下一题
        activity.pager.setCurrentItem(1);
        idle();
        // page is fetched again because the pager now has a different current fragment.
        assertEquals(View.VISIBLE, page(activity).answerWebView.getVisibility());
        activity.findViewById(R.id.tools_view_image).performClick();
        assertEquals(View.GONE, page(activity).answerWebView.getVisibility());

        assertEquals("收藏数:0", text(activity, R.id.favorite_textView));
        // Each click toggles the favorite: the favorite_list_byID query with a=2&b=1 goes from 1
        // row to 0, and the counter follows.
        activity.favoriteButton.performClick();
        assertEquals("收藏数:1", text(activity, R.id.favorite_textView));
        assertEquals(1, DataContext.getContext().doBexById("favorite_list_byID", "dataBaseName=userdb&a=2&b=1").getItems().size());
        activity.favoriteButton.performClick();
        assertEquals("收藏数:0", text(activity, R.id.favorite_textView));
        assertEquals(0, DataContext.getContext().doBexById("favorite_list_byID", "dataBaseName=userdb&a=2&b=1").getItems().size());
    }

    @Test
    public void gridJumpsToQuestionAndReturnOffersSavedPage() {
        ReadActivity activity = open();
        activity.findViewById(R.id.tools_card_image).performClick();
        idle();
        // Opening the answer card hides the bottom tools bar; picking grid position 1 moves the
        // pager to the second question, shows 2/2 and brings the tools back.
        assertEquals(View.GONE, activity.findViewById(R.id.tools).getVisibility());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.list);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("2/2", text(activity, R.id.tools_card_TextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tools).getVisibility());

        // A second open of the same type finds saved position 1 and asks whether to go back;
        // confirming moves the pager there.
        ReadActivity again = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("回到上次练习题目？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, again.pager.getCurrentItem());
        assertTrue(html(page(again).questionWebView).contains("2. 以下存储器中，存取速度最快的是"));
    }

    @Test
    public void setupChangesFontSizeAndNightModeOfCurrentPage() {
        ReadActivity activity = open();
        activity.findViewById(R.id.tools_setup_image).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item id 22 sets font size 22; the WebView zoom is size*100/16, so 22*100/16 =
        // 2200/16 = 137 with integer division.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(22));
        assertEquals(22 * 100 / 16, page(activity).questionWebView.getSettings().getTextZoom());

        activity.findViewById(R.id.tools_setup_image).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("夜间模式", menu.getMenu().findItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        // Night mode turns the title bar 0xff1d232f and redraws the question HTML with matching
        // text and background colors.
        assertEquals(0xff1d232f, ((ColorDrawable) activity.findViewById(R.id.title_layout).getBackground()).getColor());
        assertTrue(html(page(activity).questionWebView).contains("color:#8a9199;background-color:#1d232f"));
    }

    @Test
    public void backClosesPanelFirstThenConfirmsExit() {
        ReadActivity activity = open();
        activity.findViewById(R.id.tools_card_image).performClick();
        settle(activity);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, activity.slidingPanel.getPanelState());
        assertEquals(View.VISIBLE, activity.shadowView.getVisibility());
        // The first back press only collapses the panel, hides the shadow view and shows the
        // tools, with no dialog; the second asks to exit, and confirming finishes the activity.
        activity.findViewById(R.id.left_btn).performClick();
        settle(activity);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, activity.slidingPanel.getPanelState());
        assertEquals(View.GONE, activity.shadowView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tools).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        activity.findViewById(R.id.left_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** 面板的滑动由绘制时的computeScroll推进，Robolectric不绘制：动画时间过后推进两次（移到位、结束滑动） */
    private static void settle(ReadActivity activity) {
        // Each round first lets 500 ms of looper time pass, so the slide's duration has elapsed
        // before computeScroll is called.
        for (int i = 0; i < 2; i++) {
            idle();
            activity.slidingPanel.computeScroll();
        }
        idle();
    }
}
