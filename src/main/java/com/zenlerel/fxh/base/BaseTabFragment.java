/*
 * A base fragment for tabbed screens. onViewCreated finds the TabLayout and ViewPager, empties the
 * title and fragment lists, and calls the subclass's initData to fill them. If fragments were
 * added, it then installs the adapter and links the tabs to the pager. When initData leaves the
 * list empty, nothing is installed, and the subclass must set up the adapter itself later.
 */
package com.zenlerel.fxh.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.base.FragmentAdapter;
import com.zenlerel.fxh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签 + 分页的页面基类。子类在 initData() 里按相同顺序填 titles 与 fragments；
 * 填好后这里装上适配器。数据异步到达的子类（列表此时为空）自己设置适配器。
 */
public abstract class BaseTabFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> {

    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected List<String> titles = new ArrayList<>();
    protected List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout) view.findViewById(R.id.base_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.base_view_pager);
        // The lists are fields, so they survive a view being recreated. Clearing them prevents
        // duplicate pages.
        titles.clear();
        fragments.clear();
        initData();
        if (!fragments.isEmpty()) {
            // More than four tabs scroll. For example, 5 tabs are scrollable and 4 stay fixed
            // width.
            mTabLayout.setTabMode(fragments.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, titles));
            // Keeps every page in memory, so switching tabs does not recreate them.
            mViewPager.setOffscreenPageLimit(fragments.size());
            // Linking happens after the adapter is set, so the tabs are built from the adapter's
            // pages.
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    public abstract void initData();
}
