/*
 * Backs the login screen. It checks the password, submits the login request and, on success,
 * publishes the user and stores the username, plus the password when remembering is on, in shared
 * preferences. It also keeps tap-count state for a gesture that opens a dialog for changing the
 * server base URL. The fragment's checkbox sets remenberPwd before login is called.
 */
package com.zenlerel.fxh.ui.login;

import android.arch.lifecycle.MutableLiveData;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.biz.base.BaseViewModel;
import com.biz.http.LocationCache;
import com.biz.http.ResponseJson;
import com.biz.util.DialogUtil;
import com.biz.util.RxUtil;
import com.biz.util.ValidUtil;
import com.biz.view.dialog.InputDialog;
import com.blankj.utilcode.util.SPUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.config.UrlConfig;
import com.zenlerel.fxh.entity.LoginInfo;
import com.zenlerel.fxh.entity.UserInfoEntity;
import com.zenlerel.fxh.model.UserModel;

import java.util.Map;

import rx.Observable;

public class LoginViewModel extends BaseViewModel {

    /**
     * These two fields serve changeHost: the time of the first tap in the current burst, and the
     * number of taps counted in it.
     */
    public long showInputTime = 0;
    public int clickTimes = 1;
    public boolean remenberPwd = false;

    private MutableLiveData<UserInfoEntity> loginStatus = new MutableLiveData<>();
    private MutableLiveData<Map<String, String>> firstLogin = new MutableLiveData<>();

    public MutableLiveData<Map<String, String>> getFirstLogin() {
        return firstLogin;
    }

    public MutableLiveData<UserInfoEntity> getLoginStatus() {
        return loginStatus;
    }

    public void login(String account, String pwd) {
        if (!ValidUtil.pwdValid(pwd)) {
            sendError(R.string.text_error_pwd_valid);
        } else {
            // The remember flag is also sent with the request, as 1 or 0.
            submitRequest(UserModel.login(mActivity, account, pwd, remenberPwd ? 1 : 0), (ResponseJson<LoginInfo> loginResponse) -> {
                if (loginResponse.isOk()) {
                    if(loginResponse != null && loginResponse.data.user != null) {
                        loginStatus.postValue(loginResponse.data.user);
                    }
                    LocationCache.getInstance().setUsername(account);
                    SPUtils.getInstance().put("USERNAME", account);
                    if (remenberPwd) {
                        // The Observable value only triggers the write, which runs off the main
                        // thread, and write errors are ignored. With remembering off, the stored
                        // password is replaced by an empty string.
                        RxUtil.newThreadSubscribe(Observable.just(account), s-> SPUtils.getInstance().put("PASSWORD", pwd), throwable -> {});
                    }else {
                        SPUtils.getInstance().put("PASSWORD", "");
                    }
                } else {
                    sendError(loginResponse);
                }
            });
        }

    }

    public void selectById() {
        submitRequest(UserModel.selectById(), userEntityResponseJson -> {
            if (!userEntityResponseJson.isOk()) {
                sendError(userEntityResponseJson);
            }
        });
    }

    /**
     * Three taps within 2000 ms of a burst's first tap open the dialog. Example: a tap at t=0
     * finds showInputTime stale, so it resets the count to 1. A tap at t=500 makes the count 2 and
     * shows a snackbar with 1 tap left. A tap at t=900 makes it 3 and opens the dialog.
     * showInputTime moves only on a burst's first tap or on confirm, so taps more than 2 s later
     * start over.
     */
    public void changeHost(View v) {
        if(System.currentTimeMillis() - showInputTime < 2000) {
            clickTimes+=1;
            if(clickTimes >= 3) {
                DialogUtil.showInputDialog(v.getContext(), "服务器地址修改", UrlConfig.getInstance().getBaseDefaultUrl(), new InputDialog.OnInputClickListener() {
                    @Override
                    public void onYesClick(View v, String inputTxt) {
                        // Confirming resets the count to 0 and restarts the window, so three more
                        // taps are needed to reopen the dialog. An empty entry keeps the current
                        // URL.
                        clickTimes = 0;
                        showInputTime = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(inputTxt)) {
                            UrlConfig.getInstance().setBaseDefaultUrl(inputTxt);
                        }
                    }

                    @Override
                    public void onNoClick(View v) {
                    }
                });
            }else {
                Snackbar.make(v, "再点击" + (3- clickTimes) + "次修改服务器地址", Snackbar.LENGTH_SHORT).show();
            }
        }else {
            showInputTime = System.currentTimeMillis();
            clickTimes = 1;
        }

    }

}
