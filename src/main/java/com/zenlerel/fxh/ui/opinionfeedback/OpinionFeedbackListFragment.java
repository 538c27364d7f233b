/*
 * Lists the user's feedback with paging and an optional date filter, and opens the add and detail
 * pages. Pull-to-refresh resets pageNme to 1 and load-more increments it. Both call listFeedback
 * with the current startDate and endDte, and results return through getOpinionEntityPage, where
 * page 1 replaces the adapter data and later pages are appended. A refresh is also triggered when
 * dates are picked from either header cell, and when AddOpinionFeedbackEvent arrives after a
 * successful submission.
 */
package com.zenlerel.fxh.ui.opinionfeedback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.ChooseDateEntity;
import com.zenlerel.fxh.entity.OpinionEntity;
import com.zenlerel.fxh.event.AddOpinionFeedbackEvent;
import com.zenlerel.fxh.viewholder.TimePickViewDialog;
import com.jzxiang.pickerview.data.Type;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;

/**
 * 意见反馈列表页面
 */
public class OpinionFeedbackListFragment extends BaseLiveDataFragment<OpinionFeedbackViewModel> {

    /**
     * Page number for the next list request. It starts at 1, is set back to 1 on refresh, is
     * raised by one on load-more, and is never lowered anywhere in this class.
     */
    protected int pageNme = 1;
    protected TextView mTvTime1;
    protected TextView mTvTime2;
    protected ConstraintLayout clStart;

    protected ConstraintLayout clEnd;
    /**
     * Last selection returned by the date picker; it is written and read only inside the picker
     * callbacks.
     */
    protected ChooseDateEntity chooseDateEntity;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected FrameLayout mViewEmpty;
    protected AppCompatImageView mIcon;
    protected TextView mTitle;
    protected TextView mEmpty;
    protected AppCompatButton mBtnEmpty;
    protected BaseQuickAdapter  mAdapter;
    protected Button mButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(OpinionFeedbackViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared date-plus-list layout supplies every view looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_with_date_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("意见反馈");
        mTvTime1 = findViewById(R.id.text1);
        mTvTime2 = findViewById(R.id.text2);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.list);
        mViewEmpty = findViewById(R.id.view_empty);
        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
        mEmpty = findViewById(R.id.empty);
        clStart = findViewById(R.id.clStart);
        clEnd = findViewById(R.id.clEnd);
        mBtnEmpty = findViewById(R.id.btn_empty);
        mButton = findViewById(R.id.mButton);

        // The layout's button starts hidden or generic, so it is shown here and made the entry to
        // the add page.
        mButton.setVisibility(View.VISIBLE);
        mButton.setText("新增意见反馈");
        // 新增
        RxUtil.click(mButton)
            .subscribe(mO -> IntentBuilder.Builder()
            .startParentActivity(getActivity(), AddOpinionFeedbackFragment.class));

        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<OpinionEntity>(R.layout.item_line3_feedback, (helper, item) -> {
            helper.setText(R.id.text_line_1_left, R.string.text_feedback_content)
                .setText(R.id.text_line_2_left, R.string.text_feedback_time)
                .setText(R.id.text_line_3_left, R.string.text_handle_status)
                .setText(R.id.text_line_1_right, item.content)
                .setText(R.id.text_line_2_right, item.createTime)
                .setText(R.id.text_line_3_right, item.dealStatusStr)
                .setVisible(R.id.view1, item.isRead != null && item.isRead  == 0);
            ((TextView)helper.getView(R.id.text_line_1_right)).setMaxLines(2);
            // 详情
            RxUtil.click(helper.itemView)
                .subscribe(mO -> IntentBuilder.Builder()
                .putExtra("KEY_ID", item.id)
                .startParentActivity(getActivity(), OpinionFeedbackDetailFragment.class));
        }));

        //<editor-fold desc="选择开始结束时间">
        RxUtil.click(clStart).subscribe(s -> {
            // A single-date selection updates only startDate and the first label, and leaves
            // endDte unchanged. A range selection sets both dates and both labels. Dates are
            // formatted as yyyy-MM-dd before they are sent.
            TimePickViewDialog.createDialog(getBaseActivity(), Type.YEAR_MONTH_DAY, (data)->{
                chooseDateEntity = data;
                if(chooseDateEntity.isSingle) {
                    mTvTime1.setText(TimeUtil.format(chooseDateEntity.start.longValue(),"yyyy-MM-dd"));
                    startDate = TimeUtil.format(chooseDateEntity.start,"yyyy-MM-dd");
                } else {
                    startDate = TimeUtil.format(chooseDateEntity.start,"yyyy-MM-dd");
                    endDte = TimeUtil.format(chooseDateEntity.end,"yyyy-MM-dd");
                    mTvTime1.setText(TimeUtil.format(chooseDateEntity.start.longValue(),"yyyy-MM-dd"));
                    mTvTime2.setText(TimeUtil.format(chooseDateEntity.end.longValue(),"yyyy-MM-dd"));
                }
                // autoRefresh runs the refresh listener, which resets the page to 1 so the
                // filtered list starts from the first page.
                mRefreshLayout.autoRefresh();
            });
        });

        // This uses the same handling as the start cell: whichever cell is tapped, the picker
        // result fills startDate and, for a range, endDte.
        RxUtil.click(clEnd).subscribe(s -> {
            TimePickViewDialog.createDialog(getBaseActivity(), Type.YEAR_MONTH_DAY, (data)->{
                chooseDateEntity = data;
                if(chooseDateEntity.isSingle) {
                    mTvTime1.setText(TimeUtil.format(chooseDateEntity.start.longValue(),"yyyy-MM-dd"));
                    startDate = TimeUtil.format(chooseDateEntity.start,"yyyy-MM-dd");
                } else {
                    startDate = TimeUtil.format(chooseDateEntity.start,"yyyy-MM-dd");
                    endDte = TimeUtil.format(chooseDateEntity.end,"yyyy-MM-dd");
                    mTvTime1.setText(TimeUtil.format(chooseDateEntity.start.longValue(),"yyyy-MM-dd"));
                    mTvTime2.setText(TimeUtil.format(chooseDateEntity.end.longValue(),"yyyy-MM-dd"));
                }
                mRefreshLayout.autoRefresh();
            });
        });
        //</editor-fold>

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the observer replace, rather than append to, the adapter
                // data.
                pageNme = 1;
                mViewModel.listFeedback(startDate,endDte,pageNme);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is incremented before the request, so after a refresh the first
                // load-more asks for page 2 and the second asks for page 3.
                pageNme ++;
                mViewModel.listFeedback(startDate,endDte,pageNme);
            }
        });
        // This is the initial load. It relies on the refresh listener set above to issue the
        // request.
        mRefreshLayout.autoRefresh();

        // The observer is registered after the first autoRefresh; LiveData still delivers the
        // response when it is posted.
        mViewModel.getOpinionEntityPage().observe(this, rp -> {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            if (rp != null) {
                if (rp.pageNum == 1) {
                    mAdapter.setNewData(rp.list);
                } else {
                    mAdapter.addData(rp.list);
                }
                // Load-more stays enabled only while the server reports another page, so the last
                // page ends paging.
                mRefreshLayout.setEnableLoadmore(rp.hasNextPage);
            }
        });
    }


    /**
     * These stay empty strings until a date is picked, and are sent as fromDate and toDate as they
     * are.
     */
    String startDate = "";
    String endDte = "";
    /**
     * 添加意见反馈成功
     */
    @Subscribe
    public void onMessageEvent(AddOpinionFeedbackEvent event){
        // Before onViewCreated, mRefreshLayout is null, so an event arriving then is ignored.
        if (event != null) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        }
    }



}
