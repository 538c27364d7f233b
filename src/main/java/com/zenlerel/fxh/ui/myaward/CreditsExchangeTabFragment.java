/*
 * Hosts the points-exchange pages in a ViewPager, one CreditsExchangeFragment per
 * CreditsWrapEntity returned by getNewTerminalSaleCash. onViewCreated shows a progress view, sends
 * the request and observes mCreditsWrapList. Each list that arrives dismisses the progress view
 * and installs a new pager adapter over it. The same list is kept in pageData for the EventBus
 * handler, which runs on the main thread. On an ExchangePageEvent it shows a chooser of
 * productLevelName values and moves the pager to the picked page.
 */
package com.zenlerel.fxh.ui.myaward;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.biz.base.BaseLiveDataFragment;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.CreditsWrapEntity;
import com.zenlerel.fxh.event.ExchangePageEvent;
import com.zenlerel.fxh.ui.signintask.SigninTaskViewModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreditsExchangeTabFragment extends BaseLiveDataFragment<SigninTaskViewModel>{

    private ViewPager mViewPager;

    /**
     * Its indexes match pager positions, so a dialog choice can be used directly as the page to
     * select.
     */
    private List<CreditsWrapEntity> pageData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SigninTaskViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credits_exchange_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("积分兑换");
        mViewPager = view.findViewById(R.id.mViewPager);
        showProgressView();
        mViewModel.getNewTerminalSaleCash();
        // Although the request is sent before the observer is added, LiveData hands its current
        // value to an observer once it becomes active, so a result that is already set still
        // reaches it.
        mViewModel.mCreditsWrapList.observe(this,(list)->{
            dismissProgressView();
            initViewPager(list);
        });
    }

    private void initViewPager(List<CreditsWrapEntity> data) {
        pageData = data;
        FragmentManager fragmentManager = getChildFragmentManager();
        // The pages are children of this fragment through getChildFragmentManager. The state
        // adapter calls getItem to build a fresh page from data whenever a position needs one, and
        // keeps the saved state of pages it drops.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return CreditsExchangeFragment.newInstance(data.get(position));
            }

            @Override
            public int getCount() {
                return data.size();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExchangePageEvent exchangePageEvent) {
        if (exchangePageEvent != null) {
            // Item i of the dialog is the name of page i.
            String[] chooseText = new String[pageData.size()];
            for (int i = 0; i < pageData.size(); i++) {
                chooseText[i] = pageData.get(i).productLevelName;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(chooseText, (dialog, which) -> {
                // Picking the page already shown does nothing.
                if (which != mViewPager.getCurrentItem()) {
                    mViewPager.setCurrentItem(which);
                }
            });
            AlertDialog alertDialog = builder.create();
            // The dialog is shown first and its window attributes are then changed and written
            // back with setAttributes.
            alertDialog.show();
            float hLocation = exchangePageEvent.getLocationY();
            WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();

            // place the dialog at the top, offset to the tapped header's height
            attributes.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
            // verticalMargin is a fraction of screen height. A tap at Y 600 on a 1920px-tall
            // display gives 0.3125, so the dialog's top sits about a third of the way down. On a
            // 1080px-wide screen the width above is 720px.
            attributes.verticalMargin = hLocation / getResources().getDisplayMetrics().heightPixels;
            attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL ;

            alertDialog.getWindow().setAttributes(attributes);
        }
    }
}
