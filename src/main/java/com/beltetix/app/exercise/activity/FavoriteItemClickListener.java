/*
 * Opens FavoriteReadActivity for the tapped favorites row with a left slide transition. It passes
 * a map under the "param" extra that holds that row's id, the activity's current testIds string
 * and the marker "favorite".
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.activity.favorite.FavoriteReadActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 题目收藏清单行点击事件 类 */
final class FavoriteItemClickListener implements AdapterView.OnItemClickListener
{
    final FavoriteListActivity activity;
    final String testIds;

    FavoriteItemClickListener(FavoriteListActivity activity, String testIds)
    {
        this.activity = activity;
        this.testIds = testIds;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes activity.favorites, so that list must be the same one that backs
        // the list view's adapter.
        Map rowMap = activity.favorites.get(position);
        Map paramMap = new HashMap();
        paramMap.put("a", rowMap.get("id"));
        paramMap.put("b", activity.testIds);
        paramMap.put("c", "favorite");
        //参数分别是id、testIds、favorite

        Intent intent = new Intent(FavoriteListActivity.instance, FavoriteReadActivity.class);
        // The cast is needed because putExtra takes a Serializable and Map does not declare it;
        // HashMap is Serializable.
        intent.putExtra("param", (Serializable) paramMap);
        activity.startActivity(intent);
        // This is called right after startActivity so that the custom animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }
}
