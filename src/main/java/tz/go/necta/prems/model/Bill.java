/*
 * Holds one bill as plain data for Gson to fill from JSON. SerializedName maps the server's
 * snake_case keys to these fields; fields without it are matched by their own name. Getters and
 * setters only store and return values and check nothing.
 */
package tz.go.necta.prems.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bill for a service, created through the server, which gives it its remote id, control
 * number and amount. status is null while the bill is unpaid.
 */
public class Bill {
    /**
     * Not annotated, so Gson would fill it from a JSON key named "id"; it is kept apart from
     * remoteId.
     */
    private int id;
    /**
     * Filled from the server's remote_id key.
     */
    @SerializedName("remote_id") private int remoteId;
    @SerializedName("eservice_bill_id") private int eserviceBillId;
    @SerializedName("control_number") private String controlNumber;
    @SerializedName("payer_name") private String payerName;
    @SerializedName("payer_phone") private String payerPhone;
    @SerializedName("payer_email") private String payerEmail;
    /**
     * The amount fields are floats; one whose key is missing from the JSON keeps the default 0.
     */
    private float amount;
    @SerializedName("equivalent_amount") private float equivalentAmount;
    @SerializedName("unit_amount") private float unitAmount;
    /**
     * Nothing here keeps amount equal to unitAmount times quantity.
     */
    private int quantity;
    @SerializedName("service_code") private String serviceCode;
    @SerializedName("service_name") private String serviceName;
    /**
     * Any string is accepted; the class checks no status values.
     */
    private String status;
    @SerializedName("transaction_id") private String transactionId;
    @SerializedName("transaction_amount") private float transactionAmount;
    private String currency;
    /**
     * Dates are kept as the strings the server sends and are never parsed here.
     */
    @SerializedName("transaction_date") private String transactionDate;
    @SerializedName("generated_date") private String generatedDate;
    @SerializedName("expire_date") private String expireDate;
    /**
     * The JSON key centre_id differs from the field name, so the mapping rests on this annotation
     * alone.
     */
    @SerializedName("centre_id") private int centreRemoteId;
    /**
     * Filled from form_id, the form's remote id.
     */
    @SerializedName("form_id") private int remoteFormId;
    /**
     * created and modified have no annotation and match JSON keys of the same names.
     */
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

    public int getEserviceBillId() {
        return eserviceBillId;
    }

    public void setEserviceBillId(int eserviceBillId) {
        this.eserviceBillId = eserviceBillId;
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public void setControlNumber(String controlNumber) {
        this.controlNumber = controlNumber;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPayerPhone() {
        return payerPhone;
    }

    public void setPayerPhone(String payerPhone) {
        this.payerPhone = payerPhone;
    }

    public String getPayerEmail() {
        return payerEmail;
    }

    public void setPayerEmail(String payerEmail) {
        this.payerEmail = payerEmail;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getEquivalentAmount() {
        return equivalentAmount;
    }

    public void setEquivalentAmount(float equivalentAmount) {
        this.equivalentAmount = equivalentAmount;
    }

    public float getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(float unitAmount) {
        this.unitAmount = unitAmount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores any value as given, null included.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public float getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(float transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getGeneratedDate() {
        return generatedDate;
    }

    public void setGeneratedDate(String generatedDate) {
        this.generatedDate = generatedDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Returns the centre's remote id, the same kind of id BillsFragment passes to BillRepository.
     */
    public int getCentreRemoteId() {
        return centreRemoteId;
    }

    public void setCentreRemoteId(int centreRemoteId) {
        this.centreRemoteId = centreRemoteId;
    }

    public int getRemoteFormId() {
        return remoteFormId;
    }

    public void setRemoteFormId(int remoteFormId) {
        this.remoteFormId = remoteFormId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Returns modified exactly as stored, with no parsing or formatting.
     */
    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
