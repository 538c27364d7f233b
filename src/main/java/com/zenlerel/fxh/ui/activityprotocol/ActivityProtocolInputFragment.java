/*
 * Takes a product strain and box counts per product collection, asks the view model for the
 * resulting integral, and moves to DisplayReachFragment once a star level and dealers are
 * available. Strain levels load when the view is created. Picking a strain loads its collection
 * detail, which fills an editable box-count list and a read-only price list and triggers a
 * calculation. Each box-count edit writes into its row entity and recalculates. Results come back
 * through the view model observers registered in observe(), which store the dealers, the
 * collection and the integral that the Next button checks and forwards.
 */
package com.zenlerel.fxh.ui.activityprotocol;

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
import com.biz.util.RxUtil;
import com.biz.util.Utils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.DealerEntity;
import com.zenlerel.fxh.entity.FinishProtocolEvent;
import com.zenlerel.fxh.entity.IntegralEntity;
import com.zenlerel.fxh.entity.PriceEntity;
import com.zenlerel.fxh.entity.ProductCollectionEntity;
import com.zenlerel.fxh.entity.ProductLevelEntity;
import com.zenlerel.fxh.event.ActivityProtocolEvent;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.OneSelectViewHolder;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.ProtocolStepViewHolder;
import com.zenlerel.fxh.utils.PickerUtils;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.OneButtonViewHolder;
import com.zenlerel.fxh.viewholder.OneTextViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;
import com.zenlerel.fxh.viewholder.TextViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class ActivityProtocolInputFragment extends BaseConfigFragment<ProtocolViewModel> {
    public static final String QH_CODE = "100001";

    /**
     * Strain row. Its picker sets mLevelEntity and requests the collection detail for that code.
     */
    OneSelectViewHolder mStrainViewHolder;
    List<ProductLevelEntity> productLevels;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ProtocolViewModel.class);
    }

    /**
     * Strain currently picked. Its code is used by request() and it is forwarded on Next, so
     * request() must only run after a strain is picked.
     */
    ProductLevelEntity mLevelEntity;
    RecyclerView mRecyclerView;
    private CommonAdapter<PriceEntity> mAdapter;
    TextViewHolder dealerViewHolder;

    /**
     * Dealers from the last dealer-list result. Next refuses to continue while this is null or
     * empty.
     */
    ArrayList<DealerEntity> dealerList;

    OneTextViewHolder tipViewHolder;

    OneTextViewHolder explainViewHolder;

    RecyclerView mRecyclerView2;
    private CommonAdapter<PriceEntity> mAdapter2;

    /**
     * Registers every view-model observer. Several of them call dismissProgressView to end the
     * spinner started by the matching request.
     */
    private void observe() {
        mViewModel.signProductLevels.observe(this, list -> {
           dismissProgressView();
           productLevels = list;
        });

        mViewModel.productCollectionDetail.observe(this, entity -> {
            dismissProgressView();

            // A missing detail is replaced by an empty entity, so the lines below can read its
            // lists without a null check on the entity itself.
            if(entity==null) {
                showToast("当前系列无产品集合详情");
                entity = new ProductCollectionEntity();
            }

            productCollection = entity;

            // Both lists are replaced before request(), so the calculation reads the new strain's
            // rows rather than the previous ones.
            mAdapter.setNewData(entity.collectionList);
            mAdapter2.setNewData(entity.priceList);
            // The old strain's integral no longer applies.
            request();

            // With no collection rows, the explanation keeps its previous text and visibility.
            if(Lists.isNotEmpty(entity.collectionList)) {
                List<String> messages = Lists.newArrayList();
                for(PriceEntity priceEntity : entity.collectionList) {
                    messages.add(priceEntity.message);
                }
                explainViewHolder.setVisibility(Lists.isNotEmpty(messages));
                explainViewHolder.setText(IdsUtil.toString(messages, "\n"));
            }
        });

        // Dealer names are joined into one line. A null list leaves the row showing an empty join.
        mViewModel.dealerList.observe(this, list -> {
            dismissProgressView();
            dealerList = list;

            List<String> dealerNames = Lists.newArrayList();
            if(list!=null) {
                for(DealerEntity entity : list) {
                    dealerNames.add(entity.dealerName);
                }
            }
            dealerViewHolder.setText(R.id.text2, IdsUtil.toString(dealerNames));
        });

        // The tip becomes visible even when the entity is null. In that case it just shows empty
        // text.
        mViewModel.integral.observe(this, entity -> {
           mIntegral = entity;
            tipViewHolder.setVisibility(true);
           tipViewHolder.setText(entity==null?"":entity.message);
        });
    }

    /**
     * Last collection detail loaded. It is handed to DisplayReachFragment on Next.
     */
    ProductCollectionEntity productCollection;

    /**
     * A calculation is requested only when at least one row has a non-zero box count. Otherwise
     * the last integral is dropped, so the next step cannot run on a star level no longer reached.
     */
    private void request() {
        // Holds null when the adapter has no data, or a possibly empty list of rows with a
        // non-zero box count.
        List<PriceEntity> data = getNonZeroPriceList();

        if(!Lists.isEmpty(data)) {
            showProgressView();
            mViewModel.calcIntegral(mLevelEntity.code, data);
        } else {
            mIntegral = null;
            tipViewHolder.setVisibility(false);
        }
    }

    /**
     * Keeps rows whose box count parses to non-zero, for example counts "3" and "0" give a list
     * with just the "3" row. A new list is built on each call, so later edits do not change a list
     * that was already returned.
     */
    private ArrayList<PriceEntity> getNonZeroPriceList() {
        ArrayList<PriceEntity> models = null;
        List<PriceEntity> data = mAdapter.getData();
        if(Lists.isNotEmpty(data)) {
            models = Lists.newArrayList();
            for(PriceEntity entity : data) {
                if(Utils.getInteger(entity.boxNum) != 0) {
                    models.add(entity);
                }
            }
        }
        return models;
    }

    /**
     * Latest calculation result. Next needs it to have a star code, and request() sets it to null
     * when no row has boxes.
     */
    IntegralEntity mIntegral;
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_input_activity_protocol);
        OneTextViewHolder.createViewH2(mLinearLayout, "选择目标产品").setMarginsWithDP(10, 10, 10, 10);

        LinearLayout linearContainer = CardViewHolder.createView(mLinearLayout).getLinearContainer();

        mStrainViewHolder = OneSelectViewHolder.createView(linearContainer)
                .setTitle(getString(R.string.text_product_strain))
                .setOnClicked(v-> {
                    if(Lists.isNotEmpty(productLevels)) {
                        PickerUtils.createListDialog(getBaseActivity(), getString(R.string.text_select_product_strain_please), productLevels, (entity) -> {
                            mLevelEntity = (ProductLevelEntity)entity;
                            mStrainViewHolder.setContent(mLevelEntity.name);
                            showProgressView();
                            mViewModel.findProductCollectionDetail(mLevelEntity.code);
                        });
                    } else {
                        showProgressView();
                        mViewModel.findProductLeveList();
                    }
                });

        // 经销商
        dealerViewHolder = TextViewHolder.createView3(linearContainer, R.string.text_protocol_delaer, 0)
                .setTextColor(R.id.text1, getResources().getColor(R.color.color_333333));

        RecyclerViewHolder recyclerViewHolder = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView = recyclerViewHolder.mRecyclerView;
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<PriceEntity>(R.layout.item_2text_1input_layout,
                (helper, item) -> {
                    helper.setText(R.id.textView1, item.productCollectionName)
                            .setText(R.id.textView2, item.specs);
                    // A rebound row drops the listener of its earlier bind, so one keystroke
                    // writes and calculates once.
                    TextView boxView = helper.getView(R.id.textView3);
                    if (boxView.getTag() instanceof Subscription) {
                        ((Subscription) boxView.getTag()).unsubscribe();
                    }
                    // The subscription is stored in the view's tag, so the next bind of this
                    // holder can find it and unsubscribe.
                    boxView.setTag(RxUtil.textChanges(boxView).subscribe(text -> {
                        // The header takes the first layout slot, so the data index is the layout
                        // position minus the header count. The first data row sits at layout
                        // position 1 and maps to item 0. Looking the row up when the text changes,
                        // not when it is bound, makes a recycled holder write to the item it now
                        // shows.
                        int position = helper.getLayoutPosition() - mAdapter.getHeaderLayoutCount();
                        PriceEntity entity = mAdapter.getItem(position);
                        // The raw text is stored as is, and getNonZeroPriceList parses it again on
                        // each call.
                        entity.boxNum = text;
                        request();
                    }));
                }));

        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_3text_header_layout, null, false);
        ((TextView)header.findViewById(R.id.textView1)).setText("品名");
        ((TextView)header.findViewById(R.id.textView2)).setText("规格");
        ((TextView)header.findViewById(R.id.textView3)).setText("箱数");
        // Column header for the box-count list, which is why the row index above subtracts the
        // header count.
        mAdapter.setHeaderView(header);

        // Hidden until request() gets a calculation result back. The integral observer then
        // replaces this text.
        tipViewHolder = OneTextViewHolder.createViewContent(mLinearLayout,"根据当前箱数目标计算，您还差600分积分目标达到3星级");
        tipViewHolder.setMarginsWithDP(10,10,10,10).setColor(R.color.color_5661bf);
        tipViewHolder.setVisibility(false);

        OneTextViewHolder.createViewH2(mLinearLayout, "产品价格说明").setMarginsWithDP(10, 12, 10, 8);
        RecyclerViewHolder recyclerViewHolder2 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView2 = recyclerViewHolder2.mRecyclerView;
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Read-only price table filled from the collection detail's price list, with its own
        // header.
        mRecyclerView2.setAdapter(mAdapter2 = new CommonAdapter<PriceEntity>(R.layout.item_3text_layout,
                (helper, item) -> helper.setText(R.id.text1, item.productCollectionName)
                        .setText(R.id.text2, item.labelPrice)
                        .setText(R.id.text3, item.supplyPrice)));

        View header2 = LayoutInflater.from(getContext()).inflate(R.layout.item_3text_header_layout, null, false);
        ((TextView)header2.findViewById(R.id.textView1)).setText("品名");
        ((TextView)header2.findViewById(R.id.textView2)).setText("挂牌单价\n(元/盒)");
        ((TextView)header2.findViewById(R.id.textView3)).setText("供货价\n(元/箱)");
        mAdapter2.setHeaderView(header2);

        // 协议签署进度
        OneTextViewHolder.createViewH2(mLinearLayout, "协议签署进度").setMarginsWithDP(10, 12, 10, 8);
        LinearLayout linearContainer2 = CardViewHolder.createView(mLinearLayout).getLinearContainer();
        // Marks this screen as step 1 of the signing progress.
        ProtocolStepViewHolder.createView(linearContainer2).setStep(1);

        // 积分产品说明
        OneTextViewHolder.createViewH2(mLinearLayout, "产品积分说明").setMarginsWithDP(10, 12, 10, 8);
        // Hidden until a collection detail with rows supplies the collected messages.
        explainViewHolder = OneTextViewHolder.createViewContent(CardViewHolder.createView(mLinearLayout).getLinearContainer(), "产品积分说明产品积分说，明产品积分说明产，品积分说明产，品积分说明产品积分说明产品。").setMarginsWithDP(10, 10, 10, 10);
        explainViewHolder.setVisibility(false);

        // 下一步
        OneButtonViewHolder.createView(mLlBottom, R.string.btn_next, v-> {
            // Dealers are checked before the integral. The collection rows passed on are
            // recomputed here, so only rows with a non-zero box count go forward.
            if(dealerList==null||dealerList.isEmpty()) {
                showToast("未获取到经销商信息，无法下一步");
            } else if(mIntegral == null || TextUtils.isEmpty(mIntegral.starCode)) {
                showToast("积分星级不足，无法下一步");
            } else {
                DisplayReachFragment.launch(getActivity(), dealerList, mIntegral, productCollection, mLevelEntity, getNonZeroPriceList());
            }
        });

        // api 调用
        showProgressView();
        mViewModel.findProductLeveList();

        observe();
    }


    /**
     * Either of the two events, ActivityProtocolEvent or FinishProtocolEvent, closes this screen.
     */
    @Subscribe
    public void onMessageEvent(ActivityProtocolEvent event) {
        if(event!=null) {
            finish();
        }
    }

    @Subscribe
    public void onMessageEvent(FinishProtocolEvent event) {
        if(event!=null) {
            finish();
        }
    }
}
