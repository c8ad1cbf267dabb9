/*
 * Plain holder filled through setters. Nothing ties male and female to a total, so any sum is left
 * to the reader.
 */
package tz.go.necta.prems.model;

/**
 * Qualified students of one form counted by sex.
 */
public class StudentStatisticGender {
    /**
     * Compare with Class.getId to name the form.
     */
    private int classId;
    private int male;
    private int female;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public int getFemale() {
        return female;
    }

    public void setFemale(int female) {
        this.female = female;
    }
}
