/*
 * Part of the stand-in mall server (see MallServer): addresses and regions (jobs: addresses and regions).
 */
package mallserver;

class Addresses {

    private final Store store;

    Addresses(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
    }
}
