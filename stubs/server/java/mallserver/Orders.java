/*
 * Part of the stand-in mall server (see MallServer): orders, delivery, receipt, evaluation and refunds (jobs: orders and after-sales).
 */
package mallserver;

class Orders {

    private final Store store;

    Orders(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
    }
}
