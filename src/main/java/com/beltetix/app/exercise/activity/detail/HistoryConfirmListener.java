/*
 * Resumes practice at the position saved for this question set.
 */
package com.beltetix.app.exercise.activity.detail;

import android.content.Context;
import android.content.DialogInterface;

/** 回到上次练习的题目 */
final class HistoryConfirmListener implements DialogInterface.OnClickListener
{
    final ReadActivity activity;

    HistoryConfirmListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The position is stored per set under a key built from the param map's id and test type,
        // so id 7 with type 2 gives a key ending in history_7_2; a missing key gives 0, the first
        // question.
        int position = activity.getSharedPreferences("user", Context.MODE_PRIVATE)
                .getInt("com.beltetix.app.exercise.activity.history_" + activity.paramMap.get("id") + "_" + activity.paramMap.get("test_type"), 0);
        activity.pager.setCurrentItem(position);
    }
}
