package com.fenvidor.samrat_inventory.model;

/**
 * Carries two strings, Status and Response, with a getter and setter each; Gson matches JSON keys
 * against these capitalized field names.
 */
public class ChangePasswordModel {
    private String Status;
    private String Response;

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
}
