/*
 * Carries four int counters, qualified, disqualified, total and withoutPhoto, each with a plain
 * getter and setter. Nothing here computes them or checks that they agree, so the values are only
 * what callers set.
 */
package tz.go.necta.prems.model;

public class StudentStatistic {
    private int qualified;
    private int disqualified;
    private int total;
    private int withoutPhoto;

    public int getQualified() {
        return qualified;
    }

    public void setQualified(int qualified) {
        this.qualified = qualified;
    }

    public int getDisqualified() {
        return disqualified;
    }

    public void setDisqualified(int disqualified) {
        this.disqualified = disqualified;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getWithoutPhoto() {
        return withoutPhoto;
    }

    public void setWithoutPhoto(int withoutPhoto) {
        this.withoutPhoto = withoutPhoto;
    }
}
