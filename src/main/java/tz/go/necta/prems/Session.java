/*
 * Keeps the logged-in user, the current school and the selected class as integer ids in the
 * default SharedPreferences. It also turns the stored user and school ids back into records
 * through their repositories. Writes use apply, so a later read sees the new value at once while
 * the disk write happens in the background. getUser and getSchool cast the context to Activity to
 * reach the Application for the repositories, so they throw ClassCastException for any other
 * context.
 */
package tz.go.necta.prems;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.User;
import tz.go.necta.prems.repository.SchoolRepository;
import tz.go.necta.prems.repository.UserRepository;

public class Session {
    public static void putUser(Context context, User user) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt(LoginActivity.PREFS_USER_ID, user.getRemoteId()).apply();
    }

    public static User getUser(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 is read when no user id has been stored.
        int userId = sharedPreferences.getInt(LoginActivity.PREFS_USER_ID, 0);

        UserRepository userRepository = new UserRepository(((Activity) context).getApplication());
        return userRepository.getUser(userId);
    }

    public static void putSchoolId(Context context, int remoteSchoolId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt(LoginActivity.PREFS_CENTER, remoteSchoolId).apply();
    }

    public static void putCurrentClassId(Context context, int classId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt(StudentsActivity.PREFS_STUDENT_CLASS, classId).apply();
    }

    /**
     * Returns the caller's default when no class id has been saved.
     */
    public static int getCurrentClassId(Context context, int defaultClassId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(StudentsActivity.PREFS_STUDENT_CLASS, defaultClassId);
    }

    public static School getSchool(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the same key that putSchoolId writes; 0 when none is stored.
        int schoolId = sharedPreferences.getInt(LoginActivity.PREFS_CENTER, 0);

        SchoolRepository repository = new SchoolRepository(((Activity) context).getApplication());

        return repository.getSchool(schoolId);
    }
}
