/*
 * Holds one region as Gson reads it or as a caller sets it; no value is checked or derived.
 */
package tz.go.necta.prems.model;

import com.google.gson.annotations.SerializedName;

/**
 * A region, kept in step with the server by remote id.
 */
public class Region {
    /**
     * Unannotated, so by default Gson reads it from an id key when present; otherwise it stays 0.
     */
    private int id;
    /**
     * Gson fills this from remote_id; District.getRegionId carries this value, not id.
     */
    @SerializedName("remote_id") private int remoteId;
    /**
     * Kept as a String, so any leading zeros in the number are preserved.
     */
    private String number;
    private String name;
    private String created;
    private String modified;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
