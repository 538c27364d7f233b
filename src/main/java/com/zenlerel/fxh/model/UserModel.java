/*
 * Holds the logged-in session as a process-wide singleton and builds the account and
 * personal-centre requests. login maps its reply through setLoginInfo, which stores the token and
 * terminal code in LocationCache and the user in Global before posting a LoginEvent. The other
 * static methods return unsubscribed request Observables built with RestRequest. getUser prefers
 * the user set in this session and otherwise falls back to Global.
 */
package com.zenlerel.fxh.model;

import android.content.Context;

import com.biz.http.LocationCache;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.util.IPUtil;
import com.biz.util.Utils;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.entity.LoginInfo;
import com.zenlerel.fxh.entity.UserInfoEntity;
import com.zenlerel.fxh.event.LoginEvent;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class UserModel {
    /**
     * Marked volatile so a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile UserModel userModel;
    private LoginInfo loginInfo;
    private UserInfoEntity mUser;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static UserModel getInstance() {
        if (userModel == null) {
            synchronized (UserModel.class) {
                if (userModel == null) {
                    userModel = new UserModel();
                }
            }
        }
        return userModel;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * A null argument is ignored and leaves the previous login info, token and terminal code in
     * place.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        if (loginInfo != null) {
            // The token and terminal code are stored in LocationCache before the login info is
            // kept here.
            LocationCache.getInstance().setAuthorization(loginInfo.getToken());
            if (loginInfo.user != null) {
                LocationCache.getInstance().setTerminalCode(loginInfo.user.terminalCode);
                // setUser also ignores null, so login info without a user keeps any earlier user.
                setUser(loginInfo.user);
            }
            this.loginInfo = loginInfo;
        }
    }

    /**
     * Stores the user both globally and in this singleton; null leaves both unchanged.
     */
    public void setUser(UserInfoEntity user) {
        if (user != null) {
            Global.setUser(user);
            this.mUser = user;
        }
    }

    /**
     * Returns the session user if one was set through this instance, otherwise whatever Global
     * holds.
     */
    public UserInfoEntity getUser() {
        return mUser != null ? mUser : Global.getUser();
    }

    /**
     * 登陆
     *
     * @param account
     * @param pwd
     * @param rememberMe
     * @return
     */
    public static Observable<ResponseJson<LoginInfo>> login(Context mContext, String account, String pwd, Integer rememberMe) {
        // Sends the credentials with device details: IMEI, local IP, platform name, OS release and
        // the rememberMe flag. The map step runs for each reply before the caller sees it.
        return RestRequest.<ResponseJson<LoginInfo>>builder()
                .addBody("username", account)
                .addBody("password", pwd)
                .addBody("imei", Utils.getWholeImei())
                .addBody("loginIp", IPUtil.getIPAddress(mContext))
                .addBody("restType", "ANDROID")
                .addBody("restVersion", android.os.Build.VERSION.RELEASE)
                .addBody("rememberMe", rememberMe)
                .url("login")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<LoginInfo>>() {
                }.getType())
                .requestJson()
                .map((ResponseJson<LoginInfo> r) -> {
                    // Only an ok reply updates the session; a failed reply passes through
                    // unchanged with nothing stored.
                    if (r.isOk()) {
                        UserModel.getInstance().setLoginInfo(r.data);
                        // Listeners always receive a non-null user: the reply's user, or a new
                        // empty UserInfoEntity when the data is null. The user from the data can
                        // itself still be null.
                        EventBus.getDefault().post(new LoginEvent(r.data != null ? r.data.user : new UserInfoEntity()));
                    }
                    return r;
                });
    }

    /**
     * 根据id获取终端合伙人信息
     *
     */
    public static Observable<ResponseJson<LoginInfo>> selectById() {
        // Sends a fixed id with the common header parameters and parses the reply as LoginInfo;
        // nothing is stored in the session.
        return RestRequest.<ResponseJson<LoginInfo>>builder()
                .addBody("id", 16)
                .addHeaderCommonPara()
                .url("rest/tsa/terminalOutSaleRest/selectById")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<LoginInfo>>() {
                }.getType())
                .requestJson();
    }


    /**
     * alter password including logout password changing
     *
     * @param mContext
     * @param phone
     * @param pwd
     * @param sms
     * @return
     */
    public static Observable<ResponseJson> changePassword(Context mContext, String phone, String pwd, String sms) {
        // Uses the phone as the username and sends the SMS code with the new password and the same
        // device details as login; the reply has no typed payload.
        return RestRequest.<ResponseJson>builder()
                .addBody("loginIp", IPUtil.getIPAddress(mContext))
                .addBody("imei", Utils.getWholeImei())
                .addBody("password", pwd)
                .addBody("restType", "ANDROID")
                .addBody("restVersion", android.os.Build.VERSION.RELEASE)
                .addBody("sms", sms)
                .addBody("username", phone)
                .url("/rest/sso/terminalLoginRest/changePassword")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }

    /**
     * 激活用户
     *
     * @param mContext
     * @param phone
     * @param pwd
     * @param inviter
     * @param doorPhoto
     * @param licenseCode
     * @param locationAddress
     * @param provinceName
     * @param cityName
     * @param areaName
     * @param latitude
     * @param longitude
     * @param licensePhoto
     * @param licenseName
     * @return
     */
    public static Observable<ResponseJson> activateUser(Context mContext, String phone, String pwd, String inviter,
                                                        String doorPhoto, String licenseCode, String locationAddress,
                                                        String provinceName, String cityName, String areaName,
                                                        double latitude, double longitude, String licensePhoto, String licenseName) {
        // Sends the activation details: password, inviter, photos, licence data and the location
        // as coordinates plus address names. The province, city and area arguments go out under
        // the locationProvinceName, locationCityName and locationAreaName keys.
        return RestRequest.<ResponseJson>builder()
                .addBody("loginIp", IPUtil.getIPAddress(mContext))
                .addBody("imei", Utils.getWholeImei())
                .addBody("password", pwd)
                .addBody("restType", "ANDROID")
                .addBody("restVersion", android.os.Build.VERSION.RELEASE)
                .addBody("inviter", inviter)
                .addBody("latitude", latitude)
                .addBody("longitude", longitude)
                .addBody("username", phone)
                .addBody("doorPhoto", doorPhoto)
                .addBody("licenseCode", licenseCode)
                .addBody("licenseName", licenseName)
                .addBody("licensePhoto", licensePhoto)
                .addBody("locationAddress", locationAddress)
                .addBody("locationProvinceName", provinceName)
                .addBody("locationCityName", cityName)
                .addBody("locationAreaName", areaName)
                .url("/rest/sso/terminalLoginRest/activateUser")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取验证码
     *
     * @param phoneNum
     * @return
     */
    public static Observable<ResponseJson<Boolean>> getVerification(String phoneNum) {
        // Requests an SMS code for the phone; the reply data is a Boolean.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .addBody("phone", phoneNum)
                .url("/rest/sso/smsRest/getSmsCode")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 验证验证码
     *
     * @param phoneNum
     * @param code
     * @return
     */
    public static Observable<ResponseJson<Boolean>> validSmsCode(String phoneNum, String code) {
        // Checks the phone and code pair with the server; the result arrives as the reply's
        // Boolean data.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .addBody("phone", phoneNum)
                .addBody("code", code)
                .url("/rest/sso/smsRest/validSmsCode")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取用户个人信息
     *
     * @return
     */
    public static Observable<ResponseJson<UserInfoEntity>> myInfo() {
        // Identifies the user only through addTerminalCode; the reply is not stored in the
        // session, so callers must call setUser themselves to refresh it.
        return RestRequest.<ResponseJson<UserInfoEntity>>builder()
                .addTerminalCode()
                .url("/rest/sso/personalCenter/myInfo")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserInfoEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 修改终端名称
     *
     * @param terminalName
     * @return
     */
    public static Observable<ResponseJson<UserInfoEntity>> updateTerminalName(String terminalName) {
        // Sends the new terminal name with the terminal code; the reply is parsed as
        // UserInfoEntity.
        return RestRequest.<ResponseJson<UserInfoEntity>>builder()
                .addTerminalCode()
                .addBody("terminalName", terminalName)
                .url("/rest/sso/personalCenter/updateTerminalName")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserInfoEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 修改门头照片
     *
     * @param userId
     * @param doorPhoto
     * @return
     */
    public static Observable<ResponseJson<UserInfoEntity>> updateDoorPhoto(String userId, String doorPhoto) {
        // Unlike the other personal-centre calls, this one identifies the user by the id argument
        // rather than through addTerminalCode.
        return RestRequest.<ResponseJson<UserInfoEntity>>builder()
                .addBody("id", userId)
                .addBody("doorPhoto", doorPhoto)
                .url("/rest/sso/personalCenter/updateDoorPhoto")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserInfoEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 关于系统
     *
     * @return
     */
    public static Observable<ResponseJson<AboutUsEntity>> aboutUs() {
        // Posts with no body fields and parses the reply into the Parcelable AboutUsEntity.
        return RestRequest.<ResponseJson<AboutUsEntity>>builder()
                .url("/rest/sso/personalCenter/aboutUs")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<AboutUsEntity>>() {
                }.getType())
                .requestJson();
    }
}
