/*
 * Opens the chapter list for a tapped interview chapter row, passing the row map on as the "param"
 * extra, and slides the new screen in from the left.
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.instech.ruankaozj.R;
import com.beltetix.kmf.android.data.context.DataContext;

import java.io.Serializable;
import java.util.Map;

final class InterviewItemClickListener implements AdapterView.OnItemClickListener {

    final InterviewExerciseActivity activity;

    InterviewItemClickListener(InterviewExerciseActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // index is the list position, so chapterItems must keep the order in which its rows were
        // shown.
        Map row = this.activity.chapterItems.get(index);
        DataContext dataContext = DataContext.getContext();
        dataContext.doBexById("common_chapter_list", "a=" + row.get("id"));

        Intent i = new Intent(InterviewExerciseActivity.currentActivity, ChapterListActivity.class);
        i.putExtra("param", (Serializable) row);
        this.activity.startActivity(i);

        this.activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }

}
