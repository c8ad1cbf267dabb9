/*
 * Shows the school's students in tabbed pages and offers search, reservation and, for
 * non-government schools, registration of a new student. onCreate loads the session school once,
 * and the add button's listener checks its ownership before opening AddStudentActivity. The
 * toolbar search opens the MaterialSearchView, which the back key closes before leaving the
 * screen. The reserve action opens ReserveStudentActivity.
 */
package tz.go.necta.prems;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import tz.go.necta.prems.customview.MaterialSearchView;
import tz.go.necta.prems.model.School;
import tz.go.necta.prems.ui.main.StudentsPagerAdapter;

public class StudentsActivity extends AppCompatActivity {
    private static final String TAG = "StudentsActivity";
    /**
     * Intent extra key under which a Serializable Student is passed; NewStudentTransferActivity
     * reads its student from it.
     */
    public static final String STUDENT = "tz.go.necta.registration.STUDENT";
    /**
     * Preferences key for the selected class id, written and read through Session.
     */
    public static final String PREFS_STUDENT_CLASS = "prefs_student_class";

    Toolbar toolbar;
    ExtendedFloatingActionButton newStudent;
    CoordinatorLayout container;
    MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);

        toolbar = findViewById(R.id.toolbar);
        newStudent = findViewById(R.id.new_student);
        container = findViewById(R.id.container);
        searchView = findViewById(R.id.search_view);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loaded once here and captured by the click listener, so a school stored later is seen
        // only after the activity is recreated.
        School school = Session.getSchool(this);

        // VIEW: OnClick Listeners
        newStudent.setOnClickListener(view -> {
            // The lowercase comparison matches government in any casing. Every other ownership
            // value, such as private, opens the registration form.
            if (TextUtils.equals(school.getOwnership().toLowerCase(), "government")) {
                // 5000 is a custom duration in milliseconds, longer than Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.make(container, "Only Private schools can register students", 5000);
                snackbar.show();
            } else {
                Intent intent = new Intent(StudentsActivity.this, AddStudentActivity.class);
                startActivity(intent);
            }
        });

        // setupWithViewPager takes the tab titles from this pager adapter and keeps the tabs and
        // pages in step.
        StudentsPagerAdapter sectionsPagerAdapter = new StudentsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_students, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                searchView.openSearch();
                break;
            case R.id.action_reserve:
                Intent newReservationActivity = new Intent(StudentsActivity.this, ReserveStudentActivity.class);
                startActivity(newReservationActivity);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
