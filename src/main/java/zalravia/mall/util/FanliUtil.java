/*
 * Persists the signed-in account, its cache token, an address and the app configuration as Gson
 * JSON strings through SharedUtil, under keys from Constant. The matching getters read these
 * entries back. clearUserData blanks those entries and resets the user type and the in-memory
 * Constant.account, so getUserData returns null afterwards.
 */
package zalravia.mall.util;

import android.content.Context;

import com.google.gson.Gson;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.SharedUtil;

import zalravia.mall.constant.Constant;
import zalravia.mall.model.Account;
import zalravia.mall.model.Address;
import zalravia.mall.model.AppConfigInfo;

public class FanliUtil {

    /**
     * 保存用户信息到本地
     */
    public static void saveUserData(Context context,Account user,String cache_token) {
        // A null account is ignored, so neither the JSON nor the token is written.
        if (user != null) {
            String userData_json = new Gson().toJson(user);
            LogUtil.debugE("userData_json", userData_json);
            SharedUtil.putString(context, Constant.USER_KEY, userData_json);
            SharedUtil.putString(context, Constant.USER_CACHETOKEN_KEY, cache_token);
        }
    }


    /**
     * 保存用户信息到本地
     */
    public static void saveUserData(Context context,Account user) {
        // Unlike the overload above, this leaves the cache token entry unchanged.
        if (user != null) {
            String userData_json = new Gson().toJson(user);
            LogUtil.debugE("userData_json", userData_json);
            SharedUtil.putString(context, Constant.USER_KEY, userData_json);
        }
    }

    /**
     * 获取用户信息
     */
    public static Account getUserData(Context context) {
        String user = SharedUtil.getString(context, Constant.USER_KEY);
        LogUtil.debugE("user", user);
        // Both a missing entry and the "" written by clearUserData yield null instead of being
        // parsed.
        if (user != null && !user.equals("")) {
            Account data = new Gson().fromJson(user,Account.class);
            return data;
        } else {
            return null;
        }
    }


    /**
     * 保存地址信息到本地
     */
    public static void saveAddress(Context context,Address address) {
            String address_json = new Gson().toJson(address);
            SharedUtil.putString(context, Constant.ADDRESS, address_json);
    }


    /**
     * 获取地址信息
     */
    public static Address getAddressData(Context context) {
        String data=SharedUtil.getString(context, Constant.ADDRESS);
        // There is no empty check here: Gson returns null for empty input, so after clearUserData
        // this gives null.
        Address address = new Gson().fromJson(data, Address.class);
        return address;
    }


    /**
     * 获取CacheToken
     */
    public static String getCache_Token(Context context) {
        String cache_token=SharedUtil.getString(context, Constant.USER_CACHETOKEN_KEY);
        return cache_token;
    }

    /**
     * 清除用户信息
     */
    public static void clearUserData(Context context) {
        // Sets the user type to 1 rather than removing it, and overwrites each other key with ""
        // so the getters treat it as absent.
        SharedUtil.putInt(context, Constant.USER_TYPE, 1);
        SharedUtil.putString(context, Constant.USER_KEY, "");
        SharedUtil.putString(context, Constant.USER_CACHETOKEN_KEY, "");
        SharedUtil.putString(context, Constant.PHONE, "");
        SharedUtil.putString(context, Constant.PSW, "");
        SharedUtil.putString(context, Constant.ADDRESS, "");
        SharedUtil.putString(context, Constant.WEIXIN_ACCESS_TOKEN, "");
        // Also drops the in-memory copy, so code reading Constant.account sees no user.
        Constant.account=null;
    }


    /**
     * 保存应用配置到本地
     */
    public static void savaAppConfig(Context context, AppConfigInfo.AppConfigbean config) {
        String userData_json = new Gson().toJson(config);
        SharedUtil.putString(context, Constant.APPCONFIG, userData_json);
    }

    /**
     * 获取应用配置
     */
    public static AppConfigInfo.AppConfigbean getAppConfig(Context context) {
        String appconfig = SharedUtil.getString(context, Constant.APPCONFIG);
        // As in getAddressData, a missing or empty entry gives null.
        AppConfigInfo.AppConfigbean config = new Gson().fromJson(appconfig, AppConfigInfo.AppConfigbean.class);
        return config;
    }
}
