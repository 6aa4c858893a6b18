package com.fenvidor.samrat_inventory.model;

/**
 * Holds one product line for a finished goods entry, as AddInwardParamModel holds an accessory's.
 * Quantity is kept as text, not a number.
 */
public class AddFinishedGoodsParamModel {

    /**
     * Every field is null until its setter is called; nothing here checks the values.
     */
    private String productId;
    private String productCode;
    private String productName;
    private String productUom;
    /**
     * Kept as typed, so a caller parses it before any arithmetic.
     */
    private String quantity;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUom() {
        return productUom;
    }

    public void setProductUom(String productUom) {
        this.productUom = productUom;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
