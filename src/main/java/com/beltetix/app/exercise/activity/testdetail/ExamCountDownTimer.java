/*
 * Counts down the exam time in one-second ticks and writes hh:mm:ss into timeView. When time runs
 * out it submits the test through showResult, unless results are already shown or the activity is
 * closing.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 考试倒计时：显示剩余时间，时间到自动交卷
 */
final class ExamCountDownTimer extends CountDownTimer {

    // 考试时长150分钟（软考上午场）
    static final long EXAM_TIME = 150 * 60 * 1000L;

    final TestReadActivity activity;
    final TextView timeView;

    ExamCountDownTimer(TestReadActivity activity, TextView timeView) {
        super(EXAM_TIME, 1000L);
        this.activity = activity;
        this.timeView = timeView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Stops ticking once the activity is finishing, so onFinish is not reached for a closed
        // screen.
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        long seconds = millisUntilFinished / 1000;
        // Example: 5025 seconds left shows 01:23:45, because 5025/3600=1, 5025/60%60=23 and
        // 5025%60=45.
        timeView.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public final void onFinish() {
        timeView.setText("00:00:00");
        // Calls showResult only while isShowResult is still "0", so a test that was already
        // submitted by hand is not submitted twice.
        if (!activity.isFinishing() && "0".equals(activity.displayState.get("isShowResult"))) {
            activity.showResult();
        }
    }
}
