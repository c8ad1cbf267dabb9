/*
 * Holds one incoming transfer as Gson parses it from a server reply, with setters for storing and
 * reloading it. Annotated fields map to the JSON keys named on them. The unannotated id, reason,
 * created, modified and student are read by default from keys of the same name. Nothing is checked
 * or derived here.
 */
package tz.go.necta.prems.model;

import com.google.gson.annotations.SerializedName;

/**
 * A transfer of a student into this school. The school ids are remote ids. The server
 * sends the student with each transfer; it is stored in students, not in this table.
 */
public class TransferIncoming {
    private int id;
    @SerializedName("remote_id") private int remoteId;
    /**
     * Read from student_id and held apart from the nested student object, so this id stays
     * available when student is null.
     */
    @SerializedName("student_id") private int studentRemoteId;
    @SerializedName("from_school") private int fromSchoolId;
    @SerializedName("to_school") private int toSchoolId;
    private String reason;
    /**
     * Dates stay strings exactly as sent; nothing here parses them.
     */
    @SerializedName("transfer_date") private String transferDate;
    @SerializedName("accept_date") private String acceptDate;
    /**
     * An int as sent under is_accepted, not a boolean; 0 is also what the field holds if the key
     * is absent.
     */
    @SerializedName("is_accepted") private int isAccepted;
    private String created;
    private String modified;
    /**
     * Has a getter but no setter, so only Gson fills it; on a row built through setters it stays
     * null.
     */
    private Student student;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public int getStudentRemoteId() {
        return studentRemoteId;
    }

    public void setStudentRemoteId(int studentRemoteId) {
        this.studentRemoteId = studentRemoteId;
    }

    public int getFromSchoolId() {
        return fromSchoolId;
    }

    public void setFromSchoolId(int fromSchoolId) {
        this.fromSchoolId = fromSchoolId;
    }

    public int getToSchoolId() {
        return toSchoolId;
    }

    public void setToSchoolId(int toSchoolId) {
        this.toSchoolId = toSchoolId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public int getIsAccepted() {
        return isAccepted;
    }

    public void setIsAccepted(int isAccepted) {
        this.isAccepted = isAccepted;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public Student getStudent() {
        return student;
    }
}
