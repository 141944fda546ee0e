/*
 * Runs an Alipay SDK authV2 authorization with the given auth string and posts the result map to
 * the grant activity's handler as a message with what = 2, so the handler deals with the result.
 */
package com.beltetix.app.exercise.activity;

import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

final class AuthRunnable implements Runnable {

    final GrantActivity activity;
    final String authInfo;

    AuthRunnable(GrantActivity activity, String authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public final void run() {
        AuthTask authTask = new AuthTask(this.activity);
        Map<String, String> result = authTask.authV2(this.authInfo, true);

        Message msg = new Message();
        msg.what = 2;
        msg.obj = result;
        this.activity.handler.sendMessage(msg);
    }

}
