/*
 * Keeps students in the Room database and syncs them with the server. Local writes are queued on
 * DatabaseClient's write executor, and lists and statistics are observed as LiveData.
 * getRemoteStudents blocks on lastSync for the school's stored timestamp, then fetches newer
 * students and upserts them. qualifyStudent asks the server to qualify a student and, only on a
 * positive status, clears the local disqualified flag and reports the server's message through a
 * callback. The statistics methods read the current school from Session.
 */
package tz.go.necta.prems.repository;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.Session;
import tz.go.necta.prems.dao.StudentDao;
import tz.go.necta.prems.db.AppDatabase;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.StudentStatistic;
import tz.go.necta.prems.model.StudentStatisticGender;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;

public class StudentRepository {
    public static final String TAG = "StudentRepository";
    private StudentDao studentDao;
    private RequestService requestService;
    /**
     * Must be an Activity, because the constructor casts it. It is also used for Session lookups
     * and Toasts.
     */
    private Context context;

    /**
     * Passing a Context that is not an Activity throws ClassCastException at the cast.
     */
    public StudentRepository(Context context) {
        AppDatabase appDatabase = DatabaseClient.getInstance(((Activity)context).getApplication()).getAppDatabase();
        this.studentDao = appDatabase.studentDao();
        this.requestService = RetrofitClient.getRetrofitInstance().create(RequestService.class);
        this.context = context;
    }

    /**
     * The method returns before the insert runs, so the caller's Student object gets its id only
     * later, on the executor thread.
     */
    public void addStudent(Student student) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            // The generated id lets a later updateStudent find the row.
            student.setId((int) studentDao.insert(student));
        });
    }

    /**
     * Used for server downloads. insertOrUpdate lets a repeated sync update existing rows instead
     * of adding duplicates.
     */
    public void addStudents(List<Student> students) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            studentDao.insertOrUpdate(students);
        });
    }

    public void updateStudent(Student student) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            studentDao.update(student);
        });
    }

    public LiveData<List<Student>> getAllStudents(int remoteSchoolId, boolean isDisqualified) {
        return studentDao.getStudentsBySchool(remoteSchoolId, isDisqualified);
    }

    public void syncAllStudents(int remoteSchoolId) {
        getRemoteStudents(remoteSchoolId);
    }

    /**
     * The school comes from Session, so the result follows whichever school is stored there when
     * this is called.
     */
    public LiveData<StudentStatistic> getStudentStatistics(int classId) {
        return studentDao.getStudentStatistics(classId, Session.getSchool(context).getRemoteId());
    }

    public LiveData<List<StudentStatisticGender>> getStudentGenderStatistics() {
        return studentDao.getGenderStats(Session.getSchool(context).getRemoteId());
    }

    /**
     * Deletes by the server-side id, not the local row id.
     */
    public void deleteStudent(int studentRemoteId) {
        DatabaseClient.databaseWriteExecutor.execute(() -> studentDao.deleteByRemoteId(studentRemoteId));
    }

    public void deleteAll() {
        DatabaseClient.databaseWriteExecutor.execute(() -> studentDao.deleteAll());
    }

    /**
     * Incremental fetch: lastSync blocks first to supply the timestamp. Error statuses and empty
     * bodies are ignored silently, and network failures are only logged.
     */
    public void getRemoteStudents(int remoteSchooolId) {
        String lastSync = lastSync(remoteSchooolId);

        requestService.getStudents(remoteSchooolId, lastSync).enqueue(new Callback<List<Student>>() {
            @Override
            public void onResponse(Call<List<Student>> call, Response<List<Student>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        addStudents(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Student>> call, Throwable t) {
                Log.d(TAG, "Failed to get remote students: " + t.getMessage());
            }
        });
    }

    /**
     * Waits on GetLastSync through get(). A missing timestamp or any exception gives "", which
     * asks the server for all of the school's students.
     */
    public String lastSync(int remoteSchoolId) {
        String lastSync = "";
        try {
            String lastSyncResult = new GetLastSync(studentDao, remoteSchoolId).execute().get();
            if (lastSyncResult != null) {
                lastSync = lastSyncResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastSync;
    }

    /**
     * A student without a remote id has never been matched to a server record, so no request is
     * made. Instead the user sees a Toast and a full student sync starts for the session school.
     * On a network failure the callback is never called, and only a Toast is shown.
     */
    public void qualifyStudent(Student student, OnStudentQualifyCallBack studentQualifyCallBack) {
        if(student.getRemoteId() != null){
            requestService.qualifyStudent(student.getRemoteId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The body must hold "status" and "message", or get() returns null and
                        // this line throws.
                        if (response.body().get("status").getAsBoolean()) {
                            // The local flag changes only after the server reports success, and
                            // updateStudent queues the write.
                            student.setDisqualified(false);
                            updateStudent(student);
                            studentQualifyCallBack.onStudentQualify(response.body().get("message").getAsString());
                        }else{
                            studentQualifyCallBack.onStudentQualify(response.body().get("message").getAsString());
                        }
                    } else {
                        // Any non-success HTTP status or empty body gets this fixed message
                        // instead of a server message.
                        studentQualifyCallBack.onStudentQualify("Can't qualify right now, try again later");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }else{
            Toast.makeText(context, "Can't qualify right now, try again later", Toast.LENGTH_LONG).show();
            syncAllStudents(Session.getSchool(context).getRemoteId());
        }
    }

    /**
     * Scoped to one school, so each school keeps its own sync position.
     */
    public class GetLastSync extends AsyncTask<Void, Void, String> {
        private StudentDao studentDao;
        private int remoteSchoolId;

        public GetLastSync(StudentDao studentDao, int remoteSchoolId) {
            this.studentDao = studentDao;
            this.remoteSchoolId = remoteSchoolId;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return studentDao.lastSync(remoteSchoolId);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Receives either the server's message or the fixed fallback text, on the main thread.
     */
    public interface OnStudentQualifyCallBack {
        void onStudentQualify(String message);
    }
}
