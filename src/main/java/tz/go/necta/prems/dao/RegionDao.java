package tz.go.necta.prems.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.model.Region;

/**
 * Database access for regions, kept in step with the server by remote id.
 */
@Dao
public abstract class RegionDao {

    @Query("SELECT * FROM regions")
    public abstract LiveData<List<Region>> getAll();

    /**
     * This returns the newest modified value, or null when the table is empty.
     */
    @Query("SELECT MAX(modified) AS last_sync FROM regions")
    public abstract String lastSync();

    @Update
    public abstract void update(List<Region> regions);

    @Query("SELECT * FROM regions WHERE remote_id = :remoteId LIMIT 1")
    public abstract Region getRegionByRemoteId(int remoteId);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insertAll(List<Region> regions);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(Region region);

    /**
     * The ids from insertAll line up with the input by index. Rows returned as -1 were skipped by
     * IGNORE and get updated instead.
     */
    public void insertOrUpdate(List<Region> regions) {
        final List<Long> ids = insertAll(regions);
        final List<Region> regionsToUpdate = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == -1L) {
                Region newRegion = regions.get(i);
                final Region localRegion = getRegionByRemoteId(newRegion.getRemoteId());
                // @Update finds rows by primary key, so the stored row's id is copied across.
                newRegion.setId(localRegion.getId());
                regionsToUpdate.add(newRegion);
            }
        }
        update(regionsToUpdate);
    }
}
