/*
 * Shows a four-column grid of fixed placeholder sections with pull-to-refresh and load-more.
 * onViewCreated fills mData with four header rows, each followed by its content rows, then hands
 * that same list to a MainSectionAdapter. The click listener indexes mData, and the refresh and
 * load-more handlers only end their spinners after a delay. The toolbar is given a fixed title and
 * a right-hand text, and tapping that text shows a toast.
 */
package com.zenlerel.fxh.ui.main.dep;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.biz.base.BaseLazyFragment;
import com.biz.util.Lists;
import com.biz.util.ToastUtils;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.MainMenuEntity;

import java.util.List;

@Deprecated
public class BaseTabMainFragment extends BaseLazyFragment {
    /**
     * Builds the fragment with the given flag stored in its arguments under the key "back".
     */
    public static BaseTabMainFragment newInstance(boolean isBack) {

        Bundle args = new Bundle();
        BaseTabMainFragment fragment = new BaseTabMainFragment();
        args.putBoolean("back", isBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created anew for every view in onViewCreated and bound to that view by init. The listener
     * lambdas below reach it through this field when their delayed callbacks run.
     */
    protected SuperRefreshManager mSuperRefreshManager;

    /**
     * Shared between the adapter and the click listener, so an adapter position is also an index
     * into this list.
     */
    private List<MainSection> mData = Lists.newArrayList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        // Four columns per row. Every content entry becomes one cell of this grid.
        mSuperRefreshManager.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Each header row is followed by its content rows. The four sections hold 5, 7, 6 and 4
        // placeholder items, all empty MainMenuEntity objects. The list outlives the view, so a
        // recreated view starts it afresh.
        mData.clear();
        mData.add(new MainSection(true, "title1"));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));

        mData.add(new MainSection(true, "title2"));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));

        mData.add(new MainSection(true, "title3"));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));

        mData.add(new MainSection(true, "title4"));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));
        mData.add(new MainSection(new MainMenuEntity()));

        // The first layout is for content rows and the second for headers. The same mData list is
        // passed here and again to setNewData, so adapter and listener see the same entries.
        MainSectionAdapter sectionAdapter = new MainSectionAdapter(R.layout.item_section_content, R.layout.main_section_head, mData);
        mSuperRefreshManager.setAdapter(sectionAdapter);
        sectionAdapter.setNewData(mData);
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Worked example: position 0 is the header "title1", which shows that text.
                // Position 1 is a content row, whose placeholder entity shows its class name
                // "MainMenuEntity".
                MainSection mySection = mData.get(position);
                if (mySection.isHeader)
                    Toast.makeText(getActivity(), mySection.header, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getActivity(), mySection.t.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
            }
        });
        mSuperRefreshManager.setEnableRefresh(true);
        mSuperRefreshManager.setEnableLoadMore(true);
        // Load-more fetches nothing. The toolbar is used only to post finishLoadmore after 1000
        // ms; if the fragment has left its activity by then, nothing is done.
        mSuperRefreshManager.setOnLoadMoreListener(refreshlayout -> {
            if (getToolbar() != null) {
                getToolbar().postDelayed(() -> {
                    if (getActivity() != null) getActivity().runOnUiThread(() -> mSuperRefreshManager.finishLoadmore());
                }, 1000);
            }
        });
        // Refresh works like load-more: nothing is fetched, and finishRefresh runs on the UI
        // thread 1000 ms later, but only if the fragment still has an activity.
        mSuperRefreshManager.setOnRefreshListener(refreshlayout -> {
            if (getToolbar() != null) {
                getToolbar().postDelayed(() -> {
                    if (getActivity() != null) getActivity().runOnUiThread(() -> mSuperRefreshManager.finishRefresh());
                }, 1000);
            }
        });
        // Removes the navigation icon from the toolbar.
        getToolbar().setNavigationIcon(null);
        setTitle("首页");
        setToolbarRightText("有本事你点我");
    }

    @Override
    protected void onToolbarRightClicked() {
        ToastUtils.showLong(getActivity(), "靠，你还真点啊？");
    }

    @Override
    public void lazyLoad() {
        // initData is empty in this class, so lazy loading does nothing unless a subclass
        // overrides it.
        initData();
    }

    protected void initData() {

    }
}
