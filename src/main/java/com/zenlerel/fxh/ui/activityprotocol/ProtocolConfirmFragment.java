/*
 * Shows a read-only summary of a terminal cooperation agreement and submits the signing. `launch`
 * packs dealers, integral, level, product collection, products and display levels into intent
 * extras, and `initView` reads them back. `initView` then stacks headings, text cards and up to
 * three tables into `mLinearLayout`, splitting display levels by `displayType` "43". `request`
 * registers LiveData observers and then asks the view model for the agreement text. That text
 * fills the card held in `mOneTextViewHolder`, and a successful signing posts
 * `FinishProtocolEvent` and opens the success page.
 */
package com.zenlerel.fxh.ui.activityprotocol;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.biz.util.IdsUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.Maps;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.DealerEntity;
import com.zenlerel.fxh.entity.DisplayLevelEntity;
import com.zenlerel.fxh.entity.FinishProtocolEvent;
import com.zenlerel.fxh.entity.IntegralEntity;
import com.zenlerel.fxh.entity.PriceEntity;
import com.zenlerel.fxh.entity.ProductCollectionEntity;
import com.zenlerel.fxh.entity.ProductLevelEntity;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.IntegralExchangeStandardViewHolder;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.ProtocolStepViewHolder;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.ProtocolTitleViewHolder;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.OneTextViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;
import com.zenlerel.fxh.viewholder.TwoButtonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProtocolConfirmFragment extends BaseConfigFragment<ProtocolViewModel> {
    /**
     * Product price table; rows are `PriceEntity` items from `productList`, with prices looked up
     * in `mCollectionEntity`.
     */
    private RecyclerView mRecyclerView;
    private CommonAdapter<PriceEntity> mAdapter;
    /**
     * Four-column display table for every display level whose type is not "43".
     */
    private RecyclerView mRecyclerView2;
    private CommonAdapter<DisplayLevelEntity> mAdapter2;
    /**
     * Three-column shelf table holding only display levels of type "43".
     */
    private RecyclerView mRecyclerView3;
    private CommonAdapter<DisplayLevelEntity> mAdapter3;

    /**
     * The extra keys here must match those read in `initView`. `KEY_DATA` carries the integral and
     * `KEY_DATA2` the collection, so swapping either on one side leaves a field of the wrong type
     * or null.
     */
    public static void launch(Activity mActivity, ArrayList<DealerEntity> dealerList, IntegralEntity mIntegral, ProductLevelEntity mLevelEntity, ProductCollectionEntity mCollectionEntity, ArrayList<PriceEntity> productList,ArrayList<DisplayLevelEntity> displayLevelList) {
        IntentBuilder.Builder()
                .putExtra("KEY_LIST", dealerList)
                .putExtra("KEY_DATA", mIntegral)
                .putExtra("KEY_DATA2", mCollectionEntity)
                .putExtra("KEY_INFO", mLevelEntity)
                .putExtra("KEY_LIST2", productList)
                .putExtra("KEY_LIST3", displayLevelList)
                .startParentActivity(mActivity, ProtocolConfirmFragment.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creates `mViewModel`, which `initView`, `request` and `observer` all call into.
        initViewModel(ProtocolViewModel.class);
    }

    /**
     * Filled from intent extras in `initView`. `dealerList`, `mLevelEntity` and `mIntegral` are
     * dereferenced without null checks, so those extras are required.
     */
    ArrayList<DealerEntity> dealerList;
    ProductCollectionEntity mCollectionEntity;
    IntegralEntity mIntegral;
    ProductLevelEntity mLevelEntity;
    ArrayList<PriceEntity> productList;
    ArrayList<DisplayLevelEntity> displayLevelList;
    /**
     * Filled by the loop in `initView`. Type "43" entries feed `mAdapter3` and all others feed
     * `mAdapter2`.
     */
    ArrayList<DisplayLevelEntity> type43DisplayLevels = Lists.newArrayList();
    ArrayList<DisplayLevelEntity> otherDisplayLevels = Lists.newArrayList();

    @Override
    protected void initView(View mView) {
        setTitle("签署协议确认");

        dealerList = getIntent().getParcelableArrayListExtra("KEY_LIST");
        mCollectionEntity = getIntent().getParcelableExtra("KEY_DATA2");
        mIntegral = getIntent().getParcelableExtra("KEY_DATA");
        mLevelEntity = getIntent().getParcelableExtra("KEY_INFO");
        productList = getIntent().getParcelableArrayListExtra("KEY_LIST2");
        displayLevelList = getIntent().getParcelableArrayListExtra("KEY_LIST3");

        // Example: types ["43", "41", "43"] put two entries in the shelf table and one in the
        // four-column table. A null or empty list leaves both empty, so both tables are hidden
        // further down.
        if (Lists.isNotEmpty(displayLevelList)) {
            for (DisplayLevelEntity entity : displayLevelList) {
                if (TextUtils.equals(entity.displayType, "43")) {
                    type43DisplayLevels.add(entity);
                } else {
                    otherDisplayLevels.add(entity);
                }
            }
        }


        OneTextViewHolder.createViewH1(mLinearLayout, mLevelEntity.name + "核心终端合作协议")
                .setMarginsWithDP(10, 10, 10, 10);

        // Party A lists every dealer name, joined by `IdsUtil.toString`. Party B is the terminal
        // of the logged-in user.
        List<String> dealerNames = Lists.newArrayList();
        for (DealerEntity entity : dealerList) {
            dealerNames.add(entity.dealerName);
        }
        ProtocolTitleViewHolder.createView(mLinearLayout)
                .setTextView1Text("甲方：" + IdsUtil.toString(dealerNames))
                .setTextView2Text("乙方：" + UserModel.getInstance().getUser().terminalName)
                .setDescText(mLevelEntity.name);

        OneTextViewHolder.createViewH2(mLinearLayout, "购进约定")
                .setMarginsWithDP(10, 12, 10, 8);

        OneTextViewHolder.createViewContent(mLinearLayout, "1、购进量及价格体系")
                .setMarginsWithDP(10, 0, 10, 8);

        RecyclerViewHolder recyclerViewHolder = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView = recyclerViewHolder.mRecyclerView;
        // Nested scrolling is turned off so the outer page scrolls instead of this embedded list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Columns 1 to 3 come from the product itself. Label price (text4) and supply price (text5)
        // come from the collection's price list, in the order of the header's titles.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<PriceEntity>(R.layout.item_5text_layout, (helper, item) -> {
            helper.setText(R.id.text1, item.productCollectionName)
                    .setText(R.id.text2, item.specs)
                    .setText(R.id.text3, item.boxNum);


            // A linear scan where the first price entry with the same `productCollectionCode`
            // wins. Example: product code "A" against `priceList` [B, A] takes text4/text5 from
            // the second entry. With no collection or no match, text4 and text5 are not set in
            // this bind.
            if (mCollectionEntity != null && Lists.isNotEmpty(mCollectionEntity.priceList)) {
                for (PriceEntity entity : mCollectionEntity.priceList) {
                    if (TextUtils.equals(entity.productCollectionCode, item.productCollectionCode)) {
                        helper.setText(R.id.text4, entity.labelPrice)
                                .setText(R.id.text5, entity.supplyPrice);
                        break;
                    }
                }
            }


        }));

        // Inflated with no parent. Unlike the other two tables, this header's column titles are
        // not set in code.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_5text_header_layout, null, false);
        mAdapter.setHeaderView(header);
        mAdapter.setNewData(productList);

        OneTextViewHolder.createViewContent(mLinearLayout, "2、购进要求")
                .setMarginsWithDP(10, 10, 10, 8);

        OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer()
                , "经甲、乙、丙三方友好协商，本着互惠互利、公平公正的原则，就乙方经销甲方" + mLevelEntity.name + "产品在丙方店内销售、陈列、活动开展等事宜达成协议如下：")
                .setColor(R.color.color_666666)
                .setMarginsWithDP(0, 10, 0, 10)
        ;

        OneTextViewHolder.createViewH2(mLinearLayout, "陈列约定")
                .setMarginsWithDP(10, 10, 10, 10);

        OneTextViewHolder.createViewContent(mLinearLayout, "1、陈列标准")
                .setMarginsWithDP(10, 0, 10, 8);
        OneTextViewHolder
                .createViewContent(mLinearLayout, "陈列期间，乙方向甲方提供其店内显眼位置货架，集中陈列，具体要求如下：")
                .setMarginsWithDP(10, 5, 10, 10)
                .setColor(R.color.color_666666);

        RecyclerViewHolder recyclerViewHolder2 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView2 = recyclerViewHolder2.mRecyclerView;
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView2.setAdapter(mAdapter2 = new CommonAdapter<DisplayLevelEntity>(R.layout.item_4text_layout, (helper, item) -> {
            helper.setText(R.id.text1, item.prodctCollectionName)
                    .setText(R.id.text2, item.displayTypeName)
                    .setText(R.id.text3, item.displayLevelName)
                    .setText(R.id.text4, item.price + "(元/月)");


        }));

        View header2 = LayoutInflater.from(getContext()).inflate(R.layout.item_4text_header_layout, null, false);
        ((TextView) header2.findViewById(R.id.text1)).setText("陈列产品");
        ((TextView) header2.findViewById(R.id.text2)).setText("陈列方式");
        ((TextView) header2.findViewById(R.id.text3)).setText("地堆陈列");
        ((TextView) header2.findViewById(R.id.text4)).setText("费用标准");

        mAdapter2.setHeaderView(header2);
        mAdapter2.setNewData(otherDisplayLevels);
        // Hides the whole table, header included, when no non-"43" levels exist.
        recyclerViewHolder2.setVisibility(Lists.isNotEmpty(otherDisplayLevels));


        RecyclerViewHolder recyclerViewHolder3 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView3 = recyclerViewHolder3.mRecyclerView;
        mRecyclerView3.setNestedScrollingEnabled(false);
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView3.setAdapter(mAdapter3 = new CommonAdapter<DisplayLevelEntity>(R.layout.item_3text_layout, (helper, item) -> {
            helper.setText(R.id.text1, item.displayTypeName)
                    .setText(R.id.text2, item.displayLevelName)
                    .setText(R.id.text3, item.price + "(元/月)");
        }));

        // This header's view ids are textView1–textView3, not the text1–text4 ids used by the
        // four-column header.
        View header3 = LayoutInflater.from(getContext()).inflate(R.layout.item_3text_header_layout, null, false);
        ((TextView) header3.findViewById(R.id.textView1)).setText("陈列方式");
        ((TextView) header3.findViewById(R.id.textView2)).setText("货架陈列");
        ((TextView) header3.findViewById(R.id.textView3)).setText("费用标准");
        mAdapter3.setHeaderView(header3);
        mAdapter3.setNewData(type43DisplayLevels);
        recyclerViewHolder3.setVisibility(Lists.isNotEmpty(type43DisplayLevels));


        OneTextViewHolder.createViewContent(mLinearLayout, "2、陈列要求")
                .setMarginsWithDP(10, 0, 10, 8);
        OneTextViewHolder
                .createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer()
                        , "甲方在活动期间享有货架产品陈列权。乙方在活动期间，须积极对甲方陈列产品进行补货，清洁等维护，确保甲方陈列的产品饱满、整洁。在协议期间内，汾酒销售公司与甲方有权对陈列进行检查，发现的未按照要求陈列的情况（包括调换陈列位置、产品陈列面变小、陈列产品不全等），汾酒销售公司与甲方有权扣除当月相应奖励，并现场调整；第二次发现乙方未按照要求陈列，扣除半年相应奖励；第三次发现乙方未按照要求陈列，扣除全部陈列期限内奖励")
                .setColor(R.color.color_666666)
                .setMarginsWithDP(10, 10, 10, 10);

        OneTextViewHolder.createViewContent(mLinearLayout, "3、陈列奖励")
                .setMarginsWithDP(10, 0, 10, 8);
        OneTextViewHolder
                .createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer()
                        , "甲方按照陈列费用标准以季度为单位向乙方以现金方式兑付，汾酒销售公司人员监督落实陈列奖励发放情况")
                .setColor(R.color.color_666666)
                .setMarginsWithDP(10, 10, 10, 8);

        // The scan-integral and fuzzy-incentive sections appear only when the level code equals
        // `ActivityProtocolInputFragment.QH_CODE`. Their point rates and exchange text are fixed
        // strings, not data.
        if (ActivityProtocolInputFragment.QH_CODE.equals(mLevelEntity.code)) {
            OneTextViewHolder.createViewH2(mLinearLayout, "扫码积分")
                    .setMarginsWithDP(10, 0, 10, 8);

            OneTextViewHolder.createViewContent(mLinearLayout, "1、积分标准及兑付标准")
                    .setMarginsWithDP(10, 0, 10, 8);

            IntegralExchangeStandardViewHolder integralExchangeStandardViewHolder = IntegralExchangeStandardViewHolder.createView(CardViewHolder.createView(mLinearLayout).getLinearContainer());
            integralExchangeStandardViewHolder.setTextView1Text("10分/盒");
            integralExchangeStandardViewHolder.setTextView2Text("15分/盒");
            integralExchangeStandardViewHolder.setTextView3Text("180分兑换青花20品鉴酒一瓶\n" + "270分兑换青花30品鉴酒一瓶");

            OneTextViewHolder.createViewContent(mLinearLayout, "2、积分奖励")
                    .setMarginsWithDP(10, 0, 10, 8);

            OneTextViewHolder
                    .createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer()
                            , "汾酒销售公司根据汾享汇后台数据，以季度为单位核算乙方应得品鉴酒数量，由汾酒销售公司以邮寄形式向乙方直发兑付。")
                    .setColor(R.color.color_666666)
                    .setMarginsWithDP(0, 10, 0, 10);


            OneTextViewHolder.createViewH2(mLinearLayout, "模糊激励")
                    .setMarginsWithDP(10, 10, 10, 10);

            OneTextViewHolder.createViewContent(mLinearLayout, "模糊激励标准")
                    .setMarginsWithDP(10, 0, 10, 8);

            OneTextViewHolder
                    .createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer()
                            , "模糊激励以半年度/年度为单位，选择品鉴酒、现金、汾酒苏宁商城实物礼品三种方式兑付，具体激励政策由汾酒销售公司与甲方分阶段测算、公布、兑付。")
                    .setColor(R.color.color_666666)
                    .setMarginsWithDP(0, 10, 0, 10);
        }

        OneTextViewHolder.createViewH2(mLinearLayout, "其他")
                .setMarginsWithDP(10, 10, 10, 10);

        // Kept in a field so the agreement observer can rewrite this card. This text shows until
        // the agreement content arrives.
        mOneTextViewHolder = OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer(),
                "1、未经汾酒销售公司同意，甲方不得向乙方承诺任何其它政策支持。\n" +
                        "2、其他约定")
                .setMarginsWithDP(0, 10, 0, 10)
                .setColor(R.color.color_666666)
        ;

        // Step indicator set to the third step.
        ProtocolStepViewHolder.createView(CardViewHolder.createView(mLinearLayout).getLinearContainer())
                .setStep(3);


        // "Previous" just finishes the screen. "Confirm signed" builds the request and submits it.
        TwoButtonViewHolder.createView(mLlBottom, R.string.btn_previous, R.string.text_confirmation_signed, v -> {
            finish();
        }, v -> {

            // Display level ids from both tables are sent, not only the visible ones.
            List<Map<String, String>> displayLevelDetails = Lists.newArrayList();

            // Every display level is submitted, from both tables, each wrapped as a one-entry map
            // keyed "displayLevelId". With no display levels passed, an empty list is sent.
            if (Lists.isNotEmpty(displayLevelList)) {
                for (DisplayLevelEntity entity : displayLevelList) {
                    HashMap<String, String> map = Maps.newHashMap();
                    map.put("displayLevelId", entity.displayLevelId);
                    displayLevelDetails.add(map);
                }
            }

            // Copies the box count into the quantity that is submitted, so it equals column 3 of
            // the price table. Entities are changed in place, and a second tap writes the same
            // values again.
            if (Lists.isNotEmpty(productList)) {
                for (PriceEntity entity : productList) {
                    entity.productCollectionNum = entity.boxNum;
                }
            }

            // The progress view stays up until the `agreementsSignSuccess` observer dismisses it.
            // `mIntegral` must be non-null here.
            showProgressView();
            mViewModel.agreementsSign(productList, displayLevelDetails, mIntegral.integral, mLevelEntity.code, mIntegral.starCode);
        });

        request();
    }

    /**
     * Observers are registered first, then the agreement text is fetched for the current level
     * code.
     */
    private void request() {
        observer();

        showProgressView();
        mViewModel.getAgreementInfo(mLevelEntity.code);
    }

    private void observer() {
        // Bound to this fragment's lifecycle. Each delivered value replaces the whole "other" card
        // text, inserting a blank line before item 2 and the fetched content after it.
        mViewModel.agreement.observe(this, agreementContent -> {
            dismissProgressView();
            mOneTextViewHolder.setText("1、未经汾酒销售公司同意，甲方不得向乙方承诺任何其它政策支持。\n" +
                    "\n2、其他约定\n" + agreementContent);
        });

        // On success the progress view is dismissed and `FinishProtocolEvent` is posted for any
        // subscriber. The success page is then started and the current activity finished.
        mViewModel.agreementsSignSuccess.observe(this, it -> {
            dismissProgressView();
            EventBus.getDefault().post(new FinishProtocolEvent());
            IntentBuilder.Builder().startParentActivity(getActivity(), ProtocolConfirmSuccessFragment.class)
                    .finish(getActivity());
        });
    }
    /**
     * Assigned in `initView` before `request` runs, so it is set by the time `observer` uses it.
     */
    OneTextViewHolder mOneTextViewHolder;
}
