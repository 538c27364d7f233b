/*
 * Builds one tab page per product from the current year's agreement-schedule details and opens on
 * the tab whose product code matches the KEY_CODE intent extra. initData starts the request and
 * then observes the view model's LiveData. On a non-empty result it fills titles and fragments in
 * the same order, picks fixed or scrollable tabs, and wires the pager to the tab layout. An empty
 * or null result only hides the progress view.
 */
package com.zenlerel.fxh.ui.scangoal;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.biz.base.FragmentAdapter;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.zenlerel.fxh.base.BaseTabFragment;
import com.zenlerel.fxh.entity.AgreementScheduleDetailEntity;

public class ScanGoalTabFragment extends BaseTabFragment<ScanViewModel> {

    /**
     * Stays 0 when the extra is missing or matches no product, so the first tab is selected.
     */
    private int defaultIndex = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ScanViewModel.class);
    }

    @Override
    public void initData() {
        setTitle("扫码目标");
        showProgressView();
        String productCode = getIntent().getStringExtra("KEY_CODE");
        mViewModel.getAgreementSchedule(TimeUtil.getCurrentYear());
        // The observer is registered with this fragment as its lifecycle owner, so results are
        // delivered only while the fragment is active.
        mViewModel.getAgreementScheduleDetails().observe(this, r -> {
            dismissProgressView();
            if (Lists.isNotEmpty(r)) {
                for (int i = 0; i < r.size(); i++) {
                    AgreementScheduleDetailEntity entity = r.get(i);
                    titles.add(entity.productName);
                    fragments.add(ScanGoalFragment.newInstance(i,entity));
                    // When several entries share the code, the last match wins, because the loop
                    // keeps overwriting defaultIndex.
                    if (productCode != null && productCode.equals(entity.productCode)) {
                        defaultIndex = i;
                    }
                }
                // More than five tabs switch to scrollable mode: six products scroll, while five
                // share the width in fixed mode.
                if (fragments.size() > 5) {
                    mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
                mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, titles));
                // An offscreen limit equal to the page count keeps every product page alive once
                // it has been created.
                mViewPager.setOffscreenPageLimit(fragments.size());
                mViewPager.setAnimationCacheEnabled(false);
                mTabLayout.setupWithViewPager(mViewPager);

                mViewPager.setOffscreenPageLimit(titles.size());
                // Selection happens after setupWithViewPager, so the tab indicator follows the
                // chosen page.
                mViewPager.setCurrentItem(defaultIndex);
            }
        });
    }
}
