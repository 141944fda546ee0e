/*
 * Title-bar favorite toggle for one question in the favorite reader. The activity's favoriteState
 * picks the direction: 1 means the question is not in the favorites, so a click adds it. Each
 * branch then flips the state and swaps the icon so that the next click does the reverse.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;

import com.instech.ruankaozj.R;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.Map;

/** 标题栏收藏按钮（错题库）：收藏或取消收藏当前题目 */
final class FavoriteClickListener implements View.OnClickListener {

    final FavoriteReadActivity activity;
    final Map data;

    FavoriteClickListener(FavoriteReadActivity.FavoritePagerAdapter adapter, Map data) {
        // The activity is read from the pager adapter's current fragment when the listener is
        // built, so that fragment must already be attached at that point.
        this.activity = (FavoriteReadActivity) adapter.currentFragment.getActivity();
        this.data = data;
    }

    public final void onClick(View v) {
        if (this.activity.favoriteState == 1) {
            // Adds the entry with type=1, the same type passed to removeFavorite below; id,
            // book_id, chapter_id and test_type are taken from the question map.
            DataContext.getContext().doBexById("favorite_add", "dataBaseName=userdb&test_id=" + data.get("id") + "&type=1&book_id="
                    + data.get("book_id") + "&chapter_id=" + data.get("chapter_id") + "&test_type=" + data.get("test_type"));
            this.activity.favoriteState = 0;
            this.activity.favoriteImage.setImageResource(R.drawable.favorites_remove);
        } else {
            FavoriteReadActivity.removeFavorite(data, "1");
            this.activity.favoriteState = 1;
            this.activity.favoriteImage.setImageResource(R.drawable.favorites_add);
        }
    }

}
