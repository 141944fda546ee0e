package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.Map;

/** 错题库清空确认处理类 */
final class ClearErrorConfirmListener implements DialogInterface.OnClickListener
{
    final ClearErrorListClickListener paramClass;

    ClearErrorConfirmListener(ClearErrorListClickListener paramClass)
    {
        this.paramClass = paramClass;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        DataContext.getContext().doBexById("favorite_del", "dataBaseName=userdb&a=2");

        DaoResult daoResult = DataContext.getContext().doBexById("favorite_list_byType", "dataBaseName=userdb&a=2");
        paramClass.activity.filterIds = "";
        for(int i = 0; i < daoResult.getItems().size(); i++) {
            Map m = (Map) daoResult.getItems().get(i);
            paramClass.activity.filterIds += ",'" + m.get("test_id") + "'";
        }

        if (paramClass.activity.filterIds.length() > 0) {
            paramClass.activity.filterIds = paramClass.activity.filterIds.substring(1);
        }

        DaoResult result = DataContext.getContext().doBexById("favorite_list_globe", "a=2&b=" + paramClass.activity.filterIds);
        paramClass.activity.questions = result.getItems();

        paramClass.activity.listView.setAdapter(new ErrorListActivity.FavoriteAdapter(ErrorListActivity.activity, paramClass.activity.questions));
        ((ErrorListActivity.FavoriteAdapter) paramClass.activity.listView.getAdapter()).notifyDataSetChanged();
    }
}
