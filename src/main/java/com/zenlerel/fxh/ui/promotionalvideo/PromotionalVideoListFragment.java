/*
 * Shows a paged list of InteractionEntity items requested through InteractionViewModel.listInter
 * with the type argument "4". Each row shows a rounded cover loaded by Glide, the title, the
 * creation time and a red point for unread items. Tapping a row starts VideoActivity with the item
 * id under "KEY_ID". Pages from getInteractionListPage replace the list when pageNum is 1 and are
 * appended otherwise, and hasNextPage decides whether load-more stays enabled.
 */
package com.zenlerel.fxh.ui.promotionalvideo;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.InteractionEntity;
import com.zenlerel.fxh.ui.interaction.VideoActivity;
import com.zenlerel.fxh.ui.noticeinform.InteractionViewModel;
import com.zenlerel.fxh.utils.GlideRoundTransform;

public class PromotionalVideoListFragment extends BaseListFragment<InteractionViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(InteractionViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle(R.string.text_my_vedio);

        if (mRecyclerView != null && decoration != null) {
            mRecyclerView.removeItemDecoration(decoration);
        }
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<InteractionEntity>(R.layout.item_my_video_layout, (helper, item) -> {
            Glide.with(getContext())
                    .load(item.coverUrl)
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(getContext(), 0))
                            .placeholder(R.mipmap.story_default)
                            .error(R.mipmap.story_error))
                    .into((AppCompatImageView) helper.getView(R.id.icon));
            helper.setText(R.id.text1, item.title);
            helper.setText(R.id.text2, "发布时间：" + item.createTime);
            // Starts VideoActivity directly with an explicit intent rather than hosting a fragment
            // in a parent activity.
            RxUtil.click(helper.itemView)
                    .subscribe(o ->
                            IntentBuilder.Builder()
                                    .putExtra("KEY_ID", item.id)
                                    .setClass(getActivity(), VideoActivity.class).startActivity());
            // The red point is visible only while item.isRead is false.
            helper.setVisible(R.id.v_red_point, !item.isRead);
        }));

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.autoRefresh();
        mViewModel.getInteractionListPage().observe(this, rp -> {
            // Loading indicators are closed on each emission before the null check, so a null
            // emission still ends the refresh.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            if (rp != null) {
                if (rp.pageNum == 1) {
                    mAdapter.setNewData(rp.list);
                } else {
                    mAdapter.addData(rp.list);
                }
                // When no next page is reported, load-more is disabled and the list stops asking
                // for more.
                mRefreshLayout.setEnableLoadmore(rp.hasNextPage);
            }
        });
    }

    @Override
    public void initData() {
        mViewModel.listInter("4", pageNme);
    }
}
