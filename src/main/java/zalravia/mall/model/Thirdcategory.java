package zalravia.mall.model;

import java.io.Serializable;

public class Thirdcategory implements Serializable{
    /**
     * Fields are package-private, so code in zalravia.mall.model can read or write them without the
     * accessors.
     */
    String cat_id;
    String cat_logo;
    String cat_name;


    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_logo() {
        return cat_logo;
    }

    public void setCat_logo(String cat_logo) {
        this.cat_logo = cat_logo;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
