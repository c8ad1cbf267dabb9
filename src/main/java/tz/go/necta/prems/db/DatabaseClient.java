/*
 * Keeps one process-wide client that holds the Room database registrations.db, built on first use
 * and prefilled from the bundled asset of the same name, plus a shared four-thread executor for
 * database writes. Callers reach the DAOs through getInstance(context).getAppDatabase().
 */
package tz.go.necta.prems.db;

import android.content.Context;

import androidx.room.Room;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseClient {
    private static DatabaseClient databaseClient;
    private static final String DB_NAME = "registrations.db";
    private AppDatabase appDatabase;
    private Context context;

    private static final int NUMBER_OF_THREADS = 4;
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    /**
     * Synchronized so concurrent first calls build only one client; once it exists, later context
     * arguments are ignored.
     */
    public static synchronized DatabaseClient getInstance(Context context) {
        if (databaseClient == null) {
            databaseClient = new DatabaseClient(context);
        }
        return databaseClient;
    }

    private DatabaseClient(Context context) {
        this.context = context;

        //Adding room database to our client, prepopulated from the bundled asset
        appDatabase = Room
                .databaseBuilder(context, AppDatabase.class, DB_NAME)
                .createFromAsset(DB_NAME)
                .build();
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

}
