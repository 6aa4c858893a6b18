package com.fenvidor.samrat_inventory.model;

import java.util.List;

/**
 * Holds the detail reply for one inward. Besides Status and Response it carries the inward number
 * and date, a list of image strings and a list of accessory lines. Gson fills each field from the
 * JSON key with the same name, underscores and capitals included, so renaming a field breaks that
 * mapping.
 */
public class InwardDetailModel {

    private String Status;
    private String Response;
    /**
     * Filled from the inv_images JSON key as plain strings; the model does not read or check their
     * contents.
     */
    private List<String> inv_images;
    /**
     * Left null if the reply has no inward_list_details key, rather than being an empty list.
     */
    private List<InwardDetail> inward_list_details;
    private String inward_no;
    private String inward_date;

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

    public List<String> getInv_images() {
        return inv_images;
    }

    public void setInv_images(List<String> inv_images) {
        this.inv_images = inv_images;
    }

    public List<InwardDetail> getInward_list_details() {
        return inward_list_details;
    }

    public void setInward_list_details(List<InwardDetail> inward_list_details) {
        this.inward_list_details = inward_list_details;
    }

    public String getInward_no() {
        return inward_no;
    }

    public void setInward_no(String inward_no) {
        this.inward_no = inward_no;
    }

    public String getInward_date() {
        return inward_date;
    }

    public void setInward_date(String inward_date) {
        this.inward_date = inward_date;
    }

    /**
     * One accessory line of an inward: name, code, size and quantity, all held as strings as sent
     * by the server.
     */
    public static class InwardDetail{
        private String accessory_name;
        private String accessory_code;
        private String size;
        private String qty;

        public String getAccessory_code() {
            return accessory_code;
        }

        public void setAccessory_code(String accessory_code) {
            this.accessory_code = accessory_code;
        }

        public String getAccessory_name() {
            return accessory_name;
        }

        public void setAccessory_name(String accessory_name) {
            this.accessory_name = accessory_name;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
