/*
 * Formats amounts as text with two decimal places, from either a numeric string or a double.
 */
package zalravia.mall.util;

import java.text.DecimalFormat;

public class KeepData {

    /**
     * 经营能量截取
     */
    public static String getDataNum(String data) {
        int index = data.indexOf(".");
        int len = data.length();
        String endData = null;

        // The string version pads or truncates without rounding: "5" → "5.00", "5.1" → "5.10",
        // "5.126" → "5.12".
        if (index<0){
            endData=data+".00";
        }else if(len-index<2){
            endData=data+"00";
        }else if(len-index<3){
            endData=data+"0";
        }else {
            endData= data.substring(0, index + 3);
        }
        return endData;
    }

    public static String getDataNum(double moneyNum){
        String data="";
        if (moneyNum==0){
            data="0.00";
        }else {
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            // Unlike the string version, this rounds rather than truncates, e.g. 1.006 → "1.01".
            data= decimalFormat.format(moneyNum);
        }
            return data;
    }

}
