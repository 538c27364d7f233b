/*
 * Feeds the home screen's RecyclerView four fixed rows: a banner and three menu grids for tasks
 * and protocols, scanning, and interaction. Each row type is registered with a layout in the
 * adapter's own SparseArray. onCreateDefViewHolder picks the holder class for each type, and
 * convert rebuilds each grid's menu entries on every bind. The update methods store badge counts,
 * banner images, agreement schedule entries and the hide-old-scan flag in fields and then trigger
 * a rebind, so convert reads the latest values. initData must be called before any rows appear.
 */
package com.zenlerel.fxh.ui.main;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.biz.entity.ImageMaterialEntity;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.Utils;
import com.biz.viewholder.CommonViewHolder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.AgreementScheduleDetailEntity;
import com.zenlerel.fxh.entity.MainMenuEntity;
import com.zenlerel.fxh.entity.TodoEntity;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.ui.main.viewholder.BannerViewHolder;
import com.zenlerel.fxh.ui.main.viewholder.MainGridViewHolder;
import com.zenlerel.fxh.ui.scangoal.ScanGoalTabFragment;

import java.util.List;

public class HomeChildListAdapter extends BaseMultiItemQuickAdapter<HomeItemEntity, CommonViewHolder> {
    /**
     * Maps each row type to its layout resource id; addItemType fills it and getLayoutId reads it.
     */
    private SparseArray<Integer> layouts;

    public HomeChildListAdapter() {
        super(Lists.newArrayList());
        addItemType(HomeItemEntity.TYPE_BANNER, R.layout.item_main_banner_layout);
        addItemType(HomeItemEntity.TYPE_TASK_PROTOCOL, R.layout.item_main_grid_layout);
        addItemType(HomeItemEntity.TYPE_SCAN, R.layout.item_main_grid_layout);
        addItemType(HomeItemEntity.TYPE_INTERACTION, R.layout.item_main_grid_layout);
    }

    /**
     * These badge counts are shown on grid entries and stay 0 until setTodoEntity or the update
     * methods fill them.
     */
    private int displayCount = 0;
    private int signinCount = 0;
    private int noticeCount = 0;
    private int storyCount = 0;
    private int produceCount = 0;
    private int videoCount = 0;
    private int feedBack = 0;
    private int questionCount = 0;
    private int channelMovableScanCount = 0;
    public boolean isHideScanOldMenu = false;

    public void setHideScanOldMenu(boolean hideScanOldMenu) {
        isHideScanOldMenu = hideScanOldMenu;
    }

    private List<ImageMaterialEntity> images = Lists.newArrayList();
    List<AgreementScheduleDetailEntity> mAgreementScheduleList = Lists.newArrayList();

    /**
     * A null entity is ignored and causes no rebind. questionCount and channelMovableScanCount are
     * not touched here; each has its own setter.
     */
    public void setTodoEntity(TodoEntity mTodoEntity) {
        if (mTodoEntity != null) {
            displayCount = mTodoEntity.displayExec;
            signinCount = mTodoEntity.taskExec;
            noticeCount = mTodoEntity.noticeCount;
            storyCount = mTodoEntity.interStory;
            produceCount = mTodoEntity.interProduce;
            videoCount = mTodoEntity.interVideo;
            feedBack = mTodoEntity.feedBack;
            notifyDataSetChanged();
        }
    }

    public void updateQuestionTodoCount(int count) {
        questionCount = count;
        notifyDataSetChanged();
    }

    /**
     * The Integer is unboxed into an int field, so callers must pass a non-null count.
     */
    public void updateChannelMovableTodoCount(Integer count){
        channelMovableScanCount=count;
        notifyDataSetChanged();
    }

    /**
     * The fixed order of banner, task/protocol, scan and interaction puts the scan row at position
     * 2, which HomeFragment relies on when it rebinds only that row.
     */
    public void initData(){
        List<HomeItemEntity> list = Lists.newArrayList();
        list.add(new HomeItemEntity(HomeItemEntity.TYPE_BANNER));
        list.add(new HomeItemEntity(HomeItemEntity.TYPE_TASK_PROTOCOL));
        list.add(new HomeItemEntity(HomeItemEntity.TYPE_SCAN));
        list.add(new HomeItemEntity(HomeItemEntity.TYPE_INTERACTION));
        setNewData(list);
    }
    @Override
    protected CommonViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        // The banner type gets a BannerViewHolder with an empty click callback, the three grid
        // types share MainGridViewHolder, and any other type falls back to the base class.
        return viewType==HomeItemEntity.TYPE_BANNER?new BannerViewHolder(getItemView(layoutId, parent), (view, position) -> {
        }):viewType==HomeItemEntity.TYPE_TASK_PROTOCOL?new MainGridViewHolder(getItemView(layoutId, parent))
        :viewType==HomeItemEntity.TYPE_SCAN ? new MainGridViewHolder(getItemView(layoutId, parent))
                :viewType==HomeItemEntity.TYPE_INTERACTION? new MainGridViewHolder(getItemView(layoutId, parent))
                :super.onCreateDefViewHolder(parent, viewType);
    }

    public void updateBanner(List<ImageMaterialEntity> images) {
        // Empty lists are ignored, and so is the list instance already held, since the comparison
        // is by reference; passing the same list again after editing it does not rebind.
        if (Lists.isNotEmpty(images) && this.images != images) {
            notifyDataSetChanged();
            this.images = images;
        }
    }

    public void updateAgreementScheduleDetail(List<AgreementScheduleDetailEntity> mList) {
        if (Lists.isNotEmpty(mList) && mAgreementScheduleList != mList) {
            mAgreementScheduleList = mList;
            notifyDataSetChanged();
        }
    }
    @Override
    protected void convert(CommonViewHolder helper, HomeItemEntity item) {
        switch (item.getItemType()) {
            case HomeItemEntity.TYPE_BANNER: {
                BannerViewHolder viewHolder = (BannerViewHolder) helper;
                viewHolder.updateBanner(images);
                viewHolder.updateAgreementScheduleDetail(mAgreementScheduleList);
                // The clicked position is checked against the schedule list. For example, with one
                // entry and a click at position 1, the product code stays empty and
                // ScanGoalTabFragment still opens with that empty KEY_CODE.
                viewHolder.setClickedAction1(position -> {
                    String productCode = "";
                    if (mAgreementScheduleList.size() > position) {
                        productCode = mAgreementScheduleList.get(position).productCode;
                    }
                    IntentBuilder.Builder().putExtra("KEY_CODE", productCode)
                            .startParentActivity((Activity) viewHolder.itemView.getContext(),
                                    ScanGoalTabFragment.class);
                });
            }
            break;
            case HomeItemEntity.TYPE_TASK_PROTOCOL: {
                MainGridViewHolder viewHolder = (MainGridViewHolder) helper;
                List<MainMenuEntity> list = Lists.newArrayList();
                list.add(new MainMenuEntity(R.drawable.vector_display_task, "陈列任务", displayCount));
                list.add(new MainMenuEntity(R.drawable.vector_sign_in, "签收任务", signinCount));
                list.add(new MainMenuEntity(R.drawable.vector_protocol, "我的协议"));
                viewHolder.bindData(list, R.mipmap.ic_task_protocol);
            }
            break;
            case HomeItemEntity.TYPE_SCAN: {
                MainGridViewHolder viewHolder = (MainGridViewHolder) helper;
                List<MainMenuEntity> list = Lists.newArrayList();
                // With the flag off, the scan row has five entries; with it on, the plain scan
                // entry and the scan-record entry are dropped, leaving three.
                if (!isHideScanOldMenu) {
                    list.add(new MainMenuEntity(R.drawable.vector_scan, "扫码"));
                }
                list.add(new MainMenuEntity(R.drawable.vector_scan_goal, "扫码目标"));
                if (!isHideScanOldMenu) {
                    list.add(new MainMenuEntity(R.drawable.vector_scan_record, "扫码记录"));
                }
                // Both stock-in entries show the same channelMovableScanCount badge.
                list.add(new MainMenuEntity(R.drawable.vector_in_store_scan_record, "入库记录查看", channelMovableScanCount));
                list.add(new MainMenuEntity(R.drawable.vector_scan, "扫码入库", channelMovableScanCount));
                viewHolder.bindData(list, R.mipmap.ic_scan_prefecture);
            }
            break;
            case HomeItemEntity.TYPE_INTERACTION: {
                MainGridViewHolder viewHolder = (MainGridViewHolder) helper;
                List<MainMenuEntity> list = Lists.newArrayList();
                list.add(new MainMenuEntity(R.drawable.vector_question, "问卷调查", questionCount));

                list.add(new MainMenuEntity(R.drawable.vector_my_award, "我的奖励"));
                list.add(new MainMenuEntity(R.drawable.vector_message, "消息公告", noticeCount));
                list.add(new MainMenuEntity(R.drawable.vector_feedback, "意见反馈", feedBack));
                list.add(new MainMenuEntity(R.drawable.vector_video, "品牌视频", videoCount));
                list.add(new MainMenuEntity(R.drawable.vector_story, "汾酒故事", storyCount));
                list.add(new MainMenuEntity(R.drawable.vector_product_introduction, "产品介绍", produceCount));
                // The current user is read on every bind, and the final entry is added only when
                // isCashOrderShield is false, giving eight entries instead of seven.
                if (!UserModel.getInstance().getUser().isCashOrderShield) {
                    list.add(new MainMenuEntity(R.drawable.vector_exchange_wine, "积分兑换"));
                }
                viewHolder.bindData(list, R.mipmap.ic_interaction);
                // Adds a 10dp bottom margin under this row, which is the last of the four.
                Utils.setMargins(viewHolder.itemView, 0, 0, 0, Utils.dip2px(10f));
            }
            break;

        }
    }

    private int getLayoutId(int viewType) {
        // A type that was never registered returns the fallback -404 instead of a layout id.
        return layouts.get(viewType, -404);
    }

    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseArray<>();
        }
        layouts.put(type, layoutResId);
    }
}
