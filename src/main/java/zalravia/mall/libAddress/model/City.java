/*
 * Mutable holder of an int id and a name, defaulting to 0 and null.
 */
package zalravia.mall.libAddress.model;

public class City {

    public int city_id;
    public String city_name;

}
