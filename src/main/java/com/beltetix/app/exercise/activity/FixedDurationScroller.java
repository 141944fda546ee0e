/*
 * A Scroller whose scrolls always take the duration held here, 1500 ms by default or 300 ms after
 * setFastDuration, and ignore any duration the caller passes.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** 动画滚动速度 类 */
public final class FixedDurationScroller extends Scroller
{
    /**
     * Scroll length in milliseconds; both startScroll overloads read it at call time, so a change
     * only affects scrolls started afterwards.
     */
    private int duration = 1500;

    public FixedDurationScroller(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy)
    {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /** 快速滚动 */
    public final void setFastDuration()
    {
        this.duration = 300;
    }
}
