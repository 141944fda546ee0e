/*
 * Validates the login form and sends the credentials through DataContext's user_login call. On
 * success it saves the returned user's mobile, type and id in the private "user" preferences, then
 * shows a success dialog. Every failure path shows an alert via DialogUtil and returns without
 * touching the stored user.
 */
package com.beltetix.app.exercise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.beltetix.app.exercise.util.AppUtil;
import com.beltetix.app.exercise.util.DesUtil;
import com.beltetix.app.exercise.util.DialogUtil;
import com.beltetix.kmf.android.core.util.DateUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.HashMap;
import java.util.Map;

final class LoginClickListener implements View.OnClickListener{

    final EditText mobileInput;
    final EditText passwordInput;
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity, EditText mobileInput, EditText passwordInput) {
        this.activity = activity;
        this.mobileInput = mobileInput;
        this.passwordInput = passwordInput;
    }

    public final void onClick(View v) {
        // The trimmed mobile must be non-empty; a blank or all-space entry goes to the else
        // branch's alert.
        if (!"".equals(this.mobileInput.getText().toString().trim()) && this.mobileInput.getText() != null) {

            if (!AppUtil.isPhoneNumber(this.mobileInput.getText().toString().trim())) {
                DialogUtil.showAlert(activity.activity, "手机号码有误", "请输入正确的手机号码");
                return;
            }

            // Password length is checked untrimmed, so six spaces pass while "12345" fails.
            if(this.passwordInput.getText().length()<6){
                DialogUtil.showAlert(activity.activity, "登录密码有误","至少为6位");
                return;
            }

            // Fields sent to user_login: timestamp, device info, mobile, encrypted password,
            // token, and the activity's uuid as login_secret.
            Map user = new HashMap();
            user.put("createtime", DateUtil.getDateTime("yyyyMMddHHmmss"));
            // Joined with semicolons as brand;model;SDK level;release.
            user.put("sysinfo", Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.SDK + ";" + Build.VERSION.RELEASE);
            user.put("mobile", this.mobileInput.getText().toString().trim());

            // If encryption or token generation throws, the trace is printed and that key is left
            // out, but the request is still sent.
            try {
                user.put("password", DesUtil.encrypt(this.passwordInput.getText().toString(), "DES_KEY_PLACEHOLDER"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                user.put("token", AppUtil.generateToken());
            } catch (Exception e) {
                e.printStackTrace();
            }

            user.put("login_secret",activity.uuid);

            DataContext dataContext = DataContext.getContext();
            DaoResult daoResult = dataContext.doBexById("user_login", user);

            // A flag of 1 means success; any other value shows the server's message.
            if (daoResult.getFlag() != 1) {
                String message = daoResult.getMessage();
                DialogUtil.showAlert(activity.activity, "错误", message);
                return;
            }

            // The first returned item is taken as the logged-in user.
            Map resu = (Map) daoResult.getItems().get(0);

            // commit() writes synchronously, so the stored id, type and mobile are in place before
            // the dialog's listener reads them.
            SharedPreferences sPreferences = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putString("com.beltetix.app.exercise.activity.User_mobile", (String) resu.get("mobile"));
            editor.putString("com.beltetix.app.exercise.activity.User_type", (String) resu.get("type"));
            editor.putString("com.beltetix.app.exercise.activity.User_id", (String) resu.get("id"));
            editor.commit();

            (new AlertDialog.Builder(activity.activity)).setTitle("提示信息")
                    .setMessage("登录成功").setPositiveButton("确定", new LoginSuccessDialogListener(this))
                    .show();
        } else {
            DialogUtil.showAlert(activity.activity, "手机号码有误", "不能为空");
        }
    }

}
