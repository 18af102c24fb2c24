/*
 * Wraps an error code and message around a ProposedData holding a total string and a list of
 * ProposedEntity items. Nothing here checks err_code or fills in defaults, so a missing result or
 * list stays null for the caller to handle.
 */
package zalravia.mall.model;

import java.util.List;

public class ProposedInfo {

    private String err_code;
    private String err_msg;
    private ProposedData result;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public ProposedData getResult() {
        return result;
    }

    public void setResult(ProposedData result) {
        this.result = result;
    }

    public static class ProposedData {

        /**
         * total is a string set on its own, not computed from cash_list, so nothing keeps it in
         * step with the list.
         */
        private String total;
        private List<ProposedEntity> cash_list;

        public List<ProposedEntity> getCash_list() {
            return cash_list;
        }

        public void setCash_list(List<ProposedEntity> cash_list) {
            this.cash_list = cash_list;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
