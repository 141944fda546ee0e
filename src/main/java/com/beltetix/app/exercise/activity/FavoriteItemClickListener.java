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
    final String type;

    FavoriteItemClickListener(FavoriteListActivity activity, String type)
    {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        Map rowMap = (Map) activity.favorites.get(arg2);
        Map paramMap = new HashMap();
        paramMap.put("a", rowMap.get("id"));
        paramMap.put("b", activity.testIds);
        paramMap.put("c", "favorite");
        //参数分别是id、type、favorite

        Intent intent = new Intent(FavoriteListActivity.instance, FavoriteReadActivity.class);
        intent.putExtra("param", (Serializable) paramMap);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }
}
