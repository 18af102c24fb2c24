/*
 * Flat, Serializable record of one review: goods id, spec item id, star value, text, time,
 * reviewer name and avatar, a spec string and a list of image strings. Every setter stores its
 * argument unchanged and every getter returns the stored reference, so the image list can be
 * changed from outside through getEvaluation_imgs.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

public class Evaluations implements Serializable {

    private String goods_id;
    private String evaluation_content;
    private String evaluation_time;
    private String goods_stars;
    private String goods_spec_item_id;
    private String username;
    private String avatar;
    private String spec;
    /**
     * For this object to serialize, the List stored here must itself be serializable;
     * java.util.ArrayList is, but another List implementation may not be, and then writeObject
     * throws NotSerializableException.
     */
    private List<String> evaluation_imgs;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getEvaluation_content() {
        return evaluation_content;
    }

    public void setEvaluation_content(String evaluation_content) {
        this.evaluation_content = evaluation_content;
    }

    public String getEvaluation_time() {
        return evaluation_time;
    }

    public void setEvaluation_time(String evaluation_time) {
        this.evaluation_time = evaluation_time;
    }

    public String getGoods_stars() {
        return goods_stars;
    }

    public void setGoods_stars(String goods_stars) {
        this.goods_stars = goods_stars;
    }

    public String getGoods_spec_item_id() {
        return goods_spec_item_id;
    }

    public void setGoods_spec_item_id(String goods_spec_item_id) {
        this.goods_spec_item_id = goods_spec_item_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public List<String> getEvaluation_imgs() {
        return evaluation_imgs;
    }

    public void setEvaluation_imgs(List<String> evaluation_imgs) {
        this.evaluation_imgs = evaluation_imgs;
    }
}
