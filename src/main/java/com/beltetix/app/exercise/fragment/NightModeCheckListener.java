/*
 * Saves the More screen's night mode switch as 1 when checked and 0 when not, under
 * MoreFragment.NIGHT_MODE in the user preferences, committed at once.
 */
package com.beltetix.app.exercise.fragment;

import android.content.Context;
import android.widget.CompoundButton;

/** 夜间模式开关：保存 1（开）/ 0（关） */
final class NightModeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MoreFragment fragment;

    NightModeCheckListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.fragment.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putInt(MoreFragment.NIGHT_MODE, isChecked ? 1 : 0).commit();
    }

}
