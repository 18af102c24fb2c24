/*
 * Models one stock entry of a goods item: the spec values that identify it, with its price and
 * stock count kept as strings. GoodsAttrsAdapter finds an entry's index by matching a full pick of
 * values against goodsInfo tabValue.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:库存商品
 */
public class StockGoods implements Serializable {

    private List<GoodsInfo> goodsInfo;//此库存对应的规格
    private String goodsPrice;//价格
    private String goodsStock;//库存

    public List<GoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    /**
     * 一个规格值
     */
    public static class GoodsInfo implements Serializable {
        private String tabID;//规格id
        private String tabValue;//规格值

        public String getTabID() {
            return tabID;
        }

        public String getTabValue() {
            return tabValue;
        }
    }
}
