/*
 * About-us page: onAttach creates the view model, and onViewCreated registers an observer on its
 * data, then asks for it with aboutUs(); the observer fills the title, HTML body and time.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.utils.URLImageParser;

/**
 * 关于我们：标题、正文（HTML）与发布时间，来自 personalCenter/aboutUs。
 */
public class AboutUsFragment extends BaseLiveDataFragment<AboutUsViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onViewCreated, which uses mViewModel.
        initViewModel(AboutUsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_about_us);
        TextView title = view.findViewById(R.id.tv_about_title);
        TextView content = view.findViewById(R.id.tv_about_content);
        TextView time = view.findViewById(R.id.tv_about_time);
        // 失败时 AboutUsViewModel 不发出任何值，页面保持空白
        mViewModel.getAboutUsEntity().observe(this, r -> {
            if (r != null) {
                title.setText(r.title);
                // The second fromHtml argument resolves <img> tags through URLImageParser, which
                // is given the content view; no tag handler is passed, and empty content shows an
                // empty body.
                content.setText(TextUtils.isEmpty(r.content) ? "" : Html.fromHtml(r.content, new URLImageParser(content), null));
                // createTimestamp is shown as delivered, with no formatting.
                time.setText(r.createTimestamp);
            }
        });
        mViewModel.aboutUs();
    }
}
