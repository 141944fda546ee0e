/*
 * Home tab: it inflates the home layout and wires each of its five category buttons to a
 * ScreenClickListener. Each listener starts the matching exercise activity (special, sprint,
 * writing, interview or history) with the left-in animation. Listeners are bound each time the
 * view is created, so a rebuilt view gets fresh ones.
 */
package com.beltetix.app.exercise.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.activity.HistoryExerciseActivity;
import com.beltetix.app.exercise.activity.InterviewExerciseActivity;
import com.beltetix.app.exercise.activity.SpecialExerciseActivity;
import com.beltetix.app.exercise.activity.SprintExerciseActivity;
import com.beltetix.app.exercise.activity.WritingExerciseActivity;

/** 主页：各练习分类 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Each listener keeps this fragment and looks up the activity only on click, so the
        // fragment must still be attached at that moment.
        rootView.findViewById(R.id.special_btn).setOnClickListener(new ScreenClickListener(this, SpecialExerciseActivity.class));
        rootView.findViewById(R.id.sprint_btn).setOnClickListener(new ScreenClickListener(this, SprintExerciseActivity.class));
        rootView.findViewById(R.id.writing_btn).setOnClickListener(new ScreenClickListener(this, WritingExerciseActivity.class));
        rootView.findViewById(R.id.interview_btn).setOnClickListener(new ScreenClickListener(this, InterviewExerciseActivity.class));
        rootView.findViewById(R.id.history_btn).setOnClickListener(new ScreenClickListener(this, HistoryExerciseActivity.class));
        return rootView;
    }
}
