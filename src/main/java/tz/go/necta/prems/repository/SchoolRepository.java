/*
 * Reads and writes schools in the Room database. Both lookups run as AsyncTasks that the caller
 * waits on with get(), so getSchool and lastSync return values synchronously while blocking the
 * calling thread. Bulk saves are queued on DatabaseClient's write executor.
 */
package tz.go.necta.prems.repository;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

import tz.go.necta.prems.dao.SchoolDao;
import tz.go.necta.prems.db.AppDatabase;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.School;

public class SchoolRepository {
    List<School> schoolList;
    SchoolDao schoolDao;

    public SchoolRepository(Application application) {
        AppDatabase db = DatabaseClient.getInstance(application).getAppDatabase();
        schoolDao = db.schoolDao();
    }

    /**
     * An empty School is returned only when an exception is thrown. If the DAO finds no row, get()
     * returns its null, and that null reaches the caller.
     */
    public School getSchool(int remoteId) {
        School school = new School();
        try {
            school = new GetSchoolById(remoteId).execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return school;
    }

    public void addAll(List<School> schools) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            schoolDao.insertOrUpdate(schools);
        });
    }

    /**
     * Returns "" when no timestamp is stored or the query fails, so callers request the full
     * school list.
     */
    public String lastSync() {
        String lastSync = "";
        try {
            String lastSyncResult = new GetLastSync(schoolDao).execute().get();
            if (lastSyncResult != null) {
                lastSync = lastSyncResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastSync;
    }

    /**
     * Uses the outer class's schoolDao, which is possible because this is a non-static inner
     * class.
     */
    class GetSchoolById extends AsyncTask<Void, Void, School> {
        private int remoteSchoolId;

        public GetSchoolById(int remoteSchoolId) {
            this.remoteSchoolId = remoteSchoolId;
        }

        @Override
        protected School doInBackground(Void... voids) {
            return schoolDao.getSchool(remoteSchoolId);
        }
    }

    /**
     * Receives its DAO explicitly, although the outer instance's DAO is the same object.
     */
    public class GetLastSync extends AsyncTask<Void, Void, String> {
        private SchoolDao schoolDao;

        public GetLastSync(SchoolDao schoolDao) {
            this.schoolDao = schoolDao;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return schoolDao.lastSync();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
