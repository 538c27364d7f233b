/*
 * Sets up a three-tab agreement screen whose titles match, by position, ProtocolListFragment
 * instances created with indices 0, 1 and 2.
 */
package com.zenlerel.fxh.ui.myprotocol;

import com.zenlerel.fxh.base.BaseTabFragment;

public class MyProtocolFragment extends BaseTabFragment {
    @Override
    public void initData() {
        setTitle("我的协议");

        titles.add("用户须知");
        titles.add("活动协议");
        titles.add("补充协议");

        fragments.add(ProtocolListFragment.newInstance(0));
        fragments.add(ProtocolListFragment.newInstance(1));
        fragments.add(ProtocolListFragment.newInstance(2));
    }
}
