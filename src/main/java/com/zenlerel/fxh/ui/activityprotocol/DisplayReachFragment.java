/*
 * Drives the display-achievement step of a protocol wizard: users build a list of target rows,
 * each chaining picks of dealer, display type and then either a display level or a product plus
 * rule. Each pick resets the picks that depend on it, and the lookups go through the
 * ProtocolViewModel. Replies come back through LiveData observers tagged with the row position
 * that made the request, and they are stored on that row. The chosen levels are collected in a
 * keyed map that feeds the price table and is passed to the confirm step when Next is pressed.
 */
package com.zenlerel.fxh.ui.activityprotocol;

import android.app.Activity;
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

import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.Maps;
import com.biz.util.RxUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.BunkerEntity;
import com.zenlerel.fxh.entity.BunkerProductEntity;
import com.zenlerel.fxh.entity.DealerEntity;
import com.zenlerel.fxh.entity.DisplayLevelEntity;
import com.zenlerel.fxh.entity.DisplayTypeEntity;
import com.zenlerel.fxh.entity.FinishProtocolEvent;
import com.zenlerel.fxh.entity.IntegralEntity;
import com.zenlerel.fxh.entity.PriceEntity;
import com.zenlerel.fxh.entity.ProductCollectionEntity;
import com.zenlerel.fxh.entity.ProductLevelEntity;
import com.zenlerel.fxh.entity.TargetProductEntity;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.ProtocolStepViewHolder;
import com.zenlerel.fxh.utils.PickerUtils;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.OneTextViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;
import com.zenlerel.fxh.viewholder.TwoButtonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * #Description 陈列达成
 */

public class DisplayReachFragment extends BaseConfigFragment<ProtocolViewModel> {

    /**
     * Target-row list; its adapter mAdapter is created in onViewCreated and is read by every
     * picker callback and observer.
     */
    RecyclerView mRecyclerView;
    /**
     * Price-table list, refilled from displayLevelMap whenever an entry changes.
     */
    RecyclerView mRecyclerView2;
    private CommonAdapter<TargetProductEntity> mAdapter;
    private CommonAdapter<DisplayLevelEntity> mAdapter2;

    /**
     * Read from the intent in onViewCreated; when null or empty, the dealer picker does not open.
     */
    ArrayList<DealerEntity> dealerList;
    /**
     * Filled only by the displayType observer; until then, or when the reply is empty, the display
     * type picker does not open.
     */
    List<DisplayTypeEntity> displayTypeList;
    IntegralEntity mIntegral;
    ProductCollectionEntity mCollectionEntity;
    ProductLevelEntity mLevelEntity;

    /**
     * Chosen price entries, keyed by concatenated row fields, so a new pick under the same key
     * replaces the old entry instead of adding one.
     */
    HashMap<String, DisplayLevelEntity> displayLevelMap = Maps.newHashMap();


    /**
     * The view model is created at attach time so mViewModel exists before onViewCreated and
     * request() use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ProtocolViewModel.class);
    }

    /**
     * Packs the arguments under the keys that onViewCreated reads back; KEY_LIST2 is never read
     * here and is only forwarded to the confirm step.
     */
    public static void launch(Activity mActivity, ArrayList<DealerEntity> dealerList, IntegralEntity mIntegral, ProductCollectionEntity productCollection, ProductLevelEntity mLevelEntity, ArrayList<PriceEntity> productList) {
        IntentBuilder.Builder()
                .putExtra("KEY_LIST", dealerList)
                .putExtra("KEY_DATA", mIntegral)
                .putExtra("KEY_DATA2", productCollection)
                .putExtra("KEY_INFO", mLevelEntity)
                .putExtra("KEY_LIST2", productList)
                .startParentActivity(mActivity, DisplayReachFragment.class);
    }

    /**
     * Copies the map's values in HashMap iteration order, so the price table does not keep pick
     * order; an empty map gives an empty list.
     */
    private ArrayList<DisplayLevelEntity> displayLevelMapList() {
        ArrayList<DisplayLevelEntity> list = Lists.newArrayList();
        for (String key : displayLevelMap.keySet()) {
            list.add(displayLevelMap.get(key));
        }
        return list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("陈列达成");
        // The intent values are read before any UI is built, because the row callbacks and
        // request() depend on them.
        dealerList = getIntent().getParcelableArrayListExtra("KEY_LIST");
        mIntegral = getIntent().getParcelableExtra("KEY_DATA");
        mCollectionEntity = getIntent().getParcelableExtra("KEY_DATA2");
        mLevelEntity = getIntent().getParcelableExtra("KEY_INFO");
        //选择目标产品
        OneTextViewHolder.createViewH2WithAdd(mLinearLayout, "选择目标产品", () -> {
            // A full rebind, rather than an insert notice, also refreshes each row's delete
            // visibility, which depends on the total row count.
            mAdapter.addData(new TargetProductEntity());
            mAdapter.notifyDataSetChanged();
        }).setMarginsWithDP(0,10,0,10);
        RecyclerViewHolder recyclerViewHolder = RecyclerViewHolder.createRecyclerView2(mLinearLayout);
        mRecyclerView = recyclerViewHolder.mRecyclerView;
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<>(R.layout.item_display_type_layout, (BaseViewHolder helper, TargetProductEntity item) -> {
            // Titles come from the layout position, so position 0 shows 陈列目标1; setGone shows the
            // delete button only while more than one row exists.
            helper.setText(R.id.tvTitle, "陈列目标" + (helper.getLayoutPosition() + 1))
                    .setGone(R.id.tvDelete, mAdapter.getData().size() != 1);
            RxUtil.click(helper.getView(R.id.textView1)).subscribe(click -> {
                // The dealer picker opens only when the intent supplied dealers.
                if (Lists.isNotEmpty(dealerList)) {
                    PickerUtils.createListDialog(getBaseActivity(), getString(R.string.text_select_dealer_please), dealerList, entity -> {
                        ((TextView) helper.getView(R.id.textView1)).setText(entity.getItem());
                        // Changing the dealer clears every dependent field and label, because the
                        // display data was loaded for the previous dealer; the layout returns to
                        // the level-picker form with the product and rule rows hidden.
                        item.dealerCode = ((DealerEntity) entity).dealerCode;
                        item.dealerName = ((DealerEntity) entity).dealerName;

                        item.displayCode = "";
                        item.displayName = "";

                        item.productCollectionCode = "";
                        item.productCollectionName = "";

                        item.bunkerCode = "";
                        item.bunkerName = "";

                        item.dispalyLevel = null;
                        item.bunkerProduct = null;

                        ((TextView) helper.getView(R.id.textView2)).setText("");
                        ((TextView) helper.getView(R.id.textView3)).setText("");
                        ((TextView) helper.getView(R.id.textView4)).setText("");
                        ((TextView) helper.getView(R.id.textView5)).setText("");
                        helper.setGone(R.id.linearLayout3, true);
                        helper.setGone(R.id.linearLayout4, false);
                        helper.setGone(R.id.linearLayout5, false);
                    });
                }
            });
            RxUtil.click(helper.getView(R.id.textView2)).subscribe(click -> {
                if (Lists.isNotEmpty(displayTypeList)) {
                    PickerUtils.createListDialog(getBaseActivity(), "陈列类型", displayTypeList, entity -> {
                        // Only code 43 and code 44 trigger a lookup; any other type just records
                        // the name and clears the later fields.
                        if (entity instanceof DisplayTypeEntity) {
                            DisplayTypeEntity displayType = ((DisplayTypeEntity) entity);
                            if (TextUtils.equals(displayType.displayCode, "43")) {
                                List<TargetProductEntity> data = mAdapter.getData();
                                for (int i = 0; i < data.size(); i++) {
                                    // For code 43, the pick is rejected if any other row has the
                                    // same dealer code, whatever that row's display type is; the
                                    // early return leaves this row's fields and label unchanged.
                                    if (TextUtils.equals(item.dealerCode, data.get(i).dealerCode) && i != helper.getLayoutPosition()) {
                                        error("已存在相同的陈列方式");
                                        return;
                                    }
                                }
                                helper.setGone(R.id.linearLayout3, true);
                                helper.setGone(R.id.linearLayout4, false);
                                helper.setGone(R.id.linearLayout5, false);

                                showProgressView();
                                // Empty strings go in the bunker and product slots; the row
                                // position travels with the request so the displayLevelList
                                // observer can find this row again.
                                mViewModel.getDisplayLevel(
                                        item.dealerCode,
                                        displayType.displayCode,
                                        mLevelEntity.code,
                                        mIntegral.starCode,
                                        "",
                                        "",
                                        helper.getLayoutPosition());
                            } else if (TextUtils.equals(displayType.displayCode, "44")) {
                                // Code 44 hides the level picker and shows the product and rule
                                // pickers, whose data comes from the bunkerProduct observer.
                                helper.setGone(R.id.linearLayout3, false);
                                helper.setGone(R.id.linearLayout4, true);
                                helper.setGone(R.id.linearLayout5, true);
                                showProgressView();
                                mViewModel.getBunkerProduct(
                                        item.dealerCode,
                                        displayType.displayCode,
                                        mLevelEntity.code,
                                        helper.getLayoutPosition());
                            }
                            // Set only after a valid type, so a rejected 43 pick never reaches
                            // here.
                            item.displayCode = displayType.displayCode;
                            item.displayName = displayType.displayName;
                        }
                        ((TextView) helper.getView(R.id.textView2)).setText(entity.getItem());
                        ((TextView) helper.getView(R.id.textView3)).setText("");

                        // Clears product and rule choices for every accepted type pick. The level
                        // label is also cleared, but any entry already in displayLevelMap stays.
                        item.bunkerCode = "";
                        item.bunkerName = "";
                        item.productCollectionCode = "";
                        item.productCollectionName = "";
                    });
                }
            });
            RxUtil.click(helper.getView(R.id.textView3)).subscribe(click -> {
                // Stays closed until the level reply for this row has arrived.
                if (Lists.isNotEmpty(item.dispalyLevel)) {
                    PickerUtils.createListDialog(getBaseActivity(), "陈列标准", item.dispalyLevel, entity -> {
                        ((TextView) helper.getView(R.id.textView3)).setText(entity.getItem());
                        DisplayLevelEntity level = ((DisplayLevelEntity) entity);
                        // With the fields of the current row, for example displayLevelId "7", code
                        // "43" and dealer "D1", the key is "743D1", so a later level pick on the
                        // same row overwrites it.
                        displayLevelMap.put(item.displayLevelId + item.displayCode + item.dealerCode, level);
                        mAdapter2.setNewData(displayLevelMapList());
                    });
                }
            });

            RxUtil.click(helper.getView(R.id.textView4)).subscribe(click -> {
                BunkerProductEntity bunkerProduct = item.bunkerProduct;
                // Opens only after the bunkerProduct reply has filled this row's product list.
                if (bunkerProduct != null && Lists.isNotEmpty(bunkerProduct.productList)) {
                    PickerUtils.createListDialog(getBaseActivity(), "选择产品", bunkerProduct.productList, entity -> {
                        //校验是否存在相同的
                        List<TargetProductEntity> data = mAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            TargetProductEntity productEntity = data.get(i);
                            // A duplicate is detected when dealer code and collection code, joined
                            // as one string, match another row's joined pair.
                            if (TextUtils.equals(item.dealerCode + ((BunkerEntity) entity).productCollectionCode
                                    , productEntity.dealerCode + productEntity.productCollectionCode)
                                    && i != helper.getLayoutPosition()) {
                                error("已存在相同的陈列方式");
                                return;
                            }
                        }

                        ((TextView) helper.getView(R.id.textView4)).setText(entity.getItem());
                        // The product code is stored but no lookup is made; the level list is
                        // requested once a rule is picked.
                        item.productCollectionCode = ((BunkerEntity) entity).productCollectionCode;
                        item.productCollectionName = ((BunkerEntity) entity).productCollectionName;
                    });
                }
            });

            RxUtil.click(helper.getView(R.id.textView5)).subscribe(click -> {
                BunkerProductEntity bunkerProduct = item.bunkerProduct;
                // The rule list comes from the same bunkerProduct reply as the product list.
                if (bunkerProduct != null && Lists.isNotEmpty(bunkerProduct.bunkerList)) {
                    PickerUtils.createListDialog(getBaseActivity(), "陈列规则", bunkerProduct.bunkerList, entity -> {
                        ((TextView) helper.getView(R.id.textView5)).setText(entity.getItem());
                        item.bunkerCode = ((BunkerEntity) entity).bunkerCode;
                        item.bunkerName = ((BunkerEntity) entity).bunkerName;

                        showProgressView();
                        // Sends the chosen bunker and product collection; if no product was picked
                        // yet, the collection code is still the empty string left by the earlier
                        // reset.
                        mViewModel.getBunkerDisplayLevel(
                                item.dealerCode,
                                item.displayCode,
                                mLevelEntity.code,
                                mIntegral.starCode,
                                item.bunkerCode,
                                item.productCollectionCode,
                                helper.getLayoutPosition());
                    });
                }
            });

            RxUtil.click(helper.getView(R.id.tvDelete)).subscribe(click -> {
                // The row's price entry, under either key form, leaves the price table with it.
                displayLevelMap.remove(item.displayLevelId + item.displayCode + item.dealerCode);
                displayLevelMap.remove(item.displayLevelId + item.productCollectionCode + item.bunkerCode + item.dealerCode);
                // The price table is rebuilt before the row goes, while item still holds the
                // fields that build its keys.
                mAdapter2.setNewData(displayLevelMapList());
                // After removal the rebind renumbers the rows that follow: deleting the first of
                // three rows makes the old third row show 陈列目标2.
                mAdapter.remove(helper.getLayoutPosition());
                mAdapter.notifyDataSetChanged();
            });
        }));

        // The screen starts with one blank row, and that row's delete button stays hidden until a
        // second row is added.
        mAdapter.addData(new TargetProductEntity());


        //产品价格说明
        OneTextViewHolder.createViewH2(mLinearLayout, "产品价格说明").setMarginsWithDP(10,10,10,10);
        RecyclerViewHolder recyclerViewHolder2 = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView2 = recyclerViewHolder2.mRecyclerView;
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each price row shows type name, level name and price from one chosen DisplayLevelEntity.
        mRecyclerView2.setAdapter(mAdapter2 = new CommonAdapter<>(R.layout.item_3text_layout, (BaseViewHolder helper, DisplayLevelEntity item) -> {
            helper.setText(R.id.text1, item.displayTypeName)
                    .setText(R.id.text2, item.displayLevelName)
                    .setText(R.id.text3, item.price);
        }));

        // Inflated without a parent and set as the adapter header so the column titles sit above
        // the entries.
        View header2 = LayoutInflater.from(getContext()).inflate(R.layout.item_3text_header_layout, null, false);
        ((TextView) header2.findViewById(R.id.textView1)).setText("陈列类型");
        ((TextView) header2.findViewById(R.id.textView2)).setText("陈列标准");
        ((TextView) header2.findViewById(R.id.textView3)).setText("价格(元/月)");
        mAdapter2.setHeaderView(header2);



        //协议签署进度
        OneTextViewHolder.createViewH2(mLinearLayout, "协议签署进度").setMarginsWithDP(10,12,10,8);
        LinearLayout linearContainer2 = CardViewHolder.createView(mLinearLayout).getLinearContainer();
        // Marks this screen's place in the shared progress indicator.
        ProtocolStepViewHolder.createView(linearContainer2).setStep(2);

        TwoButtonViewHolder.createView(mLlBottom, R.string.btn_previous, R.string.btn_next
                , v -> {
                    // Previous only closes this screen; the selections made here are not passed
                    // back.
                    finish();
                }
                , v -> {
                    // The current map values and the forwarded product list go to the confirm
                    // step; rows with nothing picked add nothing.
                    ProtocolConfirmFragment.launch(getActivity(), dealerList, mIntegral, mLevelEntity, mCollectionEntity, getIntent().getParcelableArrayListExtra("KEY_LIST2"), displayLevelMapList());
                });

        // Called last because the observers it registers write into both adapters, which must
        // already exist.
        request();
    }

    private void request() {
        observer();
        // Without an integral entity no display types are fetched, so the type picker never opens.
        if (mIntegral != null) {
            showProgressView();
            mViewModel.getDisplayType(mIntegral.starCode);
        }
    }

    private void observer() {
        // Every reply dismisses the progress view first, matching the showProgressView call made
        // before each request.
        mViewModel.displayType.observe(this, list -> {
            dismissProgressView();
            displayTypeList = list;
            // The null or empty list is still stored, which keeps the type picker closed.
            if (list==null || list.isEmpty()) {
                showToast("无可用的陈列类型");
            }
        });

        mViewModel.displayLevelList.observe(this, pair -> {
            dismissProgressView();
            int position = pair.first;
            // Only the row's data changes; nothing is rebound, and the level picker reads the list
            // on its next click.
            mAdapter.getItem(position).dispalyLevel = pair.second;
        });

        mViewModel.bunkerProduct.observe(this, pair -> {
            dismissProgressView();
            int position = pair.first;
            // Holds both the product list and the rule list for this row's textView4 and textView5
            // pickers.
            mAdapter.getItem(position).bunkerProduct = pair.second;
        });

        mViewModel.bunkerDisplayLevelList.observe(this, pair -> {
            dismissProgressView();
            Integer position = pair.first;
            List<DisplayLevelEntity> list = pair.second;
            // An empty or null reply leaves the map and the price table unchanged.
            if (Lists.isNotEmpty(list)) {
                for (DisplayLevelEntity item : list) {
                    TargetProductEntity targetProductEntity = mAdapter.getItem(position);
                    // Every pass writes the same key built from the row, so after the loop only
                    // the last entry of the list is kept for that row. The key order differs from
                    // the one used for the level picker; both end with the dealer, so rows of
                    // different dealers keep their own entries.
                    displayLevelMap.put(targetProductEntity.displayLevelId + targetProductEntity.productCollectionCode + targetProductEntity.bunkerCode + targetProductEntity.dealerCode, item);
                }
                // The table is refreshed once, after the loop, rather than on every pass.
                mAdapter2.setNewData(displayLevelMapList());
            }
        });
    }


    /**
     * A FinishProtocolEvent closes this step too, so the earlier wizard screens are not left open
     * once the event is posted.
     */
    @Subscribe
    public void onMessageEvent(FinishProtocolEvent event) {
        // Null events are ignored and leave the screen open.
        if (event != null) {
            finish();
        }
    }
}
