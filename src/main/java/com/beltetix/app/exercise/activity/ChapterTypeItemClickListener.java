/*
 * Sends a tapped row of ChapterListDetailActivity's chapters list to ReadActivity. The row map
 * goes as the "param" extra, the new screen is started and the left-slide animation pair replaces
 * the default one.
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.activity.detail.ReadActivity;

import java.io.Serializable;
import java.util.Map;

final class ChapterTypeItemClickListener implements AdapterView.OnItemClickListener {

    final ChapterListDetailActivity activity;

    ChapterTypeItemClickListener(ChapterListDetailActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Map row = this.activity.chapters.get(index);

        Intent i = new Intent(this.activity, ReadActivity.class);
        // The cast requires the row map to implement Serializable; any other map type throws
        // ClassCastException here.
        i.putExtra("param", (Serializable) row);
        this.activity.startActivity(i);

        this.activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }

}
