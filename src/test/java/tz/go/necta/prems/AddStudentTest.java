/*
 * Drives the student form from the students screen that AppTest's helpers open after a teacher
 * signs in, then checks what the form sends to the server, what the server stores and what the
 * local database ends up holding. Students are registered end to end through the form, or edited
 * from rows that the sign-in sync has stored. Helpers at the end fill the form, register a student
 * and wait for the verdict toast, swap the emulated camera's sensor size, and look students up by
 * first name, either locally or among the server's rows. A last test checks that DateUtils turns a
 * date into a time and back to the same day in any default time zone.
 */
package tz.go.necta.prems;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.MediaStore;
import android.util.Size;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.fragments.StudentsQualifiedFragment;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.utils.DateUtils;
import tz.go.necta.prems.utils.URLs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7, registering a student, and job 8, editing one with a photo; DateUtils' round trip. */
public class AddStudentTest extends AppTest {
    /**
     * The error text that the form puts on a blank required field's TextInputLayout, compared with
     * the result of layoutError.
     */
    private static final String EMPTY = "This field can't be empty";

    /**
     * Saving stops at the first blank required field, first the first name and then, once that is
     * filled, the date of birth, and nothing reaches the server.
     */
    @Test
    public void requiredFieldsAreCheckedBeforeAnythingIsSent() throws Exception {
        AddStudentActivity form = newStudentForm(openStudents());

        // Nothing typed yet, so the first name's layout is expected to carry the empty-field
        // error.
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals(EMPTY, layoutError(form, R.id.input_first_name));

        // The empty second argument leaves only the date of birth blank, so the next save must
        // move the error there and clear it from the first name.
        fill(form, "Asha", "", "PS0101003-001");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertNull(layoutError(form, R.id.input_first_name));
        assertEquals(EMPTY, layoutError(form, R.id.input_dob));

        // Gives any background request time to go out, so the null lastBody shows that nothing was
        // posted.
        settle();
        assertFalse(form.isFinishing());
        assertNull(server.lastBody("add"));
    }

    /**
     * Three registrations that differ only in first name and PSLE number produce the three
     * verdicts the server can give, and each leaves a local row flagged to match.
     */
    @Test
    public void registrationSendsTheStudentAndStoresTheServersVerdict() throws Exception {
        StudentsActivity students = openStudents();

        // register waits for this exact toast text, so the request body can be read straight after
        // it returns.
        register(students, "Asha", "PS0101003-001", "Successfully registered");
        JsonObject sent = server.lastBody("add").getAsJsonObject();
        // The name is typed in mixed case and arrives upper-cased, which is why the local and
        // server lookups here use upper-case names.
        assertEquals("ASHA", sent.getAsJsonObject("student").get("first_name").getAsString());
        assertEquals(2023, sent.getAsJsonObject("student").get("PSLE_year").getAsInt());
        // 102 is the school id that openLogin waits for and that named() queries, so the student
        // is filed under the signed-in teacher's centre.
        assertEquals(102, sent.getAsJsonObject("selected_school").get("remote_id").getAsInt());
        // The disqualified flag is written from the server's answer in the background, so the test
        // waits for it rather than asserting at once.
        waitUntil(() -> !local("ASHA").isDisqualified());

        // For a PSLE number with no result, the server still stores the student with a reason, and
        // the local row ends up disqualified.
        register(students, "Baraka", "PS0101003-999", "Student is disqualified, double check qualification");
        assertEquals("PSLE number PS0101003-999 of 2023 matches no PSLE result",
                serverStudent("BARAKA").get("reason").getAsString());
        assertTrue(local("BARAKA").isDisqualified());

        // A PSLE number that is already used is refused: the server stores no row for this
        // student, yet the local row stays and is marked disqualified.
        register(students, "Chiku", "PS0101003-001", "PSLE number PS0101003-001 is already registered");
        assertNull(serverStudent("CHIKU"));
        assertTrue(local("CHIKU").isDisqualified());
    }

    /**
     * A student that is saved only locally must be replaced, not joined, by the server's copy when
     * the next sync runs.
     */
    @Test
    public void theServersCopyOfANewStudentTakesTheLocalRowsPlace() throws Exception {
        StudentsActivity students = openStudents();
        register(students, "Asha", "PS0101003-001", "Successfully registered");
        register(students, "Chiku", "PS0101003-001", "PSLE number PS0101003-001 is already registered");

        // The new dashboard instance is never used; it is built so that its setup starts a sync.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitUntil(() -> local("ASHA").getRemoteId() != null);
        settle();
        // One row with this name means the local-only row was replaced rather than duplicated.
        assertEquals(1, named("ASHA").size());
        // The refused registration never reached the server, so its row keeps a null remote id.
        assertNull(local("CHIKU").getRemoteId());
        RecyclerView list = students.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recycler_view_students);
        // After the sync, the students list shows a single row.
        assertEquals(1, list.getChildCount());
    }

    /**
     * Edits a student who is already on the server, takes a photo through TakePhotoActivity with a
     * faked camera result, and checks that the student and the photo are uploaded.
     */
    @Test
    public void editUploadsTheStudentWithThePhotoTaken() throws Exception {
        // The emulated sensor is 4000 x 3000, which is 12,000,000 pixels and large enough for the
        // form to allow a photo.
        camera(4000, 3000);
        StudentsActivity students = openStudents();
        StudentsQualifiedFragment page = (StudentsQualifiedFragment) students.getSupportFragmentManager().getFragments().get(0);
        ((Spinner) page.getView().findViewById(R.id.spinner_student_filter)).setSelection(1);
        settle();
        RecyclerView list = page.getView().findViewById(R.id.recycler_view_students);
        list.getChildAt(0).findViewById(R.id.action_edit_student).performClick();
        AddStudentActivity form = follow(students, AddStudentActivity.class);
        assertEquals("JUMA", text(form, R.id.input_first_name));
        assertEquals("PS0101001-001", text(form, R.id.input_exam_number));
        // In edit mode the first name is shown but cannot be changed.
        assertFalse(form.findViewById(R.id.input_first_name).isEnabled());

        form.findViewById(R.id.fab_add_photo).performClick();
        // Robolectric records started activities without launching them, so the photo request
        // intent is used to build TakePhotoActivity by hand.
        ShadowActivity.IntentForResult photoRequest = shadowOf(form).getNextStartedActivityForResult();
        // The permission is granted before TakePhotoActivity is built, so that it goes straight on
        // to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TakePhotoActivity takePhoto = Robolectric.buildActivity(TakePhotoActivity.class, photoRequest.intent).setup().get();
        Intent capture = shadowOf(takePhoto).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The result carries a 40 x 50 bitmap in the "data" extra, the form in which a capture
        // intent returns a thumbnail.
        shadowOf(takePhoto).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(takePhoto.isFinishing());
        // The photo is expected to be saved under the remote id of the student being edited.
        assertTrue(new File(app.getFilesDir(), "students/1001.jpg").exists());
        // Passes TakePhotoActivity's result code and intent back to the form, as the system would
        // when that activity finishes.
        shadowOf(form).receiveResult(photoRequest.intent, shadowOf(takePhoto).getResultCode(),
                shadowOf(takePhoto).getResultIntent());

        ((TextView) form.findViewById(R.id.guardian_full_name)).setText("Hassani Mwamba");
        // The save runs in the background, so the test waits for the confirming toast before it
        // checks the server.
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitUntil(() -> "Student details saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.photosReceived());
        JsonObject sent = server.lastBody("edit-student").getAsJsonObject().getAsJsonObject("student");
        assertEquals(1001, sent.get("remote_id").getAsInt());
        assertEquals("HASSANI MWAMBA", sent.get("guardian_full_name").getAsString());
        assertEquals("1001.jpg", serverStudent("JUMA").get("photo").getAsString());
        // Only the start of the stored photo URL is checked, so whatever follows "?v=" is left
        // open.
        waitUntil(() -> local("JUMA").getPhoto().startsWith(new URLs(true).getPictureUrl() + "1001.jpg?v="));
    }

    /**
     * A camera that is too small is refused; a large enough camera is still refused for this
     * student's class; and a save without a photo file is refused, with nothing sent.
     */
    @Test
    public void photoAndSaveAreRefusedWithoutASuitableCameraFormOrPhoto() throws Exception {
        // 3000 x 2000 is 6,000,000 pixels, which the form refuses with a message about the camera
        // size.
        camera(3000, 2000);
        signInToDashboard();
        // This student's row arrives with the sign-in sync, so the test waits until it exists
        // locally.
        waitUntil(() -> local("REHEMA") != null);
        Student rehema = local("REHEMA");
        AddStudentActivity form = Robolectric.buildActivity(AddStudentActivity.class,
                new Intent(app, AddStudentActivity.class).putExtra(StudentsActivity.STUDENT, rehema)).setup().get();

        form.findViewById(R.id.fab_add_photo).performClick();
        assertEquals("Use a camera of 8MP or higher", ShadowToast.getTextOfLatestToast());
        // camera removes the old camera "0" before adding the new one, so the size check now sees
        // only 3264 x 2448.
        camera(3264, 2448);
        form.findViewById(R.id.fab_add_photo).performClick();
        assertEquals("You can't take photo for this class", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts any activity.
        assertNull(shadowOf(form).getNextStartedActivity());

        // No file exists yet for this student, so the save stops at the toast and no edit request
        // goes out.
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("No photo found, can't save", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.lastBody("edit-student"));
    }

    /**
     * An edit without a photo leaves the form open; once a photo file exists, the save goes
     * through and sends the status, registration type and parenting status set on the Student
     * handed to the form.
     */
    @Test
    public void editKeepsTheFormOpenWithoutAPhotoAndTheStoredChoicesItWasNotGiven() throws Exception {
        signInToDashboard();
        waitUntil(() -> local("NEEMA") != null);
        Student neema = local("NEEMA");
        // These three values are set only on the object put in the intent and are never written to
        // the database, so the values sent can only come from what the form received.
        neema.setStatus(3);
        neema.setRegistrationType(1);
        neema.setParentingStatus(2);
        // The form of the students screen that lists her, which the edit saves as her class.
        Session.putCurrentClassId(app, 2);
        AddStudentActivity form = Robolectric.buildActivity(AddStudentActivity.class,
                new Intent(app, AddStudentActivity.class).putExtra(StudentsActivity.STUDENT, neema)).setup().get();
        ((TextView) form.findViewById(R.id.guardian_full_name)).setText("Joseph Kaaya");
        shadowOf(form).clickMenuItem(R.id.action_save);
        // No photo file yet, so the save is refused and the form stays open.
        assertEquals("No photo found, can't save", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A three-byte file at the path named by the student's remote id is enough for the second
        // save to go ahead.
        File photo = new File(app.getFilesDir(), "students/1002.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitUntil(() -> "Student details saved".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.lastBody("edit-student").getAsJsonObject().getAsJsonObject("student");
        // The guardian name typed in mixed case arrives upper-cased.
        assertEquals("JOSEPH KAAYA", sent.get("guardian_full_name").getAsString());
        assertEquals(3, sent.get("status").getAsInt());
        assertEquals(1, sent.get("registration_type").getAsInt());
        assertEquals(2, sent.get("parenting_status").getAsInt());
    }

    /**
     * Both DateUtils methods pin their format to UTC, so a date read in and written back must come
     * out as the same day, whatever the default zone is.
     */
    @Test
    public void dateOfBirthSurvivesTheRoundTripInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Los Angeles lies behind UTC and Tokyo ahead of it, so a shift in either direction
            // would show up as the wrong day.
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            assertEquals("2010-02-03", DateUtils.formatDate(new Date(DateUtils.getTimeInMills("2010-02-03"))));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            assertEquals("2010-02-03", DateUtils.formatDate(new Date(DateUtils.getTimeInMills("2010-02-03"))));
        } finally {
            // Restores the default zone so that later tests in the same JVM are not affected.
            TimeZone.setDefault(zone);
        }
    }

    private AddStudentActivity newStudentForm(StudentsActivity students) {
        students.findViewById(R.id.new_student).performClick();
        return follow(students, AddStudentActivity.class);
    }

    /**
     * Sets every field that the form checks; the sex text comes from the app's resources so that
     * it matches the form's own label, and an empty dateOfBirth is used by the first test.
     */
    private void fill(AddStudentActivity form, String firstName, String dateOfBirth, String psleNumber) {
        ((TextView) form.findViewById(R.id.input_first_name)).setText(firstName);
        ((TextView) form.findViewById(R.id.input_last_name)).setText("Mollel");
        ((TextView) form.findViewById(R.id.input_dob)).setText(dateOfBirth);
        ((TextView) form.findViewById(R.id.input_status)).setText("Active");
        ((TextView) form.findViewById(R.id.input_sex)).setText(app.getString(R.string.female));
        ((TextView) form.findViewById(R.id.input_exam_number)).setText(psleNumber);
        ((TextView) form.findViewById(R.id.input_exam_year)).setText("2023");
    }

    /**
     * The form must finish as soon as it is saved; the request then runs in the background until
     * the toast shows the expected verdict, and settle lets the follow-up work finish before the
     * next registration.
     */
    private void register(StudentsActivity students, String firstName, String psleNumber, String verdict) throws Exception {
        AddStudentActivity form = newStudentForm(students);
        fill(form, firstName, "2010-02-03", psleNumber);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(form.isFinishing());
        waitUntil(() -> verdict.equals(ShadowToast.getTextOfLatestToast()));
        settle();
    }

    /**
     * Puts camera "0" in place with a sensor pixel array of the given size; an existing camera "0"
     * is removed first, so the size check sees only the latest one.
     */
    private void camera(int width, int height) throws Exception {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(width, height));
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        if (Arrays.asList(cameras.getCameraIdList()).contains("0")) shadowOf(cameras).removeCamera("0");
        shadowOf(cameras).addCamera("0", characteristics);
    }

    /**
     * Gives the first local student with this first name, or null when there is none, which lets
     * waitUntil poll until a sync has stored the row.
     */
    private Student local(String firstName) throws Exception {
        List<Student> students = named(firstName);
        return students.isEmpty() ? null : students.get(0);
    }

    /**
     * Reads every student of school 102 on the database executor and blocks on get(), then keeps
     * exact, case-sensitive first-name matches.
     */
    private List<Student> named(String firstName) throws Exception {
        List<Student> named = new ArrayList<>();
        for (Student student : DatabaseClient.databaseWriteExecutor.submit(() ->
                DatabaseClient.getInstance(app).getAppDatabase().studentDao().getAll(102)).get()) {
            if (firstName.equals(student.getFirstName())) named.add(student);
        }
        return named;
    }

    /**
     * Gives the server's row for this first name, or null, which is what the refused-registration
     * case expects.
     */
    private JsonObject serverStudent(String firstName) {
        for (com.google.gson.JsonElement row : server.rows("students")) {
            if (firstName.equals(row.getAsJsonObject().get("first_name").getAsString())) return row.getAsJsonObject();
        }
        return null;
    }
}
