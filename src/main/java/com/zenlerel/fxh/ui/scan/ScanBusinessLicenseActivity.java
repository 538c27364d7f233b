/*
 * Scans a barcode with a ZBar camera view, splits the decoded text into key-value pairs and
 * returns them as JSON to the calling activity. The camera starts in onStart, after a runtime
 * camera permission check on newer Android versions, and stops in onStop. Each decode callback
 * plays a sound and restarts spotting, so scanning continues until a result yields at least one
 * pair. A toolbar button toggles the flashlight and its icon, and the scan box tip text gains or
 * loses a darkness hint as the brightness changes.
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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.biz.qrcode.core.QRCodeUtil;
import cn.biz.qrcode.core.QRCodeView;

import com.biz.base.BaseLiveDataActivity;
import com.biz.qrcode.zbar.ZBarView;
import com.biz.util.DialogUtil;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtil;
import com.biz.util.Maps;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.ui.scangoal.ScanViewModel;

import java.util.Map;

public class ScanBusinessLicenseActivity extends BaseLiveDataActivity<ScanViewModel> implements QRCodeView.Delegate {

    private ZBarView mZBarView;
    private Button mBtnCommit;

    private SoundPool soundPool;
    private int mp3Success,mp3Exception, mp3Fail;

    /**
     * Tracks the flashlight state for the toolbar toggle; it starts off, which matches the closed
     * icon set in onCreate.
     */
    private boolean isOpenFlashlight = false;

    @Override
    protected void onToolbarRightClicked() {
        if (isOpenFlashlight){
            isOpenFlashlight = false;
            setToolbarRightImageRes(R.drawable.ic_close);
            mZBarView.closeFlashlight();
        }else {
            isOpenFlashlight = true;
            setToolbarRightImageRes(R.drawable.ic_open);
            mZBarView.openFlashlight();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel(ScanViewModel.class);
        setContentView(R.layout.activity_scan_bussiness_license_with_zbar);

        setToolbarRightImageRes(R.drawable.ic_close);

        QRCodeUtil.setDebug(true);

        mZBarView = findViewById(R.id.zbarView);
        mZBarView.setDelegate(this);

        setTitle(R.string.text_scan_business_license);
        getTitleLine().setVisibility(View.GONE);

        mBtnCommit = findViewById(R.id.btnCommit);
        mBtnCommit.setOnClickListener(view -> {

        });

        mBtnCommit.setVisibility(View.GONE);

        initSound();
    }
    @SuppressLint("NewApi")
    private void initSound() {
        try {
            // SoundPool.Builder exists only from API 21. On older devices the NoClassDefFoundError
            // is swallowed, soundPool stays null and playSound does nothing.
            soundPool = new SoundPool.Builder().build();
            mp3Success = soundPool.load(this, R.raw.scan_code_success, 1);
            mp3Exception = soundPool.load(this, R.raw.scan_code_exceptions, 1);
            mp3Fail = soundPool.load(this, R.raw.scan_code_fail, 1);
        } catch (NoClassDefFoundError e) {

        }
    }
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
        // From API 22 up the camera permission is requested at runtime and the camera starts only
        // once it is granted; on older versions it starts directly.
        if (Build.VERSION.SDK_INT > 21) {
            getRxPermission().request(Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        if (permission) {
                            mZBarView.startCamera();
                            mZBarView.startSpotAndShowRect();
                        } else {

                            // On denial a dialog offers two exits: one button just finishes, and
                            // the other opens this app's system settings page and then finishes,
                            // so the scanner never runs without the permission.
                            DialogUtil.createDialogView(getActivity(), R.string.login_open_camare_content, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, R.string.text_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");

                                    Uri uri = Uri.fromParts("package", ScanBusinessLicenseActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    finish();
                                }
                            }, R.string.text_btn_confirm, false);


                        }

                    }, throwable -> {

                    }, () -> {

                    });
        } else {
            mZBarView.startCamera();
            mZBarView.startSpotAndShowRect();
        }
    }

    /**
     * After onStop the pool is released and set to null, so playSound is a no-op until onStart
     * builds it again.
     */
    @Override
    protected void onStop() {
        mZBarView.stopCamera();
        super.onStop();
        if (soundPool!=null){
            soundPool.release();
        }
        soundPool = null;
    }

    @Override
    public void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void error(String error) {
        dismissProgressView();
        // A failed request resumes spotting so the user can scan again, and plays the exception
        // sound.
        mZBarView.startSpot();
        playSound(mp3Exception);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtil.print(result);
        // The success sound plays and spotting resumes before parsing, so a code that yields no
        // pairs leaves the screen scanning.
        playSound(mp3Success);
        mZBarView.startSpot();
        if (!TextUtils.isEmpty(result)){
            String[] entries = new String[0];
            // Separators are tried in the order ";\n", then "\n", then ";". Text with none of them
            // leaves entries empty, so nothing is returned.
            if (result.contains(";\n")){
                entries = result.split(";\n");
            }else if (result.contains("\n")){
                entries = result.split("\n");
            }else if (result.contains(";")){
                entries = result.split(";");
            }

            Map<String,String> map = Maps.newHashMap();
            for (String entry : entries){
                LogUtil.print(entry);

                String[] keyValue = new String[0];
                if (entry.contains("：")){
                    keyValue = entry.split("：");
                }else if (entry.contains(":")){
                    keyValue = entry.split(":");
                }

                if (keyValue!=null && keyValue.length == 2){
                    map.put(keyValue[0],keyValue[1]);
                }
            }
            if (map.size()>0){
                Intent intent = new Intent();
                // The pairs go back as one JSON string under the DATA extra, with RESULT_OK.
                intent.putExtra("DATA", GsonUtil.toJson(map));
                setResult(RESULT_OK , intent);
                finish();
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZBarView.getScanBoxView().getTipText();
        // The hint is appended at most once while it is dark. When light returns, the text is cut
        // at the hint's first occurrence, which restores the tip text that came before it.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Camera open failures are only logged; the activity stays on screen.
        LogUtil.print("打开相机出错");
    }
}
