/*
 * Defines string constants whose values are the literal Chinese labels of the app's feature
 * entries, so any equality test against them depends on these exact characters.
 */
package com.zenlerel.fxh.config;

public class MainTypeConfig {

    public final static String DISPLAY_TASK = "陈列任务";// 陈列任务
    public final static String BRAND_VIDEO = "品牌视频";// 品牌视频
    public final static String PRODUCT_INTRODUCE = "产品介绍";// 产品介绍
    public final static String ZENLEREL_STORY = "汾酒故事";// 汾酒故事
    public final static String MESSSAGE = "消息公告";// 消息公告
    public final static String IN_STORE_SCAN = "扫码";// 扫码

    /**
     * This label is separate from IN_STORE_SCAN, so the two constants never compare equal even
     * though both contain the scan wording.
     */
    public final static String IN_STORE_SCAN_NEW = "扫码入库";// 扫码入库
    public final static String SIGN_IN_TASK = "签收任务";// 签收任务
    public final static String SCAN_CODE_IN_STORE_RECORD = "入库记录查看";// 入库记录查看
    public final static String SCAN_CODE_RECORD = "扫码记录";// 扫码记录

    public final static String QUESTION = "问卷调查";// 问卷调查
    public final static String SCAN_CODE_GOAL = "扫码目标";// 扫码目标
    public final static String SUGGEST_FEEDBACK = "意见反馈";// 意见反馈
    public final static String MY_AWARD = "我的奖励";// 我的奖励
    public final static String EXCHANGE_WINE = "积分兑换";// 积分兑换
    public final static String MY_PROTOCOL = "我的协议";// 我的协议

}
