/*
 * Builds a dialog that lists chosen exchange products with per-row quantity controls and reports
 * every quantity change through OnDialogContentChangeListener. The caller fills it with
 * setData(Map), which splits the map into the adapter's product list and the parallel
 * productNumberList, so both lists share positions. Delete, add and reduce clicks update both
 * lists at the same index and report a signed change to the listener. Clear dismisses the dialog
 * and then notifies, OK only notifies, and cancel only dismisses.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.util.DialogUtil;
import com.bumptech.glide.Glide;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.ExchangeWineProduct;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseProductDialogHelper {


    private RecyclerView rvContent;
    private TextView btnClear;
    private TextView btnOk;
    private ImageView btnCancel;
    private Dialog dialog;
    private CommonAdapter<ExchangeWineProduct> adapter;
    private Context context;

    /**
     * numberChange is signed: +1 on add, -1 on reduce, and the negated full count on delete, which
     * is the only case with isRemove true.
     */
    public interface OnDialogContentChangeListener {

        //当选对应商品
        void onItemChange(ExchangeWineProduct product, int numberChange, boolean isRemove);

        //选择着清空按钮
        void onClearClick();

        //确认按钮
        void onSuccessClick();

    }

    private OnDialogContentChangeListener changeListener;

    //取决于商品集合
    private List<Integer> productNumberList = new ArrayList<>();
    private View view;


    public ChooseProductDialogHelper(Context context, ViewGroup viewGroup, OnDialogContentChangeListener onDialogContentChangeListener) {

        changeListener = onDialogContentChangeListener;
        this.context = context;
        // Inflating against viewGroup with attachToRoot false gives the view that parent's layout
        // params without adding it there; the dialog then hosts the view.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_product, viewGroup, false);
        rvContent = view.findViewById(R.id.rv_content);
        btnClear = view.findViewById(R.id.btn_clear);
        btnOk = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancel);
        dialog = DialogUtil.createDialog(context, view);
        // Touching outside does not close the dialog, so it closes only through clear or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initClickListener();
        initRecyclerViewAdapter();
        closeRecyclerViewAnim();
    }

    /**
     * Zeroing every animator duration and turning off change animations makes notifyItemChanged
     * redraw a count in place without a cross-fade; the cast relies on the RecyclerView's animator
     * being a SimpleItemAnimator.
     */
    private void closeRecyclerViewAnim() {
        rvContent.getItemAnimator().setAddDuration(0);
        rvContent.getItemAnimator().setChangeDuration(0);
        rvContent.getItemAnimator().setMoveDuration(0);
        rvContent.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public void showDialog() {
        dialog.show();
    }


    private void initClickListener() {
        // The dialog is dismissed before onClearClick, so the listener runs with the dialog
        // already closed.
        btnClear.setOnClickListener(v -> {
            if(dialog!=null){
                dialog.dismiss();
            }
            changeListener.onClearClick();
        });
        btnOk.setOnClickListener(v -> changeListener.onSuccessClick());
        btnCancel.setOnClickListener(v -> dialog.dismiss());
    }

    private void initRecyclerViewAdapter() {

        adapter = new CommonAdapter<ExchangeWineProduct>(R.layout.item_dialog_choose_product, (helper, item) -> {
            Glide.with(context).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.iv_image));
            helper.setText(R.id.tv_title, item.getProductName());
            // The count is read from productNumberList at the same adapter position, so that list
            // needs an entry for every row; only setData(Map) fills it, and setData(List) leaves
            // it unchanged.
            helper.setText(R.id.tv_product_number, "" + String.valueOf(productNumberList.get(helper.getAdapterPosition())));
            helper.getView(R.id.iv_delete).setOnClickListener(v -> {
                // The position is read at click time rather than at bind time, because removing an
                // earlier row shifts the later ones.
                int nowPosition = helper.getAdapterPosition();
                ExchangeWineProduct exchangeWineProduct = adapter.getData().get(nowPosition);
                //通知上个界面改变数值
                changeListener.onItemChange(exchangeWineProduct, productNumberList.get(nowPosition) * -1, true);
                adapter.getData().remove(nowPosition);
                productNumberList.remove(nowPosition);
                adapter.notifyItemRemoved(nowPosition);
            });
            helper.getView(R.id.iv_add).setOnClickListener(v -> {
                int nowPosition = helper.getAdapterPosition();
                Integer nowNumber = productNumberList.get(nowPosition);
                ExchangeWineProduct exchangeWineProduct = adapter.getData().get(nowPosition);
                // Add is capped by the remaining number: with getRemainNum() 5 and a count of 5,
                // the click changes nothing and reports nothing.
                if (nowNumber < exchangeWineProduct.getRemainNum()) {
                    productNumberList.set(nowPosition, nowNumber + 1);
                    changeListener.onItemChange(exchangeWineProduct, 1, false);
                    adapter.notifyItemChanged(nowPosition);
                }
            });
            helper.getView(R.id.iv_reduce).setOnClickListener(v -> {
                int nowPosition = helper.getAdapterPosition();
                Integer nowNumber = productNumberList.get(nowPosition);
                // Reduce stops at 1, so a row reaches zero only through delete.
                if (nowNumber > 1) {
                    ExchangeWineProduct exchangeWineProduct = adapter.getData().get(nowPosition);
                    changeListener.onItemChange(exchangeWineProduct, -1, false);
                    productNumberList.set(nowPosition, nowNumber - 1);
                    adapter.notifyItemChanged(nowPosition);
                }
            });
        });
        rvContent.addItemDecoration(new HorizontalDividerItemDecoration.Builder(rvContent.getContext()).colorResId(R.color.color_divider).size(1).build());
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        rvContent.setAdapter(adapter);

    }

    public void setData(List<ExchangeWineProduct> productList) {
        adapter.setNewData(productList);
    }


    /**
     * The same loop fills both lists, so index i in productList and in productNumberList always
     * describes the same product; the map's key order decides the row order.
     */
    public void setData(Map<ExchangeWineProduct, Integer> productListMap) {
        List<ExchangeWineProduct> productList = new ArrayList<>();
        productNumberList.clear();
        Set<ExchangeWineProduct> exchangeWineProductSet = productListMap.keySet();
        for (ExchangeWineProduct exchangeWineProduct : exchangeWineProductSet) {
            productList.add(exchangeWineProduct);
            productNumberList.add(productListMap.get(exchangeWineProduct));
        }

        adapter.setNewData(productList);
    }


}
