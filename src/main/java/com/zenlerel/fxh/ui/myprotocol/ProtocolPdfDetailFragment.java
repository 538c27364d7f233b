/*
 * Downloads and shows one protocol PDF, chosen by the intent's KEY_TYPE. Type 0 requests the base
 * agreement, and type 2 requests a supplement by KEY_ID. Both view-model results feed initData,
 * which downloads fileUrl and renders the file in a PDFView. The progress view shown before a
 * request is dismissed on every ending path: empty result, missing file, render success or error,
 * download failure and view-model error. Other type values set no title and make no request.
 */
package com.zenlerel.fxh.ui.myprotocol;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.ToastUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.utils.DownloadUtil;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class ProtocolPdfDetailFragment extends BaseLiveDataFragment<ProtocolViewModel> {
    private PDFView pdfView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // No key is passed here, unlike the list fragment's per-instance key.
        initViewModel(ProtocolViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protocol_pdf_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pdfView = view.findViewById(R.id.pdf_view);
        // A missing KEY_TYPE reads as -1 and matches neither branch.
        if (getIntent().getIntExtra("KEY_TYPE", -1) == 0) {
            setTitle("用户须知");
            showProgressView();
            mViewModel.getBaseAgreementInfo();
        } else if (getIntent().getIntExtra("KEY_TYPE", -1) == 2) {
            setTitle("补充协议");
            showProgressView();
            mViewModel.supplementProtocoDetail(getIntent().getStringExtra("KEY_ID"));
        }

        // Both LiveData sources share initData, so either request type ends in the same
        // download-and-render path.
        mViewModel.getUserBasicProtocol().observe(this, this::initData);

        mViewModel.getSupplementProtocolDetailEntity().observe(this, this::initData);

    }

    private void initData(ProtocolDetailEntity protocoDetailEntity) {
        // A missing entity or empty fileUrl returns without downloading, and hides the progress
        // view shown earlier.
        if (protocoDetailEntity == null || TextUtils.isEmpty(protocoDetailEntity.fileUrl)) {
            dismissProgressView();
            return;
        }
        // Downloads the file at fileUrl. The listener below decides whether to render it, show an
        // error toast or just hide the progress view.
        DownloadUtil.get().download(protocoDetailEntity.fileUrl, "pdf", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {

                // Renders with vertical page swiping, double-tap disabled and the first page
                // shown. The progress view is dismissed only once loading succeeds or fails.
                if (file.exists()) {
                    pdfView
                            .fromFile(file)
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
                } else {
                    dismissProgressView();
                    ToastUtils.showLong(getBaseActivity(), R.string.toast_pdf_error);
                }
            }

            @Override
            public void onDownloading(long progress, long total) {

            }

            // A failed download only hides the progress view. Unlike the missing-file case, no
            // toast is shown.
            @Override
            public void onDownloadFailed() {
                dismissProgressView();
            }
        });

    }

    @Override
    public void error(String message) {
        // Runs the base error handling, then hides the progress view left over from a failed
        // view-model request.
        super.error(message);
        dismissProgressView();
    }
}
