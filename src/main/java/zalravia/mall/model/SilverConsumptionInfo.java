/*
 * Holds an error code, message and a SilverConsumptionBean result, where the bean carries three
 * double amounts and a list of dated DistributionBean rows. Every class here implements
 * Serializable, so an instance and its nested beans can go through Java serialization together,
 * provided the List assigned to distribution is itself serializable. The classes only store
 * values, with no checks or derived fields.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

public class SilverConsumptionInfo implements Serializable {

    private String err_code;
    private String err_msg;
    private SilverConsumptionBean result;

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

    public SilverConsumptionBean getResult() {
        return result;
    }

    public void setResult(SilverConsumptionBean result) {
        this.result = result;
    }

    public static class SilverConsumptionBean implements Serializable {

        /**
         * The three amounts are doubles while each row keeps its figures as strings, so comparing
         * a row to a total needs parsing first. Doubles also round in binary, so adding 0.1 and
         * 0.2 gives 0.30000000000000004 rather than 0.3.
         */
        private double all_to_yield;
        private double earnings;
        private double recommend_earnings;
        private List<DistributionBean> distribution;

        public double getAll_to_yield() {
            return all_to_yield;
        }

        public void setAll_to_yield(double all_to_yield) {
            this.all_to_yield = all_to_yield;
        }

        public double getEarnings() {
            return earnings;
        }

        public void setEarnings(double earnings) {
            this.earnings = earnings;
        }

        public double getRecommend_earnings() {
            return recommend_earnings;
        }

        public void setRecommend_earnings(double recommend_earnings) {
            this.recommend_earnings = recommend_earnings;
        }

        public List<DistributionBean> getDistribution() {
            return distribution;
        }

        public void setDistribution(List<DistributionBean> distribution) {
            this.distribution = distribution;
        }

        /**
         * One dated row whose rebate_flowers and rebate_fruits are strings. Nothing orders the
         * rows by date, so the list keeps whatever order it was set with.
         */
        public static class DistributionBean implements Serializable {

            private String rebate_flowers;
            private String rebate_fruits;
            private String date;

            public String getRebate_flowers() {
                return rebate_flowers;
            }

            public void setRebate_flowers(String rebate_flowers) {
                this.rebate_flowers = rebate_flowers;
            }

            public String getRebate_fruits() {
                return rebate_fruits;
            }

            public void setRebate_fruits(String rebate_fruits) {
                this.rebate_fruits = rebate_fruits;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

        }
    }
}
