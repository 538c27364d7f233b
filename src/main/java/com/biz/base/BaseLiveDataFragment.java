/*
 * Fragment that holds one typed ViewModel and decides which toolbar it controls. onViewCreated
 * prefers an R.id.toolbar in the fragment's own layout and otherwise borrows the host activity's
 * toolbar. The title, right-button and split-line helpers all act on that choice. initViewModel
 * picks either the fragment-only store or the activity-shared one, so two fragments in the same
 * activity see the same instance unless isSingle or a key separates them.
 */
package com.biz.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.biz.http.R;

/**
 * 带ViewModel的Fragment基类。自己的布局里没有toolbar时，标题栏操作作用在宿主Activity的toolbar上
 */
public class BaseLiveDataFragment<T extends BaseViewModel> extends BaseFragment {
    protected T mViewModel;
    protected Toolbar mToolbar;
    protected RecyclerView.ItemDecoration decoration;
    /**
     * 布局中是否有自己的toolbar
     */
    private boolean mOwnToolbar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = view.findViewById(R.id.toolbar);
        // Decided once per view. setTitle uses this flag to choose between setting this toolbar
        // directly and setting the activity's title.
        mOwnToolbar = mToolbar != null;
        if (!mOwnToolbar && getBaseActivity() != null) {
            // This is a borrowed reference to the activity's toolbar, captured when this view is
            // created.
            mToolbar = getBaseActivity().mToolbar;
        }
    }

    public void initViewModel(Class<T> clazz) {
        initViewModel(clazz, false, true);
    }

    /**
     * 同一Activity内按key区分的ViewModel
     */
    public void initViewModel(Class<T> clazz, String key) {
        // Different keys give separate instances of the same class within one activity; errors
        // always go to error(code, msg).
        mViewModel = registerViewModel(clazz, key, true);
    }

    /**
     * @param isSingle true: 只属于本Fragment；false: 与宿主Activity(及其它Fragment)共享
     * @param isError  是否由本页面的error(code, msg)处理这个ViewModel的错误
     */
    public void initViewModel(Class<T> clazz, boolean isSingle, boolean isError) {
        mViewModel = isSingle ? registerViewModelWithFragmentSingle(clazz, isError)
                : registerViewModel(clazz, null, isError);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Returns null before onCreateView returns or after the view is destroyed. The cast is
        // unchecked, so a wrong V fails with ClassCastException at the caller.
        return getView() == null ? null : (V) getView().findViewById(id);
    }

    public void finish() {
        if (getActivity() != null) getActivity().finish();
    }

    public Intent getIntent() {
        return getActivity().getIntent();
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public View getTitleLine() {
        View line = findViewById(R.id.line);
        // Prefers a line in the fragment's own layout, then the host activity's; returns null if
        // neither exists.
        return line != null || getBaseActivity() == null ? line : getBaseActivity().getTitleLine();
    }

    public void hideToolbarSplitLine() {
        View line = getTitleLine();
        if (line != null) line.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        if (mOwnToolbar) {
            mToolbar.setTitle(title);
        } else if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setTitle(int titleRes) {
        setTitle(getString(titleRes));
    }

    public void setToolbarRightText(String text) {
        BaseActivity.setToolbarRight(currentToolbar(), text, 0, v -> onToolbarRightClicked());
    }

    public void setToolbarRightText(int textRes) {
        setToolbarRightText(getString(textRes));
    }

    public void removeToolbarRightButton() {
        BaseActivity.removeToolbarRight(currentToolbar());
    }

    private Toolbar currentToolbar() {
        // Falls back to the activity's toolbar when none was captured, for example before
        // onViewCreated has run.
        return mToolbar != null || getBaseActivity() == null ? mToolbar : getBaseActivity().mToolbar;
    }

    /**
     * 标题栏右侧按钮点击
     */
    protected void onToolbarRightClicked() {
    }

    public void addItemDecorationLine(RecyclerView recyclerView) {
        // The decoration is kept in a field so callers can remove it later. Calling this twice
        // adds two dividers, and the field holds only the second.
        decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
    }
}
