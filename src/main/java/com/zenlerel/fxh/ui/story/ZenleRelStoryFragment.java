/*
 * Shows a paged list of story entries in a pull-to-refresh list. Each row loads a rounded cover
 * image, shows the title, shows a red dot until the item is read, and opens InteractH5Fragment
 * with the item's id when tapped. initData asks the view model for a page. The page observer
 * replaces the list for page 1, appends later pages, and turns load-more on or off from
 * hasNextPage.
 */
package com.zenlerel.fxh.ui.story;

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
import com.zenlerel.fxh.ui.interaction.InteractH5Fragment;
import com.zenlerel.fxh.ui.noticeinform.InteractionViewModel;
import com.zenlerel.fxh.utils.GlideRoundTransform;

public class ZenleRelStoryFragment extends BaseListFragment<InteractionViewModel> {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the fragment's views are created, so mViewModel already exists when
        // initView registers its observer.
        initViewModel(InteractionViewModel.class);
    }

    @Override
    protected void initView() {

        setTitle("汾酒故事");
        // 移除分割线
        if (mRecyclerView != null && decoration != null) {
            mRecyclerView.removeItemDecoration(decoration);
        }

        // The bind lambda runs for each row the adapter shows, using that row's InteractionEntity.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<InteractionEntity>(R.layout.item_story_layout, (helper, item) -> {
            Glide.with(getContext())
                    .load(item.coverUrl)
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(getContext(), 0))
                            .placeholder(R.mipmap.story_default).error(R.mipmap.story_error))
                    .into((AppCompatImageView) helper.getView(R.id.icon));

            helper.setText(R.id.text1, item.title);

            RxUtil.click(helper.itemView)
                    .subscribe(mO -> IntentBuilder.Builder()
                            .putExtra("KEY_ID", item.id)
                            .startParentActivity(getActivity(), InteractH5Fragment.class));

            // The red dot is visible only while item.isRead is false.
            helper.setVisible(R.id.v_red_point,!item.isRead);
        }));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.autoRefresh();

        mViewModel.getInteractionListPage().observe(this, rp -> {
            // Both spinners are stopped on every emission, even a null one, so neither a refresh
            // nor a load-more is left spinning.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            if (rp != null) {
                // Page 1 replaces all rows, for example after a pull-to-refresh; page 2 and later
                // pages are appended to the rows already shown.
                if (rp.pageNum == 1) {
                    mAdapter.setNewData(rp.list);
                } else {
                    mAdapter.addData(rp.list);
                }
                mRefreshLayout.setEnableLoadmore(rp.hasNextPage);
            }
        });
    }

    @Override
    public void initData() {
        mViewModel.listInter("1",pageNme);
    }
}
