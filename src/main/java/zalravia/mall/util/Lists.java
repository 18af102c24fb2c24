package zalravia.mall.util;

import java.util.List;

/**
 * List helpers.
 */
public class Lists {

    /**
     * True for a null list and for a list with no entries.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
