/*
 * Shows a supplementary agreement passed in through the host's intent and lets the user sign it.
 * The entity is read first, and its fileUrl is downloaded and rendered in a PDF viewer. A checkbox
 * gates the sign button, and a click asks the shared ProtocolViewModel to sign by code. A single
 * progress view covers the download and the sign request; the PDF callbacks, the success observer
 * or error() dismiss it. On success the fragment posts an event on the default EventBus and
 * finishes.
 */
package com.zenlerel.fxh.ui.basicsprotocol;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.event.SignSupplementsProtocolSuccessEvent;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.utils.DownloadUtil;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 补充协议
 */
public class SignSupplementsProtocolFragment extends BaseLiveDataFragment<ProtocolViewModel> {

    ProtocolDetailEntity mEntity;

    private PDFView pdfView;
    private Button btn;
    private CheckBox checkBox;
    private File mPDFFlie;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created at attach time so that mViewModel exists before onViewCreated
        // subscribes to it.
        initViewModel(ProtocolViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_supplements_protocol, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_supplement_protocol);

        mEntity = getIntent().getParcelableExtra("KEY_DATA");

        // Without an entity there is no code to sign and no file to show, so the screen closes
        // before any view is wired.
        if (mEntity == null) {
            showToast(R.string.text_data_error);
            finish();
            return;
        }

        pdfView = view.findViewById(R.id.pdf_view);
        checkBox = view.findViewById(R.id.checkBox);
        btn = view.findViewById(R.id.btn);
        // The listener fires only on later changes, so until the first toggle the button keeps the
        // state the layout gave it.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btn.setEnabled(isChecked);
        });
        RxUtil.click(btn).subscribe(mO -> {
            if (mEntity != null) {
                showProgressView();
                mViewModel.supplementsSign(mEntity.code);
            }
        });

        String pdfUrl = mEntity.fileUrl;
        // With no file URL nothing is downloaded and no progress is shown, but the sign button
        // still works.
        if(!TextUtils.isEmpty(pdfUrl)) {
            showProgressView();
            DownloadUtil.get().download(pdfUrl,"pdf",new DownloadUtil.OnDownloadListener() {

                @Override
                public void onDownloadSuccess(File file) {
                    // A missing file is handled like a render failure: progress is cleared and the
                    // same error toast is shown.
                    if(!file.exists()){
                        dismissProgressView();
                        ToastUtils.showLong(getBaseActivity(), R.string.toast_pdf_error);
                    }else {
                        mPDFFlie = file;
                        pdfView.fromFile(file)
                                .enableSwipe(true)
                                .swipeHorizontal(false)
                                .enableDoubletap(false)
                                .defaultPage(0)
                                .onLoad(nbPages -> dismissProgressView())
                                .onError(t -> {
                                    dismissProgressView();
                                    ToastUtils.showLong(getBaseActivity(), R.string.toast_pdf_error);
                                })
                                .load();
                    }

                }
                @Override
                public void onDownloading(long progress, long total) {
                }

                @Override
                public void onDownloadFailed() {
                    dismissProgressView();
                }

            });
        }

        // The emitted Boolean is ignored, so any emission counts as success.
        mViewModel.getIsSignSupplementsAgreementSuccess().observe(this,mBoolean->{
            dismissProgressView();
            ToastUtils.showToastProtocolSuccess(getBaseActivity());
            EventBus.getDefault().post(new SignSupplementsProtocolSuccessEvent());
            finish();
        });

    }

    @Override
    public boolean onBackPressed() {
        // The same event is posted when the user leaves with back, whether or not a sign call was
        // made.
        EventBus.getDefault().post(new SignSupplementsProtocolSuccessEvent());
        return super.onBackPressed();
    }


    @Override
    public void error(String error) {
        // Dismissing here clears progress left by a failed sign request.
        super.error(error);
        dismissProgressView();
    }
}
