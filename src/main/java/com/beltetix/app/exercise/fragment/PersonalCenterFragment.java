/*
 * Personal center tab: it inflates its layout and binds seven buttons to ScreenClickListeners. The
 * buttons cover login, registration, password change, favorites, errors, grant and VIP help. Each
 * opens the matching activity with the left-in animation. The fragment itself holds no state; all
 * behaviour lives in the screens it starts.
 */
package com.beltetix.app.exercise.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.activity.ErrorListActivity;
import com.beltetix.app.exercise.activity.FavoriteListActivity;
import com.beltetix.app.exercise.activity.GrantActivity;
import com.beltetix.app.exercise.activity.LoginActivity;
import com.beltetix.app.exercise.activity.ModifyPasswordActivity;
import com.beltetix.app.exercise.activity.RegisterActivity;
import com.beltetix.app.exercise.activity.VIPActivity;

/** 个人中心：帐号、复习库、错题库、VIP 授权 */
public class PersonalCenterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
        // Each listener looks up the host activity at click time instead of holding it, so no
        // listener keeps an activity reference.
        rootView.findViewById(R.id.login_btn).setOnClickListener(new ScreenClickListener(this, LoginActivity.class));
        rootView.findViewById(R.id.register_btn).setOnClickListener(new ScreenClickListener(this, RegisterActivity.class));
        rootView.findViewById(R.id.modify_password_btn).setOnClickListener(new ScreenClickListener(this, ModifyPasswordActivity.class));
        rootView.findViewById(R.id.favorite_btn).setOnClickListener(new ScreenClickListener(this, FavoriteListActivity.class));
        rootView.findViewById(R.id.error_btn).setOnClickListener(new ScreenClickListener(this, ErrorListActivity.class));
        rootView.findViewById(R.id.grant_btn).setOnClickListener(new ScreenClickListener(this, GrantActivity.class));
        rootView.findViewById(R.id.vip_help_btn).setOnClickListener(new ScreenClickListener(this, VIPActivity.class));
        return rootView;
    }
}
