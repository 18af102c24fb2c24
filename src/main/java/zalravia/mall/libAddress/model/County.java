/*
 * Holder of two int ids and a name; unset ints stay 0 and the name null.
 */
package zalravia.mall.libAddress.model;

public class County {

    public int district_id;
    public String district_name;
    public int id;

}
