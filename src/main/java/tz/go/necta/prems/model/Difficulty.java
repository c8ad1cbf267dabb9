package tz.go.necta.prems.model;

/**
 * A difficulty reaching school, as listed by PremsUtils.getDifficulties.
 * toString gives the name, which is what an ArrayAdapter or a dropdown shows.
 */
public class Difficulty {
    private int id;
    private String name;

    public Difficulty(int id, String name) {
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
