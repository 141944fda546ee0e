/*
 * Handles a tap on a history chapter row by running the common_chapter_list query with the row's
 * id. If that query returns more than one item, it opens the chapter list; otherwise it opens the
 * chapter detail screen. Both paths pass the tapped row map on as the serializable "param" extra.
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.instech.ruankaozj.R;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryExerciseActivity activity;

    HistoryItemClickListener(HistoryExerciseActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Map row = this.activity.chapterItems.get(index);
        DataContext dataContext = DataContext.getContext();
        DaoResult daoResult = dataContext.doBexById("common_chapter_list", "a=" + row.get("id"));
        List<Map> chapterItems = daoResult.getItems();

        if (chapterItems.size() > 1) {
            Intent i = new Intent(HistoryExerciseActivity.currentActivity, ChapterListActivity.class);
            i.putExtra("param", (Serializable) row);
            this.activity.startActivity(i);

            this.activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
        } else {
            // The row must hold count as an Integer, or the cast throws.
            int count = ((Integer) row.get("count")).intValue();
            // Uses the static completedCount, not a per-row value, so 3 of count 12 gives "25.0";
            // a count of 0 yields "Infinity", or "NaN" when completedCount is also 0.
            row.put("ratio", String.valueOf(100.0F * HistoryExerciseActivity.completedCount / (float) count));

            Intent i = new Intent(HistoryExerciseActivity.currentActivity, ChapterListDetailActivity.class);
            i.putExtra("param", (Serializable) row);
            this.activity.startActivity(i);

            this.activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
        }
    }

}
