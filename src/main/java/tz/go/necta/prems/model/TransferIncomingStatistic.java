/*
 * Plain holder of three incoming-transfer counts, filled through setters.
 */
package tz.go.necta.prems.model;

/**
 * Counts of the school's incoming transfers: pending, accepted and all.
 */
public class TransferIncomingStatistic {
    private int pending;
    private int accepted;
    /**
     * Set on its own; nothing here keeps it equal to pending plus accepted or checks it.
     */
    private int total;

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getAccepted() {
        return accepted;
    }

    public void setAccepted(int accepted) {
        this.accepted = accepted;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
