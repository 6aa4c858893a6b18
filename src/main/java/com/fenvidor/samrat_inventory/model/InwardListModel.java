package com.fenvidor.samrat_inventory.model;

import java.util.List;

/**
 * Holds the inward list reply: Status, Response and a list of entries. Gson fills each field from
 * the JSON key of the same name. InventoryFragment shows the entries only when Status is "1".
 */
public class InwardListModel {
    private String Status;
    private String Response;
    /**
     * InventoryFragment loops over this list only on status "1", so a successful reply must
     * include the inward_list key.
     */
    private List<InwardListDetail> inward_list;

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

    public List<InwardListDetail> getInward_list() {
        return inward_list;
    }

    public void setInward_list(List<InwardListDetail> inward_list) {
        this.inward_list = inward_list;
    }

    /**
     * One inward entry: its number and its updated_on text. InventoryFragment shows both in a row
     * and passes both to the detail screen.
     */
    public static class InwardListDetail{
        private String inward_no;
        private String updated_on;

        public String getInward_no() {
            return inward_no;
        }

        public void setInward_no(String inward_no) {
            this.inward_no = inward_no;
        }

        public String getUpdated_on() {
            return updated_on;
        }

        public void setUpdated_on(String updated_on) {
            this.updated_on = updated_on;
        }
    }
}
