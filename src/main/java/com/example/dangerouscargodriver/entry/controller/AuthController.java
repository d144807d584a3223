/*
 * A singleton over the stored settings key "token": setToken writes or removes it, getToken reads
 * it back, and checkLogin treats a null or empty value as logged out. request() clears it on a
 * 401, and Api's interceptor reads it before every call.
 */
package com.example.dangerouscargodriver.entry.controller;

import com.example.dangerouscargodriver.utils.SPUtil;

/** The login state: the token the server gave at login, kept in the stored settings. */
public class AuthController {
    private static final String TOKEN = "token";
    private static final AuthController INSTANCE = new AuthController();

    public static AuthController Instance() {
        return INSTANCE;
    }

    public String getToken() {
        return SPUtil.getString(TOKEN);
    }

    /** Stores the token; null logs out. */
    public void setToken(String token) {
        if (token == null) SPUtil.remove(TOKEN);
        else SPUtil.put(TOKEN, token);
    }

    public boolean checkLogin() {
        String token = getToken();
        return token != null && !token.isEmpty();
    }
}
