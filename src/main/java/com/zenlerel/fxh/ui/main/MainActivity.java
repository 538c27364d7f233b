/*
 * Runs the main screen: a three-page ViewPager kept in step with a bottom bar, a launch-time check
 * for unsigned supplementary protocols, and an in-app update flow through the Pgyer SDK.
 * Bottom-bar taps move the pager and record currentPosition, which onResume restores; pager swipes
 * move the bar back. LiveData from the protocol ViewModel drive the signing dialog and the hiding
 * of the old scan entry, so homeFragment must exist, via setupViewPager, before those observers
 * fire. EventBus events reload protocols after a signing, notify the mine page, and send the user
 * to login when a RestErrorInfo arrives.
 */
package com.zenlerel.fxh.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.biz.base.BaseFragment;
import com.biz.base.BaseLiveDataActivity;
import com.biz.base.FragmentAdapter;
import com.biz.base.RestErrorInfo;
import com.biz.http.LocationCache;
import com.biz.util.ActivityStackManager;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.biz.util.RxUtil;
import com.biz.view.CustomerProgressDialog;
import com.biz.widget.bottombar.BottomBar;
import com.biz.widget.bottombar.OnTabSelectListener;
import com.blankj.utilcode.util.SPUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.event.MainTabSelectedEvent;
import com.zenlerel.fxh.event.MineWindowFocusChangedEvent;
import com.zenlerel.fxh.event.SignSupplementsProtocolSuccessEvent;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.ui.activityprotocol.ActivityProtocolInputFragment;
import com.zenlerel.fxh.ui.activityprotocol.ProtocolViewModel;
import com.zenlerel.fxh.ui.basicsprotocol.SignSupplementsProtocolFragment;
import com.zenlerel.fxh.ui.login.LoginActivity;
import com.zenlerel.fxh.ui.main.mine.MineFragment;
import com.zenlerel.fxh.ui.scan.ScanWithZBarActivity;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseLiveDataActivity implements ActivityStackManager.ActivityStackMain, OnTabSelectListener {

    ViewPager mViewPager;
    BottomBar mBottomBar;
    /**
     * Kept so the old-scan-menu observer in onCreate can tell the home page to hide its entries;
     * it is set in setupViewPager.
     */
    private HomeFragment homeFragment;

    FragmentAdapter fragmentAdapter;
    /**
     * Double-back-to-exit flag: true means the next back press only warns, false means it leaves
     * the app.
     */
    protected Boolean isFirst = true;
    /**
     * Holds the back-press reset timer so onDestroy can cancel it.
     */
    private CompositeSubscription mSubscription;

    /**
     * Pager page the bottom bar should show; onTabSelected only ever assigns 0 or 2, so the
     * placeholder page 1 is never recorded.
     */
    private int currentPosition = 0;
    static {
        // Lets AppCompat load vector drawables from resources on older Android versions; a static
        // block runs it once, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ProtocolViewModel mProtocolViewModel;

    public static final void startMainWithAnim(Activity activity, int tab, String uri) {
        // REORDER_TO_FRONT brings an existing MainActivity in the task forward rather than
        // stacking a new one; the tab index travels as the "KEY_ID" extra.
        IntentBuilder.Builder().setClass(activity, MainActivity.class)
                .setData(Uri.parse(uri))
                .overridePendingTransition(R.anim.right_in, R.anim.left_out)
                .addFlag(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .putExtra("KEY_ID", tab)
                .startActivity();
    }

    @Override
    public void onBackPressed() {
        // Walks the back helpers from the last registered to the first, and the first one that
        // consumes the press ends handling, so the most recently added handler wins.
        for (int i = fragmentBackHelperList.size() - 1; i > -1; i--) {
            if (fragmentBackHelperList.get(i).onBackPressed()) {
                return;
            }
        }
        if (isFirst) {
            showToast(R.string.toast_back_again);
            isFirst = false;
            // Resets isFirst after 3.5 s, so a second press within that window exits; for example,
            // presses at 0 s and 2 s exit, while presses at 0 s and 4 s only warn twice.
            mSubscription.add(Observable.just(1).delay(3500, TimeUnit.MILLISECONDS)
                    .subscribe(s -> isFirst = true));
        } else {
            // Finishes every activity in this task's affinity, then opens the launcher so the app
            // leaves the screen instead of showing a blank task.
            ActivityCompat.finishAffinity(this);
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // would use the manifest theme.
        setTheme(R.style.AppTheme_Home);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.line).setVisibility(View.GONE);
        mSubscription = new CompositeSubscription();

        mBottomBar = findViewById(R.id.bottomBar);
        mViewPager = findViewById(R.id.viewpager);
        mBottomBar.setOnTabSelectListener(this);
        getRxPermission().request(Manifest.permission.CAMERA).subscribe(granted -> {
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step when the user swipes between pages.
                mBottomBar.selectTabAtPosition(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must run before the observers below, because the old-scan-menu observer calls into
        // homeFragment, which is created here.
        setupViewPager(mViewPager);
        mProtocolViewModel = ProtocolViewModel.registerSingleViewModel(this);

        mProtocolViewModel.getUnsignedProtocolList().observe(this, protocolList -> {
            // Matches the showProgressView that comes before each selectUnsignSupplementsAgreement
            // call.
            dismissProgressView();
            if (Lists.isNotEmpty(protocolList)) {
                // Only the first unsigned protocol is opened; with two pending, index 0 is signed
                // first, and the success event re-queries, which brings the dialog back for the
                // second.
                DialogUtil.createTipDialog(MainActivity.this, "签署补充协议",
                        "您尚未签署协议，现在开始签署。", "下次再签", "立即签署",
                        () -> {
                            // Choosing to sign later closes the main screen.
                            finish();
                        }, () -> {
                            ProtocolDetailEntity protocolDetailEntity = protocolList.get(0);
                            IntentBuilder.Builder()
                                    .putExtra("KEY_DATA", protocolDetailEntity)
                                    .startParentActivity(getActivity(), SignSupplementsProtocolFragment.class);
                        });
            }
        });
        // Shows the progress view before the query; the list observer above dismisses it.
        showProgressView();
        mProtocolViewModel.selectUnsignSupplementsAgreement();

        if (UserModel.getInstance().getUser() != null) {

        }

        mProtocolViewModel.isShowOldScanMenu(LocationCache.getInstance().getTerminalCode());
        mProtocolViewModel.isShowOldScanMenu.observe(this, isShow -> {
            // INVISIBLE rather than GONE keeps tab 1's slot, so the main and mine tabs keep their
            // positions.
            if (isShow) {
                // 隐藏底部扫码菜单
                mBottomBar.getTabAtPosition(1).setVisibility(View.INVISIBLE);
                // 隐藏主页面工作台中的旧扫码相关菜单
                homeFragment.setHideOldScanMenus(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignSupplementsProtocolSuccessEvent event) {
        // Re-running the query sends a fresh list to the observer in onCreate, so the signing
        // dialog shows again while protocols are still unsigned.
        if (event != null) {
            showProgressView();
            mProtocolViewModel.selectUnsignSupplementsAgreement();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        homeFragment = HomeFragment.newInstance(false);
        // Page 1 is a plain BaseFragment placeholder; the scan tab starts a scanner activity
        // instead of showing this page.
        List<Fragment> fragments = Lists.newArrayList(homeFragment, new BaseFragment(), MineFragment.newInstance(false));
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the last main or mine tab, for example after returning from the scanner, which
        // never changes currentPosition.
        mViewPager.setCurrentItem(currentPosition, true);
        mBottomBar.selectTabAtPosition(currentPosition, true);

        // The update dialog and download callbacks set this global flag, so it decides whether
        // each resume checks for an update again.
        if (Global.isCanCheckUpdate()) {
            registerPgyUpdateManager(true, true);
        }
    }

    @Override
    protected void onDestroy() {
        // 退出窗口的计时随页面一起结束
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onTabSelected(int tabId) {
        switch (tabId) {
            case R.id.navigation_main:
                mViewPager.setCurrentItem(0, true);
                currentPosition = 0;
                if (mToolbar != null) {
                    mToolbar.setVisibility(View.GONE);
                }
                break;
            case R.id.navigation_mine:
                if (mToolbar != null) {
                    mToolbar.setVisibility(View.VISIBLE);
                }
                mViewPager.setCurrentItem(2, true);
                currentPosition = 2;
                // Tells listeners that the mine page (index 2) became the current tab.
                EventBus.getDefault().post(new MainTabSelectedEvent(2));
                break;
            case R.id.navigation_scan: {
                // A missing preference reads as true, so the scanner opens unless the flag has
                // been stored as false.
                Boolean isSignActiveAgreement = SPUtils.getInstance().getBoolean("IS_SIGN_ACTIVE_AGREEMENT", true);
                if (!isSignActiveAgreement) {
                    // Moves the pager back to the tab that was showing before the scan tap.
                    mViewPager.setCurrentItem(currentPosition, true);
                    // 去签署活动协议
                    DialogUtil.createTipDialog(this, getString(R.string.text_signin_activity_protocol),
                            getString(R.string.text_signin_activity_protocol_tip),
                            getString(R.string.text_signin_next_time),
                            getString(R.string.text_signin_immediately),
                            () -> {},
                            () -> IntentBuilder.Builder().startParentActivity(getActivity(), ActivityProtocolInputFragment.class)
                    );
                } else {
                    IntentBuilder.Builder()
                            .setClass(getActivity(), ScanWithZBarActivity.class)
                            .startActivity();
                }
            }
            break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only when the mine page is showing does regaining focus notify that page, for example
        // after a dialog or another activity closes.
        if (hasFocus && currentPosition == 2) {
            EventBus.getDefault().post(new MineWindowFocusChangedEvent());
        }
    }

    @Subscribe
    public void onMessageEvent(RestErrorInfo error) {
        dismissProgressView();
        if (error != null) {
            LocationCache.getInstance().clearCache();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("SHOW_MESSAGE", error.message);
            // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and drops the
            // activities above it, rather than adding another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 注册蒲公英自动更新方法
     */
    private void registerPgyUpdateManager(boolean isAuto, boolean isForced) {
        // With isAuto true, as passed from onResume, the "already latest" and "check failed"
        // toasts stay silent.
        new PgyUpdateManager.Builder()
                .setForced(isForced)                //设置是否强制更新,非自定义回调更新接口此方法有用
                .setUserCanRetry(false)         //失败后是否提示重新下载，非自定义下载 apk 回调此方法有用
                .setDeleteHistroyApk(true)     // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        //没有更新是回调此方法
                        Log.d("pgyer", "there is no new version");
                        // Sends the toast and the progress dismissal through
                        // RxUtil.newThreadSubscribe instead of running them directly in this
                        // callback.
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
                        dismissProgressView();
                        LogUtil.print("pgyer there is new version can updatenew versionCode is " + appBean.getVersionCode());
                        // Dismisses any earlier update dialog, so repeated checks leave only one
                        // on screen.
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        String updateNote = appBean.getReleaseNote();
                        String forcedMarker = "{isForced:true}";
                        String unforcedMarker = "{isForced:false}";


                        // Whether the update is forced comes from a marker in the release note,
                        // not from the isForced argument; for example, "Bug fixes{isForced:true}"
                        // shows "Bug fixes" and is forced, while a note with no marker is not
                        // forced.
                        boolean isForcedUpdate = updateNote.contains(forcedMarker);
                        updateNote = updateNote.replace(forcedMarker, "").replace(unforcedMarker, "");

                        mDialog = DialogUtil.createDialogView(getActivity(), "有版本更新", updateNote + "\n是否立即更新？", (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // A forced update that is declined closes the activity and keeps
                            // checking on resume; a declined optional update turns checking off.
                            if (isForcedUpdate) {
                                Global.setCanCheckUpdate(true);
                                finish();
                            } else {
                                Global.setCanCheckUpdate(false);
                            }
                        }, isForcedUpdate ? R.string.text_close : R.string.text_no_update, (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // With no download URL only a toast shows; otherwise the download
                            // starts and progress arrives through onProgressUpdate.
                            if (TextUtils.isEmpty(appBean.getDownloadURL())) {
                                showToast("下载链接为空");
                            } else {
                                LogUtil.print("url:" + appBean.getDownloadURL());
                                LogUtil.print(appBean.toString());
                                showProgressView();
                                PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                            }

                        }, R.string.text_update_immediately, false);
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        // Manual checks toast the failure; automatic checks from onResume only log
                        // it.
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
            public void downloadSuccessful(File uri) {
                LogUtil.print("pgyer download apk success");
                // Turns off the resume-time check, so coming back from the installer does not
                // offer the same update again.
                Global.setCanCheckUpdate(false);
                RxUtil.newThreadSubscribe(Observable.just(1), s -> {
                    showToast("下载安装包成功");
                    dismissProgressView();
                }, throwable -> {
                });
                PgyUpdateManager.installApk(uri);// 使用蒲公英提供的安装方法提示用户 安装apk
            }

            @Override
            public void onProgressUpdate(Integer... args) {
                // Ignores callbacks without a value; only the first argument is treated as the
                // percentage.
                if (args == null || args.length <= 0) {
                    return;
                }
                LogUtil.print("pgyer update download apk progress : " + args[0]);
                updateProgressBar(args[0]);
            }
        })
                .register();
    }


    /**
     * Download progress dialog; updateProgressBar creates it on first use, and downloadFailed
     * clears it so a retry builds a new one.
     */
    CustomerProgressDialog mProgressDialog;
    /**
     * Current update dialog, kept so a later check can dismiss it before showing another.
     */
    private AlertDialog mDialog;

    /**
     * Attached to the topmost activity in the stack, not necessarily this one. It cannot be
     * cancelled, so only reaching 100 or a failed download closes it.
     */
    public void initProgressDialog() {
        mProgressDialog = CustomerProgressDialog.getDefault(ActivityStackManager.getTheLastActivity(), new CustomerProgressDialog.OnClickListener() {
            @Override
            public void onYesClick(View v) {

            }

            @Override
            public void onNoClick(View v) {

            }
        });
        // Neither touch-outside nor the back key can close it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * 进度更新
     */
    public void updateProgressBar(long progress) {
        // On the first update the dialog is created, then set; for example, 42 when no dialog
        // exists opens one showing 42. Reaching 100 dismisses it but keeps the reference, so later
        // updates reuse that dialog.
        if (mProgressDialog != null) {
            // The long is cast to int, so values are cut down to whole numbers before display.
            mProgressDialog.setProgress((int) progress);
            if ((int) progress == 100) {
                mProgressDialog.dismiss();
            }
        } else {
            initProgressDialog();
            mProgressDialog.setProgress((int) progress);
        }
    }
}
