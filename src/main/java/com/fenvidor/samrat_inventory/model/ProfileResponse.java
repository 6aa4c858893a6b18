/*
 * Gson target for the profile reply: a status and message beside the user's name, designation,
 * address, pincode, email, phone and image name, each a string read through a getter only.
 */
package com.fenvidor.samrat_inventory.model;

/**
 * The profile_details reply. Field names are the JSON keys.
 */
public class ProfileResponse {
    private String Status;
    private String Response;
    private String name;
    private String designation_name;
    private String address;
    private String pincode;
    private String email_id;
    private String phone;
    private String image_name;

    public String getStatus() {
        return Status;
    }

    public String getResponse() {
        return Response;
    }

    public String getName() {
        return name;
    }

    public String getDesignation_name() {
        return designation_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Only the image's name is carried, not the image itself.
     */
    public String getImage_name() {
        return image_name;
    }
}
