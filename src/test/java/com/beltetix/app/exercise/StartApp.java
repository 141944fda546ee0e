/*
 * Starts the home screen as on a first run after install and points the sysParams bean's serverUrl
 * at a local KwdfServer. It then clicks each of the three bottom tabs and prints the visible text
 * under the fragment container. The server is stopped in finally, so it is stopped even when
 * startup throws. print walks the view tree depth-first and only descends into visible views.
 */
package com.beltetix.app.exercise;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltetix.app.exercise.activity.HomePageActivity;
import com.beltetix.kmf.android.core.context.CoreContext;

import java.util.Map;

import kwdf.KwdfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * 启动：像新安装后第一次打开一样，在Robolectric（本机的宿主）中启动应用，
 * 服务端使用本机的KWDF替身，打印主页及各标签页显示的内容。
 * 运行：mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        KwdfServer server = new KwdfServer(0);
        try {
            AppTestSupport.freshInstall();
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            ((Map) CoreContext.getBean("sysParams").getInstance()).put("serverUrl", server.getUrl());
            System.out.println("KWDF server stand-in: " + server.getUrl() + "/kcap/data.do");
            int[] tabs = {com.instech.ruankaozj.R.id.main_btn, com.instech.ruankaozj.R.id.peoplecenter_btn, com.instech.ruankaozj.R.id.more_btn};
            for (int tab : tabs) {
                ((RadioButton) home.findViewById(tab)).performClick();
                // Runs the work the tab click posted, so the container shows the new tab's
                // fragment before anything is printed.
                ShadowLooper.idleMainLooper();
                System.out.println("=== " + ((RadioButton) home.findViewById(tab)).getText() + " ===");
                print(home.findViewById(com.instech.ruankaozj.R.id.frag_home));
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so INVISIBLE and
        // GONE subtrees print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text is not printed; buttons are TextViews too, so their labels appear in the
        // output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
