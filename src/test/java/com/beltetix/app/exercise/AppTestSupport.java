/*
 * Resets the app to a first-run state for Robolectric tests: it empties the databases directory,
 * clears the "user" preferences and then initializes the framework context on the test
 * application.
 */
package com.beltetix.app.exercise;

import android.content.Context;

import com.beltetix.kmf.android.core.context.CoreContext;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

/**
 * 测试用：模拟新安装（清空应用数据库与用户偏好）后启动框架
 */
public final class AppTestSupport {
    /** 与安装程序一样建立应用的数据目录 */
    public static final File DATABASES = new File("/data/data/com.instech.ruankaozj/databases");

    private AppTestSupport() {
    }

    public static void freshInstall() {
        // mkdirs makes sure the directory exists, and the null check in the loop still covers
        // listFiles returning null.
        DATABASES.mkdirs();
        File[] files = DATABASES.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        CoreContext.contextInitialize(RuntimeEnvironment.getApplication());
    }
}
