package com.fenvinia.receditor.screen.recorder.main.account;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in live account (name and avatar) as stored at sign-in; null while signed out.
 */
public class AccountRepository {
    private static AccountRepository instance;
    private final SharedPreferences prefs;
    private final MutableLiveData<UserInfo> loginInfo = new MutableLiveData<>();

    public static class UserInfo {
        private final String name;
        private final String avatarUrl;

        public UserInfo(String name, String avatarUrl) {
            this.name = name;
            this.avatarUrl = avatarUrl;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    private AccountRepository(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sp_live_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountRepository provide(Context context) {
        if (instance == null) {
            instance = new AccountRepository(context);
        }
        return instance;
    }

    public LiveData<UserInfo> getLoginInfo() {
        String name = prefs.getString("account_name", null);
        loginInfo.setValue(name == null ? null : new UserInfo(name, prefs.getString("avatar_url", null)));
        return loginInfo;
    }
}
