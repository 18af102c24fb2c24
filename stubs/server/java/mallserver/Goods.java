/*
 * Part of the stand-in mall server (see MallServer): goods details, reviews, collections, delivery regions and stores (jobs: catalogue, goods, stores).
 */
package mallserver;

class Goods {

    private final Store store;

    Goods(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
    }
}
