/*
 * Checks the 订单汇总 and 延迟积分校验 tabs of the stock records screen, reusing InStoreRecordTest's
 * openRecords and filter. The summary is filtered by typing a product name into the filter panel.
 * The delayed points list is filtered by status, then one record is opened and its detail compared
 * as a single joined text.
 */
package com.zenlerel.fxh.ui.scaninstore;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.scaninstore.record.DelayPointCheckFragment;
import com.zenlerel.fxh.ui.scaninstore.record.OrderSummaryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** 入库记录 › 订单汇总 and 延迟积分校验. */
public class InStoreSummaryTest extends AppTest {

    @Test
    public void summaryAndDelayedPointsWithFilters() {
        Activity tab = InStoreRecordTest.openRecords();
        TabLayout tabs = tab.findViewById(R.id.base_tab_layout);
        // Tab indexes start at 0: 1 is the order summary and 2 the delayed points check.
        tabs.getTabAt(1).select();
        View sum = Screens.fragment(tab, OrderSummaryFragment.class).getView();
        waitUntil("summary", () -> Screens.texts(sum).contains("清香原浆 500ml"));
        Screens.awaitAnswers();
        Screens.click(tab.findViewById(R.id.toolbar), "筛选");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) panel.findViewById(R.id.et_search_product_name)).setText("金标");
        Screens.click(panel, "确定");
        waitUntil("product filter", () -> !Screens.texts(sum).contains("清香原浆 500ml"));
        // The whole table text is then the header plus one row for the single 金标 product.
        assertEquals("[年度, 月份, 产品, 箱数, 盒数, 2024, 3, 金标老酒 475ml, 1, 0]", Screens.texts(sum).toString());

        tabs.getTabAt(2).select();
        View delay = Screens.fragment(tab, DelayPointCheckFragment.class).getView();
        waitUntil("delayed points", () -> Screens.texts(delay).contains("YC202404001"));
        // Filtering on 校验失败 hides YC202404001 while YC202403001 stays, so the tap below still
        // finds it.
        InStoreRecordTest.filter(tab, "校验失败");
        waitUntil("status filter", () -> !Screens.texts(delay).contains("YC202404001"));
        Screens.click(delay, "YC202403001");
        Activity detail = follow(tab);
        waitUntil("detail", () -> Screens.texts(detail).contains("金标老酒 475ml"));
        assertEquals("扫码编号 | YC202403001 | 入库时间 | 2024-03-08 09:00:00 | 校验状态 | 校验失败 | 终端名称 | 迎泽路烟酒店 | 出库产品数"
                + " | 产品名称 | 扫码箱数 | 校验箱数 | 金标老酒 475ml | 1 | 0 | 合计 | 1 | 0", Screens.text(detail).replaceFirst("^.*?扫码编号", "扫码编号"));
    }
}
