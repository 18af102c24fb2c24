/*
 * Reply with the latest app version and the path of its package; unlike most envelopes here it has
 * no err_msg.
 */
package zalravia.mall.model;

/**
 * App版本信息
 */
public class AppVersionInfo {

    private String err_code;
    private ResultBean result;

    public String getErr_code() {
        return err_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * version is text; any comparison with the installed version is left to the caller.
         */
        private String version;//最新版本号
        private String upload_url;//安装包路径

        public String getVersion() {
            return version;
        }

        public String getUpload_url() {
            return upload_url;
        }
    }
}
