/*
 * Robolectric tests for the timed random-test screen. The screen is opened with a chapter id and
 * lists its questions in a pager. On submit it scores the answers, writes answer records and
 * error-book rows to the user database, and shows a result dialog. The helpers work through the
 * UI: answer() moves the pager and clicks option rows worked out from the stored answer letters,
 * submit() clicks the submit button and returns the newest dialog, and rows() reads the stored
 * data back. Assertions compare "title|message" dialog text, answer-card colours and the
 * activity's dataList and displayState fields.
 */
package com.beltetix.app.exercise.activity.testdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetix.app.exercise.AppTestSupport;
import com.beltetix.kmf.android.data.context.DataContext;
import com.instech.ruankaozj.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 随机测试：作答、交卷评分、答题记录与错题库 */
@RunWith(RobolectricTestRunner.class)
public class TestReadActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshInstall();
    }

    /**
     * The chapter id travels in the intent's "param" map under "id"; setup() plus idle() lets the
     * questions finish loading before the caller reads dataList.
     */
    private static TestReadActivity open(String chapterId) {
        HashMap param = new HashMap();
        param.put("id", chapterId);
        Intent intent = new Intent().putExtra("param", param);
        TestReadActivity activity = Robolectric.buildActivity(TestReadActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** 在第page题点选项：right为true点出正确答案，否则点一个错误选项 */
    private static void answer(TestReadActivity activity, int page, boolean right) {
        // The page switch is not animated, so after idle() the adapter's currentFragment is the
        // requested page.
        activity.readerPager.setCurrentItem(page, false);
        idle();
        TestReadFragment fragment = ((TestReadActivity.TestReadPagerAdapter) activity.readerPager.getAdapter()).currentFragment;
        String ans = (String) fragment.itemData.get("ans");
        // A right answer clicks every letter of ans in turn, e.g. "ABD" clicks rows 0, 1 and 3. A
        // wrong answer clicks one letter, "B" when ans starts with A and "A" otherwise, so the
        // picked set never equals ans.
        String letters = right ? ans : ans.startsWith("A") ? "B" : "A";
        for (char letter : letters.toCharArray()) {
            // Subtracting 'A' turns a letter into an option row position: 'A' is 0 and 'D' is 3.
            fragment.optionList.findViewHolderForAdapterPosition(letter - 'A').itemView.performClick();
            idle();
        }
    }

    private static AlertDialog submit(TestReadActivity activity) {
        activity.findViewById(R.id.submit_image).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // String concatenation turns a missing title or message into "null" rather than failing.
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    private static List<Map> rows(String bexId, String query) {
        return DataContext.getContext().doBexById(bexId, "dataBaseName=userdb&" + query).getItems();
    }

    /**
     * Colours the answer card uses for correct and wrong questions once the test is submitted.
     */
    private static final int RIGHT = Color.parseColor("#13b167");
    private static final int WRONG = Color.parseColor("#e84c3d");

    private static int cardColor(TestReadActivity activity, int position) {
        // idle() comes first so the card RecyclerView has bound its rows;
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        idle();
        RecyclerView card = (RecyclerView) activity.findViewById(R.id.list);
        return ((ColorDrawable) card.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    @Test
    public void answeredTestIsScoredRecordedAndWrongOnesGoToErrorBook() {
        TestReadActivity activity = open("1");
        assertEquals(6, activity.dataList.size());
        List<String> wrongIds = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            // Even pages are answered right and odd pages wrong, so pages 0, 2 and 4 count as
            // correct, giving "做对3道".
            answer(activity, i, i % 2 == 0);
            if (i % 2 == 1) {
                wrongIds.add(String.valueOf(activity.dataList.get(i).get("id")));
            }
        }

        assertEquals("一定要多做题，早点通过考试！|共6题，做对3道，错题已经收入错题库。", message(submit(activity)));
        for (int i = 0; i < 6; i++) {
            // The three stored counts are joined as count, right, error: "110" for a page answered
            // right and "101" for one answered wrong.
            Map count = rows("record_count_by_id", "test_id=" + activity.dataList.get(i).get("id")).get(0);
            assertEquals("1" + (i % 2 == 0 ? "10" : "01"),
                    "" + count.get("count") + count.get("rightCount") + count.get("errorCount"));
        }
        List<String> errorIds = new ArrayList<String>();
        for (Map row : rows("favorite_list_byType", "a=2")) {
            errorIds.add(String.valueOf(row.get("test_id")));
        }
        // List equality also checks order, so error-book rows follow page order.
        assertEquals(wrongIds, errorIds);
        assertNotNull(((ImageView) activity.findViewById(R.id.submit_image)).getColorFilter());
        assertEquals(RIGHT + "," + WRONG, cardColor(activity, 0) + "," + cardColor(activity, 1));
        // 交卷后再点交卷不再评分
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // Compared by identity: a second click returns the same dialog object rather than building
        // a new one.
        assertTrue(result == submit(activity));
    }

    @Test
    public void singleChoiceLocksButMultipleChoiceCanBeUndone() {
        TestReadActivity activity = open("1");
        int single = -1;
        int multiple = -1;
        for (int i = 0; i < 6; i++) {
            // Keeps the last index of each test_type; "1" is used as single choice and "2" as
            // multiple choice, and both must exist in chapter 1 or the index stays -1.
            String type = (String) activity.dataList.get(i).get("test_type");
            if ("1".equals(type)) single = i;
            if ("2".equals(type)) multiple = i;
        }
        answer(activity, single, false);
        assertEquals("0", activity.dataList.get(single).get("myIsRight"));
        // A wrong single-choice pick sets myIsRight to "0" and moves on one page, staying at 5 if
        // it was already the last page.
        assertEquals(Math.min(single + 1, 5), activity.readerPager.getCurrentItem());
        answer(activity, single, true);
        // Clicking the right option afterwards leaves the result at "0", so the first pick is
        // locked.
        assertEquals("0", activity.dataList.get(single).get("myIsRight"));

        answer(activity, multiple, false);
        assertEquals("0", activity.dataList.get(multiple).get("myIsRight"));
        // Clicking the same wrong option again deselects it, which clears myIsRight to null and
        // keeps the pager on that page.
        answer(activity, multiple, false);
        assertEquals(null, activity.dataList.get(multiple).get("myIsRight"));
        assertEquals(multiple, activity.readerPager.getCurrentItem());
    }

    @Test
    public void unansweredQuestionsAskBeforeSubmitting() {
        TestReadActivity activity = open("1");
        answer(activity, 0, true);
        // 答题卡：已答标记，点题号跳到该题
        activity.findViewById(R.id.tools_card_image).performClick();
        // After one answer, the card shows that question in the "answered" blue.
        assertEquals(Color.parseColor("#3d8be8"), cardColor(activity, 0));
        ((RecyclerView) activity.findViewById(R.id.list)).findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(3, activity.readerPager.getCurrentItem());

        AlertDialog confirm = submit(activity);
        // One of 6 answered leaves 5 unanswered; after the negative button isShowResult stays "0".
        assertEquals("提示信息|您还有5题未完成，确定要交卷吗？", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("0", activity.displayState.get("isShowResult"));

        submit(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("一定要多做题，早点通过考试！|共6题，做对1道，错题已经收入错题库。",
                message(ShadowAlertDialog.getLatestAlertDialog()));
        // The one answered question was right and no error-book rows exist, so the 5 unanswered
        // questions are not written there.
        assertEquals(0, rows("favorite_list_byType", "a=2").size());
    }

    @Test
    public void timeUpSubmitsTheTest() {
        TestReadActivity activity = open("1");
        // 151 minutes of virtual time runs the countdown down to zero, which submits on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(151));
        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.time_TextView)).getText().toString());
        assertEquals("1", activity.displayState.get("isShowResult"));
        assertEquals("一定要多做题，早点通过考试！|共6题，做对0道，错题已经收入错题库。",
                message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void chapterWithoutChoiceQuestionsShowsEmptyDialogAndLeaves() {
        // Chapter 2 has no questions of the types the random test takes, so the screen shows a
        // notice and finishes once it is confirmed.
        TestReadActivity activity = open("2");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示信息|智能出题只适合单选题、多选题和判断题。", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAsksToConfirm() {
        TestReadActivity activity = open("1");
        activity.findViewById(R.id.left_btn).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示信息|您确定要退出？", message(dialog));
        // The back button only asks; the screen finishes only after the positive button.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submittingTestWithoutQuestionsShowsEmptyResult() {
        // Submitting with no questions still shows the result dialog, with both counts at 0.
        assertEquals("一定要多做题，早点通过考试！|共0题，做对0道，错题已经收入错题库。", message(submit(open("2"))));
    }

    @Test
    public void recreatedScreenRestoresItsQuestionPages() {
        // recreate() destroys the activity and builds it again from saved state; the new instance
        // must still show page 1 of 6.
        TestReadActivity activity = Robolectric.buildActivity(TestReadActivity.class, open("1").getIntent()).setup().recreate().get();
        idle();
        assertEquals("1/6", ((TextView) activity.findViewById(R.id.tools_card_TextView)).getText().toString());
    }
}
