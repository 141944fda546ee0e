/*
 * Drives the register, login and change-password screens against a local KwdfServer and checks the
 * message of the latest alert dialog each one raises. Before every test the app gets a fresh
 * install and a new server whose URL goes into the sysParams bean, and the server is stopped after
 * each test. Saved login state is read back from the "user" preferences, whose keys carry the
 * activity package as a prefix.
 */
package com.beltetix.app.exercise.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.beltetix.app.exercise.AppTestSupport;
import com.beltetix.kmf.android.core.context.CoreContext;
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

/** 注册、登录、修改密码：界面对本机的 KWDF 服务替身 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Eleven digits; the malformed-phone test uses this number with one digit dropped.
     */
    static final String MOBILE = "13800138000";
    private KwdfServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshInstall();
        server = new KwdfServer(0);
        ((Map) CoreContext.getBean("sysParams").getInstance()).put("serverUrl", server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 填表、点按钮，返回弹出的提示 */
    private static String submit(Class<? extends Activity> screen, int[] ids, String... values) {
        // Fills the EditText at each index of ids with the value at the same index, so values
        // needs at least as many entries as ids; then it clicks the screen's R.id.button and reads
        // the newest alert.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.button).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String register(String mobile, String password) {
        // The password is passed twice so that both the password field and the confirmation field
        // match.
        return submit(RegisterActivity.class, new int[] {R.id.mobile_editText, R.id.password_editText, R.id.password2_editText},
                mobile, password, password);
    }

    private static String login(String mobile, String password) {
        return submit(LoginActivity.class, new int[] {R.id.mobile_editText, R.id.password_editText}, mobile, password);
    }

    private static String user(String key) {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Returns null when the key was never written, which is how the wrong-password test shows
        // that nothing was saved.
        return sp.getString("com.beltetix.app.exercise.activity." + key, null);
    }

    @Test
    public void registerThenLogInWithTheSamePhone() {
        assertEquals("注册成功", register(MOBILE, "secret1"));
        assertEquals("登录成功", login(MOBILE, "secret1"));
        assertEquals(MOBILE, user("User_mobile"));
        assertEquals("1", user("User_type"));
        // The locally saved user id must equal the id the server assigned to the account.
        assertEquals(server.account(MOBILE).get("id"), user("User_id"));
    }

    @Test
    public void aPhoneRegistersOnlyOnce() {
        register(MOBILE, "secret1");
        // The second registration uses a different password and is still refused, because only the
        // phone number is checked for duplicates.
        assertEquals("该用户帐号已经存在", register(MOBILE, "secret2"));
    }

    @Test
    public void aWrongPasswordDoesNotLogIn() {
        register(MOBILE, "secret1");
        assertEquals("手机号码或密码错误", login(MOBILE, "secret2"));
        assertEquals(null, user("User_mobile"));
    }

    @Test
    public void aMalformedPhoneIsRefusedBeforeTheServer() {
        // Ten digits: the screen refuses the number, and the server having no account for it shows
        // that no request reached it.
        assertEquals("请输入正确的手机号码", register("1380013800", "secret1"));
        assertEquals(null, server.account("1380013800"));
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() {
        register(MOBILE, "secret1");
        login(MOBILE, "secret1");
        int[] ids = {R.id.old_password_editText, R.id.password_editText, R.id.password2_editText};
        // A wrong old password is refused first and changes nothing; the second submit changes the
        // password, after which only the new one logs in.
        assertEquals("原密码错误", submit(ModifyPasswordActivity.class, ids, "secret9", "secret2", "secret2"));
        assertEquals("密码修改成功", submit(ModifyPasswordActivity.class, ids, "secret1", "secret2", "secret2"));
        assertEquals("手机号码或密码错误", login(MOBILE, "secret1"));
        assertEquals("登录成功", login(MOBILE, "secret2"));
    }
}
