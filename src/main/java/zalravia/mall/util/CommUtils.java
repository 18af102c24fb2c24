/*
 * Holds shared numeric constants and a helper that pulls a recommender id out of scanned QR text.
 */
package zalravia.mall.util;

public class CommUtils {
    public static final int max=5000;
    public static final int min=100;
    public static final int percent=99;

    public static final int tran_max=5000;
    public static final int tran_percent=95;
    public static final int minFee=5;
    public static final String WXApi = "YOUR_WX_APP_ID";//微信渠道号

    /**
     * 解析二维码信息
     */
    public static String getIdByAnalyzeQR(String str) {
        // Takes everything after the first "recommend_id/" and strips ".html", so
        // "x/recommend_id/123.html" yields "123"; without the marker it returns "".
        int index = str.indexOf("recommend_id/");
        int beginindex = "recommend_id/".length();
        String value = "";
        if (index != -1) {
            value = str.substring(index + beginindex, str.length()).replace(".html", "");
        }
        return value;
    }
}
