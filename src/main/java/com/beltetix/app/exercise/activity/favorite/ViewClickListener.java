/*
 * Toggles the answer and analysis for the question on screen. The isShowResult flag in the
 * activity's optionMap holds "0" or "1". Any value other than "0", null included, counts as shown,
 * so a click hides it. The current fragment and the icon's selected state follow the new flag.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;
import android.widget.ImageView;

/** 查看图标：显示/隐藏答案及解析 */
final class ViewClickListener implements View.OnClickListener {

    final FavoriteReadActivity activity;
    final ImageView viewImage;

    ViewClickListener(FavoriteReadActivity activity, ImageView viewImage) {
        this.activity = activity;
        this.viewImage = viewImage;
    }

    public final void onClick(View v) {
        FavoriteReadFragment fragment = ((FavoriteReadActivity.FavoritePagerAdapter) this.activity.readerViewPager.getAdapter()).currentFragment;
        if ("0".equals(this.activity.optionMap.get("isShowResult"))) {
            this.activity.optionMap.put("isShowResult", "1");
            fragment.showResult();
            this.viewImage.setSelected(true);
        } else {
            this.activity.optionMap.put("isShowResult", "0");
            fragment.hideResult();
            this.viewImage.setSelected(false);
        }
    }

}
