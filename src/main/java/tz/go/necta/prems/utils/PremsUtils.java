/*
 * Static helpers that build fixed id/label lookup lists, store and read objects as JSON in default
 * shared preferences, and pull the current school's students from the server into local storage.
 * The lookup methods build a new list on every call, so a caller may change its copy without
 * affecting others. The two preference methods pair on the same key: one writes with Gson, the
 * other reads the string back and parses it into the requested class. The remote fetch needs a
 * school in the session and an Activity context.
 */
package tz.go.necta.prems.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.Session;
import tz.go.necta.prems.model.Difficulty;
import tz.go.necta.prems.model.EducationLevel;
import tz.go.necta.prems.model.Ophan;
import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.Status;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;
import tz.go.necta.prems.repository.StudentRepository;

public class PremsUtils {

    public static final String TAG = PremsUtils.class.getSimpleName();

    /**
     * With includeAll set, id 0 "All" goes first, giving seven entries, so the ids equal the list
     * positions (Form III at index 3). Without it there are six entries and each id is one more
     * than its index.
     */
    public static List<tz.go.necta.prems.model.Class> getClasses(boolean includeAll) {
        List<tz.go.necta.prems.model.Class> classes = new ArrayList<tz.go.necta.prems.model.Class>();
        if (includeAll) classes.add(new tz.go.necta.prems.model.Class(0, "All"));
        classes.add(new tz.go.necta.prems.model.Class(1, "Form I"));
        classes.add(new tz.go.necta.prems.model.Class(2, "Form II"));
        classes.add(new tz.go.necta.prems.model.Class(3, "Form III"));
        classes.add(new tz.go.necta.prems.model.Class(4, "Form IV"));
        classes.add(new tz.go.necta.prems.model.Class(5, "Form V"));
        classes.add(new tz.go.necta.prems.model.Class(6, "Form VI"));
        return classes;
    }

    public static List<Difficulty> getDifficulties() {
        List<Difficulty> diff = new ArrayList<Difficulty>();
        diff.add(new Difficulty(1, "Big river"));
        diff.add(new Difficulty(2, "Wilderness Area"));
        diff.add(new Difficulty(3, "Big river"));
        diff.add(new Difficulty(4, "Long Distance"));
        return diff;
    }

    /**
     * Ids start at 0 for "Active", unlike the orphan and education lists, which start at 1.
     */
    public static List<Status> getStudentStatus() {
        List<Status> statuses = new ArrayList<Status>();
        statuses.add(new Status(0, "Active"));
        statuses.add(new Status(1, "Death"));
        statuses.add(new Status(2, "Pregnancy"));
        statuses.add(new Status(3, "Dropout"));
        statuses.add(new Status(4, "Transfered to Zanzibar"));
        statuses.add(new Status(5, "Transfered out of country"));
        return statuses;
    }

    /**
     * Returns the 26 letters A to Z as a new array on each call.
     */
    public static String[] getStreams(){
        return new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    }

    public static List<Ophan> getOphans() {
        List<Ophan> ophans = new ArrayList<Ophan>();
        ophans.add(new Ophan(1, "Both Parents Alive"));
        ophans.add(new Ophan(2, "Orphan: Father Deceased"));
        ophans.add(new Ophan(3, "Orphan: Mother Deceased"));
        ophans.add(new Ophan(4, "Orphan: Both Parents Deceased"));
        return ophans;
    }

    public static List<EducationLevel> getEducationLevels() {
        List<EducationLevel> levels = new ArrayList<EducationLevel>();
        levels.add(new EducationLevel(1, "No formal education"));
        levels.add(new EducationLevel(2, "Primary education"));
        levels.add(new EducationLevel(3, "Secondary education"));
        levels.add(new EducationLevel(4, "Higher learning education"));
        return levels;
    }

    /**
     * Stores an object as JSON in the default shared preferences under the given key.
     */
    public static void setPreferenceObject(Context context, Object modal, String key) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call sees the new value.
        String json = gson.toJson(modal);
        editor.putString(key, json);

        editor.apply();
    }

    public static Object getPreferenceObjectJson(Context context, String key,
                                                 Class classs) {
        SharedPreferences mPrefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // A missing key yields the empty default rather than null.
        String json = mPrefs.getString(key, "");
        // The result is typed Object, so callers cast it to the class they passed in.
        return new Gson().fromJson(json, classs);
    }

    /**
     * Fetch students from server based on the current school id
     */
    public static void getRemoteStudents(final Context context) {
        School school = Session.getSchool(context);
        RequestService service = RetrofitClient.getRetrofitInstance().create(RequestService.class);
        // The cast needs context to be an Activity; any other Context throws ClassCastException
        // here.
        final StudentRepository studentRepository = new StudentRepository(((Activity) context).getApplication());

        // The second argument is the repository's last sync value for this school, so the server
        // is asked only for students relative to that point. enqueue runs the call asynchronously,
        // so this method returns before any students are stored.
        service.getStudents(school.getRemoteId(), studentRepository.lastSync(Session.getSchool(context).getRemoteId()))
                .enqueue(new Callback<List<Student>>() {
                    @Override
                    public void onResponse(Call<List<Student>> call, Response<List<Student>> response) {
                        // A non-successful HTTP response is dropped without logging; only
                        // transport failures reach onFailure.
                        if (response.isSuccessful()) {
                            studentRepository.addStudents(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Student>> call, Throwable t) {
                        Log.d(TAG, "Failed to get remote students: " + t.getMessage());
                    }
                });
    }
}
