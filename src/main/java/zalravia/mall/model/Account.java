/*
 * Reply envelope for account calls: err_code and err_msg, with an AccountInfo result that holds
 * member data as strings plus the default shipping address. The envelope is read-only; AccountInfo
 * lets tradepwd, username, nickname and avatar be changed in place, and every other field keeps
 * what the reply carried.
 */
package zalravia.mall.model;

/**
 * 用户信息 (登录、注册、绑定手机和修改资料的返回)
 */
public class Account {

    private String err_code;
    private String err_msg;
    private AccountInfo result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public AccountInfo getResult() {
        return result;
    }

    public static class AccountInfo {

        private String mid;//会员ID
        private String cache_token;
        private String phone;
        /**
         * The flag fields hold text, so callers compare them with "true" rather than a boolean.
         */
        private String pwd;//是否设置了登录密码 "true"/"false"
        private String tradepwd;//是否设置了交易密码 "true"/"false"
        private String username;
        private String nickname;
        private String avatar;//头像路径,拼在Constant.ImageUrl后
        private String native_place;//所在地
        private String is_agency;
        private String wx_app_openid;
        private String wx_unionid;
        private String money;//注册红包金额
        /**
         * Nested Address, the same type used by the address lists in AddressInfo.
         */
        private Address default_address;//默认收货地址

        public String getMid() {
            return mid;
        }

        public String getCache_token() {
            return cache_token;
        }

        public String getPhone() {
            return phone;
        }

        public String getPwd() {
            return pwd;
        }

        public String getTradepwd() {
            return tradepwd;
        }

        /**
         * Setters exist only for these four fields; the rest cannot change after the reply is
         * read.
         */
        public void setTradepwd(String tradepwd) {
            this.tradepwd = tradepwd;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNative_place() {
            return native_place;
        }

        public String getIs_agency() {
            return is_agency;
        }

        public String getWx_app_openid() {
            return wx_app_openid;
        }

        public String getWx_unionid() {
            return wx_unionid;
        }

        public String getMoney() {
            return money;
        }

        public Address getDefault_address() {
            return default_address;
        }
    }
}
