/*
 * Gson target for the finished goods list reply: a status and message plus one row per product
 * with its name, code, size and quantity, all kept as strings as sent.
 */
package com.fenvidor.samrat_inventory.model;

import java.util.List;

/**
 * The get_finished_goods_list reply. Field names are the JSON keys.
 */
public class FinishedGoodsModel {
    private String Status;
    private String Response;
    private List<FinishedGoodsDetail> finished_goods_list;

    public String getStatus() {
        return Status;
    }

    public String getResponse() {
        return Response;
    }

    public List<FinishedGoodsDetail> getFinished_goods_list() {
        return finished_goods_list;
    }

    public static class FinishedGoodsDetail {
        private String product_name;
        private String product_code;
        private String size;
        /**
         * Quantity stays text; a caller that needs a number must parse it.
         */
        private String qty;

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getSize() {
            return size;
        }

        public String getQty() {
            return qty;
        }
    }
}
