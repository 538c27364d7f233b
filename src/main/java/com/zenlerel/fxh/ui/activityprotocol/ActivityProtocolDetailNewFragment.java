/*
 * Builds a read-only protocol detail page. initView shows a progress view, asks ProtocolViewModel
 * to load the protocol for the intent's KEY_ID, and when the protocol LiveData emits, hides the
 * progress view and adds the sections to mLinearLayout in sequence. The KEY_VALUE_NAME extra
 * supplies the level name used in titles and agreement text, and KEY_CODE decides whether the
 * scan-points section appears. Three RecyclerViews with header rows list the purchased products
 * and the display entries, which are split by displayType. onAttach must create the view model
 * before initView uses mViewModel.
 */
package com.zenlerel.fxh.ui.activityprotocol;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.biz.util.IdsUtil;
import com.biz.util.Lists;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.ActivityProtocolEntity;
import com.zenlerel.fxh.entity.ProtocolDisplayEntity;
import com.zenlerel.fxh.entity.ProtocolProductEntity;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.IntegralExchangeStandardViewHolder;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.ProtocolTitleViewHolder;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.OneTextViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;

import java.util.List;

public class ActivityProtocolDetailNewFragment extends BaseConfigFragment<ProtocolViewModel> {

    /**
     * First table: the protocol's purchased products, five columns each.
     */
    private RecyclerView mRecyclerView;
    private CommonAdapter<ProtocolProductEntity> mAdapter;

    /**
     * Second table: display entries whose displayType is anything other than "43".
     */
    private RecyclerView mRecyclerView2;
    private CommonAdapter<ProtocolDisplayEntity> mAdapter2;

    /**
     * Third table: only display entries whose displayType is "43".
     */
    private RecyclerView mRecyclerView3;
    private CommonAdapter<ProtocolDisplayEntity> mAdapter3;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done in onAttach so that mViewModel exists before initView calls activityProtocol and
        // observes protocol.
        initViewModel(ProtocolViewModel.class);
    }

    @Override
    protected void initView(View mView) {
        setTitle("协议详情");

        showProgressView();
        // The load is requested before the observer is registered; LiveData still delivers its
        // latest value to an observer added afterwards.
        mViewModel.activityProtocol(getIntent().getStringExtra("KEY_ID"));
        // Each emission calls initViewData, which only adds views to mLinearLayout and never
        // removes earlier ones.
        mViewModel.protocol.observe(this, protocol -> {
            dismissProgressView();
            initViewData(protocol);
        });
    }

    private void initViewData(ActivityProtocolEntity mProtocol) {
        // Read on every build; the name appears in the title, the party line and the agreement
        // text, while the code only gates the scan-points section.
        String productLevelName = getIntent().getStringExtra("KEY_VALUE_NAME");
        String productLevelCode = getIntent().getStringExtra("KEY_CODE");

        // title
        OneTextViewHolder.createViewH1(mLinearLayout, productLevelName + "核心终端合作协议")
                .setMarginsWithDP(10f, 10f, 10f, 10f);

        // 甲方乙方
        ProtocolTitleViewHolder.createView(mLinearLayout)
                .setTextView1Text("甲方：" + IdsUtil.toString(mProtocol.dealerNameList))
                .setTextView2Text("乙方：" + UserModel.getInstance().getUser().terminalName)
                .setDescText(productLevelName);

        // 购进约定
        OneTextViewHolder.createViewH2(mLinearLayout, "购进约定").setMarginsWithDP(10f, 12f, 10f, 8f);
        OneTextViewHolder.createViewContent(mLinearLayout, "1、购进量及价格体系").setMarginsWithDP(10f, 0f, 10f, 8f);

        // The product table comes right after the purchase heading because sections are added to
        // mLinearLayout in call order.
        RecyclerViewHolder recyclerViewHolder = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        {
            mRecyclerView = recyclerViewHolder.mRecyclerView;
            // Nested scrolling is turned off so the list does not run its own nested scroll inside
            // the page.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The binder fills text1 to text5 in the same column order as the five-column header
            // layout.
            mRecyclerView.setAdapter(mAdapter = new CommonAdapter<>(R.layout.item_5text_layout, (helper, item) -> {
                helper.setText(R.id.text1, item.productCollectionName)
                        .setText(R.id.text2, item.productSpec)
                        .setText(R.id.text3, item.boxNum)
                        .setText(R.id.text4, item.labelPrice)
                        .setText(R.id.text5, item.supplyPrice);
            }));

            // Inflated with a null parent and not attached; setHeaderView places it above the data
            // rows.
            View header = LayoutInflater.from(getContext()).inflate(R.layout.item_5text_header_layout, null, false);

            mAdapter.setHeaderView(header);
            mAdapter.setNewData(mProtocol.productVOList);
        }

        // 购进要求
        OneTextViewHolder.createViewContent(mLinearLayout, "2、购进要求").setMarginsWithDP(10f, 10f, 10f, 8f);
        {
            // A card with fixed agreement text, with the level name inserted.
            OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer(), "经甲、乙、丙三方友好协商，本着互惠互利、公平公正的原则，就乙方经销甲方" + productLevelName + "产品在丙方店内销售、陈列、活动开展等事宜达成协议如下：")
                    .setColor(R.color.color_666666)
                    .setMarginsWithDP(0f, 10f, 0f, 10f);
        }

        // 陈列约定
        OneTextViewHolder.createViewH2(mLinearLayout, "陈列约定").setMarginsWithDP(10f, 10f, 10f, 10f);
        OneTextViewHolder.createViewContent(mLinearLayout, "1、陈列标准").setMarginsWithDP(10f, 0f, 10f, 8f);
        OneTextViewHolder.createViewContent(mLinearLayout, "陈列期间，乙方向甲方提供其店内显眼位置货架，集中陈列，具体要求如下：")
                .setMarginsWithDP(10f, 5f, 10f, 10f)
                .setColor(R.color.color_666666);

        // 陈列类型为 "43" 的单独列出
        List<ProtocolDisplayEntity> otherDisplayLevels = Lists.newArrayList();
        // Entries whose displayType equals "43" go here and all others go to otherDisplayLevels; a
        // null displayType compares unequal through TextUtils.equals, so it goes to the other
        // list. For example, types "43", "12" and null give one entry here and two there.
        List<ProtocolDisplayEntity> type43DisplayLevels = Lists.newArrayList();
        // A null or empty displayVOList leaves both lists empty, which hides both display tables
        // below.
        if (Lists.isNotEmpty(mProtocol.displayVOList)) {
            for (ProtocolDisplayEntity entity : mProtocol.displayVOList) {
                if (TextUtils.equals(entity.displayType, "43")) {
                    type43DisplayLevels.add(entity);
                } else {
                    otherDisplayLevels.add(entity);
                }
            }
        }

        RecyclerViewHolder recyclerViewHolder2 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        {
            mRecyclerView2 = recyclerViewHolder2.mRecyclerView;
            mRecyclerView2.setNestedScrollingEnabled(false);
            mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Four columns; the price gets a per-month unit suffix added by string concatenation.
            mRecyclerView2.setAdapter(mAdapter2 = new CommonAdapter<>(R.layout.item_4text_layout, (helper, item) -> {
                helper.setText(R.id.text1, item.productCollectionName)
                        .setText(R.id.text2, item.displayTypeName)
                        .setText(R.id.text3, item.displayLevelName)
                        .setText(R.id.text4, item.price + "(元/月)");
            }));

            // The shared four-column header layout gets its labels set in code to match text1 to
            // text4.
            View header2 = LayoutInflater.from(getContext()).inflate(R.layout.item_4text_header_layout, null, false);
            ((TextView) header2.findViewById(R.id.text1)).setText("陈列产品");
            ((TextView) header2.findViewById(R.id.text2)).setText("陈列方式");
            ((TextView) header2.findViewById(R.id.text3)).setText("地堆陈列");
            ((TextView) header2.findViewById(R.id.text4)).setText("费用标准");

            mAdapter2.setHeaderView(header2);
            mAdapter2.setNewData(otherDisplayLevels);

            // The whole table, header included, is hidden when there are no entries.
            recyclerViewHolder2.setVisibility(Lists.isNotEmpty(otherDisplayLevels));
        }

        RecyclerViewHolder recyclerViewHolder3 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        {
            mRecyclerView3 = recyclerViewHolder3.mRecyclerView;
            mRecyclerView3.setNestedScrollingEnabled(false);
            mRecyclerView3.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Three columns with no product name, unlike the second table.
            mRecyclerView3.setAdapter(mAdapter3 = new CommonAdapter<>(R.layout.item_3text_layout, (helper, item) -> {
                helper.setText(R.id.text1, item.displayTypeName)
                        .setText(R.id.text2, item.displayLevelName)
                        .setText(R.id.text3, item.price + "(元/月)");
            }));

            // The header layout uses ids textView1 to textView3, unlike the row ids text1 to
            // text3.
            View header3 = LayoutInflater.from(getContext()).inflate(R.layout.item_3text_header_layout, null, false);
            ((TextView) header3.findViewById(R.id.textView1)).setText("陈列方式");
            ((TextView) header3.findViewById(R.id.textView2)).setText("货架陈列");
            ((TextView) header3.findViewById(R.id.textView3)).setText("费用标准");

            mAdapter3.setHeaderView(header3);
            mAdapter3.setNewData(type43DisplayLevels);

            // Hidden when no entry has displayType "43".
            recyclerViewHolder3.setVisibility(Lists.isNotEmpty(type43DisplayLevels));
        }


        OneTextViewHolder.createViewContent(mLinearLayout, "2、陈列要求").setMarginsWithDP(10f, 10f, 10f, 8f);
        OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer(), "甲方在活动期间享有货架产品陈列权。乙方在活动期间，须积极对甲方陈列产品进行补货，清洁等维护，确保甲方陈列的产品饱满、整洁。在协议期间内，汾酒销售公司与甲方有权对陈列进行检查，发现的未按照要求陈列的情况（包括调换陈列位置、产品陈列面变小、陈列产品不全等），汾酒销售公司与甲方有权扣除当月相应奖励，并现场调整；第二次发现乙方未按照要求陈列，扣除半年相应奖励；第三次发现乙方未按照要求陈列，扣除全部陈列期限内奖励")
                .setMarginsWithDP(10f, 10f, 10f, 10f)
                .setColor(R.color.color_666666);

        OneTextViewHolder.createViewContent(mLinearLayout, "3、陈列奖励").setMarginsWithDP(10f, 10f, 10f, 8f);
        OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer(), "甲方按照陈列费用标准以季度为单位向乙方以现金方式兑付，汾酒销售公司人员监督落实陈列奖励发放情况")
                .setMarginsWithDP(10f, 10f, 10f, 10f)
                .setColor(R.color.color_666666);

        // equals is called on the constant, so a null KEY_CODE skips the section instead of
        // throwing.
        if (ActivityProtocolInputFragment.QH_CODE.equals(productLevelCode)) {
            // 扫码积分
            OneTextViewHolder.createViewH2(mLinearLayout, "扫码积分").setMarginsWithDP(10f, 10f, 10f, 8f);

            OneTextViewHolder.createViewContent(mLinearLayout, "1、积分标准及兑付标准").setMarginsWithDP(10f, 0f, 10f, 8f);

            {
                // The points and exchange texts are fixed strings, not taken from the protocol.
                IntegralExchangeStandardViewHolder standardViewHolder = IntegralExchangeStandardViewHolder.createView(CardViewHolder.createView(mLinearLayout).getLinearContainer());

                standardViewHolder.setTextView1Text("10分/盒");
                standardViewHolder.setTextView2Text("15分/盒");
                standardViewHolder.setTextView3Text("180分兑换青花20品鉴酒一瓶\n270分兑换青花30品鉴酒一瓶");
            }

            OneTextViewHolder.createViewContent(mLinearLayout, "2、积分奖励").setMarginsWithDP(10f, 0f, 10f, 8f);
            OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer(), "汾酒销售公司根据汾享汇后台数据，以季度为单位核算乙方应得品鉴酒数量，由汾酒销售公司以邮寄形式向乙方直发兑付。")
                    .setColor(R.color.color_666666)
                    .setMarginsWithDP(0f, 10f, 0f, 10f);


            OneTextViewHolder.createViewH2(mLinearLayout, "模糊激励").setMarginsWithDP(10f, 10f, 10f, 10f);
            OneTextViewHolder.createViewContent(mLinearLayout, "模糊激励标准").setMarginsWithDP(10f, 0f, 10f, 8f);
            OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer(), "模糊激励以半年度/年度为单位，选择品鉴酒、现金、汾酒苏宁商城实物礼品三种方式兑付，具体激励政策由汾酒销售公司与甲方分阶段测算、公布、兑付。")
                    .setMarginsWithDP(0f, 10f, 0f, 10f)
                    .setColor(R.color.color_666666);
        }

        OneTextViewHolder.createViewH2(mLinearLayout, "其他").setMarginsWithDP(10f, 10f, 10f, 10f);
        // Two fixed lines plus the protocol's free-text content; a null or empty content adds
        // nothing after the second line.
        OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer(),
                "1、未经汾酒销售公司同意，甲方不得向乙方承诺任何其它政策支持。\n" +
                        "2、其他约定\n" +
                        (TextUtils.isEmpty(mProtocol.content) ? "" : mProtocol.content))
                .setMarginsWithDP(0f, 10f, 0f, 10f)
                .setColor(R.color.color_666666);
    }

}
