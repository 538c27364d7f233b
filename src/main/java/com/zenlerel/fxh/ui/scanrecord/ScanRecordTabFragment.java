/*
 * Builds the scan record screen's three tabs, pairing each title with the fragment added at the
 * same index.
 */
package com.zenlerel.fxh.ui.scanrecord;

import com.zenlerel.fxh.base.BaseTabFragment;

/**
 * 扫码记录
 */
public class ScanRecordTabFragment extends BaseTabFragment {

    @Override
    public void initData() {
        setTitle("扫码记录");
        titles.add("扫码明细");
        titles.add("扫码统计");
        titles.add("延迟扫码记录");

        fragments.add(ScanCodeListFragment.newInstance());
        fragments.add(ScanCodeStatisticsFragment.newInstance());
        fragments.add(DelayScanRecordFragment.newInstance());

    }
}
