/*
 * Callbacks for selecting or unchecking an attribute, each given the attribute array, its group
 * index, index in group and position.
 */
package zalravia.mall.multiplesku;

public interface SKUInterface {

    void uncheckAttribute(String attibute[], int groupIndex, int indexInGroup, int position);
    void selectedAttribute(String attibute[], int groupIndex, int indexInGroup, int position);

}
