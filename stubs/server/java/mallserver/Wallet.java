/*
 * Part of the stand-in mall server (see MallServer): wallet, silver and gold, earnings lists and bank cards (jobs: wallet, earnings, cards).
 */
package mallserver;

class Wallet {

    private final Store store;

    Wallet(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
    }
}
