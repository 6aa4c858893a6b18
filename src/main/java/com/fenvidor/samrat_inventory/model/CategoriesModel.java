/*
 * Plain holder that Gson fills from the category reply: a status and message, then a list of
 * categories, each carrying its own accessory list and product list. Only getters exist, so
 * nothing is set from code, and a list stays null when the reply leaves it out.
 */
package com.fenvidor.samrat_inventory.model;

import java.util.List;

/**
 * The getCategories reply: each category with its accessories and products. Field names are the JSON keys.
 */
public class CategoriesModel {
    /**
     * Capitalised names are kept because Gson matches fields to JSON keys by exact name.
     */
    private String Status;
    private String Response;
    private List<CategoryDetail> category;

    public String getStatus() {
        return Status;
    }

    public String getResponse() {
        return Response;
    }

    public List<CategoryDetail> getCategory() {
        return category;
    }

    /**
     * One category; its accessories and products are separate lists with different fields, read
     * through separate types.
     */
    public static class CategoryDetail {
        private String category_name;
        private List<AccessoryDetail> accessories;
        private List<ProductDetail> products;

        public String getCategory_name() {
            return category_name;
        }

        public List<AccessoryDetail> getAccessories() {
            return accessories;
        }

        public List<ProductDetail> getProducts() {
            return products;
        }
    }

    /**
     * An accessory row; id, name, code and unit of measure are all kept as strings, as sent.
     */
    public static class AccessoryDetail {
        private String id;
        private String accessory_name;
        private String accessory_code;
        private String uom;

        public String getId() {
            return id;
        }

        public String getAccessory_name() {
            return accessory_name;
        }

        public String getAccessory_code() {
            return accessory_code;
        }

        public String getUom() {
            return uom;
        }
    }

    /**
     * A product row; here the key is product_id rather than id.
     */
    public static class ProductDetail {
        private String product_id;
        private String product_code;
        private String product_name;
        private String uom;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getUom() {
            return uom;
        }
    }
}
