/*
 * Builds and shows bottom sheet dialogs. Three of them are filter sheets built from the
 * dialog_filter_layout family, each with two buttons and a RecyclerView around the caller's
 * adapter. The fourth is a photo sheet made only of a divided list. Every method shows the dialog
 * before returning it, so the caller gets a visible sheet and keeps the handle to dismiss it.
 * Button clicks go through RxUtil.click subscriptions into the caller's actions, with btn_install
 * on the first button and btn_confirm on the second.
 */
package com.zenlerel.fxh.bottomsheet;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.biz.util.RxUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import rx.functions.Action0;
import rx.functions.Action1;

public class BottomSheetBuilder {
    /**
     * The sheet has a title and a four-column grid. The first button runs mAction0 with no
     * argument. The second hands the dialog to mAction1 so the caller can close it after
     * confirming.
     */
    public static BottomSheetDialog createFilterBottomSheet(Context context, String title, BaseQuickAdapter adapter,
                                                            Action0 mAction0, Action1<BottomSheetDialog> mAction1
    ) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_layout, null);
        TextView titleView = (TextView) mView.findViewById(R.id.title2);
        titleView.setText(title);
        Button mBtn1 = (Button) mView.findViewById(R.id.btn_1);
        Button mBtn2 = (Button) mView.findViewById(R.id.btn_2);
        mBtn1.setText(R.string.btn_install);
        mBtn2.setText(R.string.btn_confirm);
        RxUtil.click(mBtn1).subscribe(mO -> {
            mAction0.call();
        });
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(mView);
        bottomSheetDialog.show();
        // This subscription comes after the dialog is created because its lambda passes that
        // dialog on.
        RxUtil.click(mBtn2).subscribe(mO -> {
            mAction1.call(bottomSheetDialog);
        });
        return bottomSheetDialog;
    }


    /**
     * Same sheet as the four-column version, but the caller picks the column count; for example, a
     * spanCount of 3 puts three tags on each row.
     */
    public static BottomSheetDialog createFilterBottomSheet(Context context, String title, int spanCount,
                                                            BaseQuickAdapter adapter,
                                                            Action0 mAction0, Action1<BottomSheetDialog> mAction1
    ) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_layout, null);
        TextView titleView = (TextView) mView.findViewById(R.id.title2);
        titleView.setText(title);
        Button mBtn1 = (Button) mView.findViewById(R.id.btn_1);
        Button mBtn2 = (Button) mView.findViewById(R.id.btn_2);
        mBtn1.setText(R.string.btn_install);
        mBtn2.setText(R.string.btn_confirm);
        RxUtil.click(mBtn1).subscribe(mO -> {
            mAction0.call();
        });
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(mView);
        bottomSheetDialog.show();
        RxUtil.click(mBtn2).subscribe(mO -> {
            mAction1.call(bottomSheetDialog);
        });
        return bottomSheetDialog;
    }

    /**
     * This sheet has no title and a vertical list of grouped rows from BottomParentFilterAdapter.
     * Both buttons pass the dialog on, so both subscriptions wait until it exists.
     */
    public static BottomSheetDialog createFilterBottomSheet(Context context, BottomParentFilterAdapter mFilterAdapter,
                                                            Action1<BottomSheetDialog> mAction0, Action1<BottomSheetDialog> mAction1
    ) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_layout2, null);
        Button mBtn1 = (Button) mView.findViewById(R.id.btn_1);
        Button mBtn2 = (Button) mView.findViewById(R.id.btn_2);
        mBtn1.setText(R.string.btn_install);
        mBtn2.setText(R.string.btn_confirm);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mFilterAdapter);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(mView);
        bottomSheetDialog.show();
        RxUtil.click(mBtn1).subscribe(mO -> {
            mAction0.call(bottomSheetDialog);
        });
        RxUtil.click(mBtn2).subscribe(mO -> {
            mAction1.call(bottomSheetDialog);
        });
        return bottomSheetDialog;
    }

    /**
     * The RecyclerView is the whole sheet content. Item clicks go to the caller's listener, and
     * closing the sheet is left to the caller through the returned dialog.
     */
    public static BottomSheetDialog createPhotoBottomSheet(Context context, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.color_divider).size(1)
                .build());
        // The rows come from BottomSheetMultipleItem.getList, built with the given context.
        BottomSheetAdapter adapter = new BottomSheetAdapter(BottomSheetMultipleItem.getList(context));
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(recyclerView);
        bottomSheetDialog.show();
        return bottomSheetDialog;
    }
}
