/*
 * Opens FavoriteReadActivity for a tapped error-list row. The row's id, the activity's current
 * filterIds and the mode marker "error" are packed into one HashMap and sent as the "param" extra.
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

/** 错题库清单行点击事件 类 */
final class ErrorListItemClickListener implements AdapterView.OnItemClickListener
{
    final ErrorListActivity activity;

    /** 错题id集合在点击时取自activity：清空或移除后会变化 */
    ErrorListItemClickListener(ErrorListActivity activity, String filterIds)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes activity.questions, which ClearErrorConfirmListener replaces after
        // a clear, so the list shown and this field must stay in step.
        Map rowMap = activity.questions.get(position);
        Map paramMap = new HashMap();
        paramMap.put("a", rowMap.get("id"));
        paramMap.put("b", activity.filterIds);
        paramMap.put("c", "error");
        //参数分别是题库id、错题id集合、error

        Intent intent = new Intent(ErrorListActivity.activity, FavoriteReadActivity.class);
        intent.putExtra("param", (Serializable) paramMap);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }
}
