/*
 * Holds the logged-in user entity together with its token string.
 */
package com.zenlerel.fxh.entity;

public class LoginInfo {

    public UserInfoEntity user;
    public String token;
    public String getToken() {
        return token;
    }

}
