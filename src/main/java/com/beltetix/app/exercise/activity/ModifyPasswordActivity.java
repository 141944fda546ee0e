/*
 * Builds the password-change screen: it titles the page, sends back-icon taps to
 * ModifyPasswordBackListener and submit taps to ModifyPasswordClickListener. The submit listener
 * receives the three input fields for old, new and confirmed password. The stop, pause and resume
 * overrides only call the superclass.
 */
package com.beltetix.app.exercise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.instech.ruankaozj.R;

public class ModifyPasswordActivity extends AppCompatActivity {

    /**
     * Static, so it points at the most recently created instance of this screen for any code in
     * the package.
     */
    static AppCompatActivity activity;
    private TextView titleText;// 标题对象
    private ImageView leftButton;// 返回键对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);

        // Set only after setContentView, once the layout exists.
        activity = this;

        //titlebar
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("密码修改");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new ModifyPasswordBackListener(this));


        Button modifyButton = (Button)findViewById(R.id.button);
        EditText oldPwdTxt = (EditText)findViewById(R.id.old_password_editText);
        EditText pwdTxt = (EditText)findViewById(R.id.password_editText);
        EditText pwdSureTxt = (EditText)findViewById(R.id.password2_editText);

        // The listener receives the EditText views rather than their current text, so it can read
        // what the user typed at the moment of the click.
        modifyButton.setOnClickListener(new ModifyPasswordClickListener(this, oldPwdTxt, pwdTxt,
                pwdSureTxt));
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
