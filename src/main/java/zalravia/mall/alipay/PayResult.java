package zalravia.mall.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads the result of PayTask.payV2: a map with the keys resultStatus, result and memo.
 * resultStatus "9000" means the payment went through; the callers check only that code.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    /**
     * Reads the older string form of the result: resultStatus={9000};memo={...};result={...}
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                // "resultStatus" also starts with "result", so it is skipped here.
                if (!resultParam.startsWith("resultStatus")) {
                    result = getValue(resultParam, "result");
                }
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * The text between key + "={" and the last "}".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    /**
     * @return the status code, e.g. "9000" paid, "6001" cancelled by the user
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo text
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the signed result text the server should verify
     */
    public String getResult() {
        return result;
    }
}
