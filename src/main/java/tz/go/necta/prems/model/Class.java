package tz.go.necta.prems.model;

/**
 * A form (class) of the school, as listed by PremsUtils.getClasses; id 0 stands for all forms.
 * toString gives the name, which is what an ArrayAdapter or a dropdown shows.
 */
public class Class {
    private int id;
    private String name;

    public Class(int id, String name) {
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
