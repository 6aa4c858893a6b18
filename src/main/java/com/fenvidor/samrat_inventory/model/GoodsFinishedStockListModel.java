package com.fenvidor.samrat_inventory.model;

import java.util.List;

/**
 * Holds a stock reply: Status and Response strings plus a list of per-product stock rows. Gson
 * fills each field from the JSON key of the same name, so the list comes from the
 * finished_goods_inventory key.
 */
public class GoodsFinishedStockListModel {
    private String Status;
    private String Response;
    /**
     * Left null if the reply has no finished_goods_inventory key.
     */
    private List<GoodsFinishedStockDetail> finished_goods_inventory;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public List<GoodsFinishedStockDetail> getFinished_goods_inventory() {
        return finished_goods_inventory;
    }

    public void setFinished_goods_inventory(List<GoodsFinishedStockDetail> finished_goods_inventory) {
        this.finished_goods_inventory = finished_goods_inventory;
    }

    /**
     * One product's stock line: name, code and stock in hand, all held as strings. The stock
     * figure is kept as text, so it is shown or compared as the server sent it.
     */
    public static class GoodsFinishedStockDetail{
        private String product_name;
        private String product_code;
        private String stock_in_hand;

        public String getProduct_code() {
            return product_code;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getStock_in_hand() {
            return stock_in_hand;
        }

        public void setStock_in_hand(String stock_in_hand) {
            this.stock_in_hand = stock_in_hand;
        }
    }
}
