/*
 * Collects a business-license name and code, an inviter, a located address, a door photo and a
 * license photo, then submits them through PerfectInfoViewModel.updateTerminalInfo. On creation it
 * builds the form holders, starts a location query that fills the address, and loads sample photo
 * materials for type 30 and then type 29 through a CommonViewModel. The toolbar scan opens
 * ScanBusinessLicenseActivity, and its result fills the license name and code. Other activity
 * results are routed to the photo holder that last reported its type tag. A successful update
 * posts UpdateTerminalInfoEvent and finishes the screen.
 */
package com.zenlerel.fxh.ui.perfectinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.biz.entity.ImageMaterialEntity;
import com.biz.util.DialogUtil;
import com.biz.util.GsonUtil;
import com.biz.util.IdsUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.biz.util.ToastUtils;
import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.event.UpdateTerminalInfoEvent;
import com.zenlerel.fxh.model.CommonViewModel;
import com.zenlerel.fxh.ui.scan.ScanBusinessLicenseActivity;
import com.zenlerel.fxh.utils.QueryLocUtil;
import com.zenlerel.fxh.viewholder.AddOssPhotoViewHolder;
import com.zenlerel.fxh.viewholder.AddressSelectViewHoler;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.InputViewHolder;
import com.zenlerel.fxh.viewholder.OneButtonViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

public class PerfectInfoFragment extends BaseConfigFragment<PerfectInfoViewModel> {
    /**
     * Type tag of the photo holder that last started a capture, "111" for the door holder and
     * "222" for the license holder; it is reset to empty after each routed result.
     */
    String mPhotoType = "";

    InputViewHolder mInviterViewHolder;
    InputViewHolder mLicensCodeViewHolder;
    InputViewHolder mLicensNameViewHolder;
    //门头照
    AddOssPhotoViewHolder mDoorPhotoViewHolder;
    //营业执照
    AddOssPhotoViewHolder mLicensePhotoViewHolder;

    /**
     * Sample photos cached from CommonViewModel; while a list is null or empty, its sample button
     * fetches it instead of showing a dialog.
     */
    List<ImageMaterialEntity> mDoorSamplePhotos;
    List<ImageMaterialEntity> mLicenseSamplePhotos;
    QueryLocUtil mLocUtil;
    QueryLocUtil mQueryLocUtil;


    /**
     * Written only in the location callback passed to queryLoc in onViewCreated; until that
     * callback gets a location they keep the default 0.0 and are submitted as such.
     */
    double latitude;
    double longitude;
    AddressSelectViewHoler mAddressHoler;

    /**
     * Read from the host intent extras; phone and password are passed to updateTerminalInfo, while
     * sms is only stored.
     */
    String phone, password;
    String sms;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onViewCreated, which uses mViewModel for the submit and its observer.
        initViewModel(PerfectInfoViewModel.class);
    }

    @Override
    protected void onToolbarRightClicked() {
        // Request code 998 is what onActivityResult checks to recognise the scan result.
        IntentBuilder.Builder()
                .setClass(getActivity(), ScanBusinessLicenseActivity.class)
                .startActivityForResult(998);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mQueryLocUtil = QueryLocUtil.getInstance(getActivity());
        mLocUtil = QueryLocUtil.getInstance(getActivity());

        phone = getIntent().getStringExtra("phone");
        sms = getIntent().getStringExtra("sms");
        password = getIntent().getStringExtra("password");

        setTitle(R.string.text_perfect_terminal_info);
        setToolbarRightText("扫描");
        // The three text inputs share one card, while the address and photo holders are added
        // directly to mLinearLayout.
        LinearLayout linearContainer = CardViewHolder.createView(mLinearLayout).getLinearContainer();
        addHolder(mLicensNameViewHolder = InputViewHolder.createView(linearContainer, R.string.text_business_licens_name));
        addHolder(mLicensCodeViewHolder = InputViewHolder.createView(linearContainer, R.string.text_business_licens_code));
        addHolder(mInviterViewHolder = InputViewHolder.createView(linearContainer, R.string.text_inviter));
        mAddressHoler = AddressSelectViewHoler.createView(mLinearLayout);
        mAddressHoler.addRefreshListener(mO -> {
            showProgressView();
            mQueryLocUtil.queryLoc();
            ToastUtils.showLong(getActivity(), "正在定位...");
        });
        addHolder(mAddressHoler);
        // setAction stores this holder's tag in mPhotoType, so onActivityResult can send the
        // capture result back to this holder; the license holder below does the same with its own
        // tag.
        mDoorPhotoViewHolder = AddOssPhotoViewHolder.createPhotoView(getBaseActivity(), mLinearLayout, 1)
                .setPhotoType("111")
                .setAction(mS -> mPhotoType = mS)
                .setQueryLocUtil(mLocUtil)
                .setTitle("门头照片")
                .setSubTitle("");
        mDoorPhotoViewHolder.setSimpleImageBtnAction(new Action0() {
            @Override
            public void call() {
                // Shows cached samples when present; otherwise it requests type 30, and the
                // observer below stores that result as door samples and then also requests type
                // 29.
                if (Lists.isNotEmpty(mDoorSamplePhotos)) {
                    DialogUtil.showSamplePhotoDialog(getBaseActivity(), getString(R.string.text_sample_photo), mDoorSamplePhotos);
                } else {
                    showProgressView();
                    currentType = 30;
                    commonViewModel.getImageMaterialsForType(currentType);
                }

            }
        });
        addHolder(mDoorPhotoViewHolder);
        mLicensePhotoViewHolder = AddOssPhotoViewHolder.createPhotoView(getBaseActivity(), mLinearLayout, 1)
                .setPhotoType("222")
                .setAction(mS -> mPhotoType = mS)
                .setQueryLocUtil(mLocUtil)
                .setTitle("营业执照照片")
                .setSubTitle("");
        mLicensePhotoViewHolder.setSimpleImageBtnAction(new Action0() {
            @Override
            public void call() {
                // When uncached, only type 29 is requested, and the observer stores the result as
                // license samples without a further request.
                if (Lists.isNotEmpty(mLicenseSamplePhotos)) {
                    DialogUtil.showSamplePhotoDialog(getBaseActivity(), getString(R.string.text_sample_photo), mLicenseSamplePhotos);
                } else {
                    showProgressView();
                    currentType = 29;
                    commonViewModel.getImageMaterialsForType(currentType);
                }

            }
        });
        addHolder(mLicensePhotoViewHolder);

        OneButtonViewHolder.createView(mLlBottom, R.string.btn_commit, v -> {
            // Holders are checked in the order they were added, and the first failing one shows a
            // toast and ends the handler, so one missing item is reported per tap; the update is
            // sent only after every holder passes.
            for (CommonViewHolder holder : mHolders) {
                if (holder instanceof InputViewHolder) {
                    InputViewHolder inputViewHolder = (InputViewHolder) holder;
                    if (TextUtils.isEmpty(inputViewHolder.getInputText())) {
                        showToast(getString(R.string.text_please_input) + inputViewHolder.getTitleText());
                        return;
                    }
                } else if (holder instanceof AddressSelectViewHoler) {
                    AddressSelectViewHoler addressSelectViewHoler = (AddressSelectViewHoler) holder;
                    // An empty text2, which holds the city set by the location callback, means no
                    // location has been applied yet, so the user is asked to refresh the location
                    // before the street address is checked.
                    if (TextUtils.isEmpty(addressSelectViewHoler.getText(R.id.text2))) {
                        showToast(R.string.text_refresh_loc_please);
                        return;
                    } else {
                        if (TextUtils.isEmpty(addressSelectViewHoler.getInputText())) {
                            showToast(getString(R.string.text_please_input) + "街道地址");
                            return;
                        }
                    }
                } else if (holder instanceof AddOssPhotoViewHolder) {
                    AddOssPhotoViewHolder photoViewHolder = (AddOssPhotoViewHolder) holder;
                    if (Lists.isEmpty(photoViewHolder.getPhotoData())) {
                        showToast(getString(R.string.text_please_take_pic) + photoViewHolder.getTitle());
                        return;
                    }
                }

            }
            showProgressView();
            // Photo URL lists are joined into strings by IdsUtil, and province, city and district
            // are read from text1 to text3 of the address holder.
            mViewModel.updateTerminalInfo(getActivity(),
                    phone, //手机号
                    password, //密码
                    mInviterViewHolder.getInputText(),//邀请人
                    IdsUtil.toString(mDoorPhotoViewHolder.getUrlData()), //图片
                    mLicensCodeViewHolder.getInputText(),//营业执照
                    mAddressHoler.getInputText(),//街道地址
                    mAddressHoler.getText(R.id.text1),
                    mAddressHoler.getText(R.id.text2),
                    mAddressHoler.getText(R.id.text3),
                    latitude,
                    longitude,
                    IdsUtil.toString(mLicensePhotoViewHolder.getUrlData()), //图片
                    mLicensNameViewHolder.getInputText()
            );

        });
        // The progress view is dismissed whether or not a location arrives; a null location shows
        // the error text and leaves the address fields and coordinates as they were.
        showProgressView();
        mQueryLocUtil.queryLoc(mBDLocation -> {
            dismissProgressView();
            if (mBDLocation != null) {
                mAddressHoler.setText(R.id.text1, mBDLocation.getProvince());
                mAddressHoler.setText(R.id.text2, mBDLocation.getCity());
                mAddressHoler.setText(R.id.text3, mBDLocation.getDistrict());
                mAddressHoler.setText(R.id.edit, mBDLocation.getAddrStr());
                latitude = mBDLocation.getLatitude();
                longitude = mBDLocation.getLongitude();
                LogUtil.print(mBDLocation.getAddrStr());
            } else {
                error("定位失败，请检查网络是否通畅，gps开关及定位权限是否打开");
            }
        });
        // The Boolean value is not read, so any emission is treated as success; the view model
        // posts only true.
        mViewModel.getUpdateTerminalInfoSuccess().observe(this, mBoolean -> {
            dismissProgressView();
            EventBus.getDefault().post(new UpdateTerminalInfoEvent());
            finish();
        });
        // The observer can tell door results from license results only by currentType, so
        // currentType must be set before each getImageMaterialsForType call.
        commonViewModel = CommonViewModel.registerSingleViewModel(this);
        commonViewModel.getImageMaterialEntitys().observe(this, mImageMaterialEntities -> {
            dismissProgressView();
            // Trace of the initial load: currentType starts at 30, the first result is stored as
            // door samples, currentType becomes 29 and a second request runs, and that result is
            // stored as license samples with nothing further requested.
            if (currentType == 30) {
                mDoorSamplePhotos = mImageMaterialEntities;
                showProgressView();
                currentType = 29;
                commonViewModel.getImageMaterialsForType(currentType);
            } else if (currentType == 29) {
                mLicenseSamplePhotos = mImageMaterialEntities;
            }
        });
        showProgressView();
        commonViewModel.getImageMaterialsForType(currentType);
    }

    /**
     * Field initialisers run when the fragment is constructed, so currentType is already 30 when
     * onViewCreated first reads it.
     */
    private CommonViewModel commonViewModel;
    private int currentType = 30;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocUtil != null) mLocUtil.onDestroyView();
        if (mQueryLocUtil != null) mQueryLocUtil.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLocUtil != null) {
            mLocUtil.stop();
        }
        if (mQueryLocUtil != null) {
            mQueryLocUtil.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a scan, the result arrives as JSON text under the DATA extra; a cancelled scan, a
        // missing extra or a null map leaves the form untouched.
        if (requestCode == 998) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String scanJson = data.getStringExtra("DATA");
                if (scanJson != null) {
                    Map<String, String> stringMap = GsonUtil.fromJson(scanJson, new TypeToken<Map<String, String>>() {
                    }.getType());
                    if (stringMap != null) {
                        if (stringMap.containsKey("名称")) {
                            // The name comes from the primary key and falls back to the alternate
                            // key when that value is empty; if only the alternate key is present,
                            // this branch is skipped and nothing is filled.
                            String name = stringMap.get("名称");
                            if (TextUtils.isEmpty(name)) {
                                name = stringMap.get("企业名称");
                            }
                            mLicensNameViewHolder.setText(R.id.edit,name);
                        }
                        if (stringMap.containsKey("统一社会信用代码") || stringMap.containsKey("社会统一信用代码")) {
                            // Either spelling of the credit-code key enters this branch, and the
                            // first spelling wins unless its value is empty; for example, a map
                            // with only the second spelling gets null from the first get and falls
                            // back to the second.
                            String code = stringMap.get("统一社会信用代码");
                            if (TextUtils.isEmpty(code)) {
                                code = stringMap.get("社会统一信用代码");
                            }
                            mLicensCodeViewHolder.setText(R.id.edit, code);
                        }
                    }
                }
            }
        } else {
            // route the photo result to the holder that started the capture
            if (TextUtils.equals(mPhotoType, "111")) {
                // Clearing mPhotoType afterwards means a later result with no capture pending
                // matches neither tag and is ignored.
                mDoorPhotoViewHolder.onActivityResult(requestCode, resultCode, data);
                mPhotoType = "";
            } else if (TextUtils.equals(mPhotoType, "222")) {
                mLicensePhotoViewHolder.onActivityResult(requestCode, resultCode, data);
                mPhotoType = "";
            }
        }

    }
}
