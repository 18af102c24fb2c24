/*
 * Holder of a name and an int id; the defaults are null and 0.
 */
package zalravia.mall.libAddress.model;

public class Province {

    public String name;
    public int province_id;
}
