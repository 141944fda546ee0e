/*
 * Saves the font size chosen in the More screen: each radio button's tag holds the size as text,
 * which is parsed and stored under MoreFragment.FONT_SIZE in the user preferences.
 */
package com.beltetix.app.exercise.fragment;

import android.content.Context;
import android.widget.RadioGroup;

/** 字体大小选择：保存所选字号 */
final class FontSizeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MoreFragment fragment;

    FontSizeCheckListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int fontSize = Integer.parseInt((String) group.findViewById(checkedId).getTag());
        this.fragment.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putInt(MoreFragment.FONT_SIZE, fontSize).commit();
    }

}
