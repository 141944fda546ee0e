/*
 * Shows the forgot-password help screen: it inflates its layout, sets the title bar text and hands
 * the back button's clicks to a listener built with this activity.
 */
package com.beltetix.app.exercise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.instech.ruankaozj.R;

/**
 * 忘记密码帮助页
 */
public class ForgetHelpActivity extends AppCompatActivity{

    private TextView titleView;
    private ImageView backButton;
    private AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise the lookups below return null.
        setContentView(R.layout.activity_forget_help);

        activity = this;

        titleView = (TextView)findViewById(R.id.title_text);
        titleView.setText("忘记密码");
        backButton = (ImageView)findViewById(R.id.left_btn);
        // The listener receives this activity instance.
        backButton.setOnClickListener(new ForgetBackClickListener(this));
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
