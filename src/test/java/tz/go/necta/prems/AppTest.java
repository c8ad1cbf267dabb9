package tz.go.necta.prems;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import tz.go.necta.prems.db.AppDatabase;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.network.RetrofitClient;
import tz.go.necta.prems.repository.SchoolRepository;
import tz.go.necta.prems.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in for each test, the app pointed at it, and the
 * process-wide Retrofit and database singletons dropped, since each Robolectric test has a fresh
 * application and data folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(null);
        System.setProperty("prems.baseUrl", server.baseUrl());
        setStatic(RetrofitClient.class, "retrofit");
        setStatic(DatabaseClient.class, "databaseClient");
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() throws Exception {
        DatabaseClient.getInstance(app).getAppDatabase().close();
        server.stop();
        System.clearProperty("prems.apiKey");
    }

    /** Starts the server stand-in anew so that it asks for an API key, and gives the app that key. */
    protected void requireApiKey() throws Exception {
        server.stop();
        server = StubServer.start("key");
        System.setProperty("prems.baseUrl", server.baseUrl());
        System.setProperty("prems.apiKey", "key");
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    interface Query<T> {
        T run(AppDatabase database);
    }

    /** Runs a query on the database's executor and returns its result. */
    protected <T> T db(Query<T> query) throws Exception {
        AppDatabase database = DatabaseClient.getInstance(app).getAppDatabase();
        return DatabaseClient.databaseWriteExecutor.submit(() -> query.run(database)).get();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in time");
    }

    /** Lets background work and posted callbacks finish. */
    protected void settle() throws Exception {
        for (int i = 0; i < 12; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the sign-in screen and waits until the reference data has arrived. */
    protected LoginActivity openLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SchoolRepository schools = new SchoolRepository(app);
        waitUntil(() -> schools.getSchool(102) != null);
        return login;
    }

    /** Types the credentials and presses sign in; returns the activity started next, or null. */
    protected Intent signIn(LoginActivity login, String username, String password) throws Exception {
        ((TextView) login.findViewById(R.id.username)).setText(username);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs a seeded teacher in and opens the dashboard the sign-in starts. */
    protected DashboardActivity signInToDashboard() throws Exception {
        Intent next = signIn(openLogin(), "amina", "amina123");
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        settle();
        return dashboard;
    }

    /** Signs amina in and opens the students screen from the dashboard's drawer. */
    protected StudentsActivity openStudents() throws Exception {
        StudentsActivity students = drawer(signInToDashboard(), R.id.nav_students, StudentsActivity.class);
        settle();
        return students;
    }

    /** Starts the activity that the given one started last. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Picks an item of the dashboard's drawer and starts the activity that it opens. */
    protected <T extends Activity> T drawer(DashboardActivity dashboard, int itemId, Class<T> type) {
        drawerItem(dashboard, itemId);
        return follow(dashboard, type);
    }

    /** Picks an item of the dashboard's drawer. */
    protected static void drawerItem(DashboardActivity dashboard, int itemId) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of a view under parent, or null when there is no parent (a row not laid out yet). */
    protected static String text(View parent, int id) {
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The error that a form shows on the TextInputLayout around a field. */
    protected static String layoutError(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id).getParent().getParent()).getError();
        return error == null ? null : error.toString();
    }
}
