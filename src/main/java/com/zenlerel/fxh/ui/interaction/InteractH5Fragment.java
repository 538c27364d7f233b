/*
 * Detail page for one interaction record: onAttach creates the view model, and onViewCreated
 * registers an observer on its detail data, then requests the record whose id comes in the KEY_ID
 * extra, showing a progress view until the result arrives.
 */
package com.zenlerel.fxh.ui.interaction;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlerel.fxh.R;
import com.zenlerel.fxh.ui.noticeinform.InteractionViewModel;
import com.biz.base.BaseLiveDataFragment;

/**
 * 互动详情（公告、产品介绍、汾酒故事）：按 KEY_ID 取记录，显示标题、发布时间和 HTML 正文。
 * 服务端取详情时即记为已读。
 */
public class InteractH5Fragment extends BaseLiveDataFragment<InteractionViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onViewCreated, which uses mViewModel straight away.
        initViewModel(InteractionViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interact_h5, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_interact_detail);
        TextView title = view.findViewById(R.id.tv_interact_title);
        TextView time = view.findViewById(R.id.tv_interact_time);
        WebView webView = view.findViewById(R.id.web_interact_content);
        mViewModel.getInteractionDetail().observe(this, r -> {
            // Dismissed on every emission, including null, so a null result still clears the
            // progress view while leaving the texts and page unchanged.
            dismissProgressView();
            if (r != null) {
                title.setText(r.title);
                // A null createTime shows just the label.
                time.setText(getString(R.string.text_publish_time) + (r.createTime == null ? "" : r.createTime));
                // Null base URL, and an empty string for missing content, so a record without
                // content loads a blank page.
                webView.loadDataWithBaseURL(null, TextUtils.isEmpty(r.content) ? "" : r.content,
                        "text/html", "UTF-8", null);
            }
        });
        showProgressView();
        mViewModel.getInterById(getIntent().getStringExtra("KEY_ID"));
    }
}
