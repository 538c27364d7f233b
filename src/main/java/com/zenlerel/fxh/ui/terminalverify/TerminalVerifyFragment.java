/*
 * Runs the terminal verification screen. It prefills the phone number from the intent and lets the
 * user request an SMS code. Once READ_PHONE_STATE is granted, it passes the mobile number, both
 * passwords and the code to PerfectInfoViewModel for checking. A successful send starts the resend
 * countdown, and a successful check opens PerfectInfoFragment with phone, code and password. An
 * UpdateTerminalInfoEvent closes the screen, errors hide the progress view, and onDestroyView
 * releases the view holder's timer and bindings.
 */
package com.zenlerel.fxh.ui.terminalverify;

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
import com.biz.util.IntentBuilder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.event.UpdateTerminalInfoEvent;
import com.zenlerel.fxh.ui.perfectinfo.PerfectInfoFragment;
import com.zenlerel.fxh.ui.perfectinfo.PerfectInfoViewModel;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.Subscribe;

/**
 * 终端认证
 */
public class TerminalVerifyFragment extends BaseLiveDataFragment<PerfectInfoViewModel>{

    /**
     * Created in onViewCreated and released in onDestroyView; its view fields are null after that.
     */
    TerminalVerifyViewHolder mViewHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PerfectInfoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terminal_verify_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_terminal_veriify);
        mViewHolder = new TerminalVerifyViewHolder(view);
        mViewHolder.editPhone.setText(getIntent().getStringExtra("KEY_USERNAME"));
        // Moves the cursor to the end of the prefilled number.
        mViewHolder.editPhone.setSelection(mViewHolder.editPhone.getText().length());

        // The mobile number is read when the user taps, so the latest typed value is sent.
        mViewHolder.setCodeClickListener(mO -> {
            mViewModel.setMobile(mViewHolder.getMobile());
            mViewModel.setActivity(getBaseActivity());
            mViewModel.sendSms();
        });

        mViewHolder.setVerifyClickListener(mO -> {
            // Without the permission, this tap only requests it and does not verify, so
            // verification runs on a later tap once it is granted.
            if (ActivityCompat.checkSelfPermission(BaseApplication.getAppContext(),
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                new RxPermissions(getActivity())
                        .requestEach(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(mPermission -> {
                            if (!mPermission.granted) {
                                showToast("授权取消");
                            }
                        }, mThrowable -> showToast("授权失败"));
            } else {
                // Every field is copied into the view model before verifySmsCode, so the check
                // uses what is currently typed.
                mViewModel.setActivity(getBaseActivity());
                mViewModel.setMobile(mViewHolder.getMobile());
                mViewModel.setPwd(mViewHolder.getPassword());
                mViewModel.setPwd2(mViewHolder.getPassword2());
                mViewModel.setSms(mViewHolder.getSmsCode());
                mViewModel.verifySmsCode();
            }

        });

        mViewModel.getSendSmsSuccess().observe(this, mBoolean -> {
            dismissProgressView();
            // The countdown starts only after the view model reports the SMS was sent.
            mViewHolder.startDownTimer();
        });

        // The emitted Boolean is ignored, so any emission moves on to PerfectInfoFragment with the
        // current inputs.
        mViewModel.getValidSmsCodeSuccess().observe(this, mBoolean -> {
            dismissProgressView();
            //设置手机号码、验证码、密码
            IntentBuilder.Builder()
                    .putExtra("phone", mViewHolder.getMobile())
                    .putExtra("sms", mViewHolder.getSmsCode())
                    .putExtra("password", mViewHolder.getPassword())
                    .startParentActivity(getActivity(), PerfectInfoFragment.class);
        });
    }

    @Subscribe
    public void onMessageEvent(UpdateTerminalInfoEvent event) {
        // Any non-null event closes this screen.
        if (event != null) {
            finish();
        }
    }

    @Override
    public void error(String error){
        super.error(error);
        dismissProgressView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown and clears the bound views; mViewHolder must not be used after
        // this.
        mViewHolder.onDestroy();
    }
}
