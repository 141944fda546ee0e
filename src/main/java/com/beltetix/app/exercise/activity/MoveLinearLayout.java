/*
 * Lets a scroll animation be driven from outside: a caller installs a Scroller and starts it, and
 * this layout moves its content to the scroller's current position on each draw pass.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 主要是在在滚动组件中使用
 */
public class MoveLinearLayout extends LinearLayout {

    private Scroller scroller;

    public MoveLinearLayout(Context context) {
        this(context,null);
    }

    public MoveLinearLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MoveLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setScroller(Scroller scroller){
        this.scroller=scroller;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(scroller==null){
            return;
        }
        // computeScrollOffset advances the animation and returns false once it has finished, after
        // which the content stays where it was last moved.
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(),scroller.getCurrY());
        }
        // Requesting another draw makes the framework call computeScroll again, which produces the
        // next frame.
        invalidate();
    }
}
