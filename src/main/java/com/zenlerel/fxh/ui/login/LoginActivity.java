/*
 * Hosts the login screen, decides where the user goes after logging in, and checks for app updates
 * on each resume. LoginFragment is added into the frame, and LoginViewModel's login result opens
 * either MainActivity or the basic-protocol signing screen. When a protocol-signed event arrives
 * through EventBus, ProtocolViewModel is asked for unsigned supplementary agreements. An empty
 * answer opens MainActivity, and a non-empty one prompts the user to sign the first. The
 * PgyUpdateManager callbacks share mDialog and mProgressDialog, and Global's can-check-update flag
 * decides whether onResume checks again.
 */
package com.zenlerel.fxh.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.biz.base.BaseLiveDataActivity;
import com.biz.util.ActivityStackManager;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.biz.util.RxUtil;
import com.biz.view.CustomerProgressDialog;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.entity.UserInfoEntity;
import com.zenlerel.fxh.event.SignSupplementsProtocolSuccessEvent;
import com.zenlerel.fxh.event.SignUserBasicsProtocolSuccessEvent;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.ui.basicsprotocol.SignSupplementsProtocolFragment;
import com.zenlerel.fxh.ui.basicsprotocol.UserBasicsProtocolFragment;
import com.zenlerel.fxh.ui.main.MainActivity;
import com.zenlerel.fxh.utils.StatusBarUtils;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class LoginActivity extends BaseLiveDataActivity<LoginViewModel> {

    /**
     * Points to the same fragment instance that is registered under LoginFragment's class name.
     */
    Fragment mLoginFragment;
    /**
     * The download progress dialog. It is null until the first progress callback and is set back
     * to null after a failed download, so the next attempt creates a new one.
     */
    CustomerProgressDialog mProgressDialog;

    private ProtocolViewModel mProtocolViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.text_login);
        findViewById(R.id.line).setVisibility(View.GONE);
        findViewById(R.id.toolbar).setVisibility(View.GONE);

        initViewModel(LoginViewModel.class, false, false);

        // Removing the navigation icon leaves the login screen without a back arrow.
        mToolbar.setNavigationIcon(null);

        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of it not being restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_holder,
                        mLoginFragment = LoginFragment.getInstance(),
                        LoginFragment.class.getName())
                .commitAllowingStateLoss();

        mViewModel.getLoginStatus().observe(this, this::loginResponse);
        mViewModel.getFirstLogin().observe(this,this::firstLogin);

        StatusBarUtils.setWindowStatusBarColor(this, R.color.background_color);

        mProtocolViewModel = ProtocolViewModel.registerSingleViewModel(this);

        // Results arrive after either signed event below triggers the query. With nothing left to
        // sign, the user goes to the main screen. Otherwise a tip dialog offers to postpone, which
        // just closes this activity, or to sign the first unsigned agreement now.
        mProtocolViewModel.getUnsignedProtocolList().observe(this, list -> {
            if (Lists.isEmpty(list)) {
                MainActivity.startMainWithAnim(getActivity(), 1, "");
                finish();
            } else {
                DialogUtil.createTipDialog(this,
                        getString(R.string.text_signin_supplement_protocol),
                        getString(R.string.text_signin_supplement_protocol_tip),
                        getString(R.string.text_signin_next_time),
                        getString(R.string.text_signin_immediately), () -> {
                            finish();
                        }, () -> {
                            // Only the first unsigned agreement is opened; a later
                            // SignSupplementsProtocolSuccessEvent reruns the query, so any
                            // remaining agreements come up in turn.
                            ProtocolDetailEntity protocolDetailEntity = list.get(0);
                            IntentBuilder.Builder()
                                    .putExtra("KEY_DATA", protocolDetailEntity)
                                    .startParentActivity(getActivity(), SignSupplementsProtocolFragment.class);
                        });

            }
            // Closes the progress view shown by the event handlers, whichever branch ran.
            dismissProgressView();
        });
        // A non-empty SHOW_MESSAGE extra is shown as an error when the screen opens.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("SHOW_MESSAGE"))){
            error(getIntent().getStringExtra("SHOW_MESSAGE"));
        }
    }

    /**
     * Both signed events lead to the same supplementary-agreement query, with the progress view
     * shown until the list observer above closes it.
     */
    @Subscribe
    public void onMessageEvent(SignSupplementsProtocolSuccessEvent event) {
        if (event != null) {
            showProgressView();
            mProtocolViewModel.selectUnsignSupplementsAgreement();
        }
    }

    @Subscribe
    public void onMessageEvent(SignUserBasicsProtocolSuccessEvent event) {
        if (event != null) {
            showProgressView();
            mProtocolViewModel.selectUnsignSupplementsAgreement();
        }
    }

    private void loginResponse(UserInfoEntity entity) {
        if (entity != null) {
            // When isAgreement is false, the basic-protocol screen opens and this activity stays
            // open, so the signed event handled above can carry the flow on.
            if (entity.isAgreement) {
                MainActivity.startMainWithAnim(getActivity(), 1, "");
                finish();
            } else {
                IntentBuilder.Builder().startParentActivity(getActivity(), UserBasicsProtocolFragment.class);
            }
        }
        // Dismissed for a null entity too, so a failed login does not leave the progress view up.
        dismissProgressView();
    }

    private void firstLogin(Map<String, String> mMap) {
        // The map is not read; this emission only closes the progress view.
        dismissProgressView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after a declined optional update or a finished download, which stops
        // further checks here. A declined forced update sets it back to true and finishes the
        // activity.
        if (Global.isCanCheckUpdate()) {
            // This is the only call, and it passes isAuto true, so the "already latest" and "check
            // failed" toasts below are skipped.
            registerPgyUpdateManager(true, true);
        }
    }

    /**
     * Kept so that a repeated onUpdateAvailable dismisses the previous prompt before showing a new
     * one, rather than stacking dialogs.
     */
    private AlertDialog mDialog;

    private void registerPgyUpdateManager(boolean isAuto, boolean isForced) {
        new PgyUpdateManager.Builder()
                .setForced(isForced)//设置是否强制更新
                .setUserCanRetry(false)//失败后是否提示重新下载
                .setDeleteHistroyApk(true)// 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        //没有更新是回调此方法
                        Log.d("pgyer", "there is no new version");
                        RxUtil.newThreadSubscribe(Observable.just(1), s -> {
                            if (!isAuto) {
                                showToast("恭喜，你的App为最新版");
                            }
                            dismissProgressView();
                        }, throwable -> {

                        });
                    }

                    @Override
                    public void onUpdateAvailable(final AppBean appBean) {
                        //有更新回调此方法
                        dismissProgressView();
                        LogUtil.print("pgyer there is new version can updatenew versionCode is " + appBean.getVersionCode());
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        // Forcing is decided by a marker in the release note, and both markers are
                        // stripped before display. Example: the note "Bug fixes{isForced:true}"
                        // gives a forced update showing "Bug fixes", with the negative button
                        // labelled text_close instead of text_no_update.
                        final String forcedMarker = "{isForced:true}";
                        String unforcedMarker = "{isForced:false}";

                        String content = appBean.getReleaseNote();
                        boolean isForcedUpdate = content.contains(forcedMarker);
                        content = content.replace(forcedMarker, "").replace(unforcedMarker, "");
                        mDialog = DialogUtil.createDialogView(getActivity(),
                                "有版本更新", content + "\n是否立即更新？",
                                (dialog, which) -> {
                                    if (dialog != null) dialog.dismiss();
                                    if (isForcedUpdate) {
                                        Global.setCanCheckUpdate(true);
                                        finish();
                                    } else {
                                        Global.setCanCheckUpdate(false);
                                    }
                                },
                                isForcedUpdate ? R.string.text_close : R.string.text_no_update,
                                (dialog, which) -> {
                                    if (dialog != null) dialog.dismiss();
                                    // Positive button: an empty download URL only shows a toast.
                                    // Otherwise the progress view is shown and the download
                                    // starts, and it reports back through the listener below.
                                    if (TextUtils.isEmpty(appBean.getDownloadURL())) {
                                        showToast("下载链接为空");
                                    } else {
                                        LogUtil.print("url:" + appBean.getDownloadURL());
                                        LogUtil.print(appBean.toString());
                                        showProgressView();
                                        PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                                    }
                                }
                                , R.string.text_update_immediately, false);

                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        //更新检测失败回调
                        if (!isAuto) {
                            RxUtil.newThreadSubscribe(Observable.just(1), s -> {
                                showToast("检查更新失败");
                                dismissProgressView();
                            }, throwable -> {
                            });
                        }
                        Log.e("pgyer", "check update failed ", e);
                    }
                }).setDownloadFileListener(new DownloadFileListener() {
            @Override
            public void downloadFailed() {
                // 下载失败
                RxUtil.newThreadSubscribe(Observable.just(1), s -> {
                    showToast("下载安装包失败");
                    dismissProgressView();
                    // 关掉不可取消的进度框，重新下载时再新建
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }, throwable -> {
                });
            }

            @Override
            public void downloadSuccessful(File file) {
                LogUtil.print("pgyer download apk success");
                // Clearing the flag before installing keeps onResume from checking again when the
                // installer returns to this activity.
                Global.setCanCheckUpdate(false);
                RxUtil.newThreadSubscribe(Observable.just(1), s -> {
                            showToast("下载安装包成功");
                            dismissProgressView();
                        },
                        throwable -> {
                        });
                // 下载成功
                PgyUpdateManager.installApk(file);
            }

            @Override
            public void onProgressUpdate(Integer... integers) {
                // 下载进度回调
                if (integers != null && integers.length > 0) {
                    LogUtil.print("pgyer update download apk progress : " + integers[0]);
                    updateProgressBar(integers[0]);
                }
            }
        }).register();
    }


    public void initProgressDialog() {
        // The dialog is attached to the activity that ActivityStackManager.getTheLastActivity
        // returns, and its yes/no listeners do nothing. With cancel and outside touch disabled,
        // only updateProgressBar or downloadFailed close it.
        mProgressDialog = CustomerProgressDialog.getDefault(ActivityStackManager.getTheLastActivity(), new CustomerProgressDialog.OnClickListener() {
            @Override
            public void onYesClick(View v) {

            }

            @Override
            public void onNoClick(View v) {

            }
        });
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * The dialog is created lazily on the first progress callback and cannot be cancelled by the
     * user. It is dismissed when progress reaches exactly 100 or the download fails.
     */
    public void updateProgressBar(long progress) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress((int) progress);
            if ((int) progress == 100) {
                mProgressDialog.dismiss();
            }
        } else {
            // The first progress callback creates and shows the dialog, then sets its starting
            // value.
            initProgressDialog();
            mProgressDialog.setProgress((int) progress);
        }
    }
}
