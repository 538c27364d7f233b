/*
 * Shows the detail page of one activity protocol. onAttach creates the ProtocolViewModel.
 * onViewCreated shows a progress view, asks the view model to load the protocol whose id comes
 * from the "KEY_ID" intent extra, and observes the result. On each emission it hides the progress
 * view and calls initView, which appends the whole page to mLinearLayout: a summary card, then a
 * scan section, a display section and an "other requirements" block. Each list in those sections
 * is a non-scrolling RecyclerView with its own CommonAdapter, header and sometimes a footer.
 */
package com.zenlerel.fxh.ui.myprotocol;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.util.IdsUtil;
import com.biz.util.Lists;
import com.biz.util.Utils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.DisplaySupportEntity;
import com.zenlerel.fxh.entity.PromotionSupportEntity;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.entity.QuarterSaleEntity;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.InputViewHolder;
import com.zenlerel.fxh.viewholder.OneTextViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;
import com.zenlerel.fxh.viewholder.TextViewHolder;

import java.util.List;

public class ActivityProtocolDetailFragment extends BaseConfigFragment<ProtocolViewModel> {

    /**
     * Quarterly sales target list. Each mRecyclerView field and its adapter field is assigned only
     * inside initView.
     */
    RecyclerView mRecyclerView;
    RecyclerView mRecyclerView2;

    ProtocolDetailEntity mEntity;
    private CommonAdapter<QuarterSaleEntity> mAdapter;
    private CommonAdapter<DisplayProductEntity> mAdapter2;
    private CommonAdapter<DisplaySupportEntity> mAdapter3;
    private RecyclerView mRecyclerView3;
    private RecyclerView mRecyclerView4;
    private CommonAdapter<PromotionSupportEntity> mAdapter4;

    /**
     * initViewModel must run here, before onViewCreated, because onViewCreated calls mViewModel
     * right away.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ProtocolViewModel.class);
    }

    /**
     * A null entity returns before any view is added, so the page stays empty after the progress
     * view is hidden. The fields are only a record of what was last built, not a source for
     * rebuilding.
     */
    private void initView(ProtocolDetailEntity mEntity) {
        if (mEntity == null)
            return;
        this.mEntity = mEntity;

        OneTextViewHolder.createViewH1(mLinearLayout, "汾酒核心终端活动告知函")
                .setMarginsWithDP(10, 12, 10, 2);
        CardViewHolder cardViewHolder = CardViewHolder.createView(mLinearLayout);
        LinearLayout linearContainer = cardViewHolder.getLinearContainer();
        TextViewHolder.createView(linearContainer, R.string.text_protocol_start, 0).setText(R.id.text2, mEntity.startDate);
        TextViewHolder.createView(linearContainer, R.string.text_protocol_end, 0).setText(R.id.text2, mEntity.endDate);
        // The sum stays an int, so the compound += narrows after every step. For example, target
        // values 1.5 and 2.5 give (int) 1.5 = 1, then (int) 3.5 = 3, not 4. The same total feeds
        // the period-goal row, the scan sentence and the list footer.
        int totalTarget = 0;
        if (Lists.isNotEmpty(mEntity.quarterSales)) {
            for (QuarterSaleEntity info : mEntity.quarterSales) {
                totalTarget += Utils.getDouble(info.targetNum);
            }
        }
        TextViewHolder.createView(linearContainer, R.string.text_product_strain, 0).setText(R.id.text2, mEntity.seriesName);
        TextViewHolder.createView(linearContainer, R.string.text_year_goal, 0).setText(R.id.text2, mEntity.targetYearSalesNum + "积分");
        TextViewHolder.createView(linearContainer, R.string.text_protocol_period_goal, 0).setText(R.id.text2, String.valueOf(totalTarget) + "积分");
        TextViewHolder.createView(linearContainer, R.string.text_dispaly_standard, 0).setText(R.id.text2, mEntity.terminalLevelName);


        OneTextViewHolder.createViewH2(mLinearLayout, "经与经销商协商达成一致，本市2019年核心终端操作标准如下：")
                .setMarginsWithDP(10, 8, 10, 8);

        String content = "";

        if (Lists.isNotEmpty(mEntity.displaySupports)) {
            for (DisplaySupportEntity info : mEntity.displaySupports) {
                content = content + info.name;
            }
        }

        OneTextViewHolder.createViewH2(mLinearLayout, "一、扫码活动")
                .setMarginsWithDP(10, 12, 10, 8);
        OneTextViewHolder.createViewContent(mLinearLayout, "1、扫码要求：根据贵店的选择，贵店自愿承诺本次活动总销量目标≥" + totalTarget + "积分，详细目标如下：")
                .setMarginsWithDP(10, 10, 10, 8);
        RecyclerViewHolder recyclerViewHolder = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView = recyclerViewHolder.mRecyclerView;
        // Nested scrolling is turned off on every list so the list does not try to scroll on its
        // own inside the page layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each quarter row shows the quarter number in text1 and its target with the points suffix
        // in text2.
        mAdapter = new CommonAdapter<>(R.layout.item_2text_layout, (helper, item) ->
                helper.setText(R.id.text1, "第" + item.quarter + "季度")
                        .setText(R.id.text2, item.targetNum + "积分")
        );
        mRecyclerView.setAdapter(mAdapter);
        // The header and footer are inflated with a null parent, so layout params on their root
        // elements are not applied. They are attached to the adapter before setNewData fills the
        // rows between them.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_2text_header_layout, null, false);
        mAdapter.setHeaderView(header);
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_2text_footer_layout, null, false);
        TextView text2 = footer.findViewById(R.id.text2);
        text2.setText(totalTarget + "积分");
        mAdapter.setFooterView(footer);
        mAdapter.setNewData(mEntity.quarterSales);

        // Builds one line per product of the form name + unit + ratio + points. Java string
        // concatenation turns a null field into the text "null". The joined result uses ",\n", so
        // two products appear on two lines separated by a comma.
        List<String> productRatio = Lists.newArrayList();
        if (Lists.isNotEmpty(mEntity.productsCases)) {
            for (DisplayProductEntity displayProductEntity : mEntity.productsCases) {
                productRatio.add(displayProductEntity.productName + displayProductEntity.unit + "计" + displayProductEntity.ratio + "积分");
            }
        }
        OneTextViewHolder.createViewContent(mLinearLayout, "销量计算说明：" + IdsUtil.toString(productRatio, ",\n") + "。")
                .setMarginsWithDP(10, 10, 10, 10);

        OneTextViewHolder.createViewContent(mLinearLayout, "2、扫码奖励支持")
                .setMarginsWithDP(10, 10, 10, 10);
        // Promotion reward list. It uses the same four-column layout and header labels as the
        // display reward list further down.
        RecyclerViewHolder recyclerViewHolder4 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView4 = recyclerViewHolder4.mRecyclerView;
        mRecyclerView4.setNestedScrollingEnabled(false);
        mRecyclerView4.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter4 = new CommonAdapter<>(R.layout.item_4text_layout, (helper, item) ->
                helper.setText(R.id.text1, item.name)
                        .setText(R.id.text2, item.num)
                        .setText(R.id.text3, item.unitName)
                        .setText(R.id.text4, item.remark)
        );
        mRecyclerView4.setAdapter(mAdapter4);
        View header4 = LayoutInflater.from(getContext()).inflate(R.layout.item_4text_header_layout, null, false);
        ((TextView) header4.findViewById(R.id.text1)).setText("名称");
        ((TextView) header4.findViewById(R.id.text2)).setText("数量");
        ((TextView) header4.findViewById(R.id.text3)).setText("单位");
        ((TextView) header4.findViewById(R.id.text4)).setText("备注");
        mAdapter4.setHeaderView(header4);
        mAdapter4.setNewData(mEntity.promotionSupports);

        // A null promotionSupportContent is concatenated as the text "null".
        OneTextViewHolder.createViewContent(mLinearLayout, "备注说明：" + mEntity.promotionSupportContent)
                .setMarginsWithDP(10, 10, 10, 10);


        OneTextViewHolder.createViewH2(mLinearLayout, "二、陈列活动")
                .setMarginsWithDP(10, 10, 10, 10);
        OneTextViewHolder.createViewContent(mLinearLayout, "1、陈列要求")
                .setMarginsWithDP(10, 5, 10, 10);
        // Upload frequency and display type share one line. They are separated by a run of spaces
        // rather than by separate views.
        OneTextViewHolder.createViewContent(mLinearLayout, "上传频率：" + mEntity.frequencyName + "     陈列类型：" + mEntity.displayTypeName)
                .setMarginsWithDP(10, 5, 10, 10).setColor(R.color.color_666666);

        RecyclerViewHolder recyclerViewHolder2 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView2 = recyclerViewHolder2.mRecyclerView;
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Unlike the other lists, this binder reads the count through getNum() instead of a field.
        mAdapter2 = new CommonAdapter<>(R.layout.item_2text_layout, (helper, item) -> {
            helper.setText(R.id.text1, item.productName);
            helper.setText(R.id.text2, item.getNum());
        });
        mRecyclerView2.setAdapter(mAdapter2);
        View header2 = LayoutInflater.from(getContext()).inflate(R.layout.item_2text_header_layout, null, false);
        ((TextView) header2.findViewById(R.id.text1)).setText("产品系列");
        ((TextView) header2.findViewById(R.id.text2)).setText("最低陈列面数量");
        mAdapter2.setHeaderView(header2);
        View footer2 = LayoutInflater.from(getContext()).inflate(R.layout.item_2text_footer_layout, null, false);
        ((TextView) footer2.findViewById(R.id.text1)).setText("数量要求合计");
        // Same narrowing as totalTarget. Each count from Utils.getDouble is truncated after it is
        // added, and the result fills the footer's text2.
        int totalCount = 0;
        if (Lists.isNotEmpty(mEntity.displayProducts)) {
            for (DisplayProductEntity info : mEntity.displayProducts) {
                totalCount += Utils.getDouble(info.num);
            }
        }
        ((TextView) footer2.findViewById(R.id.text2)).setText(totalCount + "");
        mAdapter2.setFooterView(footer2);
        mAdapter2.setNewData(mEntity.displayProducts);

        OneTextViewHolder.createViewContent(mLinearLayout, "陈列要求说明：")
                .setMarginsWithDP(10, 10, 10, 10);
        // Shows displayContent in a vertical input-style view. The false flag is passed the same
        // way to the HTML view at the end of the method.
        InputViewHolder.createVeticalView(mLinearLayout, 0, 0, mEntity.displayContent, false);

        OneTextViewHolder.createViewContent(mLinearLayout, "2、陈列奖励标准")
                .setMarginsWithDP(10, 10, 10, 10);
        RecyclerViewHolder recyclerViewHolder3 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView3 = recyclerViewHolder3.mRecyclerView;
        mRecyclerView3.setNestedScrollingEnabled(false);
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Display reward standards, bound from displaySupports with the four-column row.
        mAdapter3 = new CommonAdapter<>(R.layout.item_4text_layout, (helper, item) ->
                helper.setText(R.id.text1, item.name)
                        .setText(R.id.text2, item.num)
                        .setText(R.id.text3, item.unitName)
                        .setText(R.id.text4, item.remark)
        );
        mRecyclerView3.setAdapter(mAdapter3);
        View header3 = LayoutInflater.from(getContext()).inflate(R.layout.item_4text_header_layout, null, false);
        ((TextView) header3.findViewById(R.id.text1)).setText("名称");
        ((TextView) header3.findViewById(R.id.text2)).setText("数量");
        ((TextView) header3.findViewById(R.id.text3)).setText("单位");
        ((TextView) header3.findViewById(R.id.text4)).setText("备注");
        mAdapter3.setHeaderView(header3);
        mAdapter3.setNewData(mEntity.displaySupports);


        OneTextViewHolder.createViewH2(mLinearLayout, "三、其他要求")
                .setMarginsWithDP(10, 15, 10, 15);
        // TextUtils.isEmpty is true for both null and "", so either case shows the fallback text
        // instead of rendering an empty HTML block.
        InputViewHolder.createHtmlView(mLinearLayout, 0, 0, TextUtils.isEmpty(mEntity.content) ? "无" : mEntity.content, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_activity_protocol_detail);

        // The progress view stays until the observer fires, including when the result is null.
        showProgressView();
        // If the extra is missing, id is null and is still passed to the view model.
        String id = getIntent().getStringExtra("KEY_ID");
        mViewModel.activeProtocoDetail(id);

        // The observer is bound to this fragment's lifecycle, so it gets no callbacks after the
        // fragment is destroyed. The request is sent before the observer is registered; LiveData
        // still delivers a value already set when the observer becomes active.
        mViewModel.getActivityProtocolDetailEntity().observe(this, mProtocolDetailEntity -> {
            dismissProgressView();
            initView(mProtocolDetailEntity);
        });
    }
}
