/*
 * Sends a correction report for a question. The selected error categories, the question id and the
 * trimmed text the user typed go into one map, which is submitted through the
 * error_feedback_submit call; an alert reports either failure or success.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;
import android.widget.EditText;

import com.beltetix.app.exercise.util.DialogUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.HashMap;
import java.util.Map;

/** 提交试题纠错反馈 */
final class SubmitErrorSubmitListener implements View.OnClickListener {

    final SubmitErrorActivity activity;
    final EditText feedbackInput;

    SubmitErrorSubmitListener(SubmitErrorActivity activity, EditText feedbackInput) {
        this.activity = activity;
        this.feedbackInput = feedbackInput;
    }

    public final void onClick(View v) {
        StringBuilder errors = new StringBuilder();
        for (Object error : activity.selectedErrors) {
            // Joins the selected errors with commas and no trailing comma, so A, B and C give
            // "A,B,C"; when none are selected the result is an empty string.
            errors.append(errors.length() > 0 ? "," : "").append(error);
        }

        Map feedback = new HashMap();
        feedback.put("test_id", activity.question.get("id"));
        feedback.put("errors", errors.toString());
        feedback.put("content", feedbackInput.getText().toString().trim());

        DaoResult daoResult = DataContext.getContext().doBexById("error_feedback_submit", feedback);
        // Any flag other than 1 counts as failure and shows the server message in place of the
        // thanks.
        if (daoResult.getFlag() != 1) {
            DialogUtil.showAlert(SubmitErrorActivity.activity, "错误", daoResult.getMessage());
            return;
        }
        DialogUtil.showAlert(SubmitErrorActivity.activity, "提示", "提交成功，感谢您的反馈");
    }

}
