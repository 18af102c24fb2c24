/*
 * Holds a response envelope of err_code and err_msg text plus a result object with counts and
 * amounts. The counts are ints and the amounts doubles, both starting at 0, and every accessor
 * just stores or returns a field. Nothing here checks err_code before result is read, so result
 * can be null and callers must test it.
 */
package zalravia.mall.model;

public class MemberOrderNum {

    private String err_msg;
    private String err_code;
    /**
     * Typed as an inner class, so any MemberOrderNumInfo stored here was created through some
     * MemberOrderNum instance, not necessarily this one.
     */
    private MemberOrderNumInfo result;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public MemberOrderNumInfo getResult() {
        return result;
    }

    public void setResult(MemberOrderNumInfo result) {
        this.result = result;
    }

    /**
     * Not static, so each instance keeps a hidden reference to an enclosing MemberOrderNum and is
     * built as outer.new MemberOrderNumInfo(). Its implicit constructor takes that outer object
     * rather than no arguments.
     */
    public class MemberOrderNumInfo {

        /**
         * Counts default to 0, so an unset count cannot be told apart from a real zero.
         */
        private int unpay_num;
        private int self_delivery_num;
        private int confirm_num;
        private int unevaluation;
        private int recieved;
        private int flowers;//申请的小红花数量
        /**
         * Amounts are doubles and carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
         * Display code should round instead of printing the raw value.
         */
        private double recommend_money;//已领取金钱推荐奖
        private double fruits;//待发放小红花或水果积分
        private double money;//已领取金钱
        /**
         * 上次领取的水果积分奖励
         */

        private double last_award;
        /**
         * 已领取水果积分
         */

        private double to_yield;
        private double recommend_fruits;//已领取水果推荐奖
        private int msg_num;

        public int getMsg_num() {
            return msg_num;
        }

        public void setMsg_num(int msg_num) {
            this.msg_num = msg_num;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getRecommend_money() {
            return recommend_money;
        }

        public void setRecommend_money(double recommend_money) {
            this.recommend_money = recommend_money;
        }

        public int getFlowers() {
            return flowers;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public double getFruits() {
            return fruits;
        }

        public void setFruits(double fruits) {
            this.fruits = fruits;
        }

        public double getRecommend_fruits() {
            return recommend_fruits;
        }

        public void setRecommend_fruits(double recommend_fruits) {
            this.recommend_fruits = recommend_fruits;
        }

        public double getLast_award() {
            return last_award;
        }

        public void setLast_award(double last_award) {
            this.last_award = last_award;
        }

        public double getTo_yield() {
            return to_yield;
        }

        public void setTo_yield(double to_yield) {
            this.to_yield = to_yield;
        }

        /**
         * Declared after other accessors but otherwise like the counts above, starting at 0.
         */
        private int back_num;

        public int getBack_num() {
            return back_num;
        }

        public void setBack_num(int back_num) {
            this.back_num = back_num;
        }

        public int getUnpay_num() {
            return unpay_num;
        }

        public void setUnpay_num(int unpay_num) {
            this.unpay_num = unpay_num;
        }

        public int getSelf_delivery_num() {
            return self_delivery_num;
        }

        public void setSelf_delivery_num(int self_delivery_num) {
            this.self_delivery_num = self_delivery_num;
        }

        public int getConfirm_num() {
            return confirm_num;
        }

        public void setConfirm_num(int confirm_num) {
            this.confirm_num = confirm_num;
        }

        public int getUnevaluation() {
            return unevaluation;
        }

        public void setUnevaluation(int unevaluation) {
            this.unevaluation = unevaluation;
        }

        public int getRecieved() {
            return recieved;
        }

        public void setRecieved(int recieved) {
            this.recieved = recieved;
        }
    }
}
