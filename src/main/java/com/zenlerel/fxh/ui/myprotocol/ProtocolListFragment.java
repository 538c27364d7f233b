/*
 * Shows a paged, filterable list of protocols for one type value (0, 1 or 2) passed in through
 * newInstance. Pull-to-refresh resets the page to 1 and load-more advances it. Both call initData,
 * which sends the date range, status filter, type and page to the view model. The getProtocolList
 * observer then replaces or appends rows and turns load-more on or off. The filter sheet, the date
 * picker and event-bus events only call autoRefresh, so every reload goes through the same refresh
 * path. For type 1, a second view model checks for unsigned supplement agreements and offers a
 * dialog that opens the signing screen.
 */
package com.zenlerel.fxh.ui.myprotocol;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.biz.base.BaseLazyFragment;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.bottomsheet.BottomSheetBuilder;
import com.zenlerel.fxh.bottomsheet.BottomSubFilterAdapter;
import com.zenlerel.fxh.config.Constant;
import com.zenlerel.fxh.entity.ChooseDateEntity;
import com.zenlerel.fxh.entity.FinishProtocolEvent;
import com.zenlerel.fxh.entity.KV;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.event.ActivityProtocolEvent;
import com.zenlerel.fxh.event.SignSupplementsProtocolSuccessEvent;
import com.zenlerel.fxh.ui.activityprotocol.ActivityProtocolDetailNewFragment;
import com.zenlerel.fxh.ui.activityprotocol.ActivityProtocolInputFragment;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.ui.basicsprotocol.SignSupplementsProtocolFragment;
import com.zenlerel.fxh.viewholder.TimePickViewDialog;
import com.jzxiang.pickerview.data.Type;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtocolListFragment extends BaseLazyFragment<ProtocolViewModel> {
    protected BaseQuickAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected ConstraintLayout clStart;
    protected ConstraintLayout clEnd;
    protected TextView mTvStart;
    protected TextView mTvEnd;
    protected int pageNme = 1;
    protected SmartRefreshLayout mRefreshLayout;
    ChooseDateEntity chooseDateEntity;
    BottomSubFilterAdapter mBottonFilterAdapter;
    private Button mButton;
    private ProtocolViewModel mProtocolViewModel;
    private String currentStatus = "";
    private boolean isLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The key joins this fragment's toString() with the class name, so several list fragments
        // in one host can each hold their own ProtocolViewModel instead of sharing one.
        initViewModel(ProtocolViewModel.class, toString() + ProtocolViewModel.class.getCanonicalName());
    }

    /**
     * Every later branch calls getArguments().getInt("KEY_TYPE") with no null check, so the
     * fragment must be built here or otherwise given arguments.
     */
    public static ProtocolListFragment newInstance(int type) {
        ProtocolListFragment fragment = new ProtocolListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_protocol_recyclerview, container, false);
    }

    @Override
    protected void onToolbarRightClicked() {
        // A new adapter is created on each toolbar click, so an earlier selection is not carried
        // over. Its rows are only filled in below, after the sheet is built. On confirm, no
        // selection (-1) sends an empty status, meaning no status filter. Selecting the second
        // entry (position 1) sends "3".
        BottomSheetBuilder.createFilterBottomSheet(getActivity(), "任务状态",
                mBottonFilterAdapter = new BottomSubFilterAdapter(),
                () -> mBottonFilterAdapter.clearSelected(),
                mBottomSheetDialog -> {
                    Log.e("devlog", getArguments().getInt("KEY_TYPE") + "-->" + mBottonFilterAdapter.getSelectPosition());
                    if (mBottonFilterAdapter.getSelectPosition() == -1) {
                        currentStatus = "";
                    } else {
                        // status codes start at 2 for the first filter entry
                        currentStatus = (mBottonFilterAdapter.getSelectPosition() + 2) + "";
                    }
                    mRefreshLayout.autoRefresh();
                    mBottomSheetDialog.dismiss();
                }
        );
        List<KV> list = Lists.newArrayList();
        list.add(new KV(0, "正在执行"));
        list.add(new KV(1, "已执行"));
        list.add(new KV(2, "已关闭"));
        mBottonFilterAdapter.setNewData(list);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // Resetting to page 1 before initData makes the list observer replace the rows rather than
        // append.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNme = 1;
                initData();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request. error() takes it back if the request
                // fails.
                pageNme++;
                initData();
            }
        });

        // Each row shows fixed labels on the left and entity fields on the right. A click routes
        // by KEY_TYPE. Type 0 opens the PDF screen with the item's id. Type 1 opens the
        // activity-protocol detail with id, level name and level code. Type 2 opens the PDF screen
        // with agreementId rather than id. Any other type does nothing.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<ProtocolDetailEntity>(R.layout.item_line4, (helper, item) -> {
            helper.setText(R.id.text_line_1_left, R.string.text_protocol_name)
                    .setText(R.id.text_line_2_left, R.string.text_protocol_end_date)
                    .setText(R.id.text_line_3_left, R.string.text_protocol_sign_date)
                    .setText(R.id.text_line_4_left, R.string.text_protocol_status)
                    .setText(R.id.text_line_1_right, item.agreementName)
                    .setText(R.id.text_line_2_right, item.agreementEndTime)
                    .setText(R.id.text_line_3_right, item.agreementSignTime)
                    .setText(R.id.text_line_4_right, item.statusName);

            RxUtil.click(helper.itemView).subscribe(o -> {
                if (getArguments().getInt("KEY_TYPE") == 0) {
                    IntentBuilder.Builder()
                            .putExtra("KEY_TYPE", 0)
                            .putExtra("KEY_ID", item.id)
                            .startParentActivity(getActivity(), ProtocolPdfDetailFragment.class);
                } else if (getArguments().getInt("KEY_TYPE") == 1) {
                    IntentBuilder.Builder().putExtra("KEY_ID", item.id)
                            .putExtra("KEY_VALUE_NAME", item.productLevelName)
                            .putExtra("KEY_CODE", item.productLevelCode)
                            .startParentActivity(getActivity(), ActivityProtocolDetailNewFragment.class);
                } else if (getArguments().getInt("KEY_TYPE") == 2) {
                    IntentBuilder.Builder()
                            .putExtra("KEY_TYPE", 2)
                            .putExtra("KEY_ID", item.agreementId)
                            .startParentActivity(getActivity(), ProtocolPdfDetailFragment.class);
                }
            });

        }));

        // initView hides this button for types 0 and 2, so this path is reachable only for other
        // types.
        RxUtil.click(mButton).subscribe(aVoid -> IntentBuilder.Builder().startParentActivity(getActivity(), ActivityProtocolInputFragment.class));


        RxUtil.click(clStart).subscribe(aVoid -> {

            // The picker result is kept in chooseDateEntity, which getStartTime and getEndTime
            // read for the next query. For a single date only the start label changes. getEndTime
            // still formats the entity's end field.
            TimePickViewDialog.createDialog(getBaseActivity(), Type.YEAR_MONTH_DAY, chooseDateEntity -> {
                this.chooseDateEntity = chooseDateEntity;
                if (this.chooseDateEntity.isSingle) {
                    mTvStart.setText(TimeUtil.format(this.chooseDateEntity.start, "yyyy-MM-dd"));
                } else {
                    mTvStart.setText(TimeUtil.format(this.chooseDateEntity.start, "yyyy-MM-dd"));
                    mTvEnd.setText(TimeUtil.format(this.chooseDateEntity.end, "yyyy-MM-dd"));
                }
                mRefreshLayout.autoRefresh();
            });

        });


        // Setting isLoaded here, on a result rather than on the request, means lazyLoad retries
        // its first refresh if the earlier attempt failed. Both refresh and load-more are finished
        // because either one may have started this load.
        mViewModel.getProtocolList().observe(this, list -> {
            dismissProgressView();
            isLoaded = true;
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
            if (pageNme == 1) {
                mAdapter.setNewData(list);

            } else {
                mAdapter.addData(list);
            }
            // a full page of 20 means more data may follow
            if (Lists.isNotEmpty(list) && list.size() == Constant.pageSize) {
                mRefreshLayout.setEnableLoadmore(true);
            } else {
                // A short or empty page ends up here, for example 13 items or none. Pulling up
                // again would only ask for empty pages, so load-more is turned off.
                mRefreshLayout.setEnableLoadmore(false);
                ToastUtils.showLong(getBaseActivity(), "已加载全部");
            }
        });

        // This view model is separate from mViewModel and only serves the unsigned-supplement
        // check. Its results arrive here whenever the sign-success event below triggers a query.
        mProtocolViewModel = ProtocolViewModel.registerSingleViewModel(this);
        mProtocolViewModel.getUnsignedProtocolList().observe(this, protocolDetailEntities -> {
            dismissProgressView();
            if (Lists.isNotEmpty(protocolDetailEntities)) {
                // The decline button finishes the host screen. The confirm button passes only the
                // first unsigned agreement. When signing succeeds, the event handler queries
                // again, so this dialog reappears while any unsigned agreement remains.
                DialogUtil.createTipDialog(getBaseActivity(), "签署补充协议", "您尚未签署协议，现在开始签署。", "下次再签", "立即签署", () -> finish(), () -> {
                    ProtocolDetailEntity protocolDetailEntity = protocolDetailEntities.get(0);
                    IntentBuilder.Builder().putExtra("KEY_DATA", protocolDetailEntity).startParentActivity(getActivity(), SignSupplementsProtocolFragment.class);

                });

            }
        });
    }

    /**
     * An empty string means no start date is sent. Otherwise the chosen start is formatted as
     * yyyy-MM-dd.
     */
    public String getStartTime() {
        if (chooseDateEntity == null) {
            return "";
        }
        return TimeUtil.format(chooseDateEntity.start, "yyyy-MM-dd");
    }

    /**
     * Like getStartTime, it returns "" before any date is picked and the formatted end date
     * afterwards.
     */
    public String getEndTime() {
        if (chooseDateEntity == null) {
            return "";
        }
        return TimeUtil.format(chooseDateEntity.end, "yyyy-MM-dd");
    }

    /**
     * Type 1 uses selectAgreementUpdate and every other type uses selectAgreement, with the same
     * arguments. For type 2 with no filters on page 3, the call is selectAgreement("", "", "",
     * "2", 3).
     */
    public void initData() {
        showProgressView();
        if (getArguments().getInt("KEY_TYPE") == 1) {
            mViewModel.selectAgreementUpdate(getStartTime(), getEndTime(), currentStatus, getArguments().getInt("KEY_TYPE", 0) + "", pageNme);
        } else {
            mViewModel.selectAgreement(getStartTime(), getEndTime(), currentStatus, "" + getArguments().getInt("KEY_TYPE", 0), pageNme);
        }

    }

    protected void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.list);
        clStart = rootView.findViewById(R.id.clStart);
        clEnd = rootView.findViewById(R.id.clEnd);
        mTvStart = rootView.findViewById(R.id.text1);
        mTvEnd = rootView.findViewById(R.id.text2);
        mButton = rootView.findViewById(R.id.mButton);
        // The refresh layout is looked up through the fragment's own findViewById rather than
        // rootView, unlike the views above.
        mRefreshLayout = findViewById(R.id.refreshLayout);

        // Types 0 and 2 get no button. Other types show it with the other-product label.
        if (getArguments().getInt("KEY_TYPE") == 0 || getArguments().getInt("KEY_TYPE") == 2) {
            mButton.setVisibility(View.GONE);
        } else {
            mButton.setText(R.string.text_other_product_protocol);
        }

    }

    @Override
    public void error(String message) {
        super.error(message);
        // A failed load-more gives its page back, so the next pull asks for the same page.
        if (pageNme > 1) {
            pageNme--;
        }
        // Stops whichever spinner is running, so the list does not stay stuck in a loading state
        // after a failure.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }

    @Subscribe
    public void onMessageEvent(ActivityProtocolEvent activityProtocolEvent) {
        // Only the type 1 list reacts. The null check on mRefreshLayout covers events that arrive
        // before the views exist.
        if (activityProtocolEvent != null && getArguments().getInt("KEY_TYPE") == 1) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignSupplementsProtocolSuccessEvent event) {
        // Re-runs the unsigned-supplement query so the observer above can offer the next unsigned
        // agreement.
        if (event != null && getArguments().getInt("KEY_TYPE") == 1) {
            showProgressView();
            mProtocolViewModel.selectUnsignSupplementsAgreement();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishProtocolEvent finishProtocolEvent) {
        // Unlike the first handler, this one does not null-check mRefreshLayout, so it assumes the
        // views already exist.
        if (finishProtocolEvent != null && getArguments().getInt("KEY_TYPE") == 1) {
            mRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void lazyLoad() {
        // Setting the right text exposes the filter action handled by onToolbarRightClicked. The
        // automatic first refresh happens only until a list result has arrived.
        setToolbarRightText(R.string.text_filter);
        if (!isLoaded) {
            mRefreshLayout.autoRefresh();
        }
    }
}
