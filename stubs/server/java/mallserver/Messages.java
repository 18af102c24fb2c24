/*
 * Part of the stand-in mall server (see MallServer): messages, collections lists, referrals, feedback and withdrawals (jobs: messages and more).
 */
package mallserver;

class Messages {

    private final Store store;

    Messages(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
    }
}
