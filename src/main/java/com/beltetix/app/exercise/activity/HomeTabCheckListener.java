/*
 * Switches the home screen's bottom tabs by replacing the fragment in the frag_home container with
 * the one for the checked radio button. The three tab fragments are held and reused by
 * HomePageActivity, and a replace is queued only when that fragment is not already attached.
 */
package com.beltetix.app.exercise.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.instech.ruankaozj.R;

final class HomeTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final HomePageActivity activity;

    HomeTabCheckListener(HomePageActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (checkedId) {
            case R.id.main_btn:
                // An attached fragment is skipped so it is not replaced with itself; before being
                // added, the home fragment gets arguments with is_launch set to false.
                if (!this.activity.homeFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_launch", false);
                    this.activity.homeFragment.setArguments(bundle);
                    transaction.replace(R.id.frag_home, this.activity.homeFragment, "主页");
                }
                break;
            case R.id.peoplecenter_btn:
                if (!this.activity.personalCenterFragment.isAdded()) {
                    transaction.replace(R.id.frag_home, this.activity.personalCenterFragment, "个人中心");
                }
                break;
            case R.id.more_btn:
                if (!this.activity.moreFragment.isAdded()) {
                    transaction.replace(R.id.frag_home, this.activity.moreFragment, "更多");
                }
                break;
        }

        // This commits even when nothing was queued, e.g. when the current tab is reselected or
        // the id matches no case, giving an empty transaction.
        transaction.commit();
    }

}
