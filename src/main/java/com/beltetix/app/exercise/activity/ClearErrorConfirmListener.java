/*
 * Confirm handler for clearing the error list. It deletes the stored entries, rebuilds
 * ErrorListActivity's filterIds from the rows that remain, reloads the questions through that
 * filter and sets a fresh adapter on the list.
 */
package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.Map;

/** 错题库清空确认处理类 */
final class ClearErrorConfirmListener implements DialogInterface.OnClickListener
{
    final ClearErrorListClickListener clearListener;

    ClearErrorConfirmListener(ClearErrorListClickListener clearListener)
    {
        this.clearListener = clearListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The delete runs before the re-query so that the rebuilt id list reflects the cleared
        // state.
        DataContext.getContext().doBexById("favorite_del", "dataBaseName=userdb&a=2");

        DaoResult daoResult = DataContext.getContext().doBexById("favorite_list_byType", "dataBaseName=userdb&a=2");
        clearListener.activity.filterIds = "";
        for(int i = 0; i < daoResult.getItems().size(); i++) {
            Map m = daoResult.getItems().get(i);
            // Each id is added as ,'id'. For example, ids 7 and 9 give ,'7','9', and the leading
            // comma is cut below to leave '7','9'.
            clearListener.activity.filterIds += ",'" + m.get("test_id") + "'";
        }

        // With no rows left the string is empty, and substring(1) on it would throw, hence the
        // length check.
        if (clearListener.activity.filterIds.length() > 0) {
            clearListener.activity.filterIds = clearListener.activity.filterIds.substring(1);
        }

        DaoResult result = DataContext.getContext().doBexById("favorite_list_globe", "a=2&b=" + clearListener.activity.filterIds);
        clearListener.activity.questions = result.getItems();

        clearListener.activity.listView.setAdapter(new ErrorListActivity.ErrorListAdapter(ErrorListActivity.activity, clearListener.activity.questions));
        ((ErrorListActivity.ErrorListAdapter) clearListener.activity.listView.getAdapter()).notifyDataSetChanged();
    }
}
