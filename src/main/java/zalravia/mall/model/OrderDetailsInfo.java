/*
 * Wraps one order's detail response and reuses OrderInfo.OrderEntity as its payload, so list and
 * detail share a single order shape.
 */
package zalravia.mall.model;

/**
 * Describe:订单详情
 */
public class OrderDetailsInfo {

    private String err_code;
    private String err_msg;
    private OrderInfo.OrderEntity result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public OrderInfo.OrderEntity getResult() {
        return result;
    }
}
