/*
 * Describes an app-configuration reply in three layers: an outer holder with an error code, an
 * error message and one AppConfigbean; that bean with text settings plus a list of
 * RebateSeriesBean and single TransformationBean and WithdrawalsBean values; and those leaf beans
 * made only of string fields. Nothing is computed or checked: each setter stores its argument as
 * given, null included, and each getter hands back the stored reference, so reading result before
 * any setResult call gives null. Every amount, ratio and limit is a String, so callers must parse
 * it and handle text that is not a number.
 */
package zalravia.mall.model;

import java.util.List;

public class AppConfigInfo{

    /**
     * err_code and err_msg are stored apart from result, and nothing here ties a code value to
     * whether result is set.
     */
    private String err_code;
    private String err_msg;
    private AppConfigbean result;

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

    public AppConfigbean getResult() {
        return result;
    }

    public void setResult(AppConfigbean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an AppConfigInfo instance; the three beans
     * inside it are static too.
     */
    public static class AppConfigbean{

        /**
         * Several fields start with a capital letter while their accessors use the usual getX
         * form, so the field name and the property name taken from the accessor differ in case,
         * e.g. field Settled against property settled.
         */
        private String Agreements;
        private String Goods_Desc;
        private String Settled;
        /**
         * The list is stored by reference, and the getter returns that same list, so adding to the
         * returned list changes this bean.
         */
        private List<RebateSeriesBean> RebateSeries;
        private TransformationBean Transformation;
        private WithdrawalsBean Withdrawals;
        private String office_phone;
        private String FAQ;
        private String RedEnvelope;
        private String RedEnvelope_share_content;
        private String RedEnvelope_share_title;
        private String RedEnvelope_share;
        private String Fuwu;
        private String Register_hongbao;

        public WithdrawalsBean getWithdrawals() {
            return Withdrawals;
        }

        public void setWithdrawals(WithdrawalsBean withdrawals) {
            // No this. qualifier is needed because the parameter withdrawals differs in case from
            // the field; if the parameter were renamed to Withdrawals, this line would assign the
            // parameter to itself and leave the field unset.
            Withdrawals = withdrawals;
        }

        public TransformationBean getTransformation() {
            return Transformation;
        }

        public void setTransformation(TransformationBean transformation) {
            Transformation = transformation;
        }

        public String getRedEnvelope_share_title() {
            return RedEnvelope_share_title;
        }

        public void setRedEnvelope_share_title(String redEnvelope_share_title) {
            RedEnvelope_share_title = redEnvelope_share_title;
        }

        public String getRedEnvelope_share_content() {
            return RedEnvelope_share_content;
        }

        public void setRedEnvelope_share_content(String redEnvelope_share_content) {
            RedEnvelope_share_content = redEnvelope_share_content;
        }

        public String getRedEnvelope() {
            return RedEnvelope;
        }

        public void setRedEnvelope(String redEnvelope) {
            RedEnvelope = redEnvelope;
        }

        public String getRedEnvelope_share() {
            return RedEnvelope_share;
        }

        public void setRedEnvelope_share(String redEnvelope_share) {
            RedEnvelope_share = redEnvelope_share;
        }

        public String getOffice_phone() {
            return office_phone;
        }

        public void setOffice_phone(String office_phone) {
            this.office_phone = office_phone;
        }

        public String getFAQ() {
            return FAQ;
        }

        public void setFAQ(String FAQ) {
            // Here the parameter has exactly the field's name, so the this. qualifier is what
            // makes the field change.
            this.FAQ = FAQ;
        }

        public String getRegister_hongbao() {
            return Register_hongbao;
        }

        public void setRegister_hongbao(String Register_hongbao) {
            this.Register_hongbao = Register_hongbao;
        }

        public String getFuwu() {
            return Fuwu;
        }

        public void setFuwu(String Fuwu) {
            this.Fuwu = Fuwu;
        }

        public String getGoods_Desc() {
            return Goods_Desc;
        }

        public void setGoods_Desc(String Goods_Desc) {
            this.Goods_Desc = Goods_Desc;
        }

        public String getAgreements() {
            return Agreements;
        }

        public void setAgreements(String Agreements) {
            this.Agreements = Agreements;
        }

        public String getSettled() {
            return Settled;
        }

        public void setSettled(String Settled) {
            this.Settled = Settled;
        }

        public List<RebateSeriesBean> getRebateSeries() {
            return RebateSeries;
        }

        public void setRebateSeries(List<RebateSeriesBean> RebateSeries) {
            this.RebateSeries = RebateSeries;
        }

        /**
         * One entry of the rebate series list; all eight values, including the ratios and flower
         * counts, are strings, so no numeric range is enforced.
         */
        public static class RebateSeriesBean {

            private String id;
            private String rebate_name;
            private String maximum_flower;
            private String actual_num_flower;
            /**
             * capital_ratio and rebate_ratio are kept as received; this class fixes no format,
             * such as percent or fraction.
             */
            private String capital_ratio;
            private String rebate_ratio;
            private String reward_base;
            private String rebate_remark;

            public String getRebate_remark() {
                return rebate_remark;
            }

            public void setRebate_remark(String rebate_remark) {
                this.rebate_remark = rebate_remark;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRebate_name() {
                return rebate_name;
            }

            public void setRebate_name(String rebate_name) {
                this.rebate_name = rebate_name;
            }

            public String getRebate_ratio() {
                return rebate_ratio;
            }

            public void setRebate_ratio(String rebate_ratio) {
                this.rebate_ratio = rebate_ratio;
            }

            public String getMaximum_flower() {
                return maximum_flower;
            }

            public void setMaximum_flower(String maximum_flower) {
                this.maximum_flower = maximum_flower;
            }

            public String getActual_num_flower() {
                return actual_num_flower;
            }

            public void setActual_num_flower(String actual_num_flower) {
                this.actual_num_flower = actual_num_flower;
            }

            public String getReward_base() {
                return reward_base;
            }

            public void setReward_base(String reward_base) {
                this.reward_base = reward_base;
            }

            public String getCapital_ratio() {
                return capital_ratio;
            }

            public void setCapital_ratio(String capital_ratio) {
                this.capital_ratio = capital_ratio;
            }
        }

        /**
         * Holds two string limits; a value that was never set stays null.
         */
        public static class TransformationBean{

            private String Maximumdaily;
            private String Conversionfee;

            public String getMaximumdaily() {
                return Maximumdaily;
            }

            public void setMaximumdaily(String maximumdaily) {
                // Assigns without this. for the same case-difference reason as setWithdrawals.
                Maximumdaily = maximumdaily;
            }

            public String getConversionfee() {
                return Conversionfee;
            }

            public void setConversionfee(String conversionfee) {
                Conversionfee = conversionfee;
            }
        }

        /**
         * Withdrawal limits, also as strings; nothing here checks Minimum against Singlemaximum,
         * so a caller comparing them must parse both first.
         */
        public static class WithdrawalsBean{

            private String mention;
            private String Minimum;
            private String Singlemaximum;

            public String getMention() {
                return mention;
            }

            public void setMention(String mention) {
                this.mention = mention;
            }

            public String getMinimum() {
                return Minimum;
            }

            public void setMinimum(String minimum) {
                Minimum = minimum;
            }

            public String getSinglemaximum() {
                return Singlemaximum;
            }

            public void setSinglemaximum(String singlemaximum) {
                Singlemaximum = singlemaximum;
            }
        }
    }
}
