package zalravia.mall.constant;

import zalravia.mall.model.Account;

/**
 * App-wide constants: server addresses, the success code of the reply envelope, page size, the
 * keys of values kept in SharedPreferences, and the logged-in member held in memory.
 */
public class Constant {

    /**
     * Root address of the mall server. The system property "mall.server" points it at another
     * server (the local replacement in stubs/ for runs and tests).
     */
    public static final String SERVER = System.getProperty("mall.server", "https://app.shop.example/");

    /** 图片地址（相对路径的前缀） */
    public static final String ImageUrl = SERVER;
    /** 原图地址 */
    public static final String ImageUrl_Original = SERVER;
    /** 分享图片地址 */
    public static final String ImageUrl2_Original = SERVER;

    /** 请求成功的err_code */
    public static final String code = "10000";

    /** 每页加载条数 */
    public static final int LoadNum = 10;

    /** 当前登录的用户，未登录为null */
    public static Account account;
    public static String cache_token = "";

    /** 是否提示更新 */
    public static boolean isUpdate = true;

    public static final String WEIXIN_APP_ID = "wx_app_id";

    // SharedPreferences keys
    public static final String USER_KEY = "user_key";
    public static final String USER_CACHETOKEN_KEY = "user_cachetoken_key";
    public static final String USER_TYPE = "user_type";
    public static final String PHONE = "phone";
    public static final String PSW = "psw";
    public static final String ADDRESS = "address";
    public static final String APPCONFIG = "appconfig";
    public static final String WEIXIN_ACCESS_TOKEN = "weixin_access_token";
    public static final String SELECTADDRESS = "select_address";
    public static final String SHOP_ADDRESS_ID = "shop_address_id";
    public static final String LOCATION_ADDRESS = "location_address";
    public static final String weixin_type = "weixin_type";
    public static final String weixin_order_id = "weixin_order_id";
    public static final String weixin_order_num = "weixin_order_num";
}
