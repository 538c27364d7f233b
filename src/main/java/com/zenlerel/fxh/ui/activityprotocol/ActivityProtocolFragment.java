/*
 * Collects a product strain, a numeric yearly goal and a display standard, then opens
 * ConfirmProtocolFragment with their codes. Product levels are requested when the view is created
 * and cached for the strain picker. Picking a strain requests that strain's product cases, whose
 * observer fills the tip view. The display standard is fetched using both the strain code and the
 * goal, so changing either one clears the chosen standard. The Next button checks all three in
 * order, and an ActivityProtocolEvent finishes the screen.
 */
package com.zenlerel.fxh.ui.activityprotocol;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.util.IdsUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.ProductLevelEntity;
import com.zenlerel.fxh.entity.TerminalLevelEntity;
import com.zenlerel.fxh.event.ActivityProtocolEvent;
import com.zenlerel.fxh.ui.activityprotocol.viewholder.OneSelectViewHolder;
import com.zenlerel.fxh.ui.myprotocol.ConfirmProtocolFragment;
import com.zenlerel.fxh.utils.PickerUtils;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.InputViewHolder;
import com.zenlerel.fxh.viewholder.OneButtonViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ActivityProtocolFragment extends BaseConfigFragment<ProtocolViewModel> {
    /**
     * Row for the product strain picker, which also triggers loading of product cases.
     */
    OneSelectViewHolder mStrainViewHolder;
    InputViewHolder mInputViewHolder;
    OneSelectViewHolder mStandardViewHolder;
    /**
     * Latest display standards returned by the view model. Each new result opens a picker straight
     * away.
     */
    List<TerminalLevelEntity> terminalLevels;
    /**
     * Stays null until a standard is picked, and goes back to null whenever the strain or the goal
     * text changes.
     */
    TerminalLevelEntity currentDispalyStandard;
    ProductLevelEntity currentProductStrain;

    /**
     * Cached strain options. While this is empty, a strain click fetches the levels again instead
     * of opening a picker.
     */
    List<ProductLevelEntity> productLevels;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach so mViewModel is already set when onViewCreated wires the rows and
        // observers.
        initViewModel(ProtocolViewModel.class);
    }

    /**
     * Explanation panel that lists the ratios of the picked strain's products, inflated below the
     * card.
     */
    View tipView;
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_activity_protocol);

        LinearLayout linearContainer = CardViewHolder.createView(mLinearLayout).getLinearContainer();
        mStrainViewHolder = OneSelectViewHolder.createView(linearContainer)
                           .setTitle(getString(R.string.text_product_strain))
                           .setOnClicked(v-> {
                               // Hides the ratios of the previous strain. The product-cases
                               // observer shows them again only if the new strain has cases.
                               tipView.setVisibility(View.GONE);
                               if(Lists.isNotEmpty(productLevels)) {
                                   PickerUtils.createListDialog(getBaseActivity(), getString(R.string.text_select_product_strain_please), productLevels, (entity) -> {
                                       LogUtil.print(entity);
                                       currentProductStrain = (ProductLevelEntity)entity;
                                       mStrainViewHolder.setContent(currentProductStrain.name);
                                       // The standard was fetched for the previous strain's code,
                                       // so it is cleared along with its displayed text.
                                       currentDispalyStandard = null;
                                       mStandardViewHolder.setContent("");
                                       mViewModel.productsCases(((ProductLevelEntity)entity).code);
                                   });
                               } else {
                                   // The picker is not opened here. Once the fetch finishes, the
                                   // product-levels observer fills the cache, so the next click
                                   // can show it.
                                   showProgressView();
                                   mViewModel.productLevels();
                               }
                           });

        mInputViewHolder = InputViewHolder.createOneInputView(linearContainer, R.string.text_year_goal, "", true, true);
        mInputViewHolder.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Display standards depend on the goal value, so every edit drops any standard already
        // chosen.
        mInputViewHolder.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                currentDispalyStandard = null;
                mStandardViewHolder.setContent("");
            }
        });

        mStandardViewHolder = OneSelectViewHolder.createView(linearContainer)
                .setTitle(getString(R.string.text_dispaly_standard))
                .setOnClicked(v-> {
                    // The standards request needs both the strain code and a non-empty goal, so it
                    // is only sent when both exist.
                    if(currentProductStrain==null) {
                        error(getString(R.string.text_select_product_strain_please));
                    } else if(TextUtils.isEmpty(mInputViewHolder.getInputText())) {
                        showToast(getString(R.string.text_please_input) + mInputViewHolder.getTitleText());
                    } else {
                        showProgressView();
                        mViewModel.getDisplayStandards(currentProductStrain.code, mInputViewHolder.getInputText());
                    }
                });

        mLinearLayout.addView(tipView = LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.item_activity_agreement_explain_layout, mLinearLayout, false));
        tipView.setVisibility(View.GONE);

        // The checks run in the same order as the rows: strain, then goal, then standard. Only the
        // first one missing is reported.
        OneButtonViewHolder.createView(mLlBottom, R.string.btn_next, v-> {
            if(currentProductStrain==null) {
                showToast(R.string.text_select_product_strain_please);
            } else if(TextUtils.isEmpty(mInputViewHolder.getInputText())) {
                showToast(getString(R.string.text_please_input) + mInputViewHolder.getTitleText());
            } else if(currentDispalyStandard==null) {
                showToast(R.string.text_select_dispaly_standard_please);
            } else {
               // The receiving screen gets the codes and the raw goal text, not the entity
               // objects.
               IntentBuilder.Builder()
                       .putExtra("KEY_PRODUCT_STRAIN_CODE", currentProductStrain.code)
                       .putExtra("KEY_SALE_GOAL", mInputViewHolder.getInputText())
                       .putExtra("KEY_DISPALY_STANDARD_CODE", currentDispalyStandard.levelCode)
                       .startParentActivity(getActivity(), ConfirmProtocolFragment.class);
            }
        });

        // api 调用
        showProgressView();
        mViewModel.productLevels();

        // Caches the levels and does not open a picker. The user has to click the strain row
        // again.
        mViewModel.getProductLevels().observe(this, levels -> {
            dismissProgressView();
            productLevels = levels;
        });

        mViewModel.getTerminalLevels().observe(this, levels -> {
            dismissProgressView();
            terminalLevels = levels;
            // An empty result shows an error and leaves the current standard unchanged.
            if(Lists.isNotEmpty(terminalLevels)) {
                PickerUtils.createListDialog(getBaseActivity(), getString(R.string.text_dispaly_standard), terminalLevels, (entity) -> {
                    currentDispalyStandard = (TerminalLevelEntity)entity;
                    mStandardViewHolder.setContent(currentDispalyStandard.levelName);
                });
            } else {
                error(getString(R.string.text_dispaly_standard_empty));
            }
        });

        // If the list is empty, tipView stays hidden, because the strain click already hid it.
        mViewModel.getDisplayProductList().observe(this, productsCases -> {
            List<String> productRatio = Lists.newArrayList();
            if(Lists.isNotEmpty(productsCases)) {
                for(DisplayProductEntity productEntity : productsCases) {

                    // Each case becomes one line built from its product name, unit and ratio. The
                    // lines are then joined with a separator and a final mark.
                    productRatio.add(productEntity.productName + productEntity.unit + "计" + productEntity.ratio + "积分");
                }
                tipView.setVisibility(View.VISIBLE);
               ((TextView)tipView.findViewById(R.id.textView3)).setText(IdsUtil.toString(productRatio, "，\n") + "。");
            }
        });
    }

    /**
     * Any ActivityProtocolEvent posted on the event bus closes this screen.
     */
    @Subscribe
    public void onMessageEvent(ActivityProtocolEvent event) {
        if(event!=null) {
            finish();
        }
    }
}
