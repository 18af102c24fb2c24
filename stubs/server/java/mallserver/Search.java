/*
 * Part of the stand-in mall server (see MallServer): goods lists, search, search history, notices and hot keywords (jobs: start, home, search).
 */
package mallserver;

class Search {

    private final Store store;

    Search(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
    }
}
