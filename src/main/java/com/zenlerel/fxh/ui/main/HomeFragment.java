package com.zenlerel.fxh.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.blankj.utilcode.util.SPUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.TestData;
import com.zenlerel.fxh.entity.AgreementScheduleDetailEntity;
import com.zenlerel.fxh.event.SignSupplementsProtocolSuccessEvent;
import com.zenlerel.fxh.event.SubmitCodeSuccessEvent;
import com.zenlerel.fxh.model.CommonViewModel;
import com.zenlerel.fxh.ui.activityprotocol.ActivityProtocolInputFragment;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.ui.question.QuestionListFragment;
import com.zenlerel.fxh.ui.question.QuestionViewModel;
import com.zenlerel.fxh.ui.scangoal.ScanViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timmy.tdialog.TDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseLiveDataFragment<ScanViewModel> {
    /**
     * Passed to the adapter in initView and again each time setHideOldScanMenus runs.
     */
    private boolean isHideScanMenus;
    HomeChildListAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    TDialog mTDialog;
    CommonViewModel commonViewModel;
    ProtocolViewModel mProtocolViewModel;
    private QuestionViewModel mQuestionViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creates mViewModel, a ScanViewModel, at attach time so it exists before the view
        // observers use it.
        initViewModel(ScanViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mToolbar!=null)
        mToolbar.setNavigationIcon(null);
        mRecyclerView = view.findViewById(R.id.list);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader=new ClassicsHeader(getActivity());
        classicsHeader.setPrimaryColors(getResources().getColor(R.color.colorPrimary),getResources().getColor(android.R.color.white));
        mRefreshLayout.setRefreshHeader(classicsHeader);
        // Stores the agreement flag as signed by default until the protocol check reports
        // otherwise.
        SPUtils.getInstance().put("IS_SIGN_ACTIVE_AGREEMENT", true);
        // Must run before the observers below, because they all dereference mAdapter.
        initView();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
           }
        });
        // Load-more is disabled a few lines down, so in practice only pull-to-refresh and
        // autoRefresh reach initData.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initData();

            }
        });
        mRefreshLayout.setEnableLoadmore(false);
        commonViewModel = CommonViewModel.registerSingleViewModel(this);
        commonViewModel.getImageMaterialEntitys().observe(getViewLifecycleOwner(), r -> {
            // Ends the refresh spinner on any result, empty or not; an empty list leaves the
            // current banner images in place.
            mRefreshLayout.finishRefresh();
            if (Lists.isNotEmpty(r)) {
                mAdapter.updateBanner(r);
            }
        });
        commonViewModel.getTodoEntity().observe(getViewLifecycleOwner(), r -> mAdapter.setTodoEntity(r));

        commonViewModel.getChannelMovableTodoEntity().observe(getViewLifecycleOwner(), r ->{ mAdapter.updateChannelMovableTodoCount(r);});

        // Seeds the banner with TestData images so it is not empty before the network result
        // arrives.
        mAdapter.updateBanner(TestData.getImageMaterials());

        mProtocolViewModel = ProtocolViewModel.registerSingleViewModel(this);
        mProtocolViewModel.getIsSignActiveAgreement().observe(getViewLifecycleOwner(), mBoolean -> {
            // A null result is stored as true, so only an explicit false marks the agreement as
            // unsigned.
            SPUtils.getInstance().put("IS_SIGN_ACTIVE_AGREEMENT", mBoolean == null ? true : mBoolean);
            if (mBoolean != null && !mBoolean) {
                // Any tip dialog still showing is dismissed first, so repeated false results do
                // not stack dialogs.
                if (mTDialog != null && mTDialog.getDialog() != null && mTDialog.getDialog().isShowing()) {
                    mTDialog.dismiss();
                    mTDialog = null;
                }
                // The first callback does nothing; the second opens ActivityProtocolInputFragment.
                mTDialog = DialogUtil.createTipDialog(getBaseActivity(), getString(R.string.text_signin_activity_protocol),
                        getString(R.string.text_signin_activity_protocol_tip),
                        getString(R.string.text_signin_next_time),
                        getString(R.string.text_signin_immediately),
                        () -> {
                        },
                        () -> IntentBuilder.Builder().startParentActivity(getActivity(), ActivityProtocolInputFragment.class));
            }
        });

        mViewModel.getAgreementScheduleDetails().observe(getViewLifecycleOwner(), r -> {
            // Hides the progress view shown by the EventBus handlers and ends the refresh.
            dismissProgressView();
            mRefreshLayout.finishRefresh();
            if(Lists.isNotEmpty(r)){
                mAdapter.updateAgreementScheduleDetail(r);
            }
        });
        // Fires onRefresh, which runs initData for the first load.
        mRefreshLayout.autoRefresh();
        AgreementScheduleDetailEntity scheduleDetail = new AgreementScheduleDetailEntity();
        // Gives the banner one blank schedule entry so a click at position 0 finds an entry before
        // real data arrives.
        mAdapter.updateAgreementScheduleDetail(Lists.newArrayList(scheduleDetail));
        mQuestionViewModel = registerViewModel(QuestionViewModel.class);
        mQuestionViewModel.getQuestionUndoCount().observe(getViewLifecycleOwner(), data -> {
            // Any positive count prompts the user: confirm opens QuestionListFragment and cancel
            // only closes the dialog. Any non-null count, including 0, updates the badge below.
            if (data != null && data > 0) {
                DialogUtil.createDialogView(getActivity(), "", "有未填写的问卷信息，是否前往填写？", (dialog1, which) -> {
                    dialog1.dismiss();
                }, R.string.text_btn_cancel, (dialog1, which) -> {
                    IntentBuilder.Builder().startParentActivity(getActivity(), QuestionListFragment.class);
                }, R.string.text_btn_confirm, false);
            }
            if (data != null) {
                mAdapter.updateQuestionTodoCount(data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The other two view models are used without a null check and rely on onViewCreated having
        // run before onResume.
        if (commonViewModel != null) {
            commonViewModel.getTodoCount();
            commonViewModel.getScanChannelMovableTodoCount();
        }
        mProtocolViewModel.validIsSignActiveAgreement();
        mQuestionViewModel.findQuestionUndoCount();
    }

    public static HomeFragment newInstance(boolean isBack) {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        args.putBoolean("back", isBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called after the view is created, since mAdapter is dereferenced. Only position 2,
     * the scan row placed there by initData, is rebound.
     */
    public void setHideOldScanMenus(boolean isHideScanMenus) {
        this.isHideScanMenus = isHideScanMenus;
        mAdapter.setHideScanOldMenu(isHideScanMenus);
        mAdapter.notifyItemChanged(2);
    }

    /**
     * Runs on the main thread. Both events reload the current year's schedule behind a progress
     * view, which the schedule observer dismisses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignSupplementsProtocolSuccessEvent event) {
        if (event != null) {
            showProgressView();
            mViewModel.getAgreementSchedule(TimeUtil.getCurrentYear());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubmitCodeSuccessEvent event) {
        if (event != null) {
            showProgressView();
            mViewModel.getAgreementSchedule(TimeUtil.getCurrentYear());
        }
    }

    @Override
    public void error(String error) {
        super.error(error);
        // mRefreshLayout is set only in onViewCreated, so it is checked before its animation is
        // ended.
        if(mRefreshLayout!=null){
            mRefreshLayout.finishRefresh();
        }
    }

    public void initData() {
        commonViewModel.getTodoCount();
        commonViewModel.getImageMaterialsForType(10);
        mViewModel.getAgreementSchedule(TimeUtil.getCurrentYear());
    }

    protected void initView() {
        setTitle(R.string.app_name);
        mAdapter = new HomeChildListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // A cache size of 4 lets all four fixed rows be kept as they scroll off screen.
        mRecyclerView.setItemViewCacheSize(4);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);
        // Applies the stored flag before initData, so the scan row's first bind already uses it.
        mAdapter.setHideScanOldMenu(isHideScanMenus);
        mAdapter.initData();
    }
}
