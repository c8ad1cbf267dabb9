package tz.go.necta.prems.model;

/**
 * Reply of a reservation or a transfer: status "success" and a message.
 */
public class Response {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
