/*
 * Carries one sign-in exchange in a single class: the constructor sets the request fields and Gson
 * fills the reply fields by their annotated JSON keys. There are no setters, so the name, contact
 * and school fields get values only through deserialization. On an object built by the constructor
 * they stay null or 0.
 */
package tz.go.necta.prems.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in request and the server's reply. The request carries the username and the typed
 * password; the reply carries the status, the user's details and the stored password hash.
 */
public class Login {
    private String username;
    private String password;
    @SerializedName("remote_id") private int remoteId;
    private String status;
    @SerializedName("first_name") private String firstName;
    @SerializedName("other_names") private String otherNames;
    private String surname;
    @SerializedName("phone_number") private String phoneNumber;
    private String email;
    /**
     * Read from the JSON key school_id, whatever the field's own name suggests.
     */
    @SerializedName("school_id") private int schoolRemoteId;

    /**
     * Takes only four of the ten fields; the others keep their Java defaults until Gson fills them
     * from a reply.
     */
    public Login(String username, String password, int remoteId, String status) {
        this.username = username;
        this.password = password;
        this.remoteId = remoteId;
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public String getStatus() {
        return status;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getOtherNames() {
        return otherNames;
    }

    public String getSurname() {
        return surname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public int getSchoolRemoteId() {
        return schoolRemoteId;
    }
}
