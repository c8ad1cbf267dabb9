/*
 * Shows a school's dashboard: on creation it starts syncing the session school's students,
 * transfers and bills from the server, binds student and transfer counts for the class saved in
 * Session to text views, and draws a grouped bar chart of male and female counts per form plus a
 * pie chart. The class spinner and the refresh action both go through loadDashboardData, which
 * swaps the three LiveData fields so only the latest class's statistics reach the views. The
 * drawer menu opens other screens or logs out, which resets the saved class id to 0.
 */
package tz.go.necta.prems;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.adapter.ClassAdapter;
import tz.go.necta.prems.formatter.FloatToIntFormatter;
import tz.go.necta.prems.formatter.FormsFormatter;
import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.StudentStatistic;
import tz.go.necta.prems.model.StudentStatisticGender;
import tz.go.necta.prems.model.TransferIncomingStatistic;
import tz.go.necta.prems.model.TransferOutgoingStatistic;
import tz.go.necta.prems.model.User;
import tz.go.necta.prems.repository.BillRepository;
import tz.go.necta.prems.repository.StudentRepository;
import tz.go.necta.prems.repository.TransferIncomingRepository;
import tz.go.necta.prems.repository.TransferOutgoingRepository;
import tz.go.necta.prems.repository.TransferRepository;
import tz.go.necta.prems.repository.UserRepository;
import tz.go.necta.prems.utils.PremsUtils;

public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = "DashboardActivity";
    StudentRepository studentRepository;
    TransferRepository transferRepository;
    TransferIncomingRepository transferIncomingRepository;
    TransferOutgoingRepository transferOutgoingRepository;
    BillRepository billRepository;
    UserRepository userRepository;
    DrawerLayout drawer;
    List<Student> students;
    PieChart pieChart;
    BarChart barChart;
    TextView statsQualified;
    TextView statsDisqualified;
    TextView statsWithoutPhoto;
    TextView statsIncomingAccepted;
    TextView statsIncomingPending;
    TextView statsIncomingTotal;
    TextView statsOutgoingAccepted;
    TextView statsOutgoingPending;
    TextView statsOutgoingTotal;
    private Spinner spinnerStudentFilter;
    /**
     * Currently observed statistic sources; each setter removes this activity's observers from the
     * old source before replacing it, so earlier class selections stop writing into the text
     * views.
     */
    LiveData<StudentStatistic> studentStatistics;
    LiveData<TransferIncomingStatistic> incomingStatistics;
    LiveData<TransferOutgoingStatistic> outgoingStatistics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // navigation drawer menu views
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        spinnerStudentFilter = findViewById(R.id.spinner_student_filter);
        pieChart = findViewById(R.id.pie_chart);
        barChart = findViewById(R.id.barchart);
        statsQualified = findViewById(R.id.stats_qualified);
        statsDisqualified = findViewById(R.id.stats_disqualified);
        statsWithoutPhoto = findViewById(R.id.stats_without_photo);
        statsIncomingAccepted = findViewById(R.id.stats_incoming_accepted);
        statsIncomingPending = findViewById(R.id.stats_incoming_pending);
        statsIncomingTotal = findViewById(R.id.stats_incoming_total);
        statsOutgoingAccepted = findViewById(R.id.stats_outgoing_accepted);
        statsOutgoingPending = findViewById(R.id.stats_outgoing_pending);
        statsOutgoingTotal = findViewById(R.id.stats_outgoing_total);

        // initializing navigation menu
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the toggle's icon with the drawer's current open or closed state after the
        // listener is attached.
        toggle.syncState();

        // initializing repositories
        studentRepository = new StudentRepository(DashboardActivity.this);
        transferIncomingRepository = new TransferIncomingRepository(DashboardActivity.this);
        transferOutgoingRepository = new TransferOutgoingRepository(DashboardActivity.this);
        transferRepository = new TransferRepository(getApplication());
        billRepository = new BillRepository(getApplication(), DashboardActivity.this);
        userRepository = new UserRepository(getApplication());

        // setting nav menu item listener to this activity
        navigationView.setNavigationItemSelectedListener(this);

        // user and school details saved in the session
        TextView userFullNameView = navigationView.getHeaderView(0).findViewById(R.id.user_full_name);
        TextView userSchoolView = navigationView.getHeaderView(0).findViewById(R.id.user_school);
        User user = Session.getUser(this);
        School school = Session.getSchool(this);

        // Runs whether or not a user is in the session, and reads school.getRemoteId(), so a
        // school must already be stored in Session.
        loadSchoolData(school);

        if (user != null) {

            userFullNameView.setText(user.getFirstName() + " " + user.getSurname());
            userSchoolView.setText(school.getNumber() + "-" + school.getName());

            userRepository.getHash(user);

        }

        // 0 is the fallback when no class id has been saved yet.
        loadDashboardData(Session.getCurrentClassId(this, 0));

        // populate the spinner
        List<tz.go.necta.prems.model.Class> classes = PremsUtils.getClasses(true);

        ClassAdapter classAdapter = new ClassAdapter(this, R.layout.dropdown_menu_popup_item, classes);

        spinnerStudentFilter.setAdapter(classAdapter);
        // The saved class id is used as a spinner position, while the listener saves
        // classes.get(position).getId(), so the restored selection is right only when each class's
        // position equals its id.
        spinnerStudentFilter.setSelection(Session.getCurrentClassId(this, 0));

        spinnerStudentFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {

                if (classAdapter.getItem(position) != null) {
                    int classId = classes.get(position).getId();
                    loadDashboardData(classId);

                    // Persisting the choice lets a later launch and the refresh action reload the
                    // same class.
                    Session.putCurrentClassId(DashboardActivity.this, classId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        // disability statistics chart
        setUpDisabilityChart();

        // student gender statistics
        setUpStudentGenderStatistics();

    }

    // action when back button is pressed
    @Override
    public void onBackPressed() {

        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    // actions when navigation menu item is clicked
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // The drawer closes for every item, including ones that start no activity.
        drawer.closeDrawer(GravityCompat.START);

        switch (menuItem.getItemId()) {

            case R.id.nav_students:
                startActivity(new Intent(this, StudentsActivity.class));
                break;

            case R.id.nav_transfers:
                startActivity(new Intent(this, TransfersActivity.class));
                break;

            case R.id.nav_bills:
                startActivity(new Intent(this, BillsActivity.class));
                break;

            case R.id.nav_logout:
                logout();
                break;

            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;

        }

        // Returning false keeps the tapped item from being shown as selected in the drawer.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {

            // sync current school
            clearAllSchoolData();

            // Local student and transfer rows are deleted at once; the re-fetch and the rebinding
            // of statistics for the saved class run 1000 ms later on the main thread.
            new Handler(getMainLooper()).postDelayed(() -> {

                loadSchoolData(Session.getSchool(this));
                loadDashboardData(Session.getCurrentClassId(this, 0));

            }, 1000);

        }

        // The refresh item is not consumed here, so the call still falls through to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    public void setStudentStatistics(int classId) {
        // Called on each class change; dropping the old observers first means only the newest
        // query updates the three counts.
        if (studentStatistics != null) studentStatistics.removeObservers(this);
        studentStatistics = studentRepository.getStudentStatistics(classId);
        studentStatistics.observe(this, statistic -> {
            statsQualified.setText(String.valueOf(statistic.getQualified()));
            statsDisqualified.setText(String.valueOf(statistic.getDisqualified()));
            statsWithoutPhoto.setText(String.valueOf(statistic.getWithoutPhoto()));
        });
    }

    public void setUpStudentGenderStatistics() {

        // The observer rebuilds the whole chart each time the gender statistics change, so the
        // chart always reflects the latest emitted list.
        studentRepository.getStudentGenderStatistics().observe(this, genderStatistics -> {

            List<BarEntry> iBarEntriesGroup1 = new ArrayList<>();
            List<BarEntry> iBarEntriesGroup2 = new ArrayList<>();
            BarEntry barEntry1;
            BarEntry barEntry2;

            // One group per form, Form I first, so each form's bars sit under its own label.
            for (int i = 0; i < 6; i++) {

                // Six zero-height entries at x 0 to 5 are pre-filled so forms with no statistics
                // row still get a bar pair, and set() below has an index to replace.
                barEntry1 = new BarEntry(i, 0);
                barEntry2 = new BarEntry(i, 0);

                iBarEntriesGroup1.add(barEntry1);
                iBarEntriesGroup2.add(barEntry2);

            }

            for (StudentStatisticGender statistic : genderStatistics) {
                // Class ids map to list slots by subtracting one, so class 1 fills x 0 and class 6
                // fills x 5; ids outside 1 to 6 fall outside the six-element lists.
                int i = statistic.getClassId() - 1;
                iBarEntriesGroup1.set(i, new BarEntry(i, statistic.getMale()));
                iBarEntriesGroup2.set(i, new BarEntry(i, statistic.getFemale()));
            }

            BarDataSet set1 = new BarDataSet(iBarEntriesGroup1, "Wavulana");
            set1.setColor(Color.parseColor("#00a65a"));
            set1.setHighlightEnabled(false);

            BarDataSet set2 = new BarDataSet(iBarEntriesGroup2, "Wasichana");
            set2.setColor(Color.parseColor("#00c0ef"));
            set2.setHighlightEnabled(false);

            // Only the left axis shows values.
            barChart.getAxisRight().setEnabled(false);

            final YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setAxisLineColor(Color.parseColor("#C1C1C1"));
            leftAxis.setGridColor(Color.parseColor("#C1C1C1"));
            leftAxis.setTextColor(Color.parseColor("#8A000000"));

            XAxis xAxis = barChart.getXAxis();
            xAxis.setGridColor(Color.parseColor("#C1C1C1"));
            xAxis.setAxisLineColor(Color.parseColor("#C1C1C1"));
            xAxis.setDrawGridLines(false);
            // Axis range 0 to 6 matches six groups that each span exactly one x unit after
            // groupBars below.
            xAxis.setAxisMinimum(0);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new FormsFormatter());
            xAxis.setGranularity(1f);
            // Centred labels put each form's label under the middle of its group instead of at the
            // group's left edge.
            xAxis.setCenterAxisLabels(true);
            xAxis.setAxisMaximum(6);

            BarData barData = new BarData(set1, set2);
            barData.setValueFormatter(new FloatToIntFormatter());
            // Bar width is tied to the spacing below: 2 × (0.45 + 0.02) + 0.06 = 1.0, so each
            // group fills one x unit.
            barData.setBarWidth(0.45f);
            barData.setValueTextSize(10);
            barChart.setData(barData);
            barChart.getDescription().setEnabled(false);
            barChart.setScaleYEnabled(false);

            float barSpace = 0.02f;
            float groupSpace = 0.06f;
            // Grouping shifts entries of the data already set on the chart, so it must run after
            // setData; starting at 0, group i spans x i to i + 1.
            barChart.groupBars(0f, groupSpace, barSpace);
            barChart.invalidate();

            // Redraws the bars growing vertically over 500 ms each time the statistics change.
            barChart.animateY(500);

        });

    }

    /**
     * Builds the pie from seven fixed labelled entries; the seven colours are applied to the
     * entries in the same order, and the data set label is left empty.
     */
    private void setUpDisabilityChart() {

        List<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(18.5f, "Normal"));
        entries.add(new PieEntry(26.7f, "Blind"));
        entries.add(new PieEntry(24.0f, "LV"));
        entries.add(new PieEntry(30.8f, "II"));
        entries.add(new PieEntry(30.8f, "HI"));
        entries.add(new PieEntry(30.8f, "PI"));
        entries.add(new PieEntry(30.8f, "Other"));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(Color.parseColor("#00a65a"), Color.parseColor("#00c0ef"),
                Color.parseColor("#3c8dbc"), Color.parseColor("#f39c12"),
                Color.parseColor("#85a3e0"), Color.parseColor("#f56954"),
                Color.parseColor("#d2d6de"));

        PieData data = new PieData(dataSet);

        pieChart.setData(data);
        pieChart.invalidate();

    }

    /**
     * Same replace-and-observe pattern as setStudentStatistics, filling the incoming pending,
     * accepted and total counts.
     */
    public void setIncomingTransferStatistics(int classId) {

        if (incomingStatistics != null) incomingStatistics.removeObservers(this);
        incomingStatistics = transferIncomingRepository.getIncomingTransferStatistics(classId);
        incomingStatistics.observe(this, statistic -> {
            statsIncomingPending.setText(String.valueOf(statistic.getPending()));
            statsIncomingAccepted.setText(String.valueOf(statistic.getAccepted()));
            statsIncomingTotal.setText(String.valueOf(statistic.getTotal()));
        });

    }

    /**
     * Same replace-and-observe pattern for outgoing transfers.
     */
    public void setOutgoingTransferStatistics(int classId) {

        if (outgoingStatistics != null) outgoingStatistics.removeObservers(this);
        outgoingStatistics = transferOutgoingRepository.getOutgoingTransferStatistics(classId);
        outgoingStatistics.observe(this, statistic -> {
            statsOutgoingPending.setText(String.valueOf(statistic.getPending()));
            statsOutgoingAccepted.setText(String.valueOf(statistic.getAccepted()));
            statsOutgoingTotal.setText(String.valueOf(statistic.getTotal()));
        });

    }

    private void logout() {

        // go to login activity, destroy current activity, clear back stack
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TOP starts the login screen and clears activities above an existing
        // instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // clear
        Session.putCurrentClassId(this, 0);

        // Finishing removes the dashboard so back from the login screen does not return to it.
        finish();

    }

    /**
     * Single entry point for switching class; all three statistic queries are reissued with the
     * same class id.
     */
    private void loadDashboardData(int classId) {

        setStudentStatistics(classId);
        setIncomingTransferStatistics(classId);
        setOutgoingTransferStatistics(classId);

    }

    /**
     * Only local tables are cleared here; the server data is fetched again by loadSchoolData.
     */
    private void clearAllSchoolData() {

        studentRepository.deleteAll();
        transferIncomingRepository.deleteAll();
        transferOutgoingRepository.deleteAll();
        transferRepository.deleteAll();

    }

    private void loadSchoolData(School school) {

        // Starts four server fetches keyed by the school's remote id; each repository handles its
        // own result, so their completion order is not fixed.
        studentRepository.syncAllStudents(school.getRemoteId());
        transferOutgoingRepository.getRemoteTransfersOutgoing(school.getRemoteId());
        transferIncomingRepository.getRemoteTransfersIncoming(school.getRemoteId());
        billRepository.getRemoteBills(school.getRemoteId());

    }

}
