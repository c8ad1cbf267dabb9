package tz.go.necta.prems.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.model.School;

/**
 * Database access for schools, kept in step with the server by remote id.
 */
@Dao
public abstract class SchoolDao {

    @Query("SELECT * FROM schools WHERE remote_id = :remoteId LIMIT 1")
    public abstract School getSchool(int remoteId);

    /**
     * This returns the newest modified value, or null when the table is empty.
     */
    @Query("SELECT MAX(modified) AS last_sync FROM schools")
    public abstract String lastSync();

    @Update
    public abstract void update(List<School> schools);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insertAll(List<School> schools);

    /**
     * The ids from insertAll line up with the input by index. Rows returned as -1 were skipped by
     * IGNORE and get updated instead.
     */
    public void insertOrUpdate(List<School> schools) {
        final List<Long> ids = insertAll(schools);
        final List<School> schoolsToUpdate = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == -1L) {
                School newSchool = schools.get(i);
                final School localSchool = getSchool(newSchool.getRemoteId());
                // @Update finds rows by primary key, so the stored row's id is copied across.
                newSchool.setId(localSchool.getId());
                schoolsToUpdate.add(newSchool);
            }
        }
        update(schoolsToUpdate);
    }
}
