/*
 * Routes the reading screen's on-screen back button to onBackPressed, so it behaves exactly like
 * the system back key.
 */
package com.beltetix.app.exercise.activity.detail;

import android.view.View;

/** 返回按钮：与返回键相同（先收起面板，否则确认退出） */
final class ReadBackClickListener implements View.OnClickListener
{
    final ReadActivity activity;

    ReadBackClickListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.onBackPressed();
    }
}
