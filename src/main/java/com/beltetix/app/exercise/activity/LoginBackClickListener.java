/*
 * Back button handler for the login screen: finishes LoginActivity, then sets the
 * right_in/right_out animations, which must come right after finish() to apply to this exit.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

final class LoginBackClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
