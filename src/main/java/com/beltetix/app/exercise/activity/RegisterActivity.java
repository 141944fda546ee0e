/*
 * Registration screen: it titles the page, wires the back icon, and gives RegisterClickListener
 * the mobile field and both password fields. On creation it checks READ_PHONE_STATE. If the
 * permission is already granted, it reads the device id through AppUtil and saves it in the
 * private "user" preferences. Otherwise it requests the permission with code 1, and
 * onRequestPermissionsResult stores the id the same way once the user grants it. The static
 * activity reference is set on create and cleared on destroy.
 */
package com.beltetix.app.exercise.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.util.AppUtil;

public class RegisterActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static AppCompatActivity activity;
    private TextView titleText;// 标题对象
    private ImageView leftButton;// 返回键对象
    /**
     * Stays "0" until the phone-state permission is granted and the device id is read.
     */
    String uuid = "0"; // 保存手机唯一编码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        activity = this;

        //titlebar
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("注册");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new RegisterBackClickListener(this));

        // 动态申请权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            // The request code 1 must match the case handled in onRequestPermissionsResult, or the
            // grant is never acted on.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {

            // Uses the static activity reference, which was assigned to this instance a few lines
            // above.
            uuid = AppUtil.getDeviceUuid(activity);

            SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
            // The stored value comes from a second getDeviceUuid call, not from the uuid field.
            // commit writes synchronously on the UI thread.
            sp.edit().putString("com.beltetix.app.exercise.activity.uuid", AppUtil.getDeviceUuid(activity)).commit();
        }

        Button registerButton = (Button)findViewById(R.id.button);
        EditText mobileTxt = (EditText)findViewById(R.id.mobile_editText);
        EditText pwdTxt = (EditText)findViewById(R.id.password_editText);
        EditText pwd2Txt = (EditText)findViewById(R.id.password2_editText);

        registerButton.setOnClickListener(new RegisterClickListener(this, mobileTxt, pwdTxt, pwd2Txt));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if no newer instance has replaced it, so destroying an old
        // screen does not wipe a live one.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1 :
                // An empty result array means the request was cancelled. On denial nothing is
                // stored and uuid keeps its "0".
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                    uuid = AppUtil.getDeviceUuid(activity);

                    SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                    sp.edit().putString("com.beltetix.app.exercise.activity.uuid", AppUtil.getDeviceUuid(activity)).commit();

                }
        }
    }

}
