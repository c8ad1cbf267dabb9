/*
 * Saves districts to the Room database and reads the stored sync timestamp for incremental
 * district downloads. Writes are queued on DatabaseClient's write executor. lastSync blocks until
 * an AsyncTask finishes its query.
 */
package tz.go.necta.prems.repository;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

import tz.go.necta.prems.dao.DistrictDao;
import tz.go.necta.prems.db.AppDatabase;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.District;

public class DistrictRepository {
    private AppDatabase appDatabase;
    List<District> districtList;
    DistrictDao districtDao;

    public DistrictRepository(Application application) {
        AppDatabase db = DatabaseClient.getInstance(application).getAppDatabase();
        appDatabase = db;
        districtDao = db.districtDao();
    }

    public void addDistrict(District district) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            appDatabase.districtDao().insert(district);
        });
    }

    /**
     * Upserts the whole list in one queued task, which suits storing a server download.
     */
    public void addAll(List<District> districts) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            districtDao.insertOrUpdate(districts);
        });
    }

    /**
     * Waits for GetLastSync through get(), so it blocks the caller. A null result or any exception
     * gives "", which callers send as the sync value.
     */
    public String lastSync() {
        String lastSync = "";
        try {
            String lastSyncResult = new GetLastSync(districtDao).execute().get();
            if (lastSyncResult != null) {
                lastSync = lastSyncResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastSync;
    }

    /**
     * Unlike the bill and student versions, this query takes no school or centre filter.
     */
    public class GetLastSync extends AsyncTask<Void, Void, String> {
        private DistrictDao districtDao;

        public GetLastSync(DistrictDao districtDao) {
            this.districtDao = districtDao;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return districtDao.lastSync();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
