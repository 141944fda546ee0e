/*
 * Used by the tab fragments: it starts the target activity class from the fragment's host, then
 * sets the leftin/leftout transition, which applies because it comes right after startActivity.
 */
package com.beltetix.app.exercise.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.instech.ruankaozj.R;

/** 标签页按钮：打开对应界面 */
final class ScreenClickListener implements View.OnClickListener {

    final Fragment fragment;
    final Class target;

    ScreenClickListener(Fragment fragment, Class target) {
        this.fragment = fragment;
        this.target = target;
    }

    public final void onClick(View v) {
        FragmentActivity activity = this.fragment.getActivity();
        activity.startActivity(new Intent(activity, this.target));
        activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }

}
