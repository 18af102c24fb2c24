/*
 * Part of the stand-in mall server (see MallServer): passwords, profile, phone, WeChat sign-in and the pages of the settings (jobs: accounts and settings).
 */
package mallserver;

class Accounts {

    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
    }
}
