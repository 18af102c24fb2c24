/*
 * Holds an error code, message and a StatisticalDataEntity result for statistics. The entity
 * carries several amounts, a star total and a date, all as strings. Nothing is parsed or validated
 * here, so blank or malformed values reach whatever displays or sums them.
 */
package zalravia.mall.model;

/**
 * 统计
 */
public class StatisticalDataInfo {

    private String err_code;
    private String err_msg;
    /**
     * Nothing requires result to be set, so it stays null when only err_code and err_msg were
     * filled.
     */
    private StatisticalDataEntity result;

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

    public StatisticalDataEntity getResult() {
        return result;
    }

    public void setResult(StatisticalDataEntity result) {
        this.result = result;
    }

    /**
     * With only the default constructor, every field starts null until its setter runs.
     */
    public static class StatisticalDataEntity {

        /**
         * The amounts are strings, so joining money and recommend_money with + concatenates: "1.5"
         * + "2" gives "1.52". Parsing first, as new BigDecimal("1.5").add(new BigDecimal("2")),
         * gives 3.5.
         */
        private String money;
        private String recommend_money;
        private String register_reward;
        private String rebate_money;
        private String total_stars;
        private String date;

        public String getTotal_stars() {
            return total_stars;
        }

        public void setTotal_stars(String total_stars) {
            this.total_stars = total_stars;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRecommend_money() {
            return recommend_money;
        }

        public void setRecommend_money(String recommend_money) {
            this.recommend_money = recommend_money;
        }

        public String getRegister_reward() {
            return register_reward;
        }

        public void setRegister_reward(String register_reward) {
            this.register_reward = register_reward;
        }

        public String getRebate_money() {
            return rebate_money;
        }

        public void setRebate_money(String rebate_money) {
            this.rebate_money = rebate_money;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
