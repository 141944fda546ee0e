/*
 * Eye icon handler that toggles whether answers and explanations are shown. It keeps the choice in
 * the activity's stateMap and applies it to the current page's fragment.
 */
package com.beltetix.app.exercise.activity.detail;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

/** 查看图标：显示或隐藏答案及解析（切换isShowResult），显示时图标高亮 */
final class ToolsViewClickListener implements View.OnClickListener
{
    final ReadActivity activity;
    final ImageView viewImage;

    ToolsViewClickListener(ReadActivity activity, ImageView viewImage)
    {
        this.activity = activity;
        this.viewImage = viewImage;
    }

    @Override
    public final void onClick(View v)
    {
        ReadFragment fragment = ((ReadActivity.ReadPagerAdapter) activity.pager.getAdapter()).currentFragment;
        // Only "0" counts as hidden: it flips to "1", the answer shows and the icon is tinted
        // green; otherwise the state goes back to "0", the answer hides and the tint is cleared.
        if ("0".equals((String) activity.stateMap.get("isShowResult")))
        {
            activity.stateMap.put("isShowResult", "1");
            fragment.showResult();
            viewImage.setColorFilter(Color.parseColor("#13b167"));
        }
        else
        {
            activity.stateMap.put("isShowResult", "0");
            fragment.hideResult();
            viewImage.clearColorFilter();
        }
    }
}
