/*
 * Button listener for the password-changed dialog shown by ModifyPasswordClickListener. It reaches
 * ModifyPasswordActivity through that listener and closes it with the right_in/right_out
 * animations.
 */
package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

import com.instech.ruankaozj.R;

final class ModifyPasswordSuccessListener implements DialogInterface.OnClickListener {
    final ModifyPasswordClickListener parentListener;

    ModifyPasswordSuccessListener(ModifyPasswordClickListener parentListener){
        this.parentListener = parentListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.parentListener.activity.finish();
        this.parentListener.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
