/*
 * Opens ForgetHelpActivity from the login screen with a null "param" extra, then sets the
 * leftin/leftout animations for that transition.
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;

import com.instech.ruankaozj.R;

import java.io.Serializable;

final class LoginForgetClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginForgetClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent i = new Intent(activity.activity, ForgetHelpActivity.class);
        // The cast picks the Serializable overload of putExtra, since a bare null would be
        // ambiguous.
        i.putExtra("param", (Serializable) null);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }

}
