/*
 * Shows the about screen: it fills in the layout's title with a fixed string and gives its
 * left_btn image an AboutBackClickListener built with this activity, while the other lifecycle
 * overrides only call the superclass.
 */
package com.beltetix.app.exercise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.instech.ruankaozj.R;

public class AboutActivity extends AppCompatActivity {

    private TextView titleText;
    private ImageView leftButton;
    private AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and the
        // casts and setters fail.
        setContentView(R.layout.activity_about);
        activity = this;

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("关于");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new AboutBackClickListener(this));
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
