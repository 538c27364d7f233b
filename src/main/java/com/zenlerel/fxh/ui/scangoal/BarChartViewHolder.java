/*
 * Inflates the scan-goal chart row into a parent group, adds it there at once, and keeps
 * references to its bar chart and title text so callers can fill them in after createView returns.
 */
package com.zenlerel.fxh.ui.scangoal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.widget.chart.ZBarChart;

public class BarChartViewHolder extends CommonViewHolder {
    ZBarChart mBarChart;
    TextView mTextTitle;

    public BarChartViewHolder(View itemView) {
        super(itemView);
        mBarChart = itemView.findViewById(R.id.chart);
        mTextTitle = itemView.findViewById(R.id.textTitle);

    }

    public static BarChartViewHolder createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_goal_chart_layout,
                parent, false);
        // inflate is called with attachToRoot false, so the row is added here explicitly; each
        // createView call appends one more row at the end of the parent.
        parent.addView(view);
        return new BarChartViewHolder(view);
    }
}
