/*
 * Routes a main-menu label to its screen. Most labels open a fragment hosted through
 * IntentBuilder.startParentActivity, while the in-store scan label and the signed scan label start
 * an activity directly. The context is cast to Activity in most branches and to BaseActivity for
 * the unsigned scan dialog, so callers pass an activity such as the one hosting MainMenuAdapter's
 * rows.
 */
package com.zenlerel.fxh.ui.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.biz.base.BaseActivity;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.blankj.utilcode.util.SPUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.ui.activityprotocol.ActivityProtocolFragment;
import com.zenlerel.fxh.ui.displaytask.DisplayTaskListFragment;
import com.zenlerel.fxh.ui.exchangewine.ExchangeWineAllFragment;
import com.zenlerel.fxh.ui.myaward.MyAwardFragment;
import com.zenlerel.fxh.ui.myprotocol.MyProtocolFragment;
import com.zenlerel.fxh.ui.noticeinform.NoticeInformListFragment;
import com.zenlerel.fxh.ui.opinionfeedback.OpinionFeedbackListFragment;
import com.zenlerel.fxh.ui.productintroduce.ProductIntroduceListFragment;
import com.zenlerel.fxh.ui.promotionalvideo.PromotionalVideoListFragment;
import com.zenlerel.fxh.ui.question.QuestionListFragment;
import com.zenlerel.fxh.ui.scan.ScanWithZXingActivity;
import com.zenlerel.fxh.ui.scangoal.ScanGoalTabFragment;
import com.zenlerel.fxh.ui.scaninstore.instore.InStoreOrderScanActivity;
import com.zenlerel.fxh.ui.scaninstore.record.InStoreRecordTabFragment;
import com.zenlerel.fxh.ui.scanrecord.ScanRecordTabFragment;
import com.zenlerel.fxh.ui.signintask.SigninTaskTabFragment;
import com.zenlerel.fxh.ui.story.ZenleRelStoryFragment;

public class MainPageUtils {

    /**
     * Matches on the exact text shown in the menu; a label that no case covers opens the notice
     * list through the default branch.
     */
    public static void start(Context context, String type) {
        // A null or empty label opens nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "签收任务"://签收任务
                // The cast means the context must be an Activity; passing an application context
                // would throw ClassCastException.
                IntentBuilder.Builder().startParentActivity((Activity) context, SigninTaskTabFragment.class);
                break;
            case "陈列任务": //陈列任务
                IntentBuilder.Builder().startParentActivity((Activity) context, DisplayTaskListFragment.class);
                break;
            case "扫码入库": // 扫码入库
                // Starts the activity straight from the context with no cast, unlike the fragment
                // routes.
                IntentBuilder.Builder().setClass(context, InStoreOrderScanActivity.class).startActivity();
                break;
            case "入库记录查看": // 入库记录查看
                IntentBuilder.Builder().startParentActivity((Activity) context, InStoreRecordTabFragment.class);
                break;
            case "扫码目标": // 扫码目标
                IntentBuilder.Builder().startParentActivity((Activity) context, ScanGoalTabFragment.class);
                break;
            case "扫码记录": // 扫码记录
                IntentBuilder.Builder().startParentActivity((Activity) context, ScanRecordTabFragment.class);
                break;
            case "扫码":  // 扫码页面
                // As in MainActivity's scan tab, a missing preference counts as signed, so the
                // scanner opens unless the flag is stored as false.
                Boolean isSignActiveAgreement = SPUtils.getInstance().getBoolean("IS_SIGN_ACTIVE_AGREEMENT", true);
                if (!isSignActiveAgreement) {
                    // 去签署活动协议
                    DialogUtil.createTipDialog((BaseActivity) context, context.getString(R.string.text_signin_activity_protocol),
                            context.getString(R.string.text_signin_activity_protocol_tip),
                            context.getString(R.string.text_signin_next_time),
                            context.getString(R.string.text_signin_immediately),
                            () -> {},
                            () -> IntentBuilder.Builder().startParentActivity((Activity) context, ActivityProtocolFragment.class)
                    );
                } else {
                    // This route opens the ZXing scanner, while MainActivity's bottom-bar scan tab
                    // opens ScanWithZBarActivity.
                    IntentBuilder.Builder().setClass(context, ScanWithZXingActivity.class).startActivity();
                }
                break;
            case "问卷调查": // 问卷调查
                IntentBuilder.Builder().startParentActivity((Activity) context, QuestionListFragment.class);
                break;
            case "消息公告": // 消息公告
                IntentBuilder.Builder().startParentActivity((Activity) context, NoticeInformListFragment.class);
                break;
            case "产品介绍": // 产品介绍
                IntentBuilder.Builder().startParentActivity((Activity) context, ProductIntroduceListFragment.class);
                break;
            case "积分兑换": // 积分兑换
                IntentBuilder.Builder().startParentActivity((Activity) context, ExchangeWineAllFragment.class);
                break;
            case "意见反馈": // 意见反馈
                IntentBuilder.Builder().startParentActivity((Activity) context, OpinionFeedbackListFragment.class);

                break;
            case "汾酒故事": // 汾酒故事
                IntentBuilder.Builder().startParentActivity((Activity) context, ZenleRelStoryFragment.class);
                break;
            case "品牌视频": // 品牌视频
                IntentBuilder.Builder().startParentActivity((Activity) context, PromotionalVideoListFragment.class);
                break;
            case "我的奖励": // 我的奖励
                IntentBuilder.Builder().startParentActivity((Activity) context, MyAwardFragment.class);
                break;

            case "我的协议": // 我的协议
                IntentBuilder.Builder().startParentActivity((Activity) context, MyProtocolFragment.class);
                break;

            default:  // 默认跳转页面
                // Any label not listed above ends here, so an unmatched menu entry still opens a
                // screen instead of doing nothing.
                IntentBuilder.Builder().startParentActivity((Activity) context, NoticeInformListFragment.class);
                break;
        }
    }
}
