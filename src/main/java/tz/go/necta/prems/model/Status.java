package tz.go.necta.prems.model;

/**
 * A student status choice, as listed by PremsUtils.getStudentStatus.
 * toString gives the name, which is what an ArrayAdapter or a dropdown shows.
 */
public class Status {
    private int id;
    private String name;

    public Status(int id, String name) {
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
