/*
 * Declares reading all class records, inserting one and returning its row id, and deleting one.
 */
package tz.go.necta.prems.dao;

import java.util.List;

import tz.go.necta.prems.model.Class;

public interface ClassDao {
    List<Class> getAll();

    long insert(Class klass);

    void delete(Class klass);
}
