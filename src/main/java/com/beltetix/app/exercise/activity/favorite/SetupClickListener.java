package com.beltetix.app.exercise.activity.favorite;

import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

/** 设置图标：字体放大、缩小，夜间/日间模式 */
final class SetupClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    static final String FONT_SIZE = "com.beltetix.app.exercise.fragment.fontSize";
    static final String NIGHT_MODE = "com.beltetix.app.exercise.fragment.nightMode";

    final FavoriteReadActivity activity;
    final ImageView setupImage;

    SetupClickListener(FavoriteReadActivity activity, ImageView setupImage) {
        this.activity = activity;
        this.setupImage = setupImage;
    }

    public final void onClick(View v) {
        int nightMode = this.activity.getSharedPreferences("user", 0).getInt(NIGHT_MODE, 0);
        PopupMenu popupMenu = new PopupMenu(this.activity, this.setupImage);
        popupMenu.getMenu().add(0, 1, 0, "字体放大");
        popupMenu.getMenu().add(0, 2, 0, "字体缩小");
        popupMenu.getMenu().add(0, 3, 0, nightMode == 1 ? "日间模式" : "夜间模式");
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    public final boolean onMenuItemClick(MenuItem item) {
        SharedPreferences sp = this.activity.getSharedPreferences("user", 0);
        int size = sp.getInt(FONT_SIZE, 18);
        SharedPreferences.Editor editor = sp.edit();
        if (item.getItemId() == 1) {
            editor.putInt(FONT_SIZE, Math.min(size + 2, 30));
        } else if (item.getItemId() == 2) {
            editor.putInt(FONT_SIZE, Math.max(size - 2, 12));
        } else {
            editor.putInt(NIGHT_MODE, 1 - sp.getInt(NIGHT_MODE, 0));
        }
        editor.commit();
        //重建页面，按新的设置显示
        this.activity.readerViewPager.getAdapter().notifyDataSetChanged();
        return true;
    }

}
