/*
 * Entry activity. It starts the framework, builds the three tab fragments once, hands tab changes
 * to HomeTabCheckListener and shows the home fragment flagged as the launch instance.
 */
package com.beltetix.app.exercise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.fragment.HomeFragment;
import com.beltetix.app.exercise.fragment.MoreFragment;
import com.beltetix.app.exercise.fragment.PersonalCenterFragment;
import com.beltetix.kmf.android.core.context.CoreContext;

/**
 * 程序入口：主页、个人中心、更多三个标签页
 */
public class HomePageActivity extends AppCompatActivity {
    /** 题目加密字段（qus/ans/html_reference）的 DES 密钥 */
    public static String desKey = "instech8";

    /**
     * Held as fields so that listeners given this activity can switch between these same instances
     * instead of new ones.
     */
    HomeFragment homeFragment;
    PersonalCenterFragment personalCenterFragment;
    MoreFragment moreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 启动框架（配置、数据库、bex）
        CoreContext.contextInitialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        homeFragment = new HomeFragment();
        personalCenterFragment = new PersonalCenterFragment();
        moreFragment = new MoreFragment();

        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabGroup.setOnCheckedChangeListener(new HomeTabCheckListener(this));

        // 启动时打开主页
        Bundle bundle = new Bundle();
        // The flag is set only on this initial showing, so HomeFragment can tell the app launch
        // apart from later tab switches.
        bundle.putBoolean("is_launch", true);
        homeFragment.setArguments(bundle);
        // replace leaves only this fragment in frag_home, tagged with the home tab's title.
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_home, homeFragment, "主页").commit();
    }
}
