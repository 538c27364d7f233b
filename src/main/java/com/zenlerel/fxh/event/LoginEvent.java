/*
 * Carries one UserInfoEntity in a public field set by the constructor.
 */
package com.zenlerel.fxh.event;

import com.zenlerel.fxh.entity.UserInfoEntity;

/**
 * 登录 消息事件
 */
public class LoginEvent {

    public UserInfoEntity user;

    public LoginEvent(UserInfoEntity mUser) {
        user = mUser;
    }
}
