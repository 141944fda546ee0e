/*
 * More tab: it reads the user preferences and shows the stored font size and night mode in the
 * radio group and check box. It then attaches listeners that write changes back, and wires buttons
 * that open the about and user agreement screens.
 */
package com.beltetix.app.exercise.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.activity.AboutActivity;
import com.beltetix.app.exercise.activity.UserAgreeActivity;

/** 更多：阅读设置（字体大小、夜间模式）、关于、用户协议 */
public class MoreFragment extends Fragment {
    /**
     * These key strings are also written as literals by SetupClickListener in the test reader, so
     * both screens share one setting.
     */
    static final String FONT_SIZE = "com.beltetix.app.exercise.fragment.fontSize";
    static final String NIGHT_MODE = "com.beltetix.app.exercise.fragment.nightMode";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

        // 字体大小：各选项的 tag 为字号，默认 18
        RadioGroup fontSizeGroup = (RadioGroup) rootView.findViewById(R.id.font_size_group);
        // Tags are strings, so the stored int is turned into text: a stored 18 finds the button
        // tagged "18".
        RadioButton current = (RadioButton) fontSizeGroup.findViewWithTag(String.valueOf(sp.getInt(FONT_SIZE, 18)));
        // If no button matches the stored size, nothing is checked.
        if (current != null) {
            current.setChecked(true);
        }
        // Listeners are attached only after the initial state is set, so restoring that state does
        // not write the preferences back.
        fontSizeGroup.setOnCheckedChangeListener(new FontSizeCheckListener(this));

        // 夜间模式：1 开，0 关
        CheckBox nightModeCheck = (CheckBox) rootView.findViewById(R.id.night_mode_check);
        nightModeCheck.setChecked(sp.getInt(NIGHT_MODE, 0) == 1);
        nightModeCheck.setOnCheckedChangeListener(new NightModeCheckListener(this));

        rootView.findViewById(R.id.about_btn).setOnClickListener(new ScreenClickListener(this, AboutActivity.class));
        rootView.findViewById(R.id.agree_btn).setOnClickListener(new ScreenClickListener(this, UserAgreeActivity.class));
        return rootView;
    }
}
