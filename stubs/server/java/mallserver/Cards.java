/*
 * Part of the stand-in mall server (see MallServer): binding and unbinding bank cards (jobs: bank cards).
 * The cards live in the shared table "bank_cards" (see Messages, which lists them and pays out to them).
 * The seed's "banks" tell the bank of a card by its number's first six digits (BIN): bank_id,
 * bank_name, card_type ("1" debit, "2" credit), kind (its name) and logo.
 */
package mallserver;

import com.google.gson.JsonObject;

import java.util.Random;

import static mallserver.Store.str;

class Cards {

    /** The sendValidCode type of binding a card. */
    private static final String BIND_CARD = "5";
    private static final String CARDS = "bank_cards";

    private final Store store;
    private final Members members;
    private final Random random = new Random();

    Cards(Store store) {
        this.store = store;
        this.members = new Members(store);
    }

    void register(MallServer server) {
        server.on("checkMemberBankcard", true, this::check);
        server.on("bindBand", true, this::bind);
        server.on("unbindBand", true, this::unbind);
    }

    /**
     * First step of binding: the card's bank (BankCardConfirm) from its number, and a code of type 5
     * sent to the phone the card holder gave, as the next screen says it is.
     */
    private Object check(MallServer.Request r) throws MallServer.ApiError {
        r.need("account_holder");
        r.need("id_card");
        JsonObject bank = bank(r.member, r.need("card_number"));
        JsonObject row = store.find("sms_codes", "key", r.need("phone") + "/" + BIND_CARD);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("key", r.get("phone") + "/" + BIND_CARD);
            store.table("sms_codes").add(row);
        }
        row.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        return Store.pick(bank, "bank_id", "card_type", "bank_name");
    }

    /** Binds the card with the code sent for it; the bank's name, kind and logo come from its number. */
    private Object bind(MallServer.Request r) throws MallServer.ApiError {
        String number = r.need("card_num");
        JsonObject bank = bank(r.member, number);
        members.checkCode(r.need("phone"), BIND_CARD, r.get("validcode"));
        JsonObject card = new JsonObject();
        card.addProperty("mid", str(r.member, "mid"));
        card.addProperty("card_num", number);
        card.addProperty("card_name", str(bank, "bank_name"));
        card.addProperty("bank_id", str(bank, "bank_id"));
        card.addProperty("kind", str(bank, "kind"));
        card.addProperty("logo", str(bank, "logo"));
        card.addProperty("realname", r.need("realname"));
        card.addProperty("id_num", r.need("id_num"));
        card.addProperty("phone", r.get("phone"));
        card.addProperty("open_account", str(bank, "bank_name"));
        store.insert(CARDS, "id", card);
        return "绑定成功";
    }

    /** Removes one of the member's cards. */
    private Object unbind(MallServer.Request r) throws MallServer.ApiError {
        JsonObject card = store.find(CARDS, "id", r.need("id"));
        if (card == null || !str(card, "mid").equals(str(r.member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "银行卡不存在");
        }
        store.remove(CARDS, card);
        return "解绑成功";
    }

    /** The bank of a card number the member has not bound yet. */
    private JsonObject bank(JsonObject member, String number) throws MallServer.ApiError {
        for (JsonObject card : store.where(CARDS, "mid", str(member, "mid"))) {
            if (str(card, "card_num").equals(number)) {
                throw new MallServer.ApiError(MallServer.FAILED, "该银行卡已绑定");
            }
        }
        for (JsonObject bank : store.rows("banks")) {
            if (number.startsWith(str(bank, "bin"))) {
                return bank;
            }
        }
        throw new MallServer.ApiError(MallServer.FAILED, "暂不支持该银行卡");
    }
}
