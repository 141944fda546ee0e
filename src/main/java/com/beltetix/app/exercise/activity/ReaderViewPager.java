/*
 * A ViewPager that installs ReaderPageTransformer and then uses reflection to replace the
 * superclass's private mScroller with a FixedDurationScroller switched to its fast duration,
 * changing how long page scrolls take. If the field lookup or assignment throws, the error is
 * logged and the default scroller stays in place.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

public class ReaderViewPager extends ViewPager {

    public ReaderViewPager(Context context) {
        // Passing null attributes sends code-built pagers through the same transformer and
        // scroller setup as inflated ones.
        this(context,null);
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true,new ReaderPageTransformer(this));

        try {
            // 滚动速度控制
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext(),
                    new DecelerateInterpolator());
            field.set(this,scroller);
            // Called after the scroller is installed in the pager.
            scroller.setFastDuration();
        } catch (Exception e) {
            Log.e("@","",e);
        }
    }



}
