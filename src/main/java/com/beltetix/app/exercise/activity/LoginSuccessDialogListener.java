/*
 * Runs when the login success dialog's button is pressed. It reads the saved user type from the
 * "user" preferences written by LoginClickListener, defaulting to "0", then closes LoginActivity
 * with the right_in/right_out animations.
 */
package com.beltetix.app.exercise.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.instech.ruankaozj.R;

final class LoginSuccessDialogListener implements DialogInterface.OnClickListener {
    final LoginClickListener loginListener;
    LoginSuccessDialogListener(LoginClickListener loginListener){
        this.loginListener = loginListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences sPreferences = this.loginListener.activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
        String currentUserType = sPreferences.getString("com.beltetix.app.exercise.activity.User_type", "0");

        this.loginListener.activity.finish();
        this.loginListener.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
