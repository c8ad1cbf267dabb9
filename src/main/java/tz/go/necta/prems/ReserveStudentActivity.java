/*
 * Looks a student up on the server by PREM number as it is typed and, once the student is found,
 * lets the user reserve them for the center stored in preferences. Each qualifying text change
 * enqueues a Retrofit call and records it in searchCall. The callbacks ignore any call that is no
 * longer the latest, then switch between the details panel and the empty state. A successful
 * lookup stores its result in student, which reserveStudent reads to build a reservation expiring
 * 14 days later. reserveStudent then saves the reservation through TransferRepository, posts it
 * and closes the screen.
 */
package tz.go.necta.prems;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import tz.go.necta.prems.customview.MaterialSearchView;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.TransferReservation;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;
import tz.go.necta.prems.repository.TransferRepository;
import tz.go.necta.prems.utils.DateUtils;

public class ReserveStudentActivity extends AppCompatActivity implements MaterialSearchView.OnQueryTextListener {

    /**
     * Changed only by a successful response: a null body clears it. A failed call or an
     * unsuccessful status leaves the previous student in place, even though the details panel is
     * hidden.
     */
    Student student;
    MaterialSearchView searchView;
    LinearLayout studentDetils;
    LinearLayout studentEmptyState;
    TransferRepository transferRepository;
    /**
     * The most recently enqueued lookup; the callbacks compare their own call against it by
     * reference.
     */
    Call<Student> searchCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_student);

        searchView = findViewById(R.id.search_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        studentDetils = findViewById(R.id.student_details);
        studentEmptyState = findViewById(R.id.reserve_empty_state);

        setSupportActionBar(toolbar);
        searchView.setOnQueryTextListener(this);

        transferRepository = new TransferRepository(getApplication());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_reserve_student, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                searchView.openSearch();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting does nothing here; lookups are driven only by text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // A lookup starts only once the text reaches 11 characters, and every further keystroke
        // starts another. Responses may arrive in any order; only the latest lookup's answer sets
        // student.
        if (text.length() >= 11) {
            // While a lookup is pending, the old details are hidden and the empty state is shown.
            studentDetils.setVisibility(View.GONE);
            studentEmptyState.setVisibility(View.VISIBLE);
            getStudentByPremNumber(text);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    private void getStudentByPremNumber(String premNumber) {
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        RequestService service = retrofit.create(RequestService.class);
        Call<Student> call = service.searchStudentByPremNumber(premNumber);
        searchCall = call;
        call.enqueue(new Callback<Student>() {
            @Override
            public void onResponse(Call<Student> call, Response<Student> response) {
                // Example: typing an 11th and then a 12th character enqueues two calls. If the
                // first answers last, searchCall already points to the second, so that late answer
                // is dropped.
                if (call != searchCall) return;
                // An unsuccessful status shows nothing new: the empty state set when the lookup
                // started stays, with no message.
                if (response.isSuccessful()) {
                    student = response.body();

                    if (student != null) {
                        studentDetils.setVisibility(View.VISIBLE);
                        studentEmptyState.setVisibility(View.GONE);
                        closeKeyboard();

                        bindStudentDetails(student);
                    } else {
                        studentDetils.setVisibility(View.GONE);
                        studentEmptyState.setVisibility(View.VISIBLE);
                        Toast.makeText(ReserveStudentActivity.this, "Can't find student", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Student> call, Throwable t) {
                if (call != searchCall) return;
                studentDetils.setVisibility(View.GONE);
                studentEmptyState.setVisibility(View.VISIBLE);
                Toast.makeText(ReserveStudentActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void bindStudentDetails(Student student) {
        // Find TextViews in the LinearLayout
        TextView admissionNumber = studentDetils.findViewById(R.id.student_admission_number);
        TextView fullName = studentDetils.findViewById(R.id.student_full_name);
        TextView gender = studentDetils.findViewById(R.id.student_sex);
        TextView dateOfBirth = studentDetils.findViewById(R.id.student_date_of_birth);

        // Set TextViews
        admissionNumber.setText(student.getRegistrationNumber());
        fullName.setText(student.getFirstName() + " " + student.getOtherName() + " " + student.getSurname());
        gender.setText(student.getSex());
        dateOfBirth.setText(DateUtils.formatToReadable(student.getDateOfBirth()));
    }

    /**
     * Hides the keyboard for the focused view. With no focused view, the null from getCurrentFocus
     * raises an exception that is only logged.
     */
    public void closeKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception error) {
            Log.e("AndroidView", "closeKeyboard: " + error);
        }
    }

    /**
     * Refuses to reserve until a lookup has set student.
     */
    public void reserveStudent(View view) {
        if (student == null) {
            Toast.makeText(this, getString(R.string.cannot_reserve_without_remote_id), Toast.LENGTH_LONG).show();
            return;
        }

        List<TransferReservation> transferReservations = new ArrayList<>();
        Calendar endTime = Calendar.getInstance(Locale.getDefault());
        // Calendar.DATE rolls across month and year ends, e.g. day 25 of a 30-day month plus 14
        // gives day 9 of the next month.
        endTime.add(Calendar.DATE, 14);
        String expiredTime = DateUtils.formatTimeStamp(endTime.getTime());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The destination is the center id stored under PREFS_CENTER, the key Session.putSchoolId
        // writes, falling back to 1 when none is stored.
        int centerId = sharedPreferences.getInt(LoginActivity.PREFS_CENTER, 1);

        TransferReservation transferReservation = new TransferReservation();
        transferReservation.setDestinationId(centerId);
        transferReservation.setStudentRemoteId(student.getRemoteId());
        transferReservation.setExpireTime(expiredTime);
        // Session.getUser casts its context to Activity, which holds here because the activity
        // passes itself.
        transferReservation.setReservedBy(Session.getUser(ReserveStudentActivity.this).getRemoteId());

        // The reservation is both inserted locally and posted to the server; neither result is
        // checked before the toast and finish below.
        transferRepository.insertReservation(transferReservation);

        transferRepository.postReservations(transferReservation);

        Toast.makeText(this, R.string.student_reserved, Toast.LENGTH_LONG).show();

        finish();
    }
}
