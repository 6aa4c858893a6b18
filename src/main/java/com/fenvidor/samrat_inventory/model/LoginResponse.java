package com.fenvidor.samrat_inventory.model;

/**
 * The login reply, stored whole under "login_response". Field names are the JSON keys.
 */
public class LoginResponse {
    private String Status;
    private String Response;
    /**
     * The id that the home screen hands to both list fragments.
     */
    private String userID;
    private String mobile;

    public String getStatus() {
        return Status;
    }

    public String getResponse() {
        return Response;
    }

    public String getUserID() {
        return userID;
    }

    public String getMobile() {
        return mobile;
    }
}
