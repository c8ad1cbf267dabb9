/*
 * Holds one reservation record with Gson key mappings. It is built either empty, to be filled by
 * Gson or by setters, or through the four-argument constructor that sets destination, student
 * remote id, reserver and expiry. The getters and setters store and return values unchanged, and
 * toString prints the ids and expiry.
 */
package tz.go.necta.prems.model;

import com.google.gson.annotations.SerializedName;

public class TransferReservation {
    /**
     * No annotation, so its key is "id". remoteId below is an int, unlike Student's Integer, so a
     * missing "remote_id" reads as 0 rather than null.
     */
    private int id;
    @SerializedName("remote_id") private int remoteId;
    /**
     * The Java name destinationId maps to the key "to_school", and studentRemoteId maps to
     * "student_id".
     */
    @SerializedName("to_school") private int destinationId;
    @SerializedName("student_id") private int studentRemoteId;
    @SerializedName("reserved_by") private int reservedBy;
    /**
     * Kept as text: nothing here parses it or compares it with the clock, so expiry has to be
     * checked by the callers.
     */
    @SerializedName("expire_time") private String expireTime;
    private String created;
    private String modified;

    /**
     * Declaring the four-argument constructor removes Java's default one, so this explicit empty
     * constructor keeps no-argument creation available. Gson uses it when building instances from
     * JSON.
     */
    public TransferReservation() {

    }

    /**
     * Leaves id and remoteId at 0 and created and modified at null until they are set separately.
     */
    public TransferReservation(int destinationId, int studentRemoteId, int reservedBy, String expireTime) {
        this.destinationId = destinationId;
        this.studentRemoteId = studentRemoteId;
        this.reservedBy = reservedBy;
        this.expireTime = expireTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public int getReservedBy() {
        return reservedBy;
    }

    public void setReservedBy(int reservedBy) {
        this.reservedBy = reservedBy;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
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

    @Override
    public String toString() {
        // created and modified are not printed, so two records differing only in those fields give
        // the same string.
        return "TransferReservation{" +
                "id=" + id +
                ", remoteId=" + remoteId +
                ", destinationId=" + destinationId +
                ", studentRemoteId=" + studentRemoteId +
                ", reservedBy=" + reservedBy +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }
}
