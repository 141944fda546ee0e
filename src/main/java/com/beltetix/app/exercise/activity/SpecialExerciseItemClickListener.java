/*
 * Opens ChapterListActivity for a tapped row of SpecialExerciseActivity. The row's map is passed
 * unchanged as the "param" extra, and then the left-slide transition is played.
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.instech.ruankaozj.R;

import java.io.Serializable;
import java.util.Map;

final class SpecialExerciseItemClickListener implements AdapterView.OnItemClickListener {

    final SpecialExerciseActivity activity;

    SpecialExerciseItemClickListener(SpecialExerciseActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The index comes straight from the list view, so activity.chapters must be the list in
        // the same order the rows are drawn.
        Map row = this.activity.chapters.get(index);

        Intent i = new Intent(this.activity, ChapterListActivity.class);
        i.putExtra("param", (Serializable) row);
        this.activity.startActivity(i);

        this.activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }

}
