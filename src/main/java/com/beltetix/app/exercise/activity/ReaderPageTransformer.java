/*
 * Page transformer for ReaderViewPager. The page at or left of center moves normally, pages more
 * than one width away are hidden, and the incoming right-hand page is held in place while the
 * other slides off.
 */
package com.beltetix.app.exercise.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

final class ReaderPageTransformer implements ViewPager.PageTransformer {

    final ReaderViewPager pager;

    ReaderPageTransformer(ReaderViewPager pager) {
        this.pager = pager;
    }

    public final void transformPage(View page, float position) {
        Log.i("AAA", String.valueOf(position));
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1.0F) {
            page.setAlpha(0.0F);
        } else if (position <= 0.0F) {
            page.setAlpha(1.0F);
            page.setTranslationX(0.0F);
            page.setScaleX(1.0F);
            page.setScaleY(1.0F);
            Log.i("T", String.valueOf(position));
        } else if (position <= 1.0F) {
            Log.i("W", String.valueOf(position));
            page.setAlpha(1.0F);
            page.setTranslationX((float) pageWidth * -position);
        } else {
            page.setAlpha(0.0F);
        }

    }

}
