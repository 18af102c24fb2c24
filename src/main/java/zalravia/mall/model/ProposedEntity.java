/*
 * Holds a single withdrawal record: its ids, applicant, bank card details, amounts, status and
 * remark, read only through getters. Every field, amounts included, is a String, so values come
 * back exactly as stored and must be parsed before any math.
 */
package zalravia.mall.model;

/**
 * Describe:提现记录
 */
public class ProposedEntity {

    private String id;
    private String trade_num;//交易号
    private String account_holder;//开户人
    private String add_time;//申请时间
    private String phone;
    private String bank_name;
    private String bank_logo;
    private String kind;//卡类型
    private String card_number;//卡号
    private String bankcard;//银行卡
    private String type;
    /**
     * coin, process_fee and cash are three separate Strings; cash is stored, not computed here
     * from the other two.
     */
    private String coin;//提现金额
    private String process_fee;//手续费
    private String cash;//到账金额
    /**
     * Compare by String equality, e.g. "2".equals(getStatus()), not by number.
     */
    private String status;//0 待审核 1 审核中 2 已提现 4 拒绝
    private String remark;//备注

    public String getId() {
        return id;
    }

    public String getTrade_num() {
        return trade_num;
    }

    public String getAccount_holder() {
        return account_holder;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPhone() {
        return phone;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public String getKind() {
        return kind;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getType() {
        return type;
    }

    public String getCoin() {
        return coin;
    }

    public String getProcess_fee() {
        return process_fee;
    }

    public String getCash() {
        return cash;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
