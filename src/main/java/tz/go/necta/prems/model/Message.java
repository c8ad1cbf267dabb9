package tz.go.necta.prems.model;

/**
 * Reply of a student edit: status 1 means saved.
 */
public class Message {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
