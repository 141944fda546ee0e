/*
 * Robolectric tests for the favourites list, the error-book list and the review screen each list
 * opens, checking both what is on screen and what is stored in the user database. Each test seeds
 * rows with the "favorite_add" bex and builds a list activity. It pauses that activity's
 * controller before opening a review screen from a clicked row, then resumes it so the list shows
 * fresh counts. rows() renders the list's adapter as "|name count" text, ids() reads stored test
 * ids of one type, and card() and analysis() read the review screen's position label and answer
 * visibility.
 */
package com.beltetix.app.exercise.activity.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.beltetix.app.exercise.AppTestSupport;
import com.beltetix.app.exercise.activity.ErrorListActivity;
import com.beltetix.app.exercise.activity.FavoriteListActivity;
import com.beltetix.kmf.android.data.context.DataContext;
import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** 收藏库、错题库：按试题本列出，复习、移除、清空 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteReviewTest {

    /**
     * Runs before every test; the counts asserted below assume AppTestSupport.freshInstall leaves
     * no favourite or error-book rows behind.
     */
    @Before
    public void setUp() {
        AppTestSupport.freshInstall();
    }

    /**
     * Advances the main looper by 500 ms of virtual time so posted and delayed UI work runs before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** 题1、2属试题本1（章节1），题11属试题本2（章节3） */
    private static void add(int testId, String type) {
        // Book and chapter follow from the id: below 11 gives book_id=1&chapter_id=1, so add(2,
        // "1") lands in book 1, while add(11, "1") sends book_id=2&chapter_id=3; test_type is
        // always 1.
        DataContext.getContext().doBexById("favorite_add", "dataBaseName=userdb&test_id=" + testId + "&type=" + type
                + "&book_id=" + (testId < 11 ? 1 : 2) + "&chapter_id=" + (testId < 11 ? 1 : 3) + "&test_type=1");
    }

    private static String ids(String type) {
        String ids = "";
        // Ids come out in the order favorite_list_byType returns them, each followed by a space;
        // trim() drops the last space, so rows 2 and 11 give "2 11" and no rows give "".
        for (Object row : DataContext.getContext().doBexById("favorite_list_byType", "dataBaseName=userdb&a=" + type).getItems()) {
            ids += ((Map) row).get("test_id") + " ";
        }
        return ids.trim();
    }

    /** 列表各行：试题本名 题数 */
    private static String rows(Activity list) {
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        String rows = "";
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // getView is called with a null convertView, so each row is inflated fresh without the
            // ListView being laid out; an empty adapter yields "".
            View item = listView.getAdapter().getView(i, null, listView);
            rows += "|" + ((TextView) item.findViewById(R.id.item_name)).getText() + " " + ((TextView) item.findViewById(R.id.all_count)).getText();
        }
        return rows;
    }

    /** 点列表第position行，打开它启动的复习页 */
    private static FavoriteReadActivity review(Activity list, int position) {
        ((ListView) list.findViewById(R.id.list_view)).performItemClick(null, position, position);
        // Robolectric does not launch started activities, so the intent sent by the list's item
        // click is taken here and used to build the review screen by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        FavoriteReadActivity read = Robolectric.buildActivity(FavoriteReadActivity.class, intent).setup().get();
        idle();
        return read;
    }

    private static String card(FavoriteReadActivity read) {
        return ((TextView) read.findViewById(R.id.tools_card_TextView)).getText().toString();
    }

    /** 当前题目的答案及解析是否显示 */
    private static int analysis(FavoriteReadActivity read) {
        // Reads the fragment the pager adapter holds as current, so the result tracks whichever
        // question is shown; it is a View visibility constant.
        return ((FavoriteReadActivity.FavoritePagerAdapter) read.readerViewPager.getAdapter())
                .currentFragment.rootView.findViewById(R.id.analysis_layout).getVisibility();
    }

    @Test
    public void favouritesAreListedByBookReviewedAndRemoved() {
        // Two favourites in book 1 and one in book 2, so the list has two rows with counts 2 and
        // 1.
        add(1, "1");
        add(2, "1");
        add(11, "1");
        ActivityController<FavoriteListActivity> controller = Robolectric.buildActivity(FavoriteListActivity.class).setup();
        FavoriteListActivity list = controller.get();
        assertEquals("|计算机组成与体系结构 共2题|软件工程 共1题", rows(list));

        // The list is paused while the review screen is in front and resumed afterwards; the
        // refreshed counts are read only after resume().
        controller.pause();
        FavoriteReadActivity read = review(list, 0);
        assertEquals("收藏库", ((TextView) read.findViewById(R.id.title_text)).getText().toString());
        assertEquals("1/2", card(read));
        // In the favourites view the star toggle is invisible; the error-book test shows it is
        // visible there.
        assertEquals(View.INVISIBLE, read.favoriteImage.getVisibility());

        // Removing deletes the current question from storage and from dataList, so the label drops
        // from "1/2" to "1/1" and question 2 moves to position 0.
        read.findViewById(R.id.remove_image).performClick();
        idle();
        assertEquals("1/1", card(read));
        assertEquals("2", read.dataList.get(0).get("id").toString());
        // Stored type-1 ids go from "1 2 11" to "2 11".
        assertEquals("2 11", ids("1"));
        controller.resume();
        assertEquals("|计算机组成与体系结构 共1题|软件工程 共1题", rows(list));

        // 再打开只有剩下的题，移除最后一题后回到列表
        controller.pause();
        read = review(list, 0);
        assertEquals("1/1", card(read));
        read.findViewById(R.id.remove_image).performClick();
        // Removing the last question finishes the review screen instead of leaving it empty.
        assertTrue(read.isFinishing());
        controller.resume();
        assertEquals("|软件工程 共1题", rows(list));
    }

    @Test
    public void errorBookReviewsTogglesFavouriteAndIsCleared() {
        // Questions 1 and 11 go to the error book (type 2); question 2 is only a favourite, so it
        // is not counted in the error list.
        add(1, "2");
        add(11, "2");
        add(2, "1");
        ActivityController<ErrorListActivity> controller = Robolectric.buildActivity(ErrorListActivity.class).setup();
        ErrorListActivity list = controller.get();
        assertEquals("|计算机组成与体系结构 共1题|软件工程 共1题", rows(list));

        controller.pause();
        FavoriteReadActivity read = review(list, 0);
        assertEquals("错题库", ((TextView) read.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, read.favoriteImage.getVisibility());
        // Each click toggles a type-1 row for question 1: the first adds it after question 2 ("2
        // 1"), the second removes it ("2"), and the third adds it back.
        read.favoriteImage.performClick();
        assertEquals("2 1", ids("1"));
        read.favoriteImage.performClick();
        assertEquals("2", ids("1"));
        read.favoriteImage.performClick();
        // Removal in the error book deletes only the type-2 row, so the favourite re-added by the
        // star survives, and with no question left the screen finishes.
        read.findViewById(R.id.remove_image).performClick();
        assertTrue(read.isFinishing());
        assertEquals("11", ids("2"));
        assertEquals("2 1", ids("1"));
        controller.resume();
        assertEquals("|软件工程 共1题", rows(list));

        ViewGroup title = (ViewGroup) list.findViewById(R.id.title_layout);
        // The clear-all control is taken to be the last child of the title bar.
        title.getChildAt(title.getChildCount() - 1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要清空所有记录吗？", shadowOf(dialog).getMessage().toString());
        // Confirming empties every type-2 row; type-1 favourites stay.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", rows(list));
        assertEquals("", ids("2"));
        assertEquals("2 1", ids("1"));
    }

    @Test
    public void reviewToolsShowAnswerJumpByCardAndSwitchNightMode() {
        // The screen is opened directly with the param map the list would pass; b holds three
        // quoted ids, so the label reads "1/3".
        HashMap param = new HashMap();
        param.put("a", "1");
        param.put("b", "'1','2','5'");
        param.put("c", "favorite");
        FavoriteReadActivity read = Robolectric.buildActivity(FavoriteReadActivity.class,
                new Intent().putExtra("param", param)).setup().get();
        idle();
        assertEquals("1/3", card(read));
        FavoriteReadFragment first = ((FavoriteReadActivity.FavoritePagerAdapter) read.readerViewPager.getAdapter()).currentFragment;
        // The WebView shadow records the last loadDataWithBaseURL call, so the HTML sent for the
        // question and its analysis can be checked.
        assertTrue(shadowOf(first.questionView).getLastLoadDataWithBaseURL().data.contains("1. 在CPU中"));
        assertTrue(shadowOf(first.analysisView).getLastLoadDataWithBaseURL().data.contains("答案：B<br/>解析：程序计数器"));
        assertEquals(View.GONE, analysis(read));
        read.findViewById(R.id.tools_view_image).performClick();
        assertEquals(View.VISIBLE, analysis(read));

        // Opening the answer card hides the tools bar.
        read.findViewById(R.id.tools_card_image).performClick();
        idle();
        assertEquals(View.GONE, read.findViewById(R.id.tools).getVisibility());
        ((RecyclerView) read.findViewById(R.id.list)).findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // Clicking card position 2 jumps to the third question, collapses the sliding panel and
        // brings the tools bar back.
        assertEquals("3/3", card(read));
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, read.slidingLayout.getPanelState());
        assertEquals(View.VISIBLE, read.findViewById(R.id.tools).getVisibility());
        // 翻到的题目沿用显示答案的设置
        assertEquals(View.VISIBLE, analysis(read));

        read.findViewById(R.id.tools_setup_image).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with item index 3, the entry whose effect is
        // asserted as night mode next.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
        idle();
        // Night mode is saved as 1 under this key in the "user" preferences and repaints the title
        // bar; the label stays "3/3", so switching keeps the current page.
        assertEquals(1, read.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0));
        assertEquals(0xff1d232f, ((ColorDrawable) read.findViewById(R.id.title_layout).getBackground()).getColor());
        assertEquals("3/3", card(read));
    }
}
