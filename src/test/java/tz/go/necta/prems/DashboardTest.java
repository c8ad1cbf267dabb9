/*
 * Checks the sign-in screen's reference-data sync and update check, then the dashboard's figures,
 * charts, refresh, drawer and logout, each against the server's seeded data. The dashboard's
 * figures are read as a single space-separated string of nine counters, which the tests compare
 * with waitUntil because the counters fill in the background. The form filter is chosen through
 * the dashboard's spinner and is expected to be kept in Session, which the filter and logout tests
 * read back.
 */
package tz.go.necta.prems;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.repository.DistrictRepository;
import tz.go.necta.prems.repository.RegionRepository;
import tz.go.necta.prems.repository.SchoolRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5: reference data and update check on the sign-in screen, the dashboard, its drawer. */
public class DashboardTest extends AppTest {

    /**
     * The three reference tables are awaited one by one until each local row count equals the
     * server's, after which each repository's lastSync must be the newest "modified" value on the
     * server.
     */
    @Test
    public void signInScreenStoresTheReferenceData() throws Exception {
        openLogin();
        for (String table : new String[]{"regions", "districts", "schools"}) {
            waitUntil(() -> count(table) == server.rows(table).size());
        }
        // The next sync asks only for rows changed since the newest stored one.
        assertEquals(newest("regions"), new RegionRepository(app).lastSync());
        assertEquals(newest("districts"), new DistrictRepository(app).lastSync());
        assertEquals(newest("schools"), new SchoolRepository(app).lastSync());
    }

    /**
     * With no update on offer, the sign-in screen starts no activity for a result and shows no
     * snackbar.
     */
    @Test
    public void updateCheckFindsNoUpdate() throws Exception {
        LoginActivity login = openLogin();
        settle();
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertNull(login.findViewById(R.id.snackbar_text));
    }

    @Test
    public void dashboardShowsTheFiguresOfTheChosenForm() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        // qualified, disqualified, without photo; incoming and outgoing pending, accepted, total
        waitUntil(() -> figures(dashboard).equals("3 1 2 1 0 1 0 0 0"));

        ((Spinner) dashboard.findViewById(R.id.spinner_student_filter)).setSelection(4);
        // Spinner position 4 is form IV: one qualified student, one without a photo, no transfers,
        // and the choice is kept in Session.
        waitUntil(() -> figures(dashboard).equals("1 0 1 0 0 0 0 0 0"));
        assertEquals(4, Session.getCurrentClassId(dashboard, 0));

        // Qualified students per form, each at its own form's place (II and IV): boys, then girls.
        List<BarDataSet> sets = ((BarChart) dashboard.findViewById(R.id.barchart)).getData().getDataSets();
        assertEquals("[0.0, 1.0, 0.0, 1.0, 0.0, 0.0]", values(sets.get(0).getEntries()));
        assertEquals("[0.0, 1.0, 0.0, 0.0, 0.0, 0.0]", values(sets.get(1).getEntries()));
        List<PieEntry> slices = ((PieChart) dashboard.findViewById(R.id.pie_chart)).getData().getDataSet().getEntries();
        assertEquals(7, slices.size());
    }

    /**
     * Five edits of a student's other name each change the data; every time, the figures must stay
     * those of form IV and not fall back to the earlier all-forms figures.
     */
    @Test
    public void figuresOfAnEarlierFormDoNotReturnWhenTheDataChanges() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        waitUntil(() -> figures(dashboard).equals("3 1 2 1 0 1 0 0 0"));
        ((Spinner) dashboard.findViewById(R.id.spinner_student_filter)).setSelection(4);
        waitUntil(() -> figures(dashboard).equals("1 0 1 0 0 0 0 0 0"));

        for (int i = 0; i < 5; i++) {
            // db reads and writes on the database executor and blocks until each step is done, so
            // the update has landed before settle.
            Student neema = db(d -> d.studentDao().getStudentByRemoteId(1002));
            neema.setOtherName("JOSEPH " + i);
            db(d -> {
                d.studentDao().update(neema);
                return null;
            });
            // Gives the dashboard's observers time to react to the change before the figures are
            // read.
            settle();
            assertEquals("1 0 1 0 0 0 0 0 0", figures(dashboard));
        }
    }

    /**
     * Refresh clears the school data, so the figures first drop to zero; a sync posted with a
     * delay then brings them back.
     */
    @Test
    public void refreshClearsTheSchoolDataAndSyncsAgain() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        waitUntil(() -> figures(dashboard).startsWith("3 1 2 1"));

        shadowOf(dashboard).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> figures(dashboard).startsWith("0 0 0 0"));
        // One second of looper time runs the delayed sync that restores the figures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> figures(dashboard).startsWith("3 1 2 1"));
    }

    /**
     * Checks the signed-in user's name and school in the drawer header, then that each drawer item
     * starts its screen; only the started intents are checked, and no screen is built.
     */
    @Test
    public void drawerShowsTheUserAndOpensEachScreen() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Amina Mushi", ((TextView) header.findViewById(R.id.user_full_name)).getText().toString());
        assertEquals("S0102-Mlimani Secondary School", ((TextView) header.findViewById(R.id.user_school)).getText().toString());

        int[] items = {R.id.nav_students, R.id.nav_transfers, R.id.nav_bills, R.id.nav_about};
        Class<?>[] screens = {StudentsActivity.class, TransfersActivity.class, BillsActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawerItem(dashboard, items[i]);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Logout must start the sign-in screen, finish the dashboard and leave 0 as the stored form
     * filter in place of the 2 picked here.
     */
    @Test
    public void logoutReturnsToSignInWithTheFormFilterCleared() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        ((Spinner) dashboard.findViewById(R.id.spinner_student_filter)).setSelection(2);
        settle();
        assertEquals(2, Session.getCurrentClassId(dashboard, 0));

        drawerItem(dashboard, R.id.nav_logout);

        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertEquals(0, Session.getCurrentClassId(dashboard, -1));
    }

    /**
     * Joins the nine counters' texts with single spaces, in this order: qualified, disqualified,
     * without photo, then the pending, accepted and total counts for incoming and then outgoing
     * transfers, e.g. "3 1 2 1 0 1 0 0 0".
     */
    private static String figures(DashboardActivity dashboard) {
        int[] ids = {R.id.stats_qualified, R.id.stats_disqualified, R.id.stats_without_photo,
                R.id.stats_incoming_pending, R.id.stats_incoming_accepted, R.id.stats_incoming_total,
                R.id.stats_outgoing_pending, R.id.stats_outgoing_accepted, R.id.stats_outgoing_total};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? " " : "").append(((TextView) dashboard.findViewById(id)).getText());
        }
        return text.toString();
    }

    /**
     * Lists the y value of each bar entry, one per form position, as a string such as "[0.0, 1.0,
     * 0.0, 1.0, 0.0, 0.0]".
     */
    private static String values(List<BarEntry> entries) {
        List<Float> values = new ArrayList<>();
        for (BarEntry entry : entries) {
            values.add(entry.getY());
        }
        return values.toString();
    }

    /**
     * Counts a table's rows with raw SQL through the database's open helper; the table name comes
     * from the fixed list in the test.
     */
    private int count(String table) {
        try (Cursor cursor = DatabaseClient.getInstance(app).getAppDatabase().getOpenHelper()
                .getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Gives the largest "modified" string among the server's rows, or an empty string when there
     * are none; comparing as text gives the latest only when every value has the same fixed-width
     * format.
     */
    private String newest(String table) {
        String newest = "";
        for (JsonElement row : server.rows(table)) {
            String modified = row.getAsJsonObject().get("modified").getAsString();
            newest = modified.compareTo(newest) > 0 ? modified : newest;
        }
        return newest;
    }
}
