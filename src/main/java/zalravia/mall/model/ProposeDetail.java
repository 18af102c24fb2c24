/*
 * Wraps a withdrawal-detail response: an error code, a message and one ProposedEntity record,
 * which is null when absent.
 */
package zalravia.mall.model;

/**
 * Describe:提现详情
 */
public class ProposeDetail {

    private String err_code;
    private String err_msg;
    private ProposedEntity result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public ProposedEntity getResult() {
        return result;
    }
}
