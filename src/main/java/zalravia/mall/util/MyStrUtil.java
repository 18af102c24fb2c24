/*
 * Provides one emptiness test that accepts any object and checks it by its type.
 */
package zalravia.mall.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class MyStrUtil {
    public static boolean isEmpty(Object obj) {
        boolean isEmpty = true;
        // The do/while(false) acts as a block that each type check leaves with break, so the first
        // matching type decides the result.
        do {
            if (null == obj) {
                break;
            }
            if (obj instanceof Number) {
                // Compared without truncation, so 0.5 does not count as empty.
                isEmpty = ((Number) obj).doubleValue() == 0;
                break;
            }
            if (obj instanceof String) {
                String str = null == obj ? "" : (String) obj;
                // Only the exact empty string counts as empty; "  " is not.
                isEmpty = str.equals("");
                break;
            }
            if (obj instanceof Collection<?>) {
                isEmpty = ((Collection<?>) obj).isEmpty();
                break;
            }
            if (obj instanceof Map<?, ?>) {
                isEmpty = ((Map<?, ?>) obj).isEmpty();
                break;
            }

            if (obj.getClass().isArray()) {
                isEmpty = Array.getLength(obj) == 0;
                break;
            }

            // Any other type, such as a non-null custom object, counts as non-empty; by contrast
            // Integer 0, an empty list and new int[0] all return true.
            isEmpty = false;
        } while (false);
        return isEmpty;
    }
}
