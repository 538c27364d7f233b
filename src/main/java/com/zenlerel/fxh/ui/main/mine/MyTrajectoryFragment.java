/*
 * Shows the current terminal's track records as a paged banner, headed by the cached user's name,
 * phone and photo. On view creation it shows a progress view, asks MyTrajectoryViewModel to fetch
 * the records and observes its list. When the list arrives, the progress view is dismissed and the
 * list goes to the banner, which uses MyTrajectoryViewHolder pages. The header is filled directly
 * from UserModel's cached user, not from the request.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.widget.convenientbanner.ConvenientBanner;
import com.biz.widget.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.UserInfoEntity;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.viewholder.MyTrajectoryViewHolder;

public class MyTrajectoryFragment extends BaseLiveDataFragment<MyTrajectoryViewModel> {

    AppCompatImageView mAvatar;
    TextView mTvName;
    TextView mTvPhone;
    private ConvenientBanner convenientBanner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created at attach time, so mViewModel is ready when onViewCreated starts the request.
        initViewModel(MyTrajectoryViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_trajectory_layuot, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_my_trajectory);
        mAvatar = view.findViewById(R.id.avatar);
        mTvName = view.findViewById(R.id.tv_name);
        mTvPhone = view.findViewById(R.id.tv_phone);
        getTitleLine().setVisibility(View.GONE);
        showProgressView();
        mViewModel.terminalTrack();
        // LiveData delivers to a lifecycle observer only once the fragment is started, which is
        // after this method returns, so convenientBanner below is already assigned when this
        // callback runs.
        mViewModel.getTerminalTrackListEntitys().observe(this, mTerminalTrackListEntities -> {
            dismissProgressView();
            convenientBanner.setPages(new CBViewHolderCreator() {

                @Override
                public MyTrajectoryViewHolder createHolder(View itemView) {
                    return new MyTrajectoryViewHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_banner_my_trajectory_layout;
                }
            }, mTerminalTrackListEntities);
        });
        convenientBanner = view.findViewById(R.id.convenientBanner);
        // Two indicator drawables for the page dots, centred horizontally under the pages.
        convenientBanner.setPageIndicator(new int[]{R.drawable.shape_page_primary_indicator,
                R.drawable.shape_page_primary_indicator_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // Fills the header from the cached user; if no user is cached, the header is left as
        // inflated.
        initData(UserModel.getInstance().getUser());
    }

    private void initData(UserInfoEntity mUser) {
        if (mUser != null) {
            mTvName.setText(mUser.terminalName);
            mTvPhone.setText(mUser.shopkeeperPhone);
            // Without a door photo an empty address is loaded, so the default avatar placeholder
            // stays; the image is cropped to a circle and faded in.
            Glide.with(getActivity()).load(mUser != null && mUser.doorPhoto != null ? mUser.doorPhoto : "")
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_default))
                    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                    .into(mAvatar);
        }
    }
}
