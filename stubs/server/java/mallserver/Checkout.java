/*
 * Part of the stand-in mall server (see MallServer): cart changes, order confirmation and payment (jobs: cart, checkout, pay).
 */
package mallserver;

class Checkout {

    private final Store store;

    Checkout(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
    }
}
