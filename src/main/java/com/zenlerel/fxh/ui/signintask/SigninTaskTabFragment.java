/*
 * Sets up the sign-in screen with two tabs, each a SigninTaskListFragment built with type 1 or 2
 * to choose its API.
 */
package com.zenlerel.fxh.ui.signintask;

import com.zenlerel.fxh.base.BaseTabFragment;

public class SigninTaskTabFragment extends BaseTabFragment {
    @Override
    public void initData() {
        setTitle("资源签收");
        titles.add("常规资源");
        titles.add("积分资源");
        fragments.add(SigninTaskListFragment.newInstance(1));
        fragments.add(SigninTaskListFragment.newInstance(2));
    }
}
