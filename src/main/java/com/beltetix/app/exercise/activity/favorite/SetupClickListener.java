/*
 * Settings popup for the favorites reader. onClick builds a menu whose item ids carry the font
 * sizes, plus one night-mode toggle. onMenuItemClick writes the choice to the "user" preferences
 * and asks the pager adapter to redraw.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

/** 设置图标：选择字体大小、日间/夜间模式，保存后按新的设置显示 */
final class SetupClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    // 菜单项id：切换夜间模式；其余菜单项的id即字体大小
    private static final int NIGHT_MODE_ITEM = 0;
    private static final String FONT_SIZE = "com.beltetix.app.exercise.fragment.fontSize";
    private static final String NIGHT_MODE = "com.beltetix.app.exercise.fragment.nightMode";

    final FavoriteReadActivity activity;
    final ImageView setupImage;

    SetupClickListener(FavoriteReadActivity activity, ImageView setupImage) {
        this.activity = activity;
        this.setupImage = setupImage;
    }

    public final void onClick(View v) {
        int nightMode = this.activity.getSharedPreferences("user", Context.MODE_PRIVATE).getInt(NIGHT_MODE, 0);
        PopupMenu popupMenu = new PopupMenu(this.activity, this.setupImage);
        popupMenu.getMenu().add(0, 14, 0, "小号字体");
        popupMenu.getMenu().add(0, 18, 0, "中号字体");
        popupMenu.getMenu().add(0, 22, 0, "大号字体");
        // The label names the mode the toggle switches to, based on the stored value at the moment
        // the menu opens.
        popupMenu.getMenu().add(0, NIGHT_MODE_ITEM, 0, nightMode == 1 ? "日间模式" : "夜间模式");
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    public final boolean onMenuItemClick(MenuItem item) {
        SharedPreferences sp = this.activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (item.getItemId() == NIGHT_MODE_ITEM) {
            // Subtracting the stored value from 1 flips 0 to 1 and 1 to 0.
            editor.putInt(NIGHT_MODE, 1 - sp.getInt(NIGHT_MODE, 0));
        } else {
            // The item id itself is saved as the size, so choosing the middle entry stores 18.
            editor.putInt(FONT_SIZE, item.getItemId());
        }
        // commit writes synchronously, so the new value is stored before the pages are rebuilt and
        // read it.
        editor.commit();
        //重建页面，按新的设置显示
        this.activity.readerViewPager.getAdapter().notifyDataSetChanged();
        return true;
    }

}
