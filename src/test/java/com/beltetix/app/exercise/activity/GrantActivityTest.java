/*
 * Tests the VIP grant screen's payment flow and the question error-feedback screen against a local
 * KwdfServer. PayTask.answerPaid sets the payment result for each test, and tearDown sets it back
 * to false before stopping the server. logIn sets up a logged-in user without the login screen: it
 * registers the phone through the data context, then writes the mobile, type "1" and the server's
 * id into the "user" preferences. Payment results arrive as toasts, while the login request and
 * the repeat-grant refusal arrive as alert dialogs.
 */
package com.beltetix.app.exercise.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.alipay.sdk.app.PayTask;
import com.beltetix.app.exercise.AppTestSupport;
import com.beltetix.app.exercise.activity.detail.ReadActivity;
import com.beltetix.app.exercise.activity.detail.ReadActivityTest;
import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.data.context.DataContext;
import com.instech.ruankaozj.R;

import java.util.Map;

import kwdf.KwdfServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** VIP授权 (支付宝替身答复未支付) 与试题纠错反馈：对本机的 KWDF 服务替身 */
@RunWith(RobolectricTestRunner.class)
public class GrantActivityTest {
    /**
     * Same phone as AccountTest; each test gets a fresh install and a new server, so accounts do
     * not carry over between tests.
     */
    private static final String MOBILE = AccountTest.MOBILE;
    private KwdfServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshInstall();
        server = new KwdfServer(0);
        ((Map) CoreContext.getBean("sysParams").getInstance()).put("serverUrl", server.getUrl());
    }

    @After
    public void tearDown() {
        // Back to false, the answer that payingIsAnsweredUnpaidAndChangesNothing relies on without
        // setting it.
        PayTask.answerPaid(false);
        server.stop();
    }

    /** 服务端有此帐号，本机记着登录 (普通用户) */
    private void logIn() {
        // No test here checks this password; only that the account exists and what its id is.
        DataContext.getContext().doBexById("user_register", "mobile=" + MOBILE + "&password=x");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("com.beltetix.app.exercise.activity.User_mobile", MOBILE)
                .putString("com.beltetix.app.exercise.activity.User_type", "1")
                .putString("com.beltetix.app.exercise.activity.User_id", server.account(MOBILE).get("id")).commit();
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String userType() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("com.beltetix.app.exercise.activity.User_type", null);
    }

    /** 点支付宝支付，等支付线程的结果在主线程处理完，返回提示 */
    private static String pay(GrantActivity grant) throws InterruptedException {
        // Payment runs off the main thread. The loop checks up to 500 times, 10 ms apart (about 5
        // seconds), and idles the main looper each round so the result handler can run. It stops
        // at the first toast.
        grant.findViewById(R.id.alipay_button).performClick();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // If no toast appeared in time, the caller's assertion on this text fails.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void payingWhileLoggedOutAsksToLogIn() throws Exception {
        GrantActivity grant = Robolectric.buildActivity(GrantActivity.class).setup().get();
        grant.findViewById(R.id.alipay_button).performClick();
        // With no login saved in "user", the click is refused with an alert.
        assertEquals("请先登录", alert());
    }

    @Test
    public void payingIsAnsweredUnpaidAndChangesNothing() throws Exception {
        logIn();
        assertEquals("支付失败", pay(Robolectric.buildActivity(GrantActivity.class).setup().get()));
        // An unpaid answer leaves type "1" both in the preferences and on the server.
        assertEquals("1", userType());
        assertEquals("1", server.account(MOBILE).get("type"));
    }

    @Test
    public void aPaidPaymentMakesTheUserVipOnce() throws Exception {
        PayTask.answerPaid(true);
        logIn();
        GrantActivity grant = Robolectric.buildActivity(GrantActivity.class).setup().get();
        assertEquals("支付成功", pay(grant));
        // After a paid answer, type "2" is stored in both places, and a second click is refused
        // with an alert.
        assertEquals("2", userType());
        assertEquals("2", server.account(MOBILE).get("type"));
        grant.findViewById(R.id.alipay_button).performClick();
        assertEquals("已经授权过了,无需重复授权。", alert());
    }

    /** 像用户一样：在练习阅读的设置菜单点「纠错」，反馈当前题目 */
    @Test
    public void feedbackReachesTheServer() {
        ReadActivity read = ReadActivityTest.open();
        read.findViewById(R.id.tools_setup_image).performClick();
        // Item id 1 is the error-report entry; its title is checked before it is triggered.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("纠错", menu.getMenu().findItem(1).getTitle().toString());
        // The menu's click listener is called directly with the item instead of clicking the
        // popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        Intent intent = shadowOf(read).getNextStartedActivity();
        assertEquals(SubmitErrorActivity.class.getName(), intent.getComponent().getClassName());
        // The feedback screen is built from the Intent the reading screen asked to start, so it
        // gets the current question's extras.
        SubmitErrorActivity screen = Robolectric.buildActivity(SubmitErrorActivity.class, intent).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkBox1)).setChecked(true);
        ((EditText) screen.findViewById(R.id.editText)).setText("答案应为B");
        ViewGroup title = (ViewGroup) screen.findViewById(R.id.title_layout);
        // The submit control is the last child of the title bar, so it is found by position rather
        // than by id.
        title.getChildAt(title.getChildCount() - 1).performClick();

        assertEquals("提交成功，感谢您的反馈", alert());
        Map<String, String> feedback = server.feedbacks().get(0);
        // The first stored feedback has question id 1, the reason tied to checkBox1 and the typed
        // text.
        assertEquals("1", feedback.get("test_id"));
        assertEquals("答案有误", feedback.get("errors"));
        assertEquals("答案应为B", feedback.get("content"));
    }
}
