/*
 * Shows AlertDialogs on the given Context, either a notice with a single confirm button or a
 * confirm box whose two buttons pass clicks to listeners supplied by the caller.
 */
package com.beltetix.app.exercise.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框工具类
 */
public class DialogUtil {

    /**
     * 只有“确定”按钮的提示框
     */
    public static void showAlert(Context ctx, String title, String message) {
        // With a null listener the button only closes the dialog.
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    /**
     * “确定”“取消”两个按钮的确认框
     */
    public static void showConfirm(Context ctx, String title, String message,
                                   DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Either listener may be null, and the dialog closes after a click on either button
        // whether or not a listener is set.
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
    }
}
