/*
 * Loads the user's basic agreement from the ProtocolViewModel, lists its text items in a
 * RecyclerView, renders its PDF file and lets the user sign once a checkbox is ticked. Unlike the
 * supplement screen, the entity comes from the getBaseAgreementInfo response rather than the
 * intent. That observer both fills mEntity and starts the download. Signing sends the entity's
 * code and file URL. Success posts an event on the default EventBus and closes the screen, while
 * error() clears the progress view.
 */
package com.zenlerel.fxh.ui.basicsprotocol;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.event.SignUserBasicsProtocolSuccessEvent;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.utils.DownloadUtil;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户基础协议
 */
public class UserBasicsProtocolFragment extends BaseLiveDataFragment<ProtocolViewModel> {

    ProtocolDetailEntity mEntity;
    CommonAdapter mAdapter;
    RecyclerView mRecyclerView;
    private PDFView pdfView;
    private Button btn;
    private CheckBox checkBox;
    private File mPDFFlie;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs at attach time because onViewCreated calls mViewModel right away.
        initViewModel(ProtocolViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_basics_protocol, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_basics_protocol);

        pdfView = view.findViewById(R.id.pdf_view);
        checkBox = view.findViewById(R.id.checkBox);
        mRecyclerView = view.findViewById(R.id.list);
        btn = view.findViewById(R.id.btn);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btn.setEnabled(isChecked);
        });
        // Clicks before the info response arrives do nothing, because mEntity is still null. After
        // that, each click signs the latest entity.
        RxUtil.click(btn).subscribe(mO->{
            if (mEntity != null) {
                showProgressView();
                mViewModel.signBaseAgreement(mEntity.code, mEntity.fileUrl);
            }
        });

        // Progress covers both the info request and the PDF download that follows it. It is
        // dismissed by the PDF callbacks, by error(), or when the info has no file to download.
        showProgressView();
        mViewModel.getBaseAgreementInfo();

        // Each item is a map whose "content" entry is shown in the single text view of the row
        // layout.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<Map<String, String>>(R.layout.item_one_text_content_layout, (helper, item) -> {
            helper.setText(R.id.text, item.get("content"));
        }));

        // Each emission replaces mEntity, so a later response changes what the sign button
        // submits.
        mViewModel.getUserBasicProtocol().observe(this, protocol -> {
            mEntity = protocol;
            // When contents is empty, the adapter keeps its current rows instead of being cleared.
            if (Lists.isNotEmpty(protocol.contents)) {
                mAdapter.setNewData(protocol.contents);
            }

            if (!TextUtils.isEmpty(protocol.fileUrl)) {
                DownloadUtil.get().download(protocol.fileUrl,"pdf",new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess(File file) {
                        // A missing file ends the progress and shows the PDF error toast, and the
                        // list stays usable.
                        if(!file.exists()){
                            dismissProgressView();
                            ToastUtils.showLong(getBaseActivity(), R.string.toast_pdf_error);
                        }else {
                            mPDFFlie = file;
                            // The PDF opens on its first page with vertical swiping and no
                            // double-tap zoom. Progress ends when loading completes or fails.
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

                    // A failed download only clears progress, without a toast.
                    @Override
                    public void onDownloadFailed() {
                        dismissProgressView();
                    }

                 });
            } else {
                dismissProgressView();
            }
        });

        // Only the emission matters; the Boolean value is not checked.
        mViewModel.getSignBaseAgreementSuccess().observe(this, mBoolean -> {
            dismissProgressView();
            ToastUtils.showToastProtocolSuccess(getBaseActivity());
            // Listeners of SignUserBasicsProtocolSuccessEvent receive it before the screen
            // finishes.
            EventBus.getDefault().post(new SignUserBasicsProtocolSuccessEvent());
            finish();
        });
    }


    @Override
    public void error(String error) {
        // This clears progress from either the info request or the sign request.
        super.error(error);
        dismissProgressView();
    }
}
