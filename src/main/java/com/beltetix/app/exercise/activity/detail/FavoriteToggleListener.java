/*
 * Toggles the favorite state of the question in dataMap from the title bar. When the activity's
 * favoriteState is 1, the question is added to the user database with its book, chapter and
 * question type; otherwise it is removed. The flag and the icon then flip, and the chapter type's
 * favorite count is read back and shown.
 */
package com.beltetix.app.exercise.activity.detail;

import android.view.View;
import android.widget.TextView;

import com.instech.ruankaozj.R;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.Map;

/** 标题栏收藏按钮：未收藏则加入收藏，已收藏则移出收藏，并刷新收藏数 */
final class FavoriteToggleListener implements View.OnClickListener
{
    final ReadActivity.ReadPagerAdapter adapter;
    final Map dataMap;

    FavoriteToggleListener(ReadActivity.ReadPagerAdapter adapter, Map dataMap)
    {
        this.adapter = adapter;
        this.dataMap = dataMap;
    }

    @Override
    public final void onClick(View v)
    {
        // The activity is reached through the adapter's current fragment, so a fragment must be
        // current and attached.
        ReadActivity activity = (ReadActivity) adapter.currentFragment.getActivity();
        if (activity.favoriteState == 1)
        {
            DataContext.getContext().doBexById("favorite_add", "dataBaseName=userdb&test_id=" + dataMap.get("id") + "&type=1&book_id=" + dataMap.get("book_id")
                    + "&chapter_id=" + dataMap.get("chapter_id") + "&test_type=" + dataMap.get("test_type"));
            activity.favoriteState = 0;
            activity.favoriteButton.setImageResource(R.drawable.favorites_remove);
        }
        else
        {
            DataContext.getContext().doBexById("favorite_remove", "dataBaseName=userdb&a=" + dataMap.get("id") + "&b=1");
            activity.favoriteState = 1;
            activity.favoriteButton.setImageResource(R.drawable.favorites_add);
        }
        ((TextView) activity.findViewById(R.id.favorite_textView)).setText("收藏数:" + ReadFragment.getCounts(dataMap)[0]);
    }
}
