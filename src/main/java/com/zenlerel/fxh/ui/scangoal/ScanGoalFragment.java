/*
 * Shows one product's yearly scan-goal page: a titled bar chart of per-quarter targets against
 * earned points, followed by a card with the total goal and completion rate. The entity travels
 * through the argument bundle built by newInstance and is read back in onViewCreated; when it is
 * null, only the chart row with its title is shown. Rows are appended to mLinearLayout in call
 * order, so the chart is created first and the summary card sits below it.
 */
package com.zenlerel.fxh.ui.scangoal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.biz.util.Utils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.entity.AgreementScheduleDetailEntity;
import com.zenlerel.fxh.entity.BarBean;
import com.zenlerel.fxh.entity.QuarterEntity;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.TextViewHolder;
import com.zenlerel.fxh.widget.chart.ZBarChart;

import java.util.ArrayList;
import java.util.List;

public class ScanGoalFragment extends BaseConfigFragment {

    AgreementScheduleDetailEntity entity;

    /**
     * The entity is stored under "ENTITY", the same key onViewCreated reads, so the two strings
     * must stay in step.
     */
    public static ScanGoalFragment newInstance(int type, AgreementScheduleDetailEntity entity) {
        Bundle args = new Bundle();
        ScanGoalFragment fragment = new ScanGoalFragment();
        args.putInt("type", type);
        args.putParcelable("ENTITY", entity);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BarChartViewHolder chartViewHolder = BarChartViewHolder.createView(mLinearLayout);
        ZBarChart barChart = chartViewHolder.mBarChart;
        chartViewHolder.mTextTitle.setText(TimeUtil.getCurrentYear() + "年度扫码目标（积分）");
        // The entity must be read before initData and initChart, which both depend on it; the
        // chart row already exists at this point, so it shows even without data.
        entity = getArguments().getParcelable("ENTITY");
        if (entity != null) {
            initData(entity);
            initChart(barChart, entity.quarters);
        }

    }

    private void initData(AgreementScheduleDetailEntity entity) {
        QuarterEntity nowQuarter = entity.nowQuarter;
        final LinearLayout linearContainer = CardViewHolder.createView(mLinearLayout).getLinearContainer();
        // Removing the divider drawable leaves the two summary rows with no divider between them;
        // their spacing comes only from the margins below.
        linearContainer.setDividerDrawable(null);

        TextViewHolder viewMini = TextViewHolder.createViewMini(linearContainer, R.string.text_total_goal, 0)
                .setText(R.id.text2, String.valueOf(entity.target));
        // A 15dp top margin here and a 15dp bottom margin on the second row pad the pair as a
        // block, while the 2dp inner margins leave a 4dp gap between the rows.
        Utils.setMarginsWithDP(viewMini.itemView, 0, 15, 0, 2);

        TextViewHolder viewMiniRate = TextViewHolder.createViewMini(linearContainer, R.string.text_total_finsh_rate, 0)
                .setText(R.id.text2, entity.schedule);
        Utils.setMarginsWithDP(viewMiniRate.itemView, 0, 2, 0, 15);
    }

    /**
     * Builds one group of two bars per quarter, with the target at index 0 and the earned integral
     * at index 1. setBarNum(2) and the two-entry colour array must match that group size. A null
     * or empty list leaves the chart unconfigured and its loading state unchanged.
     */
    private void initChart(ZBarChart chart, List<QuarterEntity> quarters) {
        if (!Lists.isEmpty(quarters)) {
            List<String> strXList = new ArrayList<>();
            List<List<BarBean>> dataList = new ArrayList<>();
            chart.setBarSpace(Utils.dip2px(getActivity(), 5));
            chart.setBarItemSpace(Utils.dip2px(getActivity(), 20));
            chart.setDebug(false);
            chart.setBarNum(2);
            chart.setBarColor(new int[]{Color.parseColor("#FF848CD1"), Color.parseColor("#FFF4B449")});
            chart.setShowLable(false);
            chart.setShowEnd(false);
            for (QuarterEntity quarter : quarters) {
                List<BarBean> list = new ArrayList<>();
                list.add(new BarBean(quarter.target, true));
                // integral goes through Utils.getDouble and is then cast to int, which truncates
                // toward zero: a value of 123.9 is drawn as 123.
                list.add(new BarBean((int) Utils.getDouble(quarter.integral)));
                dataList.add(list);
                // Labels are added in the same loop as the bar groups, so label i always belongs
                // to group i.
                strXList.add("" + quarter.quarter);
            }
            // Loading is switched off before setData, so the chart leaves its loading state only
            // when there are quarters to draw.
            chart.setLoading(false);
            chart.setData(dataList, strXList);
        }
    }
}
