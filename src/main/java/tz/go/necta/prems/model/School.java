/*
 * Holds one school as Gson reads it or as setters fill it, with no checks or derived values. Its
 * three int fields hold different ids, so any join must pick the right one.
 */
package tz.go.necta.prems.model;

import com.google.gson.annotations.SerializedName;

/**
 * A school (centre); districtId holds the district's remote id. The session school is
 * found by its remote id.
 */
public class School {
    private int id;
    /**
     * Read from district_id; match it against District.getRemoteId rather than District.getId.
     */
    @SerializedName("district_id") private int districtId;
    /**
     * Read from remote_id; the from_school and to_school ids of TransferIncoming and
     * TransferOutgoing compare against this value.
     */
    @SerializedName("remote_id") private int remoteId;
    private String name;
    /**
     * A String, so leading zeros in the school number survive.
     */
    private String number;
    /**
     * Free text as sent; nothing here restricts it to a fixed set of values.
     */
    private String ownership;
    private String created;
    private String modified;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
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
