/*
 * Collects error feedback on a question passed in through the "param" intent extra. Six checkboxes
 * report to onCheckedChanged, which keeps selectedErrors in step with their trimmed labels. A "提交"
 * text button is built in code and placed at the right of the title bar. That button's listener
 * receives this activity and the free-text EditText, while the back arrow gets its own listener.
 */
package com.beltetix.app.exercise.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubmitErrorActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so it refers to the most recently created instance and is shared across all
     * instances of this class.
     */
    static AppCompatActivity activity;
    private TextView titleText;// 标题对象
    private ImageView leftButton;// 返回键对象

    /**
     * Cast straight from the serializable extra; it is null when the intent carries no "param"
     * extra.
     */
    Map question;
    /**
     * Raw list of the labels of the currently checked boxes, in the order they were checked.
     */
    List selectedErrors;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_submit_error);

        activity = this;

        selectedErrors = new ArrayList();

        question = (Map)this.getIntent().getSerializableExtra("param");

        //titlebar
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("感谢您，对本题的纠错反馈");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new SubmitErrorBackListener(this));


        CheckBox cb0 = (CheckBox)findViewById(R.id.checkBox0);
        CheckBox cb1 = (CheckBox)findViewById(R.id.checkBox1);
        CheckBox cb2 = (CheckBox)findViewById(R.id.checkBox2);
        CheckBox cb3= (CheckBox)findViewById(R.id.checkBox3);
        CheckBox cb4= (CheckBox)findViewById(R.id.checkBox4);
        CheckBox cb5= (CheckBox)findViewById(R.id.checkBox5);

        cb0.setOnCheckedChangeListener(this);
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        cb4.setOnCheckedChangeListener(this);
        cb5.setOnCheckedChangeListener(this);

        // 添加右侧文字按钮
        EditText feedback = (EditText)findViewById(R.id.editText);
        RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
        TextView tvRight = new TextView(this);
        tvRight.setText("提交");
        tvRight.setTextColor(Color.parseColor("#FFFFFF"));
        tvRight.setTextSize(AppUtil.spToPx(this));

        // Both sizes are replaced by WRAP_CONTENT just below, so the zeros passed here have no
        // effect.
        RelativeLayout.LayoutParams pRight = new RelativeLayout.LayoutParams(0, 0);
        pRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        pRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // The margin is given in dp and converted, so it keeps the same physical gap on screens of
        // any density.
        pRight.rightMargin = AppUtil.dpToPx(this,15.0F);

        pRight.addRule(RelativeLayout.CENTER_VERTICAL);
        pRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvRight.setLayoutParams(pRight);
        titleLayout.addView(tvRight);

        tvRight.setOnClickListener(new SubmitErrorSubmitListener(this, feedback));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(isChecked){
            selectedErrors.add(buttonView.getText().toString().trim());
        }else{
            // remove(Object) drops only the first entry equal to the label; when two boxes share a
            // label, each uncheck removes one of the duplicates.
            selectedErrors.remove(buttonView.getText().toString().trim());
        }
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
