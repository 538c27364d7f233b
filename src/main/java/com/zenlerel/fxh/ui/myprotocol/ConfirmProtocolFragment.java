/*
 * Builds a read-only confirmation page for an activity agreement and lets the user sign it.
 * onViewCreated asks the ProtocolViewModel for agreement details using three intent extras. Its
 * LiveData observer hands the result to initView, which appends cards, headings, text blocks and
 * four lists with header rows to mLinearLayout in display order. initView also stores the details
 * in mEntity, which the confirm button needs before it can send the sign request. A second
 * observer reacts to a signing result by showing a toast, posting two EventBus events and closing
 * the page.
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
import com.biz.util.ToastUtils;
import com.biz.util.Utils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.DisplaySupportEntity;
import com.zenlerel.fxh.entity.PromotionSupportEntity;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.entity.QuarterSaleEntity;
import com.zenlerel.fxh.event.ActivityProtocolEvent;
import com.zenlerel.fxh.event.SignSupplementsProtocolSuccessEvent;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.InputViewHolder;
import com.zenlerel.fxh.viewholder.OneTextViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;
import com.zenlerel.fxh.viewholder.TextViewHolder;
import com.zenlerel.fxh.viewholder.TwoButtonViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfirmProtocolFragment extends BaseConfigFragment<ProtocolViewModel> {

    RecyclerView mRecyclerView;
    RecyclerView mRecyclerView2;
    private RecyclerView mRecyclerView3;
    private RecyclerView mRecyclerView4;

    /**
     * Backs the quarterly target table. mAdapter2 backs the display minimums table, mAdapter3 the
     * display rewards table and mAdapter4 the scan rewards table, each bound to its own
     * RecyclerView created in initView.
     */
    private CommonAdapter<QuarterSaleEntity> mAdapter;
    private CommonAdapter<DisplayProductEntity> mAdapter2;
    private CommonAdapter<DisplaySupportEntity> mAdapter3;
    /**
     * Holds the details last passed to initView with a non-null value; it stays null until then,
     * so the confirm button ignores taps made before loading finishes.
     */
    ProtocolDetailEntity mEntity;
    private CommonAdapter<PromotionSupportEntity> mAdapter4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model must exist before onViewCreated reads mViewModel to start the request and
        // register observers, and attaching comes before view creation in the fragment lifecycle.
        initViewModel(ProtocolViewModel.class);
    }

    /**
     * Appends the whole agreement layout to mLinearLayout from one details object; a null bean
     * adds nothing and leaves mEntity unchanged. Each call adds views rather than replacing
     * earlier ones.
     */
    private void initView(ProtocolDetailEntity bean) {
        if (bean != null) {
            mEntity=bean;
            OneTextViewHolder.createViewH1(mLinearLayout, "示例品牌核心终端活动告知函")
                    .setMarginsWithDP(10, 12, 10, 2);

            // Summary card whose label/value rows show dates, series, targets and display level.
            LinearLayout linearContainer = CardViewHolder.createView(mLinearLayout).getLinearContainer();

            TextViewHolder.createView(linearContainer, R.string.text_protocol_start, 0)
                    .setText(R.id.text2, bean.startDate);
            TextViewHolder.createView(linearContainer, R.string.text_protocol_end, 0)
                    .setText(R.id.text2, bean.endDate);

            // Sum of quarterly targets, shown in the summary card, the scan requirement sentence
            // and the table footer. Because allNum is an int, each += casts the running total back
            // to int, so fractions are cut at every step: values 2.5 and 2.5 give 2 and then 4,
            // not 5.
            int allNum = 0;
            // When Lists.isNotEmpty rejects the list, the total stays 0 and is displayed as 0
            // points.
            if (Lists.isNotEmpty(bean.quarterSales)) {
                for (QuarterSaleEntity quarterSaleEntity : bean.quarterSales) {
                    allNum += Utils.getDouble(quarterSaleEntity.targetNum);
                }
            }

            TextViewHolder.createView(linearContainer, R.string.text_product_strain, 0)
                    .setText(R.id.text2, bean.seriesName);
            // The yearly target is shown as the bean gives it, while the period target on the next
            // row is the summed quarter total.
            TextViewHolder.createView(linearContainer, R.string.text_year_goal, 0)
                    .setText(R.id.text2, bean.targetYearSalesNum + "积分");
            TextViewHolder.createView(linearContainer, R.string.text_protocol_period_goal, 0)
                    .setText(R.id.text2, String.valueOf(allNum) + "积分");
            TextViewHolder.createView(linearContainer, R.string.text_dispaly_standard, 0)
                    .setText(R.id.text2, bean.terminalLevelName);

            OneTextViewHolder.createViewH2(mLinearLayout, "经与经销商协商达成一致，本市2019年核心终端操作标准如下：")
                    .setMarginsWithDP(10, 8, 10, 8);
            String displaySupport = "";
            if (Lists.isNotEmpty(bean.displaySupports)) {
                for (DisplaySupportEntity displaySupportEntity : bean.displaySupports) {
                    displaySupport += displaySupportEntity.name;
                }
            }
            OneTextViewHolder.createViewH2(mLinearLayout, "一、扫码活动")
                    .setMarginsWithDP(10, 12, 10, 8);

            OneTextViewHolder.createViewContent(mLinearLayout, "1、扫码要求：" +
                    "根据贵店的选择，贵店自愿承诺本次活动总销量目标≥" + allNum + "积分，详细目标如下：")
                    .setMarginsWithDP(10, 10, 10, 8);

            RecyclerViewHolder recyclerViewHolder = RecyclerViewHolder.createRecyclerView(mLinearLayout);
            mRecyclerView = recyclerViewHolder.mRecyclerView;
            // Nested scrolling is off so this list moves with the outer page instead of scrolling
            // by itself; the same setup repeats for the other three lists.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Each row shows the quarter number and that quarter's target. The adapter is assigned
            // inline so that mAdapter can receive its header, footer and data below.
            mRecyclerView.setAdapter(mAdapter = new CommonAdapter<>(R.layout.item_2text_layout, (helper, item) -> {
                helper.setText(R.id.text1, "第" + item.quarter + "季度")
                        .setText(R.id.text2, (item.targetNum + "积分"));
            }));


            // Inflated with no parent and not attached, leaving the adapter to place it. This
            // header keeps the layout's own column titles, unlike the later tables, which
            // overwrite theirs in code.
            View header = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_2text_header_layout, null, false);

            mAdapter.setHeaderView(header);

            View footer = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_2text_footer_layout, null, false);
            ((TextView)footer.findViewById(R.id.text2)).setText( allNum+("积分"));

            mAdapter.setFooterView(footer);
            mAdapter.setNewData(bean.quarterSales);

            // Builds one conversion line per product from its name, unit and ratio;
            // IdsUtil.toString then joins the lines with a comma and newline before the closing
            // full stop.
            List<String> productCases = Lists.newArrayList();
            if (Lists.isNotEmpty(bean.productsCases)) {
                for (DisplayProductEntity productsCase : bean.productsCases) {
                    productCases.add(productsCase.productName + productsCase.unit+"计"+productsCase.ratio+"积分");
                }
            }


            OneTextViewHolder.createViewContent(mLinearLayout, "销量计算说明：" + IdsUtil.toString(productCases, ",\n") + "。")
                    .setMarginsWithDP(10, 10, 10, 10);

            OneTextViewHolder.createViewContent(mLinearLayout, "2、扫码奖励支持")
                    .setMarginsWithDP(10, 10, 10, 10);

            RecyclerViewHolder recyclerViewHolder4 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
            mRecyclerView4 = recyclerViewHolder4.mRecyclerView;
            mRecyclerView4.setNestedScrollingEnabled(false);
            mRecyclerView4.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Scan reward rows use the four-column layout of name, quantity, unit and remark;
            // mAdapter3 further down binds display rewards the same way.
            mRecyclerView4.setAdapter(mAdapter4 = new CommonAdapter<>(R.layout.item_4text_layout, (helper, item) -> {
                helper.setText(R.id.text1, item.name)
                        .setText(R.id.text2, item.num)
                        .setText(R.id.text3, item.unitName)
                        .setText(R.id.text4, item.remark);
            }));

            // The header variable is reused. Each table gets a freshly inflated header whose
            // column titles are set in code.
            header = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_4text_header_layout, null, false);
            ((TextView) header.findViewById(R.id.text1)).setText(("名称"));
            ((TextView) header.findViewById(R.id.text2)).setText(("数量"));
            ((TextView) header.findViewById(R.id.text3)).setText(("单位"));
            ((TextView) header.findViewById(R.id.text4)).setText(("备注"));

            mAdapter4.setHeaderView(header);

            mAdapter4.setNewData(bean.promotionSupports);

            OneTextViewHolder.createViewContent(mLinearLayout, "备注说明："+bean.promotionSupportContent)
                    .setMarginsWithDP(10, 10, 10, 10);




            OneTextViewHolder.createViewH2(mLinearLayout, "二、陈列活动")
                    .setMarginsWithDP(10, 10, 10, 10);

            OneTextViewHolder.createViewContent(mLinearLayout, "1、陈列要求")
                    .setMarginsWithDP(10, 5, 10, 10);

            // Frequency and display type share one grey line, separated by spaces.
            OneTextViewHolder.createViewContent(mLinearLayout, "上传频率：" + bean.frequencyName + "     陈列类型：" + bean.displayTypeName)
                    .setMarginsWithDP(10, 5, 10, 10)
                    .setColor(R.color.color_666666);

            RecyclerViewHolder recyclerViewHolder2 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
            mRecyclerView2 = recyclerViewHolder2.mRecyclerView;
            mRecyclerView2.setNestedScrollingEnabled(false);
            mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView2.setAdapter(mAdapter2 = new CommonAdapter<>(R.layout.item_2text_layout, (helper, item) -> {
                // The second column comes from getNum() on each product, while the footer total
                // below reads the raw num field.
                helper.setText(R.id.text1, item.productName)
                        .setText(R.id.text2, (item.getNum()));
            }));

            header = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_2text_header_layout, null, false);
            ((TextView) header.findViewById(R.id.text1)).setText(("产品系列"));
            ((TextView) header.findViewById(R.id.text2)).setText(("最低陈列面数量"));
            mAdapter2.setHeaderView(header);

            footer = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_2text_footer_layout, null, false);
            ((TextView) footer.findViewById(R.id.text1)).setText(("数量要求合计"));
            // Footer total of minimum display counts. It is kept in an int with the same per-step
            // truncation as allNum, and a list rejected by Lists.isNotEmpty yields 0.
            int allItemNum = 0;
            if (Lists.isNotEmpty(bean.displayProducts)) {
                for (DisplayProductEntity displayProductEntity : bean.displayProducts) {
                    allItemNum+= Utils.getDouble(displayProductEntity.num);
                }
            }
            ((TextView) footer.findViewById(R.id.text2)).setText(allItemNum + "");

            mAdapter2.setFooterView(footer);

            mAdapter2.setNewData(bean.displayProducts);

            OneTextViewHolder.createViewContent(mLinearLayout, "陈列要求说明：")
                    .setMarginsWithDP(10, 10, 10, 10);


            InputViewHolder.createVeticalView(mLinearLayout, 0, 0,
                    bean.displayContent, false);

            OneTextViewHolder.createViewContent(mLinearLayout, "2、陈列奖励标准")
                    .setMarginsWithDP(10, 10, 10, 10);

            RecyclerViewHolder recyclerViewHolder3 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
            mRecyclerView3 = recyclerViewHolder3.mRecyclerView;
            mRecyclerView3.setNestedScrollingEnabled(false);
            mRecyclerView3.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView3.setAdapter(mAdapter3 = new CommonAdapter<>(R.layout.item_4text_layout, (helper, item) -> {
                helper.setText(R.id.text1, item.name)
                        .setText(R.id.text2, item.num)
                        .setText(R.id.text3, item.unitName)
                        .setText(R.id.text4, item.remark);
            }));

            header = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_4text_header_layout, null, false);
            ((TextView) header.findViewById(R.id.text1)).setText(("名称"));
            ((TextView) header.findViewById(R.id.text2)).setText(("数量"));
            ((TextView) header.findViewById(R.id.text3)).setText(("单位"));
            ((TextView) header.findViewById(R.id.text4)).setText(("备注"));

            mAdapter3.setHeaderView(header);

            mAdapter3.setNewData(bean.displaySupports);

            OneTextViewHolder.createViewH2(mLinearLayout, "三、其他要求")
                    .setMarginsWithDP(10, 15, 10, 15);



            // TextUtils.isEmpty covers both null and empty content, so the HTML block gets the
            // placeholder text instead of rendering blank.
            InputViewHolder.createHtmlView(mLinearLayout, 0, 0,
                    TextUtils.isEmpty(bean.content)?"无":bean.content, false);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_sure_protocol);
        // The progress view stays up until the details LiveData emits. The request uses the
        // KEY_PRODUCT_STRAIN_CODE, KEY_SALE_GOAL and KEY_DISPALY_STANDARD_CODE extras.
        showProgressView();
        mViewModel.getTargetActiveAgreementInfo(
                getIntent().getStringExtra("KEY_PRODUCT_STRAIN_CODE"),
                getIntent().getStringExtra("KEY_SALE_GOAL"),
                getIntent().getStringExtra("KEY_DISPALY_STANDARD_CODE"));

        mViewModel
                .getProtocolDetailEntity().observe(this, mProtocolDetailEntity -> {
            // The spinner is dismissed before the view is built, so a null result still clears it
            // but leaves the page empty.
            dismissProgressView();

            initView(mProtocolDetailEntity);
        });


        // The left button only closes the page; the right one signs the agreement.
        TwoButtonViewHolder.createView(mLlBottom, R.string.text_previous_step, R.string.text_confirmation_signed, v -> {

            finish();

        }, v -> {


            // mEntity is null until initView receives details, so taps before loading completes do
            // nothing and show no progress.
            if (mEntity != null) {

                showProgressView();

                // The agreement code comes from the loaded details, and the KEY_SALE_GOAL extra is
                // the same one used to request them.
                mViewModel
                        .signActivityAgreements(mEntity.activeAgreementCode,
                                getIntent().getStringExtra("KEY_SALE_GOAL"));
            }

        });

        mViewModel
                .getSignActityAgreementSuccess().observe(this, mBoolean -> {
            // Any emission is handled as a successful signing; the Boolean value itself is not
            // read. Both events are posted before finish so that subscribers elsewhere hear of the
            // signing even though this page closes.
            ToastUtils.showToastProtocolSuccess(getBaseActivity());

            EventBus.getDefault().post(new ActivityProtocolEvent());
            EventBus.getDefault().post(new SignSupplementsProtocolSuccessEvent());

            finish();
        });

    }
}
