/*
 * Runs a camera scanning screen that collects server-validated codes into a list and submits them
 * with the device location. A decoded or typed code enters onScanQRCodeSuccess. Once a location is
 * known and the list is below the per-user cap, that method asks the view model to validate the
 * code. The validated entity comes back through the getQrCodeEntity observer, which rejects
 * duplicates by barcodeContent, appends the entity and refreshes the adapter. The fields isOk,
 * mCurrentCode and mCountDownTimer are shared by the scan callback, that observer and error, so
 * only one validation is in flight and a code repeated within a short window is ignored. onStart
 * must run before scanning can happen, since it requests permissions, starts the camera and sets
 * the decode formats.
 */
package com.zenlerel.fxh.ui.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.biz.qrcode.core.BarcodeType;
import cn.biz.qrcode.core.QRCodeUtil;
import cn.biz.qrcode.core.QRCodeView;

import com.baidu.location.BDLocation;
import com.biz.base.BaseLiveDataActivity;
import com.biz.qrcode.zxing.ZXingView;
import com.biz.util.DialogUtil;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.util.ToastUtils;
import com.biz.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.entity.QrCodeEntity;
import com.zenlerel.fxh.event.SubmitCodeSuccessEvent;
import com.zenlerel.fxh.ui.scangoal.ScanViewModel;
import com.zenlerel.fxh.utils.QueryLocUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码界面
 */
public class ScanWithZXingActivity extends BaseLiveDataActivity<ScanViewModel> implements QRCodeView.Delegate {
    private ZXingView mZXingView;
    private TextView mInputCodeText;
    private RecyclerView mList;
    private Button mBtnCommit;
    private Button btnScan;
    private CardView recyclerContainer;
    private TextView currentNum;
    private TextView maxNum;
    protected BaseQuickAdapter mAdapter;
    /**
     * Holds the entities accepted by the validation observer. Its size drives the on-screen
     * counter and the cap check, and the commit handler sends it whole.
     */
    List<QrCodeEntity> list = Lists.newArrayList();
    private boolean isOpenFlashlight = false;
    /**
     * The default of 20 is replaced in onCreate by the logged-in user's value.
     */
    private int maxCodeNum = 20;
    /**
     * Gate for sending a code to validate: it is cleared while a request is pending and when a
     * duplicate is found. It is set again by the validation observer and by confirming or
     * cancelling the error dialog.
     */
    private boolean isOk = true;
    /**
     * Set for 1200 ms after a cap error is shown, so a scanner that keeps reporting codes at the
     * cap does not raise the error frame after frame.
     */
    private boolean isMax = false;
    /**
     * The last code sent for validation; an identical result is skipped until the countdown
     * timer's onFinish resets this to "".
     */
    private String mCurrentCode;
    QueryLocUtil mQueryLocUtil;
    /**
     * Filled asynchronously by the location query callback. While it is null, both scanning and
     * committing only show a toast and query again.
     */
    BDLocation mBDLocation;
    private SoundPool soundPool;

    /**
     * Toggles the flashlight and keeps the toolbar icon in step: ic_open while lit, ic_close while
     * off, matching the icon set in onCreate.
     */
    @Override
    protected void onToolbarRightClicked() {
        if (isOpenFlashlight) {
            isOpenFlashlight = false;
            setToolbarRightImageRes(R.drawable.ic_close);
            mZXingView.closeFlashlight();
        } else {
            isOpenFlashlight = true;
            setToolbarRightImageRes(R.drawable.ic_open);
            mZXingView.openFlashlight();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel(ScanViewModel.class);
        setContentView(R.layout.activity_scan_with_zxing);
        mQueryLocUtil = new QueryLocUtil(getActivity());
        // The location query starts first so a fix may already exist by the first scan; the lambda
        // parameter shadows the field and stores into it.
        mQueryLocUtil.queryLoc(mBDLocation -> this.mBDLocation = mBDLocation);
        setToolbarRightImageRes(R.drawable.ic_close);
        QRCodeUtil.setDebug(true);
        mZXingView = findViewById(R.id.zxingView);
        mInputCodeText = findViewById(R.id.text1);
        mZXingView.setDelegate(this);
        setTitle("扫码入库");
        getTitleLine().setVisibility(View.GONE);
        mList = findViewById(R.id.list);
        mBtnCommit = findViewById(R.id.btnCommit);
        btnScan = findViewById(R.id.btnScan);
        currentNum = findViewById(R.id.currentNum);
        maxNum = findViewById(R.id.tv_size_maximum);
        recyclerContainer = findViewById(R.id.listContainer);
        // This button only swaps itself for the list card; scanning runs regardless.
        RxUtil.click(btnScan)
                .subscribe(click -> {
                    btnScan.setVisibility(View.GONE);
                    recyclerContainer.setVisibility(View.VISIBLE);
                });
        currentNum.setText(getString(R.string.tv_size_scan_currrent_num, "0"));
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter = new CommonAdapter<QrCodeEntity>(R.layout.item_scan_code_layout, (helper, item) -> {
            helper.setText(R.id.text1, item.productName);
            helper.setText(R.id.text2, item.barcodeContent);
        }));
        mAdapter.addData(list);
        // Checks run in order: an empty list shows a toast; no location shows a toast and queries
        // again; no user does nothing. Otherwise progress is shown, and the list goes out with
        // user, location and current date, with 2 as a fixed argument.
        mBtnCommit.setOnClickListener(view -> {
            if (Lists.isEmpty(list)) {
                ToastUtils.showLong(ScanWithZXingActivity.this, R.string.tv_scan_retrieval);
            } else {
                if (mBDLocation == null) {
                    ToastUtils.showLong(this, "正在获取位置信息，请稍后再试");
                    mQueryLocUtil.queryLoc();
                } else {
                    if (Global.getUser() != null) {
                        showProgressView();
                        mViewModel.saveOrUpdate(
                                Global.getUser().userId,
                                Global.getUser().terminalName,
                                mBDLocation.getLatitude(),
                                mBDLocation.getLongitude(),
                                mBDLocation.getProvince(),
                                mBDLocation.getCity(),
                                mBDLocation.getDistrict(),
                                mBDLocation.getAddrStr(),
                                TimeUtil.getCurrentDate(),
                                2,
                                list);
                    }
                }
            }
        });
        // On save success, other listeners are notified through EventBus, then the list is emptied
        // and the screen finishes.
        mViewModel.getSaveCodeSuccess().observe(this, value -> {
            dismissProgressView();
            EventBus.getDefault().post(new SubmitCodeSuccessEvent());
            ToastUtils.showLong(ScanWithZXingActivity.this, R.string.toast_scan_submit_success);
            list.clear();
            finish();
        });
        // Each validation result dismisses progress and reopens the isOk gate. A non-null entity
        // is compared with every entry by barcodeContent: a match shows an error, plays the fail
        // sound and returns before the timer below. Otherwise the entity is appended; for example,
        // with 3 entries a new distinct code makes the counter read 4.
        mViewModel.getQrCodeEntity().observe(this, qrCode -> {
            dismissProgressView();
            mZXingView.startSpot();
            isOk = true;
            if (qrCode != null) {
                for (QrCodeEntity entity : list) {
                    if (qrCode.barcodeContent.equals(entity.barcodeContent)) {
                        isOk = false;
                        error(getString(R.string.text_repeat_toast));
                        playSound(mp3Fail);
                        return;
                    }
                }
                playSound(mp3Success);
                list.add(qrCode);
                currentNum.setText(getString(R.string.tv_size_scan_currrent_num, String.valueOf(list.size())));
                mAdapter.setNewData(list);
            }
            // The timer is built once, here or in error, whichever runs first, so its 700 ms or
            // 1000 ms length is fixed by that first caller. Restarting it on each result pushes
            // back the moment mCurrentCode is cleared and the same code can be sent again.
            if (mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimer(700, 1) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        mCurrentCode = "";
                    }
                };
            }
            mCountDownTimer.cancel();
            mCountDownTimer.start();
            mZXingView.startSpot();
        });
        initSound();

        // The cap comes from the logged-in user and is shown in the header text.
        maxCodeNum = Global.getUser().maxCodeNum;
        maxNum.setText(getString(R.string.tv_size_maximum, maxCodeNum));

        RxUtil.click(mInputCodeText)
                .subscribe(click -> inputCodeDialog());
    }

    /**
     * Manual entry is capped at 50 characters. On commit, text that passes
     * Utils.checkStrZnNumEnPunctuation closes the dialog and goes through onScanQRCodeSuccess
     * exactly like a camera result, so the location, cap, isOk and repeat rules all apply. Failing
     * text is not dismissed here.
     */
    private void inputCodeDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.item_edit_code_layout, null);
        final EditText mCodeView = dialogView.findViewById(R.id.edit);
        mCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        mCodeView.setSelection(mCodeView.getText().length());
        mCodeView.setHint(R.string.text_input_code_please);
        DialogUtil.createDialogView(getActivity(), false, R.string.text_input_code, dialogView, (dialog, which) -> dialog.dismiss(), R.string.btn_cancel, (dialog, which) -> {
            if (mCodeView == null || Utils.checkStrZnNumEnPunctuation(mCodeView.getContext(), mCodeView.getText().toString())) {
                dialog.dismiss();
                if (mCodeView != null)
                    onScanQRCodeSuccess(mCodeView.getText().toString());
            }
        }, R.string.btn_commit);
    }

    /**
     * Sound ids returned by SoundPool.load. Success plays on an accepted code, fail on a
     * duplicate, and exception from every error call.
     */
    private int mp3Success;
    private int mp3Exception;
    private int mp3Fail;

    /**
     * SoundPool.Builder needs API 21, hence the NewApi suppression. A NoClassDefFoundError is
     * caught, so soundPool stays unassigned and playSound does nothing.
     */
    @SuppressLint("NewApi")
    private void initSound() {
        try {
            soundPool = new SoundPool.Builder().build();
            mp3Success = soundPool.load(this, R.raw.scan_code_success, 1);
            mp3Exception = soundPool.load(this, R.raw.scan_code_exceptions, 1);
            mp3Fail = soundPool.load(this, R.raw.scan_code_fail, 1);
        } catch (NoClassDefFoundError ignored) {

        }
    }

    private void playSound(int soundID) {
        // Plays at half volume on both channels, priority 0, no loop, normal rate.
        if (soundPool != null)
            soundPool.play(soundID, 0.5f, 0.5f, 0, 0, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop releases the sound pool; coming back builds it again.
        if (soundPool == null) initSound();
        // Only SDK 22 and above take the permission path; older systems start the camera directly
        // below.
        if (Build.VERSION.SDK_INT > 21) {
            getRxPermission()
                    .request(Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                                // When the camera is granted, the decoder is limited to QR, UPC-A,
                                // EAN-13 and Code 128, with TRY_HARDER and UTF-8 hints. Then
                                // spotting starts with the scan box shown.
                                if (permission) {
                                    mZXingView.startCamera();
                                    Map<DecodeHintType, Object> hintMap = new EnumMap<>(DecodeHintType.class);
                                    List<BarcodeFormat> formatList = new ArrayList<>();
                                    formatList.add(BarcodeFormat.QR_CODE);
                                    formatList.add(BarcodeFormat.UPC_A);
                                    formatList.add(BarcodeFormat.EAN_13);
                                    formatList.add(BarcodeFormat.CODE_128);
                                    hintMap.put(DecodeHintType.POSSIBLE_FORMATS, formatList);
                                    hintMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                                    hintMap.put(DecodeHintType.CHARACTER_SET, "utf-8");
                                    mZXingView.setType(BarcodeType.CUSTOM, hintMap);
                                    mZXingView.startSpotAndShowRect();
                                } else {
                                    // When the camera is refused, a dialog offers to leave, or to
                                    // open this app's system settings page; the screen finishes
                                    // either way.
                                    DialogUtil.createDialogView(getActivity(), R.string.login_open_camare_content, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }, R.string.text_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, R.string.text_btn_confirm, false);
                                }
                            }, throwable -> {
                            },
                            () -> {
                            });

            // Location is requested separately. If it is refused, the camera stops and the same
            // leave-or-settings choice appears with location text; errors and completion are
            // ignored.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> {
                        if (!granted) {
                            mZXingView.stopCamera();
                            DialogUtil.createDialogView(getActivity(), R.string.login_open_location_content,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }, R.string.text_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, R.string.text_btn_confirm, false);
                        }
                    }, mThrowable -> {
                    }, () -> {

                    });
        } else {
            // No permission request is made on these versions.
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        // The camera stops before super.onStop, and location updates stop after it.
        mZXingView.stopCamera();
        super.onStop();
        mQueryLocUtil.stop();
        // soundPool is null when initSound failed and after this release, and playSound skips it
        // then. onStart builds it again when the screen comes back.
        if (soundPool != null)
            soundPool.release();
        soundPool = null;
        // Cancelling does not fire onFinish, so it is called directly to clear mCurrentCode; a
        // code scanned before leaving can then be sent again on return.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the scanner view and the location helper before the base class tears down.
        mZXingView.onDestroy();
        mQueryLocUtil.onDestroyView();
        super.onDestroy();
    }

    /**
     * Shared by the validation observer and error, and created lazily by whichever runs first.
     */
    CountDownTimer mCountDownTimer;

    /**
     * Resumes spotting and plays the exception sound every time. A non-empty message replaces any
     * open error dialog with a cancelable one whose confirm or cancel reopens the isOk gate. An
     * empty message only plays the sound and restarts the timer.
     */
    @Override
    public void error(String error) {
        dismissProgressView();
        mZXingView.startSpot();
        playSound(mp3Exception);
        if (!TextUtils.isEmpty(error)) {
            // Dismissing the previous dialog first keeps at most one error dialog on screen.
            if (mDialogError != null) {
                mDialogError.dismiss();
                mDialogError = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(error);
            builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                dialog.dismiss();
                isOk = true;
            });
            builder.setCancelable(true);
            builder.setOnCancelListener(dialog -> isOk = true);
            mDialogError = builder.show();
        }
        // Same lazy creation as in the validation observer; the timer restart delays clearing
        // mCurrentCode.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(1000, 1) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    mCurrentCode = "";
                }
            };
        }
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    /**
     * Without a location, the code is dropped and a new query starts. At the cap (with maxCodeNum
     * 20, a scan at 20 entries), the max error appears once and isMax blocks repeats for 1200 ms.
     * Below the cap, a code is sent only while isOk is set and it differs from mCurrentCode. Each
     * branch that has a location ends by resuming spotting.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtil.print(result);
        if (mBDLocation == null) {
            ToastUtils.showLong(this, "正在获取位置信息，请稍后再试");
            mQueryLocUtil.queryLoc();
        } else {
            if (list.size() >= maxCodeNum) {
                if (!isMax) {
                    error(getString(R.string.toast_size_maximum, maxCodeNum));
                    isMax = true;
                    mZXingView.postDelayed(() -> isMax = false, 1200);
                    mZXingView.zoomIn();
                }
                mZXingView.startSpot();
            } else {
                if (isOk) {
                    if (!TextUtils.equals(mCurrentCode, result)) {
                        showProgressView();
                        // Closing the gate before the request means further decodes are skipped
                        // until the observer or error dialog reopens it.
                        isOk = false;
                        mViewModel.validCode(result, mBDLocation.getLatitude(), mBDLocation.getLongitude(),
                                mBDLocation.getProvince(), mBDLocation.getCity(), mBDLocation.getDistrict(),
                                mBDLocation.getAddrStr());
                        mCurrentCode = result;
                        mZXingView.zoomIn();
                    }
                }
                mZXingView.startSpot();
            }
        }
    }

    /**
     * When dark, the hint is appended only if it is absent, so repeated callbacks do not stack it.
     * When bright, the tip is cut at the hint's start, which removes the hint and anything after
     * it.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    /**
     * A camera open failure is only logged; the screen stays open.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtil.print("打开相机出错");
    }
}
