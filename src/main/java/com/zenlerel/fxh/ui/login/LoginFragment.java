/*
 * Login screen: connects LoginViewHolder's buttons to navigation and to LoginViewModel.login, and
 * fills the form with the saved username, password and remember flag. It also starts a location
 * query. A login tap first needs READ_PHONE_STATE, then shows a progress view and passes the typed
 * credentials to the view model. The progress view closes either on a LoginEvent from the bus or
 * in error(), which turns a not-activated response into a dialog leading to terminal verification.
 */
package com.zenlerel.fxh.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.biz.application.BaseApplication;
import com.biz.base.BaseLazyFragment;
import com.biz.http.HttpResponseCode;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.event.LoginEvent;
import com.zenlerel.fxh.ui.terminalverify.TerminalVerifyFragment;
import com.zenlerel.fxh.utils.QueryLocUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseLazyFragment<LoginViewModel> {

    /**
     * Created in onViewCreated and unbound in onDestroyView, so it is only usable between those
     * two calls.
     */
    LoginViewHolder mViewHolder;
    QueryLocUtil mQueryLocUtil;
    /**
     * Set by the callback given to QueryLocUtil.queryLoc, so it stays null until a location
     * arrives.
     */
    private BDLocation mBDLocation;

    public static LoginFragment getInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(LoginViewModel.class, false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewHolder = new LoginViewHolder(view);
        mViewHolder.setLoginListener(this::login);
        mViewHolder.setUserActivateListener(event-> IntentBuilder.Builder()
                .startParentActivity(getActivity(), TerminalVerifyFragment.class));
        // Registered before the checkbox is restored below. Restoring a saved true fires this
        // listener and copies the value into the view model; a saved false matches the view
        // model's default, and the listener does not fire when the state is unchanged.
        mViewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked)-> mViewModel.remenberPwd = isChecked);
        mViewHolder.setForgetPasswordClickedListener(event ->
                IntentBuilder.Builder()
                    .startParentActivity(getActivity(), ModifyPasswordFragment.class));
        mViewHolder.setLogoClickedListener(event-> {});
        setTitle(R.string.text_login);
        // LoginViewModel.login writes these keys after a successful login; PASSWORD holds an empty
        // string when remembering was off.
        mViewHolder.editPhone.setText(SPUtils.getInstance().getString("USERNAME"));
        mViewHolder.editPwd.setText(SPUtils.getInstance().getString("PASSWORD"));
        mViewHolder.checkBox.setChecked(SPUtils.getInstance().getBoolean("REMENBER_PASSWORD", false));
        mQueryLocUtil = new QueryLocUtil(getActivity());
        mQueryLocUtil.queryLoc(mBDLocation-> this.mBDLocation = mBDLocation);
    }

    @Override
    public void lazyLoad() {
        setTitle(R.string.text_login);
    }


    /**
     * If the permission is missing, this tap only requests it and shows a toast on refusal or
     * failure. No login is sent, so after a grant the user must tap again to take the else branch.
     */
    private void login(Object event) {
        if (ActivityCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                new RxPermissions(getActivity()).requestEach(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(mPermission-> {
                            if(!mPermission.granted) { ToastUtils.showLong(getActivity(), R.string.text_granted_cancel);}
                        } ,
                            mThrowable-> ToastUtils.showLong(getActivity(), R.string.text_granted_fail));
        } else {
            showProgressView();
            mViewModel.login(mViewHolder.getUsername(), mViewHolder.getPwd());
        }
    }

    /**
     * Runs on the main thread. The remember flag is stored only when the event carries a user;
     * otherwise the event only closes the progress view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        dismissProgressView();
        if(event != null && event.user != null) {
            SPUtils.getInstance().put("REMENBER_PASSWORD", mViewHolder.checkBox.isChecked());
        }
    }

    @Override
    public void error(String code, String error) {
        dismissProgressView();
        // A not-activated account gets a two-button dialog: one button does nothing, the other
        // opens terminal verification with the typed username under KEY_USERNAME. Every other code
        // falls back to the base handling.
        if (TextUtils.equals(code, HttpResponseCode.NOT_ACTIVATED.code)) {
            DialogUtil.createTipDialog(getBaseActivity(), getString(R.string.text_user_acitive), getString(R.string.text_user_active_please), ()-> {},
                    ()-> IntentBuilder.Builder().putExtra("KEY_USERNAME", mViewHolder.getUsername())
                            .startParentActivity(getActivity(), TerminalVerifyFragment.class));
        } else {
            super.error(code, error);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder.onDestroy();
    }
}
