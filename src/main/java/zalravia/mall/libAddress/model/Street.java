/*
 * Holder of two int ids and a name, all public and mutable.
 */
package zalravia.mall.libAddress.model;

public class Street {

    public int county_id;
    public int id;
    public String name;

}
