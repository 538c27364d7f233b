/*
 * Shows one agreement schedule as a banner page: product name, percent, earned and target values,
 * a finished or unfinished status, a progress bar and an end-date line. initView looks up the
 * child views, which updateUI then fills from one AgreementScheduleDetailEntity.
 */
package com.zenlerel.fxh.ui.main.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.biz.util.TimeUtil;
import com.biz.util.Utils;
import com.biz.widget.convenientbanner.holder.Holder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.AgreementScheduleDetailEntity;
import com.zenlerel.fxh.widget.ZProgressBar;

/***
 *banner holder view
 * ***/
public class MainHeadIndicatorViewHolder extends Holder<AgreementScheduleDetailEntity> {

    TextView titleView;
    TextView percentView;
    TextView statusView;
    ZProgressBar progressBar;
    TextView integralView;
    TextView goalsView;
    TextView timeView;

    public MainHeadIndicatorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        titleView = itemView.findViewById(R.id.title);
        percentView = itemView.findViewById(R.id.tv_percent);
        statusView = itemView.findViewById(R.id.tv_status);
        progressBar = itemView.findViewById(R.id.progressBar);
        integralView = itemView.findViewById(R.id.tv_integral);
        goalsView = itemView.findViewById(R.id.tv_goals);
        timeView = itemView.findViewById(R.id.time);
    }

    @Override
    public void updateUI(AgreementScheduleDetailEntity data) {
        titleView.setText(data.productName);
        // An empty schedule shows 0; otherwise percent signs are stripped, so "45%" shows 45.
        percentView.setText(TextUtils.isEmpty(data.schedule)?"0":data.schedule.replace("%",""));

        Double target = Utils.getDouble(data.target);
        Double integral = Utils.getDouble(data.integral);
        // Both values are shown truncated to whole numbers, and they are set before the capping
        // below, so the text keeps the uncapped value.
        integralView.setText(""+integral.intValue());
        goalsView.setText(""+target.intValue());
        // Cap the progress at the target once it has been reached
        if(integral>=target){
            statusView.setText(R.string.text_finished);
            integral=target;
        }else{
            statusView.setText(R.string.text_unfinished);
        }

        // With target 100 and integral 120, the text shows 120 against 100 with the finished
        // status, while the bar gets a maximum of 100 and progress of 100, so it is full rather
        // than overflowing.
        progressBar.setMaxProgress(target.floatValue());
        progressBar.setProgress(integral.floatValue());
        // The date line uses the current date, not a date from the entity.
        timeView.setText(integralView.getContext().getString(R.string.text_end_of_date, TimeUtil.getCurrentDate()));
    }
}
