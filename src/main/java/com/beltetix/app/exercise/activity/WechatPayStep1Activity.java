/*
 * Shows the first step of a payment flow, titled "第一步 扫码付款", with a back arrow handled by a
 * WechatPayBackListener that receives this activity.
 */
package com.beltetix.app.exercise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.instech.ruankaozj.R;

public class WechatPayStep1Activity extends AppCompatActivity {
    /**
     * Static, so it holds the most recently created instance and is shared by every instance of
     * this class.
     */
    private static AppCompatActivity activity;
    private TextView titleText;// 标题对象
    private ImageView leftButton;// 返回键对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before findViewById so the title and back views can be found.
        setContentView(R.layout.activity_wechatpay_step1);

        activity = this;

        //titlebar
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("第一步 扫码付款");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new WechatPayBackListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
