/*
 * Holds one inward line as five strings (name, id, quantity, code and unit of the accessory), each
 * with a plain getter and setter. The quantity is kept as text, so any numeric check or conversion
 * happens in the code that fills or reads it.
 */
package com.fenvidor.samrat_inventory.model;

public class AddInwardParamModel {

    private String accessoryName;
    private String accessoryId;
    private String quantity;
    private String accessoryCode;
    private String accessoryUom;

    public String getAccessoryName() {
        return accessoryName;
    }

    public void setAccessoryName(String accessoryName) {
        this.accessoryName = accessoryName;
    }

    public String getAccessoryId() {
        return accessoryId;
    }

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAccessoryCode() {
        return accessoryCode;
    }

    public void setAccessoryCode(String accessoryCode) {
        this.accessoryCode = accessoryCode;
    }

    public String getAccessoryUom() {
        return accessoryUom;
    }

    public void setAccessoryUom(String accessoryUom) {
        this.accessoryUom = accessoryUom;
    }
}
