/*
 * Settings button of the test reader: it builds a popup with three font sizes and a night/day
 * toggle, and the same object handles the chosen item. Choices are written to the "user"
 * preferences under the same key strings MoreFragment uses. The current page is then re-applied
 * through the pager adapter's setPrimaryItem.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

/** 设置按钮：滑出菜单选择字体大小、日间/夜间模式，保存后应用到当前题目 */
final class SetupClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    // 菜单项id：切换夜间模式；其余菜单项的id即字体大小
    private static final int NIGHT_MODE_ITEM = 0;

    final TestReadActivity activity;
    final ImageView setupButton;

    SetupClickListener(TestReadActivity activity, ImageView setupButton) {
        this.activity = activity;
        this.setupButton = setupButton;
    }

    public final void onClick(View v) {
        int nightMode = activity.getSharedPreferences("user", Activity.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0);
        PopupMenu popupMenu = new PopupMenu(activity, setupButton);
        // The item ids double as font sizes: picking one stores 14, 18 or 22 as it is.
        popupMenu.getMenu().add(0, 14, 0, "小号字体");
        popupMenu.getMenu().add(0, 18, 0, "中号字体");
        popupMenu.getMenu().add(0, 22, 0, "大号字体");
        // The label offers the opposite of the stored mode: it reads day mode when night mode is
        // 1.
        popupMenu.getMenu().add(0, NIGHT_MODE_ITEM, 0, nightMode == 1 ? "日间模式" : "夜间模式");
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    public final boolean onMenuItemClick(MenuItem item) {
        SharedPreferences settings = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (item.getItemId() == NIGHT_MODE_ITEM) {
            // Flips between 0 and 1: 1 - 0 = 1 turns night mode on, and 1 - 1 = 0 turns it off.
            editor.putInt("com.beltetix.app.exercise.fragment.nightMode", 1 - settings.getInt("com.beltetix.app.exercise.fragment.nightMode", 0));
        } else {
            editor.putInt("com.beltetix.app.exercise.fragment.fontSize", item.getItemId());
        }
        // commit stores the change synchronously, before the current page is set up again below.
        editor.commit();

        // 重新设置当前题目：字体大小、日间/夜间颜色
        TestReadActivity.TestReadPagerAdapter adapter = (TestReadActivity.TestReadPagerAdapter) activity.readerPager.getAdapter();
        adapter.setPrimaryItem(activity.readerPager, activity.readerPager.getCurrentItem(), adapter.currentFragment);
        return true;
    }

}
