/*
 * Runs the form that registers a new student or edits an existing one, keeping a local copy
 * through StudentRepository and sending the record to the server through Retrofit. A Student
 * passed in the intent means edit mode: the form is filled from it and a local photo path is
 * derived from its remote id. With no Student, the extended and guardian sections are hidden and a
 * new Student is built on save. Dropdown listeners store the picked status, parenting status,
 * education level and registration type in fields, and setStudentDetails later copies those fields
 * and the text inputs into the student. Add replies come back as a JSON array read by
 * getRegistrationFeedback, which sets the disqualified flag; edit replies come back as a Message.
 */
package tz.go.necta.prems;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.adapter.EducationLevelsAdapter;
import tz.go.necta.prems.adapter.OphansAdapter;
import tz.go.necta.prems.adapter.StatusAdapter;
import tz.go.necta.prems.model.EducationLevel;
import tz.go.necta.prems.model.Message;
import tz.go.necta.prems.model.Ophan;
import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.Status;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;
import tz.go.necta.prems.repository.StudentRepository;
import tz.go.necta.prems.utils.DateUtils;
import tz.go.necta.prems.utils.PhotoTransform;
import tz.go.necta.prems.utils.PremsUtils;
import tz.go.necta.prems.utils.URLs;

public class AddStudentActivity extends AppCompatActivity {
    /**
     * Log tag for the debug output of the network callbacks and registration feedback.
     */
    public static final String TAG = "AddStudentActivity";
    /**
     * Intent extra key that carries the student's remote id to TakePhotoActivity.
     */
    public static final String MWANAFUNZI = "tz.go.necta.prems.MWANAFUNZI";
    /**
     * A registration type is stored as its position in this array, and setStudentFormFields reads
     * it back as an adapter index, so the order matters: for example "From Zanzibar" is stored as
     * 1.
     */
    String[] registrationTypes = {"Tanzania main land", "From Zanzibar", "Foreigner"};

    interface onStudentAddCallback {
        /**
         * Called with the server's reply to an add request.
         */
        void onStudentSave(Message message);
    }

    interface onStudentEditCallback {
        /**
         * editStudentRemote calls this with the server body on success, or with a Message holding
         * only the error text when the request fails.
         */
        void onEdit(Message message);
    }

    /**
     * Request code that onActivityResult matches to pick up the photo returned by
     * TakePhotoActivity.
     */
    public static final int STUDENT_PHOTO_CODE = 1;
    AppCompatImageView imgStudentPhoto;
    LinearLayout guardianDetails;
    LinearLayout containerDisablity;
    LinearLayout containerCirtizenship;
    LinearLayout containerRepeater;
    LinearLayout containerDifficulties;
    LinearLayout containerIdNumber;
    LinearLayout containerBirthCertificate;
    LinearLayout containerDistanceFromHome;
    LinearLayout containerAddres;
    LinearLayout containerPhysicalAddress;
    FloatingActionButton fabAddStudentPhoto;
    TextInputEditText inputRegNumber;
    TextInputEditText inputFirstName;
    TextInputEditText inputOtherNames;
    TextInputEditText inputLastName;
    MaterialAutoCompleteTextView inputSex;
    MaterialAutoCompleteTextView inputStream;
    TextInputEditText inputDob;
    TextInputEditText inputExamNumber;
    MaterialAutoCompleteTextView inputExamYear;
    MaterialAutoCompleteTextView inputStatus;
    MaterialAutoCompleteTextView inputDisability;
    MaterialAutoCompleteTextView inputRepeater;
    MaterialAutoCompleteTextView inputCitizenship;
    TextInputEditText inputDistanceFromHome;
    MaterialAutoCompleteTextView inputRegistrationType;
    TextInputEditText inputBirthCertificatNo;
    TextInputEditText inputIdNumber;
    TextInputEditText inputPhysicalAddress;
    TextInputEditText inputAddress;
    TextView guardianDetailsLabel;
    TextInputEditText inputGuardianFullName;
    TextInputEditText inputGuardianRelation;
    TextInputEditText inputGuardianPhone;
    TextInputEditText inputGuardianAddress;
    TextInputEditText inputGuardianPhysicalAddress;
    TextInputEditText inputGuardianOcupation;
    MaterialAutoCompleteTextView inputGuardianEducationLevel;
    MaterialAutoCompleteTextView inputParentingStatus;

    /**
     * Null for a new student until saveNewStudent creates one; in edit mode it is the intent's
     * object, changed in place by setStudentDetails.
     */
    Student student;
    /**
     * Value given to setPhoto when a new student is saved.
     */
    String photo;
    /**
     * File of the last photo returned from the camera screen, used for display only.
     */
    File photoFile;
    /**
     * Position of the chosen registration type; it keeps 0, the first entry, for a new student
     * unless another is picked.
     */
    long registrationType = 0;

    /**
     * Choices for the exam year dropdown; setStudentDetails parses the chosen text as an int.
     */
    String[] years = {"2020", "2019", "2018", "2017", "2016", "2015"};

    /**
     * Parenting status written by setStudentDetails; starts at id 1 and is replaced by a dropdown
     * pick or, in edit mode, by the stored value.
     */
    Ophan ophan = new Ophan(1, "Both Parents Alive");
    EducationLevel educationLevel;

    MultipartBody.Part photoPart;
    StudentRepository studentRepository;
    /**
     * Server URL of the student's photo; it is written into the student only after the server
     * accepts an edit.
     */
    String remotePictureURL;
    /**
     * Holds the most recent edit request built by editStudentRemote.
     */
    Call<Message> call;
    Status status = new Status(0, "Active");
    /**
     * School read from the session; it is sent with each add request.
     */
    School selectedSchool;

    /**
     * Local photo file, filesDir/students/<remoteId>.jpg; it is set only in edit mode, where save
     * refuses to edit unless this file exists.
     */
    String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Read once here, so a school change made elsewhere while the form is open is not seen by
        // add requests.
        selectedSchool = Session.getSchool(this);

        inputRegistrationType = findViewById(R.id.input_registration_type);
        inputCitizenship = findViewById(R.id.input_cirtizenship);
        inputRegNumber = findViewById(R.id.input_reg_number);
        inputFirstName = findViewById(R.id.input_first_name);
        inputOtherNames = findViewById(R.id.input_other_names);
        inputLastName = findViewById(R.id.input_last_name);
        inputSex = findViewById(R.id.input_sex);
        inputStream = findViewById(R.id.input_stream);
        inputStatus = findViewById(R.id.input_status);
        inputRepeater = findViewById(R.id.input_is_repeater);
        inputParentingStatus = findViewById(R.id.input_parenting_status);
        inputDob = findViewById(R.id.input_dob);
        inputDisability = findViewById(R.id.input_disability);
        fabAddStudentPhoto = findViewById(R.id.fab_add_photo);
        imgStudentPhoto = findViewById(R.id.student_photo);
        inputExamNumber = findViewById(R.id.input_exam_number);
        inputExamYear = findViewById(R.id.input_exam_year);

        guardianDetailsLabel = findViewById(R.id.parent_details_label);
        guardianDetails = findViewById(R.id.parent_details);
        containerDisablity = findViewById(R.id.container_disablility);
        containerCirtizenship = findViewById(R.id.container_cirtizenship);
        containerDifficulties = findViewById(R.id.container_difficulties);
        containerRepeater = findViewById(R.id.container_repeater);
        containerIdNumber = findViewById(R.id.container_id_number);
        containerBirthCertificate = findViewById(R.id.container_birth_certificate);
        containerDistanceFromHome = findViewById(R.id.container_distance_from_home);
        containerAddres = findViewById(R.id.container_address);
        containerPhysicalAddress = findViewById(R.id.container_physical_address);
        inputDistanceFromHome = findViewById(R.id.input_distance_from_home);
        inputIdNumber = findViewById(R.id.input_id_number);
        inputBirthCertificatNo = findViewById(R.id.input_birth_certificate_no);
        inputPhysicalAddress = findViewById(R.id.input_physical_address);
        inputAddress = findViewById(R.id.input_address);
        inputGuardianPhysicalAddress = findViewById(R.id.guardian_physical_address);
        inputGuardianFullName = findViewById(R.id.guardian_full_name);
        inputGuardianRelation = findViewById(R.id.guardian_relation);
        inputGuardianPhone = findViewById(R.id.guardian_phone);
        inputGuardianAddress = findViewById(R.id.guardian_address);
        inputGuardianEducationLevel = findViewById(R.id.input_education_level);
        inputGuardianOcupation = findViewById(R.id.input_guardian_occupation);

        // Whether this extra is present decides between edit mode and new-student mode for the
        // whole screen.
        student = (Student) getIntent().getSerializableExtra(StudentsActivity.STUDENT);

        // Random version parameter so cached copies of the remote photo are bypassed
        int maxNumber = 100000000;
        int minNumber = 10;
        Random random = new Random();
        // nextInt(100000000) gives 0 to 99,999,999, and the divisor is 1 to 10, so for example
        // 50,000,000 / (4 + 1) gives 10,000,000; the result is never negative.
        int rand = random.nextInt(maxNumber)/(random.nextInt(minNumber) + 1);
        URLs urLs = new URLs(true);
        if (student != null) {
            // For remote id 42 this gives the picture base URL followed by "42.jpg?v=" and the
            // random number.
            remotePictureURL = urLs.getPictureUrl()+ student.getRemoteId() + ".jpg?v=" + rand;
        }

        // The adapters must exist before setStudentFormFields runs, because it maps stored ids to
        // labels through getAdapter() and would get null otherwise.
        setupLayoutCitizenship();
        setupLayoutSex();
        setupDropDownItems();
        setupLayoutStream();
        setupParentingStatus();
        setupLayoutRepeater();
        setupLayoutStatus();
        setupLayoutGuardianEducationLevel();

        if (student != null) {
            // Set before setStudentFormFields, which loads this file into the image view and
            // builds the upload part from it.
            photoPath = getFilesDir().getPath() +
                    "/students/" + student.getRemoteId() + ".jpg";
            toolbar.setTitle(R.string.edit_student);
            setStudentFormFields();
        } else {
            // A new student sees only the basic fields; setStudentDetails still reads the hidden
            // inputs, which stay empty.
            guardianDetailsLabel.setVisibility(View.GONE);
            guardianDetails.setVisibility(View.GONE);
            containerDisablity.setVisibility(View.GONE);
            containerCirtizenship.setVisibility(View.GONE);
            containerDifficulties.setVisibility(View.GONE);
            containerRepeater.setVisibility(View.GONE);
            containerIdNumber.setVisibility(View.GONE);
            containerBirthCertificate.setVisibility(View.GONE);
            containerDistanceFromHome.setVisibility(View.GONE);
            containerAddres.setVisibility(View.GONE);
            containerPhysicalAddress.setVisibility(View.GONE);
        }

        // Opening on focus as well as on click shows the picker whether or not the tap first moves
        // focus into the field.
        inputDob.setOnClickListener(v -> showDatePickerDialog());
        inputDob.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showDatePickerDialog();
            }
        });
        // A CameraAccessException from querying the camera is printed, and the tap does nothing
        // more.
        fabAddStudentPhoto.setOnClickListener(v -> {
            try {
                openCameraPreview();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        });

        studentRepository = new StudentRepository(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu that holds the save action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.activity_new_student, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Validation runs before the item id is checked, so any selected menu item marks empty
        // required fields.
        if (validateInputFields()) {
            if (item.getItemId() == R.id.action_save) {

                // A non-null student means edit mode.
                if (student != null) {
                    if (!new File(photoPath).exists()) {
                        Toast.makeText(AddStudentActivity.this, "No photo found, can't save",
                                Toast.LENGTH_LONG).show();
                        return true;
                    } else {
                        editStudent(student);
                    }
                } else {
                    // The toast reports the local save; the server's verdict arrives later through
                    // getRegistrationFeedback.
                    saveNewStudent();
                    Toast.makeText(this, "Student saved", Toast.LENGTH_SHORT).show();
                }
                // finish() does not wait for the network calls enqueued above, so their callbacks
                // and toasts run after the activity has finished. An edit refused for a missing
                // photo keeps the form open with what was entered.
                finish();
            }
        }

        // Every path reaches this except an edit refused for a missing photo, which returns true
        // earlier.
        return super.onOptionsItemSelected(item);
    }

    public void setupLayoutCitizenship() {
        // Tanzanian is the only citizenship offered.
        String[] options = {"Tanzanian"};
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
        inputCitizenship.setAdapter(adapter);
    }

    public void setupLayoutSex() {
        // The chosen label text itself, not an id, is what setStudentDetails stores as the sex.
        String[] options = {getString(R.string.male), getString(R.string.female)};
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
        inputSex.setAdapter(adapter);
    }

    public void setupLayoutRepeater() {
        String[] options = {"Yes", "No"};
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
        inputRepeater.setAdapter(adapter);
    }

    public void setupLayoutStatus() {
        // Each pick replaces the status field, which setStudentDetails stores by id; typing text
        // without picking leaves it unchanged.
        StatusAdapter statusAdapter = new StatusAdapter(this,
                R.layout.dropdown_menu_popup_item, R.id.list_item, PremsUtils.getStudentStatus());
        inputStatus.setAdapter(statusAdapter);
        inputStatus.setOnItemClickListener((parent, view, position, id) ->
                status = (Status) parent.getItemAtPosition(position));
    }

    public void setupLayoutGuardianEducationLevel() {
        // educationLevel stays null until an item is picked here.
        EducationLevelsAdapter educationLevelsAdapter = new EducationLevelsAdapter(this,
                R.layout.dropdown_menu_popup_item, R.id.list_item, PremsUtils.getEducationLevels());
        inputGuardianEducationLevel.setAdapter(educationLevelsAdapter);
        inputGuardianEducationLevel.setOnItemClickListener((parent, view, position, id) ->
                educationLevel = (EducationLevel) parent.getItemAtPosition(position));
    }

    public void setupParentingStatus() {
        // Each pick replaces the ophan field, whose id becomes the stored parenting status.
        OphansAdapter ophansAdapter = new OphansAdapter(this,
                R.layout.dropdown_menu_popup_item, R.id.list_item, PremsUtils.getOphans());
        inputParentingStatus.setAdapter(ophansAdapter);
        inputParentingStatus.setOnItemClickListener((parent, view, position, id) ->
                ophan = (Ophan) parent.getItemAtPosition(position));
    }


    public void setupLayoutStream() {
        // Stream names come from PremsUtils, and the chosen text is stored as it is.
        ArrayAdapter<String> streamAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                        PremsUtils.getStreams());
        inputStream.setAdapter(streamAdapter);
    }


    public void setupDropDownItems() {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, registrationTypes);
        inputRegistrationType.setAdapter(adapter);
        // For an ArrayAdapter the item id equals the position, so the value is 0, 1 or 2.
        inputRegistrationType.setOnItemClickListener((parent, view, position, id) ->
                registrationType = parent.getItemIdAtPosition(position));

        // Disability labels come from string resources.
        String[] disabilities = {getString(R.string.blind), getString(R.string.low_vision),
                getString(R.string.intellectual_impairment), getString(R.string.hearing_impairment),
                getString(R.string.physical_impairment)};
        ArrayAdapter<String> disabilityAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, disabilities);
        inputDisability.setAdapter(disabilityAdapter);

        ArrayAdapter<String> yearsAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years);
        inputExamYear.setAdapter(yearsAdapter);
    }

    public void showDatePickerDialog() {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText(R.string.date_of_birth);

        final Calendar c = Calendar.getInstance();
        // Use the current date as the default date in the picker
        final long today = c.getTimeInMillis();
        // The picker opens on today unless the field already holds a date, which is parsed with
        // DateUtils.getTimeInMills; the chosen date is written back with DateUtils.formatDate, so
        // both are expected to use one format.
        builder.setSelection(TextUtils.isEmpty(inputDob.getText().toString()) ? today :
                DateUtils.getTimeInMills(inputDob.getText().toString()));
        MaterialDatePicker<Long> picker = builder.build();
        picker.show(getSupportFragmentManager(), picker.toString());
        // The selection is a Long of epoch milliseconds from the picker.
        picker.addOnPositiveButtonClickListener(selection -> {
            inputDob.setText(DateUtils.formatDate(new Date(selection)));
        });
    }


    /**
     * Checks run in order: API level 21 or higher for camera2, then at least 8 megapixels on the
     * first camera after rounding up, then edit mode, then a class id of 2, 4 or 6. For example a
     * 3264 by 2448 sensor gives 7.99 MP, which rounds up to 8 and passes.
     */
    public void openCameraPreview() throws CameraAccessException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cameraPixels = (int) Math.ceil(getCamerasMegaPixel());
            if (cameraPixels < 8) {
                Toast.makeText(AddStudentActivity.this, "Use a camera of 8MP or higher",
                        Toast.LENGTH_LONG).show();
                return;
            }

            // TakePhotoActivity gets the remote id and replies through onActivityResult with
            // STUDENT_PHOTO_CODE.
            Intent photoIntent = new Intent(this, TakePhotoActivity.class);
            if (student != null) {
                if (student.getClassId() == 2 || student.getClassId() == 4 || student.getClassId() == 6) {
                    photoIntent.putExtra(MWANAFUNZI, student.getRemoteId());
                    startActivityForResult(photoIntent, STUDENT_PHOTO_CODE);
                } else {
                    Toast.makeText(AddStudentActivity.this, "You can't take photo for this class",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(AddStudentActivity.this,
                        "You can't take a photo before registering student",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(AddStudentActivity.this,
                    "This Android version is not supported", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STUDENT_PHOTO_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String photoPath = data.getStringExtra("photoPath");
                    photoFile = new File(photoPath);
                    // Clears Picasso's cached copy of this file so a new photo at the same path is
                    // shown instead of the old one.
                    Picasso.get().invalidate(photoFile);
                    Picasso.get().load(photoFile)
                            .fit()
                            .centerCrop()
                            .into(imgStudentPhoto);
                }
            }
        }
    }


    /**
     * Copies the form into the student, saves it locally, rebuilds photoPart from photoPath and
     * then sends the edit. On a reply with status 1 the remote photo URL is stored and the local
     * record is saved a second time.
     */
    public void editStudent(Student student) {
        setStudentDetails();
        studentRepository.updateStudent(student);
        photoPart = getImagePart(photoPath);

        editStudentRemote(student, message -> {
            if (message.getStatus() == 1) {
                // Only a status of 1 counts as success; any other reply, including the one built
                // on network failure, shows the failure toast.
                student.setPhoto(remotePictureURL);
                studentRepository.updateStudent(student);
                Toast.makeText(AddStudentActivity.this, message.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(AddStudentActivity.this,
                        "Failed to save, try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both branches send the same add request and differ only in the photo part. A successful
     * response with a body goes to getRegistrationFeedback; a response that is not successful
     * shows nothing.
     */
    public void addStudentRemote(onStudentAddCallback onStudentAddCallback, Student student) {
        RequestService apiService =
                RetrofitClient.getRetrofitInstance().create(RequestService.class);

        // For a new student no code in this class sets photoPart, so the request goes out without
        // a photo.
        if (photoPart != null) {
            Call<JsonArray> call = apiService.addStudent(student, photoPart, selectedSchool);
            call.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(@NonNull Call<JsonArray> call,
                                       @NonNull Response<JsonArray> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            getRegistrationFeedback(response.body());
                        } else {
                            Toast.makeText(AddStudentActivity.this, "No data is received",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                    Log.d(TAG, "error body: " + t.getMessage());
                    Toast.makeText(AddStudentActivity.this,
                            "no data was reaceived", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            apiService.addStudent(student, null, selectedSchool)
                    .enqueue(new Callback<JsonArray>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonArray> call,
                                               @NonNull Response<JsonArray> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    getRegistrationFeedback(response.body());
                                } else {
                                    Toast.makeText(AddStudentActivity.this,
                                            "No data is received", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                            Toast.makeText(AddStudentActivity.this, t.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Reads the image file, decodes it to a Bitmap, re-encodes it as JPEG at quality 100 and
     * returns the bytes as Base64 with the DEFAULT flag, which breaks lines in the output.
     */
    private String encodeImage(File imageFile) {
        FileInputStream fileInputStreamReader = null;
        try {
            fileInputStreamReader = new FileInputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(fileInputStreamReader);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void saveNewStudent() {
        // A fresh Student is made on each save, so no field carries over from an earlier student.
        student = new Student();
        setStudentDetails();
        student.setPhoto(photo);
        // The record is marked disqualified before the server answers; only a type 1 reply in
        // getRegistrationFeedback clears the flag.
        student.setDisqualified(true);
        // The local insert comes before the network call, so the record stays on the device even
        // if the request fails.
        studentRepository.addStudent(student);

        addStudentRemote(message -> Toast.makeText(getApplicationContext(),
                message.getMessage(), Toast.LENGTH_LONG).show(), student);
    }

    /**
     * Sends the edit with or without the photo part. A successful response passes its body to the
     * callback; a response that is not successful calls nothing; a failed request passes a new
     * Message holding only the error text.
     */
    public void editStudentRemote(Student student, onStudentEditCallback onStudentEditCallback) {
        RequestService apiService =
                RetrofitClient.getRetrofitInstance().create(RequestService.class);
        if (photoPart != null) {
            call = apiService.editStudent(student, photoPart);
        } else {
            call = apiService.editStudent(student, null);
        }

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(@NonNull Call<Message> call, @NonNull Response<Message> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "mwanafunzi: " + response.body().toString());
                    onStudentEditCallback.onEdit(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Message> call, @NonNull Throwable t) {
                Message message = new Message();
                message.setMessage(t.getMessage());
                onStudentEditCallback.onEdit(message);
            }
        });

    }

    /**
     * Fills the form from the stored student. Status and parenting status are rebuilt from the
     * stored id and its label, so saving without touching those dropdowns keeps them. Passing
     * false to setText stops the dropdowns from filtering or popping open.
     */
    private void setStudentFormFields() {
        String dob = student.getDateOfBirth();

        // The stored registration type is used as an adapter index, so it must be 0 to 2; a stored
        // 2 shows "Foreigner".
        inputRegistrationType.setText((String) inputRegistrationType.getAdapter().getItem(student.getRegistrationType()), false);
        registrationType = student.getRegistrationType();
        inputRegNumber.setText(student.getRegistrationNumber());
        inputFirstName.setText(student.getFirstName());
        inputOtherNames.setText(student.getOtherName());
        inputLastName.setText(student.getSurname());
        inputDob.setText(dob);
        inputSex.setText(student.getSex(), false);
        inputStream.setText(student.getStream(), false);
        inputStatus.setText(((StatusAdapter) inputStatus.getAdapter())
                .getValue(student.getStatus()), false);
        status = new Status(student.getStatus(), inputStatus.getText().toString());
        inputExamNumber.setText(student.getPsleNumber());
        // The int year is shown as text, for example 2019 as "2019".
        inputExamYear.setText(String.valueOf(student.getPsleYear()), false);
        inputIdNumber.setText(student.getIdNumber());
        inputBirthCertificatNo.setText(student.getBirthCertificateNumber());
        inputPhysicalAddress.setText(student.getPhysicalAddress());
        inputAddress.setText(student.getAddress());
        // The float is shown through String.valueOf, so 2.5 appears as "2.5" and 0 as "0.0".
        inputDistanceFromHome.setText(String.valueOf(student.getDistanceFromHome()));
        inputGuardianFullName.setText(student.getGuardianFullName());
        inputGuardianRelation.setText(student.getGuardianRelation());
        inputGuardianPhone.setText(student.getGuardianPhoneNumber());
        inputGuardianAddress.setText(student.getGuardianAddress());
        inputGuardianPhysicalAddress.setText(student.getGuardianPhysicalAddress());
        inputGuardianOcupation.setText(student.getGuardianOccupation());
        inputGuardianEducationLevel.setText(((EducationLevelsAdapter) inputGuardianEducationLevel.getAdapter())
                .getValue(student.getGuardianEducationLevel()), false);
        inputParentingStatus.setText(((OphansAdapter) inputParentingStatus.getAdapter())
                .getValue(student.getParentingStatus()), false);
        ophan = new Ophan(student.getParentingStatus(), inputParentingStatus.getText().toString());


        // The placeholder and error image cover a missing file; invalidating first makes sure a
        // newly taken photo is not served from Picasso's memory cache.
        File photoFile = new File(photoPath);
        Picasso.get().invalidate(photoFile);
        Picasso.get().load(photoFile)
                .transform(new PhotoTransform())
                .placeholder(R.drawable.ic_default_profile)
                .error(R.drawable.ic_default_profile)
                .into(imgStudentPhoto);

        // The upload part is built only when the local file exists, under the form field name
        // "student_photo" with type image/jpg.
        if (photoFile.exists()) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpg"), photoFile);
            photoPart = MultipartBody.Part.createFormData("student_photo",
                    photoFile.getName(), requestFile);
        }

        // A student who is not disqualified gets locked name and exam fields; a disqualified one
        // can still correct them.
        if (!student.isDisqualified()) {
            inputFirstName.setEnabled(false);
            inputOtherNames.setEnabled(false);
            inputLastName.setEnabled(false);
            inputExamNumber.setEnabled(false);
            inputExamYear.setEnabled(false);
        }
    }

    public float getCamerasMegaPixel() throws CameraAccessException {

        CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // Only the first camera id in the list is measured.
        CameraCharacteristics camChar = camManager.getCameraCharacteristics(camManager.getCameraIdList()[0]);
        // Uses the sensor's full pixel array size; for example 4032 by 3024 gives about 12.19 MP.
        return calculateMegaPixel(camChar.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE).getWidth(),
                                  camChar.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE).getHeight());

    }

    public float calculateMegaPixel(int width, int height) {
        // The int product is formed first and then divided by 1,000,000.0 as a double; 4000 by
        // 3000 gives 12.0.
        return (float) (width * height / 1000000.0);
    }

    /**
     * Writes the form into the student field, which must be non-null: saveNewStudent creates it
     * first, and edit mode has it from the intent. Names and addresses are upper-cased, and class
     * and school ids come from preferences and the session rather than the form.
     */
    private void setStudentDetails() {
        if (inputRegNumber.getText() != null) {
            student.setRegistrationNumber(inputRegNumber.getText().toString().trim());
        }

        if (inputFirstName.getText() != null) {
            // Names are trimmed and upper-cased, so " asha " is stored as "ASHA".
            student.setFirstName(inputFirstName.getText().toString().toUpperCase()
                    .trim().toUpperCase());
        }

        if (inputOtherNames.getText() != null) {
            student.setOtherName(inputOtherNames.getText().toString().toUpperCase()
                    .trim().toUpperCase());
        }

        if (inputLastName.getText() != null) {
            student.setSurname(inputLastName.getText().toString().toUpperCase()
                    .trim().toUpperCase());
        }

        // Sex and stream are written even when empty, unlike the fields guarded by null checks.
        student.setSex(inputSex.getText().toString().trim());
        student.setStream(inputStream.getText().toString().trim());

        if (inputDob.getText() != null) {
            student.setDateOfBirth(inputDob.getText().toString().trim());
        }

        if (inputExamNumber.getText() != null) {
            // The exam number is stored untrimmed.
            student.setPsleNumber(inputExamNumber.getText().toString());
        }

        // Empty text leaves the stored year unchanged instead of failing in parseInt.
        if (inputExamYear.getText() != null && !TextUtils.isEmpty(inputExamYear.getText())) {
            student.setPsleYear(Integer.parseInt(inputExamYear.getText().toString()));
        }

        if (inputIdNumber.getText() != null) {
            student.setIdNumber(inputIdNumber.getText().toString());
        }

        // For a new student status starts as Active with id 0 and ophan with id 1, so both are
        // stored even if their dropdowns are never touched; an edit starts them, and the
        // registration type, from the stored student. educationLevel starts null, so the stored
        // level is left unchanged until one is picked.
        if (status != null) {
            student.setStatus(status.getId());
        }

        // Negative values are not written, so the stored type is then left as it was.
        if (registrationType >= 0) {
            student.setRegistrationType((int) registrationType);
        }

        if (inputBirthCertificatNo.getText() != null) {
            student.setBirthCertificateNumber(inputBirthCertificatNo.getText().toString());
        }

        if (inputAddress.getText() != null) {
            student.setAddress(inputAddress.getText().toString().toUpperCase());
        }

        if (inputPhysicalAddress.getText() != null) {
            student.setPhysicalAddress(inputPhysicalAddress.getText().toString().toUpperCase());
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The class id comes from the shared preference and is 1 if none was saved;
        // openCameraPreview later checks this id for the class rule.
        student.setClassId(preferences.getInt(StudentsActivity.PREFS_STUDENT_CLASS, 1));

        // The school is read from the session again here, not from selectedSchool.
        student.setSchoolId(Session.getSchool(this).getRemoteId());

        // Empty text leaves the stored distance unchanged; other text is parsed as a float, for
        // example "3.5" becomes 3.5.
        if (inputDistanceFromHome.getText() != null && !TextUtils.isEmpty(inputDistanceFromHome.getText().toString())) {
            student.setDistanceFromHome(Float.parseFloat(inputDistanceFromHome.getText().toString().trim()));
        }

        if (inputGuardianFullName.getText() != null) {
            student.setGuardianFullName(inputGuardianFullName.getText().toString().toUpperCase());
        }

        if (inputGuardianRelation.getText() != null) {
            student.setGuardianRelation(inputGuardianRelation.getText().toString().toUpperCase());
        }

        if (inputGuardianPhone.getText() != null) {
            student.setGuardianPhoneNumber(inputGuardianPhone.getText().toString());
        }

        if (inputGuardianAddress.getText() != null) {
            student.setGuardianAddress(inputGuardianAddress.getText().toString().toUpperCase());
        }

        if (inputGuardianPhysicalAddress.getText() != null) {
            student.setGuardianPhysicalAddress(inputGuardianPhysicalAddress.getText().toString().toUpperCase());
        }

        if (inputGuardianOcupation.getText() != null) {
            student.setGuardianOccupation(inputGuardianOcupation.getText().toString().toUpperCase());
        }

        // A picked level overwrites the stored one by id.
        if (educationLevel != null) {
            student.setGuardianEducationLevel(educationLevel.getId());
        }

        if (ophan != null) {
            // ophan always holds a value at this point, so a parenting status id is written on
            // every save.
            student.setParentingStatus(ophan.getId());
        }
    }

    /**
     * The TextInputEditText sits inside a wrapper within its TextInputLayout, which is why the
     * error goes to the grandparent; the check is not trimmed, so text of only spaces passes.
     */
    private boolean validateEditTextInput(TextInputEditText editText) {
        if (editText.getText() != null && (TextUtils.isEmpty(editText.getText().toString()))) {
            ((TextInputLayout) editText.getParent().getParent()).setError(getString(R.string.this_field_cant_be_empty));
            return false;
        } else if (editText.getText() == null) {
            ((TextInputLayout) editText.getParent().getParent()).setError(getString(R.string.this_field_cant_be_empty));
            return false;
        } else {
            ((TextInputLayout) editText.getParent().getParent()).setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Unlike the plain text check, the text is trimmed here, so a value of only spaces fails.
     */
    private boolean validateEditTextInput(MaterialAutoCompleteTextView editText) {
        if (editText.getText() != null && (TextUtils.isEmpty(editText.getText().toString().trim()))) {
            ((TextInputLayout) editText.getParent().getParent()).setError(getString(R.string.this_field_cant_be_empty));
            return false;
        } else if (editText.getText() == null) {
            ((TextInputLayout) editText.getParent().getParent()).setError(getString(R.string.this_field_cant_be_empty));
            return false;
        } else {
            ((TextInputLayout) editText.getParent().getParent()).setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The && chain stops at the first empty field, so only that field gets an error in a pass;
     * fields after it keep whatever error state they had.
     */
    private boolean validateInputFields() {
        return validateEditTextInput(inputFirstName)
                && validateEditTextInput(inputLastName)
                && validateEditTextInput(inputDob)
                && validateEditTextInput(inputStatus)
                && validateEditTextInput(inputSex);
    }

    /**
     * Expects an array whose element 0 is an int result code and element 1 a message string. Code
     * 1 clears the disqualified flag; codes 2, 4 and any other value set it, and each case saves
     * the student locally. For example [4, "text"] marks the student disqualified and shows
     * "text".
     */
    private void getRegistrationFeedback(JsonArray body) {
        if (body != null) {
            int type = body.get(0).getAsInt();
            String errors = body.get(1).getAsString();
            Log.d(TAG, "matokeo ya online: " + body.toString());

            switch (type) {
                case 1:
                    Toast.makeText(AddStudentActivity.this,
                            "Successfully registered", Toast.LENGTH_LONG).show();
                    student.setDisqualified(false);
                    studentRepository.updateStudent(student);
                    break;
                case 2:
                    student.setDisqualified(true);
                    studentRepository.updateStudent(student);
                    Toast.makeText(AddStudentActivity.this,
                            "Student is disqualified, double check qualification",
                            Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    student.setDisqualified(true);
                    studentRepository.updateStudent(student);
                    Toast.makeText(AddStudentActivity.this,
                            errors, Toast.LENGTH_LONG).show();
                    break;
                default:
                    student.setDisqualified(true);
                    studentRepository.updateStudent(student);
                    Toast.makeText(AddStudentActivity.this,
                            "Unknown issue", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    private MultipartBody.Part getImagePart(String photoPath) {
        // The RequestBody reads the file when the request is written, not when it is created here.
        File imageFile = new File(photoPath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), imageFile);
        // The part is also kept in the photoPart field, so the remote methods use it after this
        // returns.
        photoPart = MultipartBody.Part.createFormData("student_photo",
                imageFile.getName(), requestFile);

        return photoPart;
    }
}
