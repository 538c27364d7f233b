/*
 * Opens a two-step date picker and reports a ChooseDateEntity through the given action. Both
 * dialogs are built with a null date-set listener and their own buttons, so results are read
 * straight from each DatePicker. The end dialog captures the start value and cannot go below it.
 * Times are local midnights from dayStart, widened to a full day by create.
 */
package com.zenlerel.fxh.viewholder;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.biz.base.BaseActivity;
import com.jzxiang.pickerview.data.Type;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.ChooseDateEntity;

import java.util.Calendar;

import rx.functions.Action1;

/**
 * 日期选择：先选开始日期。点"确定"得到单日（isSingle=true，start/end 为当天的起止时刻）；
 * 点"选择结束日期"再选结束日期，得到区间（isSingle=false，end 为结束当天的最后时刻）。
 * 调用方只用 Type.YEAR_MONTH_DAY（按日选择）。
 */
public class TimePickViewDialog {

    public static void createDialog(BaseActivity activity, Action1<ChooseDateEntity> action) {
        createDialog(activity, Type.YEAR_MONTH_DAY, action);
    }

    public static void createDialog(BaseActivity activity, Type type, Action1<ChooseDateEntity> action) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog startDialog = new DatePickerDialog(activity, null,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        startDialog.setTitle(R.string.text_choose_start_date);
        startDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.btn_confirm), (d, w) -> {
            // Single day: start and end are the same midnight, and create stretches end to the
            // day's last millisecond.
            long start = dayStart(startDialog.getDatePicker());
            action.call(create(true, start, start));
        });
        startDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.text_choose_end_date), (d, w) -> {
            long start = dayStart(startDialog.getDatePicker());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(start);
            DatePickerDialog endDialog = new DatePickerDialog(activity, null,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            endDialog.setTitle(R.string.text_choose_end_date);
            // The end picker cannot go before the chosen start day, so end is never earlier than
            // start.
            endDialog.getDatePicker().setMinDate(start);
            endDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.btn_confirm),
                    (d2, w2) -> action.call(create(false, start, dayStart(endDialog.getDatePicker()))));
            endDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.text_cancel), (d2, w2) -> d2.dismiss());
            endDialog.show();
        });
        startDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.text_cancel), (d, w) -> d.dismiss());
        startDialog.show();
    }

    /**
     * clear() zeroes the hour, minute, second and millisecond fields, so the result is local
     * midnight of the picked day.
     */
    private static long dayStart(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTimeInMillis();
    }

    private static ChooseDateEntity create(boolean single, long startDay, long endDay) {
        // Example: a single pick of day D gives start = D and end = D + 86,400,000 - 1 = D +
        // 86,399,999 ms.
        ChooseDateEntity entity = new ChooseDateEntity();
        entity.isSingle = single;
        entity.start = startDay;
        // 结束时刻取当天 23:59:59.999
        entity.end = endDay + 24L * 60 * 60 * 1000 - 1;
        return entity;
    }
}
