/*
 * Carries Status and Response plus an otpcode string, each with a getter and setter. Gson fills
 * every field from the JSON key of the same name, including the capitals.
 */
package com.fenvidor.samrat_inventory.model;

public class ForgotPasswordResponse {
    private String Status;
    private String Response;
    private String otpcode;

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

    public String getOtpcode() {
        return otpcode;
    }

    public void setOtpcode(String otpcode) {
        this.otpcode = otpcode;
    }
}
