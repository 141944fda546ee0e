/*
 * Settings popup of the reading screen. Clicking the setup icon builds a menu with three font
 * sizes, a day/night toggle and a correction entry. The chosen item either opens
 * SubmitErrorActivity for the current question or writes the font size or night mode to the "user"
 * preferences. After saving, setPrimaryItem is called again on the current page so the new
 * settings take effect without changing page.
 */
package com.beltetix.app.exercise.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.beltetix.app.exercise.activity.SubmitErrorActivity;
import com.instech.ruankaozj.R;

import java.io.Serializable;

/** 设置图标：选择字体大小、日间/夜间模式，保存后应用到当前题目；或对当前题目纠错 */
final class ToolsSetupClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener
{
    /** 菜单项id：切换夜间模式；除纠错外，其余菜单项的id即字体大小 */
    private static final int NIGHT_MODE_ITEM = 0;
    /** 菜单项id：纠错 */
    private static final int FEEDBACK_ITEM = 1;

    final ReadActivity activity;
    final ImageView setupImage;

    ToolsSetupClickListener(ReadActivity activity, ImageView setupImage)
    {
        this.activity = activity;
        this.setupImage = setupImage;
    }

    @Override
    public final void onClick(View v)
    {
        int nightMode = activity.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0);
        PopupMenu popupMenu = new PopupMenu(activity, setupImage);
        // Font items use the point size itself as the menu id (14, 18 or 22), which lets
        // onMenuItemClick store the id directly; these ids must not collide with 0 or 1.
        popupMenu.getMenu().add(0, 14, 0, "小号字体");
        popupMenu.getMenu().add(0, 18, 0, "中号字体");
        popupMenu.getMenu().add(0, 22, 0, "大号字体");
        // The label names the mode the item switches to, so in night mode the item offers day
        // mode.
        popupMenu.getMenu().add(0, NIGHT_MODE_ITEM, 0, nightMode == 1 ? "日间模式" : "夜间模式");
        popupMenu.getMenu().add(0, FEEDBACK_ITEM, 0, "纠错");
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        ReadActivity.ReadPagerAdapter adapter = (ReadActivity.ReadPagerAdapter) activity.pager.getAdapter();
        // Feedback returns before any preference is written and passes the current fragment's
        // question map as the param extra.
        if (item.getItemId() == FEEDBACK_ITEM)
        {
            // 打开当前题目的纠错反馈
            Intent intent = new Intent(activity, SubmitErrorActivity.class);
            intent.putExtra("param", (Serializable) adapter.currentFragment.dataMap);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
            return true;
        }
        SharedPreferences sp = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (item.getItemId() == NIGHT_MODE_ITEM)
        {
            // Subtracting from 1 flips the value between 0 and 1, so a stored 0 becomes 1.
            editor.putInt("com.beltetix.app.exercise.fragment.nightMode", 1 - sp.getInt("com.beltetix.app.exercise.fragment.nightMode", 0));
        }
        else
        {
            // Any other id is a font size; choosing the large font stores 22.
            editor.putInt("com.beltetix.app.exercise.fragment.fontSize", item.getItemId());
        }
        // commit writes synchronously, so the refreshed page reads the new values.
        editor.commit();

        // 重新设置当前题目：字体大小、日间/夜间颜色
        adapter.setPrimaryItem(activity.pager, activity.pager.getCurrentItem(), adapter.currentFragment);
        return true;
    }
}
