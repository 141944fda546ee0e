/*
 * Handles the confirm button of the clear dialog. It runs the favorite_del query on userdb,
 * reloads the favorite test ids, fetches the matching rows with favorite_list_globe and rebuilds
 * the list of the FavoriteListActivity reached through the stored click listener. The activity's
 * testIds and favorites fields are overwritten here, and FavoriteItemClickListener later indexes
 * that new favorites list by position.
 */
package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.Map;

/** 题目收藏确认处理类 */
final class ClearConfirmListener implements DialogInterface.OnClickListener
{
    final FavoriteClearClickListener clearListener;

    ClearConfirmListener(FavoriteClearClickListener clearListener)
    {
        this.clearListener = clearListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        DataContext.getContext().doBexById("favorite_del", "dataBaseName=userdb&a=1");

        DaoResult daoResult = DataContext.getContext().doBexById("favorite_list_byType", "dataBaseName=userdb&a=1");
        clearListener.activity.testIds = "";
        for(int i = 0; i < daoResult.getItems().size(); i++) {
            Map m = daoResult.getItems().get(i);
            clearListener.activity.testIds += ",'" + m.get("test_id") + "'";
        }

        // With no rows, testIds stays empty and the next query receives an empty b value.
        if (clearListener.activity.testIds.length() > 0) {
            clearListener.activity.testIds = clearListener.activity.testIds.substring(1);
        }

        DaoResult result = DataContext.getContext().doBexById("favorite_list_globe", "a=1&b=" + clearListener.activity.testIds);
        clearListener.activity.favorites = result.getItems();

        clearListener.activity.listView.setAdapter(new FavoriteListActivity.FavoriteListAdapter(FavoriteListActivity.instance, clearListener.activity.favorites));
        ((FavoriteListActivity.FavoriteListAdapter) clearListener.activity.listView.getAdapter()).notifyDataSetChanged();
    }
}
