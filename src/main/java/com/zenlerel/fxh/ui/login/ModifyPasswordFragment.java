/*
 * Password reset screen. One button asks the view model to send an SMS code to the typed mobile
 * number. The other checks READ_PHONE_STATE, then submits the mobile number, both passwords and
 * the code to change the password. The view model reports back through LiveData: a sent SMS closes
 * the progress view and starts the resend countdown, and a finished change closes the screen.
 * Errors come through error(), which also closes the progress view.
 */
package com.zenlerel.fxh.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.application.BaseApplication;
import com.biz.base.BaseLiveDataFragment;
import com.zenlerel.fxh.R;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 修改密码
 */

public class ModifyPasswordFragment extends BaseLiveDataFragment<ModifyPasswordViewModel> {

    ModifyPasswordViewHolder mViewHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ModifyPasswordViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_password_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_modify_password);

        mViewHolder = new ModifyPasswordViewHolder(view);

        // The mobile number and activity are set on the view model before sendSms, which relies on
        // them.
        mViewHolder.setCodeClickListener(event -> {
            showProgressView();
            mViewModel.setMobile(mViewHolder.getMobile());
            mViewModel.setActivity(getActivity());
            mViewModel.sendSms();
        });
        mViewHolder.setVerifyClickListener(event -> {
            // Without the permission, this tap only requests it; nothing is submitted until the
            // next tap.
            if (ActivityCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                new RxPermissions(getActivity()).requestEach(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(mPermission-> {
                                    if(!mPermission.granted) { showToast("授权取消");}
                                } ,
                                mThrowable-> showToast("授权失败"));
            } else {
                showProgressView();
                mViewModel.setActivity(getActivity());
                mViewModel.setMobile(mViewHolder.getMobile());
                mViewModel.setPwd(mViewHolder.getPassword());
                mViewModel.setPwd2(mViewHolder.getPassword2());
                mViewModel.setSms(mViewHolder.getSmsCode());
                mViewModel.changePassword();
            }
        });


        // Observed with the view's lifecycle owner, so both observers stop when the view is
        // destroyed, at the same point the view holder is released.
        mViewModel.getSendSmsSuccess().observe(getViewLifecycleOwner(), success-> {
            dismissProgressView();
            mViewHolder.startDownTimer();
        });

        mViewModel.getModifyPasswordSuccess().observe(getViewLifecycleOwner(), success-> {
            finish();
        });

    }

    @Override
    public void error(String error) {
        super.error(error);
        dismissProgressView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown and releases the view bindings.
        mViewHolder.onDestroy();
    }
}
