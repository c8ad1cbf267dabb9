/*
 * Keeps regions in the Room database. Writes are queued on DatabaseClient's write executor, and
 * reads are observed as LiveData. lastSync blocks until an AsyncTask returns the newest stored
 * sync value, which callers use to request only newer regions.
 */
package tz.go.necta.prems.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

import tz.go.necta.prems.dao.RegionDao;
import tz.go.necta.prems.db.AppDatabase;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.Region;

public class RegionRepository {
    private AppDatabase appDatabase;
    RegionDao regionDao;

    public RegionRepository(Application application) {
        AppDatabase db = DatabaseClient.getInstance(application).getAppDatabase();
        this.appDatabase = db;
        this.regionDao = db.regionDao();
    }

    public void addRegion(Region region) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            appDatabase.regionDao().insert(region);
        });
    }

    /**
     * Waits on GetLastSync with get(), so the caller blocks until the query ends. A null result or
     * an exception returns "".
     */
    public String lastSync() {
        String lastSync = "";
        try {
            String lastSyncResult = new GetLastSync(regionDao).execute().get();
            if (lastSyncResult != null) {
                lastSync = lastSyncResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastSync;
    }

    /**
     * Upserts the list in one queued task, so a download with duplicates updates rows instead of
     * failing.
     */
    public void addAll(List<Region> regions) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            appDatabase.regionDao().insertOrUpdate(regions);
        });
    }

    /**
     * Room re-emits the list whenever the region table changes, including after addAll.
     */
    public LiveData<List<Region>> getRegions() {
        return regionDao.getAll();
    }

    /**
     * The result is consumed through get() in lastSync, so onPostExecute only calls super.
     */
    public class GetLastSync extends AsyncTask<Void, Void, String> {
        private RegionDao regionDao;

        public GetLastSync(RegionDao regionDao) {
            this.regionDao = regionDao;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return regionDao.lastSync();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
