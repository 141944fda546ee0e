/*
 * Static helpers: a device id derived from ANDROID_ID, a phone number check, a random hex token, a
 * fixed title-bar text size and a dp-to-pixel conversion, all computed without stored state.
 */
package com.beltetix.app.exercise.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * 应用工具类
 */
public class AppUtil {

    /**
     * 手机唯一编码：由 ANDROID_ID 生成的 UUID
     */
    public static String getDeviceUuid(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null id into text, and nameUUIDFromBytes builds a name-based
        // version 3 UUID, so the same id always gives the same UUID.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
    }

    /**
     * 是否为手机号码（1 开头的 11 位数字）
     */
    public static boolean isPhoneNumber(String mobile) {
        // matches must cover the whole string: "13812345678" passes, while "12812345678" and any
        // 12-digit string fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 生成令牌：时间与随机数的 MD5（32 位十六进制）
     */
    public static String generateToken() throws Exception {
        String seed = System.currentTimeMillis() + ":" + new SecureRandom().nextLong();
        byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        StringBuilder token = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff keeps each byte unsigned so it prints as two hex digits; 16 digest
            // bytes give 32 characters.
            token.append(String.format("%02x", b & 0xff));
        }
        return token.toString();
    }

    /**
     * 标题栏按钮的字号，供 TextView.setTextSize(sp) 使用：固定 16dp 的像素大小，不随系统字体缩放
     */
    public static float spToPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: density 2 and scaledDensity 2.5 give 12.8, which setTextSize in sp scales back
        // to 32 px, the same as 16 dp.
        return 16.0F * metrics.density / metrics.scaledDensity;
    }

    /**
     * dp 转像素
     */
    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds half up: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
