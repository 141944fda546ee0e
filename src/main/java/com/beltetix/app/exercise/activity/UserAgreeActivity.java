/*
 * Shows the service agreement screen: it loads its layout, titles it "服务协议" and hands the back
 * arrow to a UserAgreeBackListener built with this activity.
 */
package com.beltetix.app.exercise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.instech.ruankaozj.R;

public class UserAgreeActivity extends AppCompatActivity {
    private TextView titleText;// 标题对象
    private ImageView leftButton;// 返回键对象
    private AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise both lookups return null.
        setContentView(R.layout.activity_user_agree);

        activity = this;

        //titlebar
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("服务协议");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new UserAgreeBackListener(this));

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
