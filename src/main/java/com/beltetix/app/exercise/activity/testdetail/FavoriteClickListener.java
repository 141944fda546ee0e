/*
 * Favorite toggle for one question of the test reader; favoriteState 1 means the question is not
 * yet a favorite. Adding goes through TestReadFragment.addFavorite with type 1. Removing calls the
 * favorite_remove command directly with the id and 1. Each branch flips the state and swaps the
 * icon.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.Map;

/** 题目收藏按钮：收藏或取消收藏当前题 */
final class FavoriteClickListener implements View.OnClickListener {

    final TestReadActivity.TestReadPagerAdapter adapter;
    final Map itemData;

    FavoriteClickListener(TestReadActivity.TestReadPagerAdapter adapter, Map itemData) {
        this.adapter = adapter;
        this.itemData = itemData;
    }

    public final void onClick(View v) {
        // The activity is looked up on every click from the adapter's current fragment, so that
        // fragment must be attached when the button is tapped.
        TestReadActivity activity = (TestReadActivity) this.adapter.currentFragment.getActivity();
        if (activity.favoriteState == 1) {
            TestReadFragment.addFavorite(this.itemData, "1");
            activity.favoriteState = 0;
            activity.favoriteButton.setImageResource(R.drawable.favorites_remove);
        } else {
            DataContext.getContext().doBexById("favorite_remove", "dataBaseName=userdb&a=" + this.itemData.get("id") + "&b=1");
            activity.favoriteState = 1;
            activity.favoriteButton.setImageResource(R.drawable.favorites_add);
        }
    }

}
