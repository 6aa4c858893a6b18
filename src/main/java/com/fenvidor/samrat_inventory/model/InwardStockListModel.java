package com.fenvidor.samrat_inventory.model;

import java.util.List;

/**
 * Holds the inward stock reply: Status, Response and a list of per-accessory stock lines. Gson
 * fills each field from the JSON key of the same name, so the list comes from the inward_inventory
 * key.
 */
public class InwardStockListModel {
    private String Status;
    private String Response;
    /**
     * Left null if the reply has no inward_inventory key.
     */
    private List<InwardStockDetail> inward_inventory;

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

    public List<InwardStockDetail> getInward_inventory() {
        return inward_inventory;
    }

    public void setInward_inventory(List<InwardStockDetail> inward_inventory) {
        this.inward_inventory = inward_inventory;
    }

    /**
     * One accessory's stock line: its name and stock in hand, both held as strings. The stock
     * figure is kept exactly as the server sent it.
     */
    public static class InwardStockDetail{
        private String accessory_name;
        private String stock_in_hand;

        public String getAccessory_name() {
            return accessory_name;
        }

        public void setAccessory_name(String accessory_name) {
            this.accessory_name = accessory_name;
        }

        public String getStock_in_hand() {
            return stock_in_hand;
        }

        public void setStock_in_hand(String stock_in_hand) {
            this.stock_in_hand = stock_in_hand;
        }
    }
}
