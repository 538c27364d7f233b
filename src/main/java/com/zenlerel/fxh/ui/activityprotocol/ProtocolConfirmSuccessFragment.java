/*
 * Shows the shared success layout with the activity protocol's title and message, and closes on
 * the back button.
 */
package com.zenlerel.fxh.ui.activityprotocol;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.zenlerel.fxh.R;

/**
 * 活动协议签署成功页，按钮返回。
 */
public class ProtocolConfirmSuccessFragment extends BaseLiveDataFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as ExchangeSuccessFragment; only the title and message strings set in
        // onViewCreated differ.
        return inflater.inflate(R.layout.fragment_operate_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_sign_success);
        ((TextView) view.findViewById(R.id.tv_success_msg)).setText(R.string.text_protocol_sign_success);
        // The button only calls finish(); nothing else is sent or saved.
        view.findViewById(R.id.btn_success_back).setOnClickListener(v -> finish());
    }
}
