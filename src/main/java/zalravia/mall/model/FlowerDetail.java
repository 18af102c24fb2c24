/*
 * Nests three levels: an outer holder with an error code, a message and one FlowerBean; the
 * FlowerBean with two flower totals as Strings and a list of MemberFlowerBean; and member entries
 * that mix String fields (add_time, consume_money, flower_num) with int fields (complete_flowers,
 * reward_money, is_complete). All three classes are Serializable, the nested ones are static, and
 * the accessors do no conversion.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

public class FlowerDetail implements Serializable {

    private String err_code;
    private String err_msg;
    private FlowerBean result;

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

    public FlowerBean getResult() {
        return result;
    }

    public void setResult(FlowerBean result) {
        this.result = result;
    }

    public static class FlowerBean implements Serializable {

        private String total_flower_num;
        private String flower_remainder;
        /**
         * member_flower is stored and returned by reference; nothing ties its size or contents to
         * total_flower_num.
         */
        private List<MemberFlowerBean> member_flower;

        public String getTotal_flower_num() {
            return total_flower_num;
        }

        public void setTotal_flower_num(String total_flower_num) {
            this.total_flower_num = total_flower_num;
        }

        public String getFlower_remainder() {
            return flower_remainder;
        }

        public void setFlower_remainder(String flower_remainder) {
            this.flower_remainder = flower_remainder;
        }

        public List<MemberFlowerBean> getMember_flower() {
            return member_flower;
        }

        public void setMember_flower(List<MemberFlowerBean> member_flower) {
            this.member_flower = member_flower;
        }

        /**
         * The int fields default to 0 when never set, so 0 cannot be told apart from a missing
         * value, unlike the String fields, which stay null.
         */
        public static class MemberFlowerBean implements Serializable {

            private String add_time;
            private int complete_flowers;
            private String consume_money;

            public String getConsume_money() {
                return consume_money;
            }

            public void setConsume_money(String consume_money) {
                this.consume_money = consume_money;
            }
            /**
             * flower_num is a String while complete_flowers is an int, so comparing them needs
             * flower_num parsed first, e.g. "3" becomes 3.
             */
            private String flower_num;
            private int reward_money;

            public String getFlower_num() {
                return flower_num;
            }

            public void setFlower_num(String flower_num) {
                this.flower_num = flower_num;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }


            /**
             * is_complete is an int, not a boolean; this class does not limit it to 0 and 1, so
             * any int set here is kept.
             */
            private int is_complete;

            public int getIs_complete() {
                return is_complete;
            }

            public void setIs_complete(int is_complete) {
                this.is_complete = is_complete;
            }

            public int getComplete_flowers() {
                return complete_flowers;
            }

            public void setComplete_flowers(int complete_flowers) {
                this.complete_flowers = complete_flowers;
            }

            public int getReward_money() {
                return reward_money;
            }

            public void setReward_money(int reward_money) {
                this.reward_money = reward_money;
            }


        }
    }
}
