/*
 * Validates the registration form and, if every check passes, registers the user through two
 * DataContext queries. The checks run in order: a non-empty mobile number, a valid phone number
 * format, both passwords at least six characters, and the two passwords equal. The first failed
 * check shows an alert and stops. A map holding the creation time, device info, mobile number and
 * encrypted password goes first to user_register_query. A token is then added, and user_register
 * stores the account.
 */
package com.beltetix.app.exercise.activity;

import android.app.AlertDialog;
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
import java.util.List;
import java.util.Map;

final class RegisterClickListener implements View.OnClickListener{

    final RegisterActivity activity;
    final EditText mobileInput;
    final EditText passwordInput;
    final EditText confirmInput;

    RegisterClickListener(RegisterActivity activity, EditText mobileInput, EditText passwordInput, EditText confirmInput) {
        this.activity = activity;
        this.mobileInput = mobileInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
    }

    public final void onClick(View v) {

        // 判断用户输入内容
        if (!"".equals(this.mobileInput.getText().toString().trim()) && this.mobileInput.getText() != null) {

            if (!AppUtil.isPhoneNumber(this.mobileInput.getText().toString().trim())) {
                DialogUtil.showAlert(RegisterActivity.activity, "手机号码有误", "请输入正确的手机号码");
                return;
            }

            // Length is measured on the untrimmed text, so spaces count toward the six characters.
            if(this.passwordInput.getText().length()<6){
                DialogUtil.showAlert(RegisterActivity.activity, "登录密码有误","至少为6位");
                return;
            }

            if(this.confirmInput.getText().length()<6){
                DialogUtil.showAlert(RegisterActivity.activity, "重复密码有误","至少为6位");
                return;
            }

            if(!this.passwordInput.getText().toString().equals(this.confirmInput.getText().toString())){
                DialogUtil.showAlert(RegisterActivity.activity, "密码有误","两次密码输入不一样");
                return;
            }

            Map user = new HashMap();
            user.put("createtime", DateUtil.getDateTime("yyyyMMddHHmmss"));
            user.put("sysinfo", Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.SDK + ";" + Build.VERSION.RELEASE);
            user.put("mobile", this.mobileInput.getText().toString().trim());
            try {
                // If encryption throws, only the stack trace is printed and the map has no
                // password entry, but the flow goes on.
                user.put("password", DesUtil.encrypt(this.passwordInput.getText().toString(), "DES_KEY_PLACEHOLDER"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 判断用户是否存在
            DataContext dataContext = DataContext.getContext();
            DaoResult daoResult = dataContext.doBexById("user_register_query", user);

            if (daoResult.getFlag() != 1) {
                DialogUtil.showAlert(RegisterActivity.activity, "错误", daoResult.getMessage());
                return;
            }

            List<Map> results = daoResult.getItems();
            // Only exactly one matching row counts as an existing account; zero rows go on to
            // registration.
            if (results.size() == 1) {
                DialogUtil.showAlert(RegisterActivity.activity, "提示", "该用户帐号已经存在");
                return;
            }

            try {
                user.put("token", AppUtil.generateToken());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reuses the same map as the existence check, now with the token added.
            daoResult = dataContext.doBexById("user_register", user);

            if (daoResult.getFlag() != 1) {
                String message = daoResult.getMessage();
                DialogUtil.showAlert(RegisterActivity.activity, "错误", message);
                return;
            }

            (new AlertDialog.Builder(RegisterActivity.activity)).setTitle("提示信息")
                    .setMessage("注册成功").setPositiveButton("确定", new RegisterSuccessDialogListener(this))
                    .show();
        } else {
            DialogUtil.showAlert(RegisterActivity.activity, "手机号码有误", "不能为空");
        }




    }

}
