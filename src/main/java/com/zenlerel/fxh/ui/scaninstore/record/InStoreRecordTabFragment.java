/*
 * Hosts the in-store record screens as three tabs: order details, order summary and delay-point
 * check. Titles and fragments are added in the same order, so each pager position matches its tab
 * title. The toolbar's right-hand filter action opens the filter dialog of whichever tab is shown.
 */
package com.zenlerel.fxh.ui.scaninstore.record;

import com.zenlerel.fxh.base.BaseTabFragment;

public class InStoreRecordTabFragment extends BaseTabFragment {

    @Override
    public void initData() {
        setTitle("入库记录");
        setToolbarRightText("筛选");
        titles.add("订单明细");
        titles.add("订单汇总");
        titles.add("延迟积分校验");

        orderDetailsFragment = new OrderDetailsFragment();
        orderSummaryFragment = new OrderSummaryFragment();
        delayPointCheckFragment = new DelayPointCheckFragment();

        fragments.add(orderDetailsFragment);
        fragments.add(orderSummaryFragment);
        fragments.add(delayPointCheckFragment);
    }

    /**
     * Kept as typed fields so onToolbarRightClicked can call each tab's own showSignStatusDialog.
     */
    private OrderDetailsFragment orderDetailsFragment;
    private OrderSummaryFragment orderSummaryFragment;
    private DelayPointCheckFragment delayPointCheckFragment;

    @Override
    protected void onToolbarRightClicked() {
        super.onToolbarRightClicked();
        // The pager position follows the order in which initData added the fragments.
        int currentItem = mViewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                orderDetailsFragment.showSignStatusDialog();
                break;
            case 1:
                orderSummaryFragment.showSignStatusDialog();
                break;
            case 2:
                delayPointCheckFragment.showSignStatusDialog();
            default:
                break;
        }
    }
}
