/*
 * Validates the change-password form, then sends four things through DataContext's
 * user_password_modify call: the stored mobile, the old and new passwords encrypted by
 * DesUtil.encrypt with the same key used at login, and a token. On success it shows a dialog whose
 * button closes the screen through ModifyPasswordSuccessListener. Any failure shows an alert and
 * leaves the screen open.
 */
package com.beltetix.app.exercise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.beltetix.app.exercise.util.DesUtil;
import com.beltetix.app.exercise.util.AppUtil;
import com.beltetix.app.exercise.util.DialogUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.HashMap;
import java.util.Map;

final class ModifyPasswordClickListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;
    final EditText oldPasswordInput;
    final EditText newPasswordInput;
    final EditText confirmInput;

    ModifyPasswordClickListener(ModifyPasswordActivity activity, EditText oldPasswordInput, EditText newPasswordInput, EditText confirmInput) {
        this.activity = activity;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.confirmInput = confirmInput;
    }

    public final void onClick(View v) {
        // Checks run in order (old, new, confirm, then equality), and the first failure alerts and
        // stops; e.g. new "abcdef" with confirm "abcdeg" passes every length check but fails the
        // match.
        if (oldPasswordInput.getText().length() < 6) {
            DialogUtil.showAlert(ModifyPasswordActivity.activity, "原密码有误", "至少为6位");
            return;
        } else if (newPasswordInput.getText().length() < 6) {
            DialogUtil.showAlert(ModifyPasswordActivity.activity, "登录密码有误", "至少为6位");
            return;
        } else if (confirmInput.getText().length() < 6) {
            DialogUtil.showAlert(ModifyPasswordActivity.activity, "重复密码有误", "至少为6位");
            return;
        } else if (!newPasswordInput.getText().toString().equals(confirmInput.getText().toString())) {
            DialogUtil.showAlert(ModifyPasswordActivity.activity, "密码有误", "两次密码输入不一样");
            return;
        }

        SharedPreferences sPreferences = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
        // The mobile comes from the "user" preferences written at login, or "" if none was stored.
        String currentUser = sPreferences.getString("com.beltetix.app.exercise.activity.User_mobile", "");
        Map user = new HashMap();
        user.put("mobile", currentUser);
        // A failed encryption or token step is printed and its key left out; the request is still
        // sent.
        try {
            user.put("password", DesUtil.encrypt(oldPasswordInput.getText().toString(), "DES_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            user.put("new_password", DesUtil.encrypt(newPasswordInput.getText().toString(), "DES_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            user.put("token", AppUtil.generateToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataContext dataContext = DataContext.getContext();
        DaoResult daoResult = dataContext.doBexById("user_password_modify", user);
        // Any flag other than 1 is a failure, and the server's message is shown.
        if (daoResult.getFlag() != 1) {
            String message = daoResult.getMessage();
            DialogUtil.showAlert(ModifyPasswordActivity.activity, "错误", message);
            return;
        }
        (new AlertDialog.Builder(ModifyPasswordActivity.activity)).setTitle("提示信息")
                .setMessage("密码修改成功")
                .setPositiveButton("确定", new ModifyPasswordSuccessListener(this))
                .show();
    }

}
