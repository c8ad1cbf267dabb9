/*
 * Lists the students of one centre, form by form, so that one can be chosen. The centre id comes
 * from shared preferences, and the full list arrives in students through an observed
 * StudentRepository query. listStudents narrows that list to the form shown in the spinner and
 * gives it a fresh ChooseStudentAdapter. The search box then filters only that form's students,
 * classStudents, and passes the matches to the adapter's filter.
 */
package tz.go.necta.prems;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.adapter.ChooseStudentAdapter;
import tz.go.necta.prems.adapter.ClassAdapter;
import tz.go.necta.prems.customview.MaterialSearchView;
import tz.go.necta.prems.model.Class;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.repository.StudentRepository;

public class ChooseStudentActivity extends AppCompatActivity implements MaterialSearchView.OnQueryTextListener {

    RecyclerView recyclerView;
    Spinner spinnerStudentFilter;
    ChooseStudentAdapter chooseStudentAdapter;
    /**
     * Students of the form currently listed; rebuilt by listStudents and the only list that search
     * looks at.
     */
    List<Student> classStudents= new ArrayList<>();
    /**
     * Every student returned for the centre, replaced on each observer call.
     */
    List<Student> students= new ArrayList<>();

    //Search
    MaterialSearchView searchView;
    int centreId;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_student);

        recyclerView = findViewById(R.id.recycler_view_students);
        spinnerStudentFilter = findViewById(R.id.spinner_student_filter);
        searchView = findViewById(R.id.search_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the centre saved under LoginActivity.PREFS_CENTER; 0 is used when none is stored.
        centreId = sharedPreferences.getInt(LoginActivity.PREFS_CENTER, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView.setOnQueryTextListener(this);

        // Fixed forms with ids 1 to 4; spinner positions index this list, so position 0 is Form I.
        List<Class> classes = new ArrayList<>();
        classes.add(new Class(1, "Form I"));
        classes.add(new Class(2, "Form II"));
        classes.add(new Class(3, "Form III"));
        classes.add(new Class(4, "Form IV"));

        StudentRepository repository = new StudentRepository(this);
        // This runs on every data change and lists the form that the spinner shows.
        repository.getAllStudents(centreId, false)
                .observe(this, students -> {

                    this.students = students;
                    listStudents(classes.get(spinnerStudentFilter.getSelectedItemPosition()).getId());
                });

        ClassAdapter adapter = new ClassAdapter(this,
                R.layout.dropdown_menu_popup_item, classes);

        spinnerStudentFilter.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseStudentActivity.this
                .getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // Choosing a form rebuilds the adapter, so search text typed earlier is not reapplied to
        // the new list.
        spinnerStudentFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Class schoolClass = classes.get(position);
                listStudents(schoolClass.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Close an open search first instead of leaving the screen
        if (searchView.isSearchOpen()){

            searchView.closeSearch();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_choose_student, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_search) {

            searchView.openSearch();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the students whose class id equals classId, in their original order; an empty input or
     * no match gives an empty list.
     */
    public List<Student> filterStudents(List<Student> students, int classId){

        List<Student> studentList = new ArrayList<>();
        for (Student student : students){

            if (student.getClassId() == classId){

                studentList.add(student);
            }
        }

        return studentList;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering runs both on submit and on every text change, so the list follows each
        // keystroke.
        searchStudents(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchStudents(newText);
        return false;
    }

    public void searchStudents(String searchTerm){

        // A student matches when the lowercased term occurs anywhere in the lowercased first name,
        // other name, surname, PSLE number and birth date joined by spaces; for example "jo"
        // matches a first name "John". An empty term matches every student of the form.
        List<Student> filteredStudents = new ArrayList<>();
        for (Student student: classStudents){

            String completeName = student.getFirstName() + " " + student.getOtherName() +
                    " " + student.getSurname() + " " + student.getPsleNumber() +
                    " " + student.getDateOfBirth();

            if (completeName.toLowerCase().contains(searchTerm.toLowerCase())){

                filteredStudents.add(student);
            }
        }
        // No adapter exists until listStudents has run, so a search before that changes nothing.
        if (chooseStudentAdapter != null) {

            chooseStudentAdapter.filter(filteredStudents);
        }
    }

    public void addStudent(View view){

        // Opens the add-student screen on top of this one; this list is refreshed only when the
        // observer receives new data.
        startActivity(new Intent(this, AddStudentActivity.class));
    }

    private void listStudents(int classId){

        // Each call replaces both classStudents and the adapter, so the recycler view always
        // starts from the full list of the chosen form.
        classStudents = filterStudents(students, classId);
        chooseStudentAdapter = new ChooseStudentAdapter(ChooseStudentActivity.this
                , classStudents);

        recyclerView.setAdapter(chooseStudentAdapter);

    }
}
