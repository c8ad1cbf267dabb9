/*
 * Shows a student handed over in the launching intent and records an outgoing transfer of that
 * student to one of the schools reserved for them. onCreate reads the student, starts a remote
 * reservation fetch, fills the details views and observes the reserved schools, which feed the
 * school dropdown. Picking a school sets selectedSchool. The toolbar transfer action then runs
 * transferStudent, which validates the school and the reason and builds a TransferOutgoing from
 * the picked school, the session school and the student. It saves the record, sends it once the
 * save reports success, then opens TransfersActivity and closes.
 */
package tz.go.necta.prems;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tz.go.necta.prems.adapter.SchoolsAdapter;
import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.TransferOutgoing;
import tz.go.necta.prems.repository.TransferOutgoingRepository;
import tz.go.necta.prems.repository.TransferRepository;

public class NewStudentTransferActivity extends AppCompatActivity {

    MaterialAutoCompleteTextView textViewSchool;
    TextInputEditText txtReason;

    TransferRepository transferRepository;

    Student student;

    /**
     * Set only by the dropdown click listener and cleared by clearSchoolDropMenu. validateInputs
     * rejects null, so transferStudent reads it only once a school has been picked.
     */
    School selectedSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_student_transfer);

        Toolbar toolbar = findViewById(R.id.toolbar);

        textViewSchool = findViewById(R.id.input_school);
        txtReason = findViewById(R.id.input_reason);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        transferRepository = new TransferRepository(getApplication());

        // With no student extra, no adapter is ever set on the dropdown, so selectedSchool stays
        // null and validateInputs stops transferStudent before it reads student.
        student = (Student) intent.getSerializableExtra(StudentsActivity.STUDENT);

        if (student != null) {
            // Starts the remote reservation request before the reserved-schools observer is
            // attached; nothing here waits for it to finish.
            transferRepository.getRemoteReservations(student.getRemoteId());
            setupStudentDetails(student);
            setupReservedSchoolsList(student);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_transfer_student, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the transfer action is handled here; every item, including this one, is still
        // passed on to the superclass.
        switch (item.getItemId()) {
            case R.id.action_transfer:
                transferStudent();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupStudentDetails(Student student) {
        AppCompatImageView studentPhoto = findViewById(R.id.student_photo);
        TextView fullNameTextView = findViewById(R.id.student_full_name);
        TextView premNumberTextView = findViewById(R.id.prem_number);
        TextView genderTextView = findViewById(R.id.student_sex);
        TextView dateOfBirthTextView = findViewById(R.id.date_of_birth);

        fullNameTextView.setText(student.getFirstName() + " " + student.getOtherName() + " " + student.getSurname());
        premNumberTextView.setText(student.getPsleNumber());
        genderTextView.setText(student.getSex());
        dateOfBirthTextView.setText(student.getDateOfBirth());
    }

    public void setupReservedSchoolsList(Student student) {
        // The observer runs on every emission of the reserved-schools data while this activity is
        // active. Each time it builds a new adapter, replaces the click listener and shows the
        // empty-list toast again if no school is reserved.
        transferRepository.getReservedSchools(student.getRemoteId()).observe(this, schools -> {
            SchoolsAdapter arrayAdapter = new SchoolsAdapter(
                    NewStudentTransferActivity.this,
                    R.layout.activity_new_student_transfer,
                    R.id.list_item,
                    schools
            );
            textViewSchool.setAdapter(arrayAdapter);
            textViewSchool.setOnItemClickListener((adapterView, view, i, l) -> {
                // The clicked position is read back from the adapter, so the cast holds only while
                // the SchoolsAdapter items are School objects.
                selectedSchool = (School) adapterView.getItemAtPosition(i);
                closeKeyboard(textViewSchool);
            });

            if (schools.size() == 0) {
                Toast.makeText(this, R.string.not_reservation_found, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Resets the dropdown to an empty list and drops the selection, so the next transferStudent
     * fails validation until another school is picked.
     */
    public void clearSchoolDropMenu() {
        SchoolsAdapter arrayAdapter = new SchoolsAdapter(
                NewStudentTransferActivity.this,
                R.layout.activity_new_student_transfer,
                R.id.list_item,
                new ArrayList<>()
        );
        textViewSchool.setText("");
        selectedSchool = null;
        textViewSchool.setAdapter(arrayAdapter);
    }

    /**
     * Returns true when the form must not be submitted. Both checks always run, so a missing
     * school and a missing reason are flagged together.
     */
    public boolean validateInputs() {
        boolean shouldCancel = false;
        // Depends on the layout nesting: the dropdown must sit two parents below its
        // TextInputLayout, otherwise this cast throws ClassCastException.
        TextInputLayout textInputLayout = (TextInputLayout) textViewSchool.getParent().getParent();
        if (selectedSchool == null) {
            textInputLayout.setError(getString(R.string.please_select_school));
            shouldCancel = true;
        } else {
            // Disabling the error also removes the space the layout kept for the error text.
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }

        // TextUtils.isEmpty checks length only, so a reason made of spaces passes.
        if (txtReason.getText() != null && TextUtils.isEmpty(txtReason.getText().toString())) {
            txtReason.setError(getString(R.string.please_enter_reason));
            shouldCancel = true;
        } else {
            txtReason.setError(null);
        }

        return shouldCancel;
    }

    /**
     * The view argument is not used; the keyboard is hidden for whichever view has focus. When
     * none has focus, the null from getCurrentFocus raises an exception that is only logged.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception error) {
            Log.e("AndroidView", "closeKeyboard: " + error);
        }
    }

    public void transferStudent() {
        boolean errors = validateInputs();
        if (errors) return;

        TransferOutgoing transferOutgoing = new TransferOutgoing();
        transferOutgoing.setToSchoolId(selectedSchool.getRemoteId());
        // The sending school is the one stored under LoginActivity.PREFS_CENTER and loaded through
        // Session.getSchool.
        transferOutgoing.setFromSchoolId(Session.getSchool(this).getRemoteId());
        transferOutgoing.setStudentRemoteId(student.getRemoteId());
        // Until the server's copy arrives, the local row's remote id stands for its student, so
        // each student's new transfer has a remote id of its own.
        transferOutgoing.setRemoteId(-student.getRemoteId());
        // Saved with an acceptance flag of 0.
        transferOutgoing.setIsAccepted(0);
        transferOutgoing.setReason(txtReason.getText().toString());
        // Stamped with the device's current local time in a 24-hour pattern; Locale.getDefault
        // decides the digits used.
        transferOutgoing.setTransferDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));

        TransferOutgoingRepository repository = new TransferOutgoingRepository(this);
        // The send to the server is made only from the success callback, once the local insert has
        // reported a row id; that id itself is not used.
        repository.inserTransfer(transferOutgoing, new TransferOutgoingRepository.outTransferCallBack() {
            @Override
            public void success(long transferId) {
                Log.d("sent-out", transferOutgoing.toString());
                repository.transferOutgoing(transferOutgoing);
            }
        });

        // The navigation and the saved toast below do not depend on the callback having run.
        Intent intent = new Intent(NewStudentTransferActivity.this, TransfersActivity.class);
        intent.putExtra(TransfersActivity.ACTIVE_TAB, 1);
        startActivity(intent);
        Toast.makeText(this, R.string.transfer_saved, Toast.LENGTH_LONG).show();
        // Finishing removes the form from the back stack, so going back from the transfers list
        // does not return to it.
        finish();
    }
}
