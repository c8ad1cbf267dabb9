package tz.go.necta.prems.model;

/**
 * A guardian education level choice, as listed by PremsUtils.getEducationLevels.
 * toString gives the name, which is what an ArrayAdapter or a dropdown shows.
 */
public class EducationLevel {
    private int id;
    private String name;

    public EducationLevel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
