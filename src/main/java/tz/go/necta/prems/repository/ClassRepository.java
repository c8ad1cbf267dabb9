/*
 * Stores and reads school classes in the Room database through DatabaseClient's shared write
 * executor. Inserts are queued without waiting, while getAllClasses waits for its query to finish.
 */
package tz.go.necta.prems.repository;

import android.app.Application;

import java.util.List;

import tz.go.necta.prems.db.AppDatabase;
import tz.go.necta.prems.db.DatabaseClient;

public class ClassRepository {
    private AppDatabase appDatabase;
    /**
     * Written on the executor thread and read back after get() returns.
     */
    List<tz.go.necta.prems.model.Class> classList;

    public ClassRepository(Application context) {
        this.appDatabase = DatabaseClient.getInstance(context).getAppDatabase();
    }

    public void addClass(tz.go.necta.prems.model.Class schooClass) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            appDatabase.classDao().insert(schooClass);
        });
    }

    /**
     * Blocks the caller until the query finishes.
     */
    public List<tz.go.necta.prems.model.Class> getAllClasses() {
        try {
            // Waiting on the Future makes the write to classList happen before the return reads
            // it. On an exception, the previous value is returned, which is null on the first
            // call.
            DatabaseClient.databaseWriteExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    classList = appDatabase.classDao().getAll();
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classList;
    }
}
