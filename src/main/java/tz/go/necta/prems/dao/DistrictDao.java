/*
 * Room data access for the districts table. getAll exposes every district as LiveData, lastSync
 * returns the newest sync_date, and insertOrUpdate merges a downloaded batch by inserting new
 * districts and updating existing ones, which it finds by remote_id.
 */
package tz.go.necta.prems.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.model.District;

@Dao
public abstract class DistrictDao {

    @Query("SELECT * FROM districts")
    public abstract LiveData<List<District>> getAll();

    /**
     * Newest sync_date across all districts, or null when the table is empty.
     */
    @Query("SELECT sync_date FROM districts order by sync_date desc limit 1")
    public abstract String lastSync();

    @Update
    public abstract void update(List<District> districts);

    @Update
    public abstract void update(District district);

    @Query("SELECT * FROM districts WHERE remote_id = :remoteId LIMIT 1")
    public abstract District getDistrictByRemoteId(int remoteId);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insertAll(List<District> districts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(District district);

    @Delete
    public abstract void delete(District district);

    public void insertOrUpdate(List<District> districts) {
        // Same merge as for bills: a -1 at index i marks districts.get(i) as skipped. That
        // district then takes the stored row's id, so update can match it by primary key.
        final List<Long> ids = insertAll(districts); // If inserting district exists...returns -1
        final List<District> districtsToUpdate = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == -1L) {
                District newDistrict = districts.get(i);
                final District localDistrict = getDistrictByRemoteId(newDistrict.getRemoteId());
                newDistrict.setId(localDistrict.getId());
                districtsToUpdate.add(newDistrict);
            }
        }
        update(districtsToUpdate);
    }
}
