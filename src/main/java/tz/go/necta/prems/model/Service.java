package tz.go.necta.prems.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payable service (examination fee) that a bill is made for.
 */
public class Service {
    @SerializedName("service_code") private String serviceCode;
    @SerializedName("service_name") private String serviceName;
    private int amount;

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getAmount() {
        return amount;
    }
}
