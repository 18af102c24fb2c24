/*
 * Holds the app's JPush message permission name as a string constant.
 */
package zalravia.mall;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "zalravia.mall.permission.JPUSH_MESSAGE";
    }
}
