/*
 * Reply envelope whose result splits the user's addresses into two lists of Address, one for each
 * delivery range.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表,分为配送范围内和范围外
 */
public class AddressInfo implements Serializable {

    private String err_code;
    private String err_msg;
    private ResultBean result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        /**
         * Both lists hold the same Address type; which list an address is in is decided by the
         * server, not by any field of Address.
         */
        private List<Address> in_undelivery_area;//配送范围内
        private List<Address> out_undelivery_area;//配送范围外

        public List<Address> getIn_undelivery_area() {
            return in_undelivery_area;
        }

        public List<Address> getOut_undelivery_area() {
            return out_undelivery_area;
        }
    }
}
