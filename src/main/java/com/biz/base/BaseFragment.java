/*
 * Base fragment that plugs into BaseActivity. onAttach and onDetach add it to and remove it from
 * the activity's back-key list, so BaseActivity.onBackPressed asks this fragment first. onCreate
 * and onDestroy register and unregister EventBus with the same @Subscribe check. ViewModels come
 * from one of two scopes, the host activity's store or the fragment's own mSingleStore, and both
 * paths go through bindViewModel, which routes errors to error(code, msg). Loading-dialog calls
 * are forwarded to the host BaseActivity and ignored when there is none.
 */
package com.biz.base;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.ViewModelStore;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类：返回键登记、EventBus注册、ViewModel注册、加载框与提示
 */
public class BaseFragment extends Fragment {
    /**
     * registerViewModelWithFragmentSingle用的作用域，attach之前也能用
     */
    private final ViewModelStore mSingleStore = new ViewModelStore();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host keeps a back-key list; other hosts never call this fragment's
        // onBackPressed.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).fragmentBackHelperList.add(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the store calls onCleared on its ViewModels, which in BaseViewModel cancels
        // pending requests.
        mSingleStore.clear();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Removing the fragment on detach keeps a detached fragment from consuming back presses.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).fragmentBackHelperList.remove(this);
        }
        super.onDetach();
    }

    /**
     * 返回键，返回true表示已处理
     */
    public boolean onBackPressed() {
        // Returning false by default lets the next fragment, or the activity, handle the key.
        return false;
    }

    public BaseActivity getBaseActivity() {
        // Returns null when the fragment is not attached, and throws ClassCastException if the
        // host is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    /**
     * 以Activity为作用域按key取ViewModel(同一Activity内共享)，isError为true时错误交给error(code, msg)
     */
    public <V extends BaseViewModel> V registerViewModel(Class<V> clazz, String key, boolean isError) {
        // Needs an attached fragment, because the store belongs to the host activity.
        ViewModelProvider provider = ViewModelProviders.of(getActivity());
        return bindViewModel(key == null ? provider.get(clazz) : provider.get(key, clazz), isError);
    }

    public <V extends BaseViewModel> V registerViewModel(Class<V> clazz) {
        return registerViewModel(clazz, null, true);
    }

    /**
     * 只属于本Fragment的ViewModel
     */
    public <V extends BaseViewModel> V registerViewModelWithFragmentSingle(Class<V> clazz, boolean isError) {
        // NewInstanceFactory builds the class through its no-argument constructor. A second call
        // with the same class returns the instance already held in mSingleStore.
        return bindViewModel(new ViewModelProvider(mSingleStore, new ViewModelProvider.NewInstanceFactory()).get(clazz), isError);
    }

    private <V extends BaseViewModel> V bindViewModel(V viewModel, boolean isError) {
        // Points the ViewModel at this fragment's host, replacing any activity set earlier by
        // another page that registered it.
        viewModel.setActivity(getBaseActivity());
        if (isError) {
            // The observer follows the fragment's lifecycle, not its view's, so it lasts until
            // onDestroy.
            viewModel.getErrorLiveData().observe(this, e -> {
                if (e != null) error(e.code, e.message);
            });
        }
        return viewModel;
    }

    /**
     * The default ignores code; override this method to act on specific server error codes.
     */
    public void error(String code, String error) {
        error(error);
    }

    public void error(String error) {
        dismissProgressView();
        showToast(error);
    }

    public void showToast(String message) {
        // Skipped after detach, when there is no context, and also for empty messages.
        if (getContext() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int messageRes) {
        // The guard is needed because getString throws when the fragment is not attached.
        if (getContext() != null) showToast(getString(messageRes));
    }

    public void showProgressView() {
        if (getBaseActivity() != null) getBaseActivity().showProgressView();
    }

    public void dismissProgressView() {
        if (getBaseActivity() != null) getBaseActivity().dismissProgressView();
    }

    public void setProgressVisible(boolean visible) {
        if (visible) showProgressView();
        else dismissProgressView();
    }
}
