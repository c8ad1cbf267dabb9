/*
 * Holds the signed-in teacher's record as plain fields with getters and setters; no value is
 * checked or derived. Both password hashes sit side by side, and nothing here compares them.
 */
package tz.go.necta.prems.model;

/**
 * The signed-in teacher as stored in the users table, keyed on the server's id.
 * localPassword is the hash of the password typed at sign-in, remotePassword the server's hash.
 */
public class User {
    private int remoteId;
    private String firstName;
    private String otherNames;
    private String surname;
    private String username;
    private String localPassword;
    private String remotePassword;
    /**
     * An int flag rather than a boolean; a field that was never set reads 0.
     */
    private int isPasswordChanged;
    /**
     * Kept as a String, so a leading zero or a plus sign in the number is preserved.
     */
    private String phoneNumber;
    private String email;
    /**
     * Unlike Login's schoolRemoteId, named without Remote; check which school id the setter is
     * given before joining to School.
     */
    private int schoolId;

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getOtherNames() {
        return otherNames;
    }

    public void setOtherNames(String otherNames) {
        this.otherNames = otherNames;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLocalPassword() {
        return localPassword;
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }

    public String getRemotePassword() {
        return remotePassword;
    }

    public void setRemotePassword(String remotePassword) {
        this.remotePassword = remotePassword;
    }

    public int getIsPasswordChanged() {
        return isPasswordChanged;
    }

    public void setIsPasswordChanged(int isPasswordChanged) {
        this.isPasswordChanged = isPasswordChanged;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }
}
