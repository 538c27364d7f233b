/*
 * Runs a barcode-scanning screen that checks each decoded or typed code against the view model and
 * collects accepted codes into a list shown in a RecyclerView. A commit button then submits that
 * list with the device location. Camera decodes and manual entry both go through
 * onScanQRCodeSuccess. The location must be known before anything is checked or sent. The isOk
 * flag, mCurrentCode and a shared CountDownTimer throttle requests so that only one check is in
 * flight and the same code is not re-sent at once. The lifecycle methods start and stop the
 * camera, the sound pool and location queries.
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
import com.biz.qrcode.zbar.BarcodeFormat;
import com.biz.qrcode.zbar.ZBarView;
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
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Serves as the decode delegate for the ZBarView, so the view calls onScanQRCodeSuccess and the
 * brightness and camera-error callbacks below.
 */
public class ScanWithZBarActivity extends BaseLiveDataActivity<ScanViewModel> implements QRCodeView.Delegate {
    private ZBarView mZBarView;
    private Button btnScan;
    private Button mBtnCommit;

    protected BaseQuickAdapter mAdapter;
    private RecyclerView mList;
    /**
     * Holds the accepted codes in scan order. The adapter is fed from it, it is the payload for
     * saveOrUpdate, and its size is compared with maxCodeNum.
     */
    List<QrCodeEntity> list = Lists.newArrayList();
    /**
     * Holds the last code sent for checking. The same code is ignored until the timer's onFinish
     * resets this to an empty string.
     */
    private String mCurrentCode;
    private CardView recyclerContainer;
    private TextView currentNum;
    private TextView maxNum;
    private TextView mInputCodeText;
    private boolean isOpenFlashlight = false;
    /**
     * Serves only as a default. onCreate replaces it with the logged-in user's limit.
     */
    private int maxCodeNum = 20;
    /**
     * Gates new checks. It is cleared when a check is sent and set again when a result arrives or
     * the error dialog is closed, so only one check runs at a time.
     */
    private boolean isOk = true;
    /**
     * Is true for 1200 ms after the limit dialog is shown, so repeated decodes in that window do
     * not stack dialogs.
     */
    private boolean isMax = false;

    /**
     * Stays null until the location callback fires. While it is null, both scanning and commit are
     * refused and a new location query is started.
     */
    BDLocation mBDLocation;
    /**
     * Is built lazily by either the result observer (700 ms) or error (1000 ms). Whichever runs
     * first fixes the duration used from then on.
     */
    CountDownTimer mCountDownTimer;
    QueryLocUtil mQueryLocUtil;

    @Override
    protected void onToolbarRightClicked() {
        if (isOpenFlashlight) {
            isOpenFlashlight = false;
            setToolbarRightImageRes(R.drawable.ic_close);
            mZBarView.closeFlashlight();
        } else {
            isOpenFlashlight = true;
            setToolbarRightImageRes(R.drawable.ic_open);
            mZBarView.openFlashlight();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViewModel(ScanViewModel.class);

        setContentView(R.layout.activity_scan_with_zbar);

        mQueryLocUtil = new QueryLocUtil(getActivity());

        // Stores each location delivered by the query so that later scans and the commit can read
        // it.
        mQueryLocUtil.queryLoc(new Action1<BDLocation>() {
            @Override
            public void call(BDLocation location) {
                ScanWithZBarActivity.this.mBDLocation = location;
            }
        });

        setToolbarRightImageRes(R.drawable.ic_close);

        QRCodeUtil.setDebug(true);

        mZBarView = findViewById(R.id.zbarView);
        mInputCodeText = findViewById(R.id.text1);
        mZBarView.setDelegate(this);
        setTitle("扫码入库");
        getTitleLine().setVisibility(View.GONE);
        mList = findViewById(R.id.list);
        mBtnCommit = findViewById(R.id.btnCommit);
        btnScan = findViewById(R.id.btnScan);
        currentNum = findViewById(R.id.currentNum);
        maxNum = findViewById(R.id.tv_size_maximum);
        recyclerContainer = findViewById(R.id.listContainer);

        // Hides the scan button and reveals the list card the first time it is tapped.
        RxUtil.click(btnScan).subscribe(click -> {
            btnScan.setVisibility(View.GONE);
            recyclerContainer.setVisibility(View.VISIBLE);
        });

        currentNum.setText(getString(R.string.tv_size_scan_currrent_num, "0"));

        mList.setLayoutManager(new LinearLayoutManager(this));
        // Binds each row to the entity's product name and raw barcode content.
        mList.setAdapter(mAdapter = new CommonAdapter<QrCodeEntity>(R.layout.item_scan_code_layout, (helper, item) -> {
            helper.setText(R.id.text1, item.productName);
            helper.setText(R.id.text2, item.barcodeContent);
        }));
        mAdapter.addData(list);
        // Refuses to commit an empty list, or a list without a location. With no logged-in user,
        // nothing is submitted and no progress view is shown.
        mBtnCommit.setOnClickListener(v -> {
            if (Lists.isEmpty(list)) {
                ToastUtils.showLong(this, R.string.tv_scan_retrieval);
            } else if (mBDLocation == null) {
                ToastUtils.showLong(this, "正在获取位置信息，请稍后再试");
                mQueryLocUtil.queryLoc();
            } else {
                if (Global.getUser() != null) {
                    showProgressView();
                    mViewModel.saveOrUpdate(Global.getUser().userId,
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
        });

        // On a successful save, broadcasts SubmitCodeSuccessEvent for other screens, clears the
        // list and closes this screen.
        mViewModel.getSaveCodeSuccess().observe(this, value -> {
            dismissProgressView();
            EventBus.getDefault().post(new SubmitCodeSuccessEvent());
            ToastUtils.showLong(this, R.string.toast_scan_submit_success);
            list.clear();
            finish();
        });

        // Handles each check result. Scanning resumes and isOk is re-enabled first, even for a
        // null result, so a rejected code does not block later scans.
        mViewModel.getQrCodeEntity().observe(this, qrCode -> {
            dismissProgressView();
            mZBarView.startSpot();
            isOk = true;
            if (qrCode != null) {
                boolean isExist = false;
                // Compares barcodeContent against every accepted entry. A match is reported
                // through error, with isOk held false until that dialog is closed.
                for (QrCodeEntity entity : list) {
                    if (qrCode.barcodeContent.equals(entity.barcodeContent)) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    isOk = false;
                    error(getString(R.string.text_repeat_toast));
                    playSound(mp3Fail);
                    return;
                }
                playSound(mp3Success);
                list.add(qrCode);
                currentNum.setText(getString(R.string.tv_size_scan_currrent_num, String.valueOf(list.size())));
                // Re-binds the whole list so the rows and the counter above stay in step.
                mAdapter.setNewData(list);
            }

            if (mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimer(700, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        mCurrentCode = "";
                    }
                };
            }
            // Cancelling before starting restarts the window on every result. mCurrentCode is
            // therefore cleared 700 ms after the latest result rather than the first.
            mCountDownTimer.cancel();
            mCountDownTimer.start();
            mZBarView.startSpot();
        });
        initSound();
        // Overrides the default cap with the user's own limit and shows it beside the counter.
        maxCodeNum = Global.getUser().maxCodeNum;
        maxNum.setText(getString(R.string.tv_size_maximum, maxCodeNum));
        RxUtil.click(mInputCodeText).subscribe(click -> inputCodeDialog());
    }

    /**
     * Lets the user type a code when the camera cannot read one. Input is capped at 50 characters.
     */
    private void inputCodeDialog() {
        View view = getLayoutInflater().inflate(R.layout.item_edit_code_layout, null);
        EditText mCodeView = view.findViewById(R.id.edit);
        mCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        mCodeView.setSelection(mCodeView.getText().length());
        mCodeView.setHint(R.string.text_input_code_please);
        DialogUtil.createDialogView(getActivity(), false, R.string.text_input_code, view, (dialog, which) -> dialog.dismiss(), R.string.btn_cancel, (dialog, which) -> {
            boolean result = true;
            if (mCodeView != null) {
                // Leaves the dialog open when the text fails the character check, so the user can
                // correct it.
                result = Utils.checkStrZnNumEnPunctuation(mCodeView.getContext(), mCodeView.getText().toString());
            }
            if (result) {
                dialog.dismiss();
                if (mCodeView != null) {
                    // Feeds typed text into the same path as a camera decode, so the location,
                    // limit and duplicate rules apply equally.
                    onScanQRCodeSuccess(mCodeView.getText().toString());
                }
            }
        }, R.string.btn_commit);
    }

    private SoundPool soundPool;
    private int mp3Success;
    private int mp3Exception;
    private int mp3Fail;

    /**
     * SoundPool.Builder exists only from API 21. On older systems the NoClassDefFoundError is
     * swallowed and soundPool stays null, so every sound is skipped.
     */
    @SuppressLint("NewApi")
    private void initSound() {
        try {
            soundPool = new SoundPool.Builder().build();
            mp3Success = soundPool.load(this, R.raw.scan_code_success, 1);
            mp3Exception = soundPool.load(this, R.raw.scan_code_exceptions, 1);
            mp3Fail = soundPool.load(this, R.raw.scan_code_fail, 1);
        } catch (NoClassDefFoundError e) {
            //do nothing
        }
    }

    /**
     * Plays at half volume on both channels, with priority 0, no loop and normal rate. A null pool
     * makes this silent.
     */
    private void playSound(int soundID) {
        if (soundPool != null) {
            soundPool.play(soundID, 0.5f, 0.5f, 0, 0, 1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop releases the sound pool; coming back builds it again.
        if (soundPool == null) initSound();
        // Only API 22 and above request runtime permissions here. That branch does not apply the
        // custom format list set in the else branch.
        if (Build.VERSION.SDK_INT > 21) {
            // When camera access is denied, offers either closing the screen or opening the app's
            // system settings page. Both choices finish this activity.
            getRxPermission()
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            mZBarView.startCamera();
                            mZBarView.startSpotAndShowRect();
                        } else {
                            DialogUtil.createDialogView(getActivity(), R.string.login_open_camare_content, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, R.string.text_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    finish();
                                }
                            }, R.string.text_btn_confirm, false);
                        }
                    }, throwable -> {
                    }, () -> {
                    });

            // Location is requested separately. Denial stops the camera too, since scanning cannot
            // proceed without a position.
            new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> {
                        if (!granted) {
                            mZBarView.stopCamera();
                            DialogUtil.createDialogView(getActivity(), R.string.login_open_location_content, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, R.string.text_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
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
            mZBarView.startCamera();
            mZBarView.startSpotAndShowRect();
            mZBarView.changeToScanQRCodeStyle();
            List<BarcodeFormat> formatList = new ArrayList<>();
            formatList.add(BarcodeFormat.QRCODE);
            formatList.add(BarcodeFormat.ISBN13);
            formatList.add(BarcodeFormat.UPCA);
            formatList.add(BarcodeFormat.EAN13);
            formatList.add(BarcodeFormat.CODE128);
            // Restricts decoding to the five formats listed above before scanning restarts.
            mZBarView.setType(BarcodeType.CUSTOM, formatList);
            mZBarView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        // Stops the camera before the superclass's onStop.
        mZBarView.stopCamera();
        super.onStop();

        mQueryLocUtil.stop();

        // The pool is released and nulled here. playSound checks for null and stays silent until
        // onStart builds it again.
        if (soundPool != null) {
            soundPool.release();
        }

        soundPool = null;


        // Cancelling and then calling onFinish directly clears mCurrentCode at once, so after
        // returning the same code can be checked again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the scanner view and the location helper when the activity is destroyed.
        mZBarView.onDestroy();
        mQueryLocUtil.onDestroyView();
        super.onDestroy();
    }

    @Override
    public void error(String error) {
        dismissProgressView();
        mZBarView.startSpot();
        playSound(mp3Exception);
        if (!TextUtils.isEmpty(error)) {
            if (mDialogError != null) {
                mDialogError.dismiss();
                mDialogError = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(error);
            // Confirming or cancelling the dialog re-enables isOk. This is what unblocks scanning
            // after a duplicate.
            builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                dialog.dismiss();
                isOk = true;
            });
            builder.setCancelable(true);
            builder.setOnCancelListener(dialog -> {
                isOk = true;
            });
            mDialogError = builder.show();
        }
        // Restarts the shared timer so that the failed code can be retried once the window ends.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(1000, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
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

    @Override
    public void onScanQRCodeSuccess(String result) {

        LogUtil.print(result);

        if (mBDLocation == null) {
            ToastUtils.showLong(this, "正在获取位置信息，请稍后再试");
            mQueryLocUtil.queryLoc();
            return;
        }
        // With maxCodeNum 20 and 20 codes held, this branch runs: the limit dialog appears once,
        // then for 1200 ms further decodes only restart scanning.
        if (list.size() >= maxCodeNum) {
            if (!isMax) {
                error(getString(R.string.toast_size_maximum, maxCodeNum));
                isMax = true;
                mZBarView.postDelayed(() -> {
                    isMax = false;
                }, 1200);
                mZBarView.zoomIn();
            }
            mZBarView.startSpot();
        } else {
            if (isOk) {
                // A code equal to mCurrentCode is dropped until the timer clears it, because the
                // camera reports the same code on many consecutive frames.
                if (!TextUtils.equals(mCurrentCode, result)) {
                    showProgressView();
                    isOk = false;
                    mViewModel.validCode(result,
                            mBDLocation.getLatitude(),
                            mBDLocation.getLongitude(),
                            mBDLocation.getProvince(),
                            mBDLocation.getCity(),
                            mBDLocation.getDistrict(),
                            mBDLocation.getAddrStr());
                    // Records the code only after the request is sent, so the suppression above
                    // applies from the next frame.
                    mCurrentCode = result;
                    mZBarView.zoomIn();
                }
            }
            mZBarView.startSpot();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Keeps only the text before the hint. For "Aim\n…" plus the hint, the result is
                // "Aim", so the original tip comes back.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtil.print("打开相机出错");
    }
}
