/*
 * Drives the reservation and transfer screens end to end under Robolectric and checks both the
 * views and the rows the server records. Each test signs in or opens the students screen through
 * inherited helpers and acts on real views: menu clicks, typed search text, dialog buttons and
 * spinner picks. It then polls with waitUntil until asynchronous work lands, and compares view
 * text with server rows read back through serverRow and reservation. The private helpers at the
 * bottom seed reservations straight through the Retrofit client and file a transfer through the
 * form, so tests that need a reserving school call reserve before newTransfer.
 */
package tz.go.necta.prems;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.model.TransferReservation;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 to 13: reserve a student, the transfer lists, choose a student, a new transfer. */
public class ReserveAndTransferTest extends AppTest {

    @Test
    public void reserveLooksTheStudentUpAndSendsTheReservation() throws Exception {
        ReserveStudentActivity reserve = openReserve();
        // premNumber reads the number from the server's own row for student 3001, so the search
        // uses whatever the seed holds instead of a number written into the test.
        search(reserve, premNumber(3001));
        View details = reserve.findViewById(R.id.student_details);
        // The lookup is asynchronous and the details panel stays hidden until a student is found,
        // so its visibility is the signal that the answer arrived.
        waitUntil(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("MUSA JUMA MASANJA", text(details, R.id.student_full_name));
        assertEquals("S0301/0001", text(details, R.id.student_admission_number));

        ViewGroup group = (ViewGroup) details;
        // The reserve button is taken as the last child of the details panel, so adding a view
        // after it in the layout would make this click land on something else.
        group.getChildAt(group.getChildCount() - 1).performClick();
        // Waits for both sides to be written: the server's reservations row for student 3001, and
        // the local reservation keyed by student 3001 and school 102, the same school the server
        // row must name as to_school.
        waitUntil(() -> reservation(3001) != null && db(d -> d.transferReservationDao()
                .getReservationByStudentBySchool(3001, 102)) != null);
        JsonObject sent = reservation(3001);
        assertEquals(102, sent.get("to_school").getAsInt());
        assertEquals(1, sent.get("reserved_by").getAsInt());
        // A successful reservation closes the screen.
        assertTrue(reserve.isFinishing());
    }

    @Test
    public void reserveNeedsElevenCharactersAndAFoundStudent() throws Exception {
        ReserveStudentActivity reserve = openReserve();
        // Ten characters, one short of a full number, must start no lookup, so no toast appears
        // even after pending work settles.
        search(reserve, premNumber(3001).substring(0, 10));
        settle();
        assertNull(ShadowToast.getLatestToast());

        // An eleven-character number that matches no seeded student gets a "Can't find student"
        // toast and leaves the details hidden.
        search(reserve, "20990009999");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Can't find student", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reserve.findViewById(R.id.student_details).getVisibility());

        // Calling reserveStudent directly while no student is found must refuse with a toast
        // instead of sending; the last check confirms that no reservation for 3001 reached the
        // server.
        reserve.reserveStudent(null);
        assertEquals(reserve.getString(R.string.cannot_reserve_without_remote_id), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(reservation(3001));
    }

    @Test
    public void reserveShowsOnlyTheStudentOfTheLatestNumber() throws Exception {
        ReserveStudentActivity reserve = openReserve();
        shadowOf(reserve).clickMenuItem(R.id.action_search);
        settle();
        EditText number = reserve.findViewById(R.id.search_input);
        number.setText(premNumber(3001));
        // The first answer waits on the main thread while the number is changed, then is handled.
        Thread.sleep(300);
        // The second number replaces the first before the first lookup's answer is handled, so
        // that answer is stale by the time it runs.
        number.setText(premNumber(3002));
        // Runs exactly one queued main-thread task, so the check below sees the panel right after
        // the stale answer is handled and before anything else runs.
        shadowOf(Looper.getMainLooper()).runOneTask();
        View details = reserve.findViewById(R.id.student_details);
        // Whether or not the panel is shown at this point, it must not show the first student; a
        // hidden panel compares null, which passes.
        assertNotEquals("MUSA JUMA MASANJA", details.getVisibility() == View.VISIBLE ? text(details, R.id.student_full_name) : null);

        waitUntil(() -> details.getVisibility() == View.VISIBLE);
        // Only the second lookup may fill the panel.
        assertEquals("ZAWADI PAULO MABULA", text(details, R.id.student_full_name));
    }

    @Test
    public void acceptingAnIncomingTransferApprovesItAndMovesItToAccepted() throws Exception {
        TransfersActivity transfers = drawer(signInToDashboard(), R.id.nav_transfers, TransfersActivity.class);
        RecyclerView list = transfers.findViewById(R.id.recycler_transfers_incoming);
        // Two children are expected: child 0 carries the status label and child 1 the incoming
        // student's row, so the student is picked at index 1.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("PENDING", text(list.getChildAt(0), R.id.label));
        assertEquals("ZAWADI PAULO MABULA", text(list.getChildAt(1), R.id.student_full_name));

        // Accepting opens a dialog that asks for an admission number, and the positive button
        // sends it.
        list.getChildAt(1).findViewById(R.id.action_accept_student).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_admission_number)).setText("A0099");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After approval the label at child 0 turns to ACCEPTED and the row's accept button is
        // hidden.
        waitUntil(() -> "ACCEPTED".equals(text(list.getChildAt(0), R.id.label)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.action_accept_student).getVisibility());
        // The server's student 3002 must now carry the typed admission number and belong to centre
        // 102, the accepting school.
        JsonObject student = serverRow("students", 3002);
        assertEquals("A0099", student.get("registration_number").getAsString());
        assertEquals(102, student.get("centre_id").getAsInt());
    }

    @Test
    public void anIncomingTransferAcceptedElsewhereIsAcceptedHereAfterTheNextSync() throws Exception {
        signInToDashboard();
        // Waits until the first sync has stored incoming transfer 1 locally.
        waitUntil(() -> db(d -> d.transferIncomingDao().getTransferIncomingByRemoteId(1)) != null);
        // Approves student 3002 straight through the API, outside this device's screens, so the
        // local row no longer matches the server.
        RetrofitClient.getRetrofitInstance().create(RequestService.class).approveStudent(3002, "A0100").execute();

        // Setting up a fresh dashboard starts the next sync, after which the local row's accepted
        // flag must read 1.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitUntil(() -> db(d -> d.transferIncomingDao().getTransferIncomingByRemoteId(1)).getIsAccepted() == 1);
    }

    @Test
    public void acceptingWithoutAnAdmissionNumberSendsNothing() throws Exception {
        signInToDashboard();
        TransfersActivity transfers = Robolectric.buildActivity(TransfersActivity.class).setup().get();
        RecyclerView list = transfers.findViewById(R.id.recycler_transfers_incoming);
        waitUntil(() -> list.getChildCount() == 2);
        // The positive button is then pressed with the admission field left empty.
        list.getChildAt(1).findViewById(R.id.action_accept_student).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Nothing may change: a toast asks for the number, the server's transfer 1 stays
        // unaccepted and the label still reads PENDING.
        assertEquals(transfers.getString(R.string.please_enter_admission_number), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverRow("transfers", 1).get("is_accepted").getAsInt());
        assertEquals("PENDING", text(list.getChildAt(0), R.id.label));
    }

    @Test
    public void chooseStudentFiltersByFormAndSearchAndOpensTheTransferForm() throws Exception {
        TransfersActivity transfers = drawer(signInToDashboard(), R.id.nav_transfers, TransfersActivity.class);
        transfers.findViewById(R.id.new_transfer).performClick();
        ChooseStudentActivity choose = follow(transfers, ChooseStudentActivity.class);
        RecyclerView list = choose.findViewById(R.id.recycler_view_students);
        settle();
        // No form is chosen yet, so the list starts empty.
        assertEquals(0, list.getChildCount());

        ((Spinner) choose.findViewById(R.id.spinner_student_filter)).setSelection(1);
        // Selecting spinner position 1 fills the list with two students.
        waitUntil(() -> list.getChildCount() == 2);
        shadowOf(choose).clickMenuItem(R.id.action_search);
        ((EditText) choose.findViewById(R.id.search_input)).setText("neema");
        // The search narrows the list regardless of case: lowercase "neema" matches the uppercase
        // name.
        waitUntil(() -> list.getChildCount() == 1);

        // Tapping the row's container opens the transfer form, which receives the student and
        // shows the full name.
        list.getChildAt(0).findViewById(R.id.student_container).performClick();
        NewStudentTransferActivity form = follow(choose, NewStudentTransferActivity.class);
        assertEquals("NEEMA JOSEPH KAAYA", ((TextView) form.findViewById(R.id.student_full_name)).getText().toString());
    }

    @Test
    public void chooseStudentKeepsTheChosenFormWhenTheStudentsChange() throws Exception {
        signInToDashboard();
        ChooseStudentActivity choose = Robolectric.buildActivity(ChooseStudentActivity.class).setup().get();
        RecyclerView list = choose.findViewById(R.id.recycler_view_students);
        ((Spinner) choose.findViewById(R.id.spinner_student_filter)).setSelection(1);
        waitUntil(() -> list.getChildCount() == 2);

        // Changes student 1002's other name directly in the local database while the list is
        // showing.
        Student neema = db(d -> d.studentDao().getStudentByRemoteId(1002));
        neema.setOtherName("JOSEPHINE");
        db(d -> {
            d.studentDao().update(neema);
            return null;
        });

        // The list must refresh with the new name and still hold two rows, so the chosen form's
        // filter survives the data change; joining both names keeps the check independent of row
        // order.
        waitUntil(() -> list.getChildCount() == 2 && (text(list.getChildAt(0), R.id.student_full_name)
                + text(list.getChildAt(1), R.id.student_full_name)).contains("NEEMA JOSEPHINE KAAYA"));
    }

    @Test
    public void newTransferGoesToAReservingSchoolAndShowsOnTheOutgoingTab() throws Exception {
        // The reserving school decides the transfer's destination, so a reservation of student
        // 1002 by school 301 is seeded on the server first.
        reserve(1002, 301);
        signInToDashboard();
        TransfersActivity transfers = newTransfer(1002, "Parents moved");

        // After filing, the transfers screen opens on its second page, index 1, the outgoing tab.
        assertEquals(1, ((ViewPager) transfers.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView list = transfers.findViewById(R.id.recycler_transfers_outgoing);
        // As on the incoming tab, two children are expected and child 1 holds the newly filed
        // student.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("NEEMA JOSEPH KAAYA", text(list.getChildAt(1), R.id.student_full_name));
        // The body sent to the transfer endpoint names the reserving school 301 as destination,
        // the user's school 102 as source, and the typed reason.
        waitUntil(() -> server.lastBody("transfer") != null);
        JsonObject sent = server.lastBody("transfer").getAsJsonObject();
        assertEquals(301, sent.get("to_school").getAsInt());
        assertEquals(102, sent.get("from_school").getAsInt());
        assertEquals("Parents moved", sent.get("reason").getAsString());
    }

    @Test
    public void eachNewTransferIsStoredSentAndListed() throws Exception {
        // Two students are reserved by different schools, 301 and 101, so each transfer has
        // exactly one school to pick.
        reserve(1001, 301);
        reserve(1003, 101);
        signInToDashboard();
        newTransfer(1001, "Parents moved");
        TransfersActivity transfers = newTransfer(1003, "Closer to home");

        RecyclerView list = transfers.findViewById(R.id.recycler_transfers_outgoing);
        waitUntil(() -> list.getChildCount() == 3);
        // The server already holds one transfer, so one plus the two new ones gives three rows;
        // the outgoing list likewise reaches three children.
        waitUntil(() -> server.rows("transfers").size() == 3);
    }

    @Test
    public void theServersCopyOfANewTransferTakesTheLocalRowsPlace() throws Exception {
        reserve(1001, 301);
        signInToDashboard();
        newTransfer(1001, "Parents moved");
        // One seeded plus the newly filed transfer makes two server rows.
        waitUntil(() -> server.rows("transfers").size() == 2);

        // A new dashboard syncs and brings down the server's copy with remote id 2.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitUntil(() -> db(d -> d.transferOutgoingDao().getTransferOutgoingByRemoteId(2)) != null);
        TransfersActivity transfers = Robolectric.buildActivity(TransfersActivity.class).setup().get();
        settle();
        // The list still shows the two children seen after filing one transfer rather than growing
        // to three, so the synced copy took the local row's place instead of being added beside
        // it.
        assertEquals(2, ((RecyclerView) transfers.findViewById(R.id.recycler_transfers_outgoing)).getChildCount());
    }

    @Test
    public void newTransferNeedsASchoolAndAReason() throws Exception {
        signInToDashboard();
        Student neema = db(d -> d.studentDao().getStudentByRemoteId(1002));
        Intent intent = new Intent(app, NewStudentTransferActivity.class).putExtra(StudentsActivity.STUDENT, neema);
        NewStudentTransferActivity form = Robolectric.buildActivity(NewStudentTransferActivity.class, intent).setup().get();
        settle();
        // Student 1002 has no reservation in this test, so opening the form warns at once.
        assertEquals(form.getString(R.string.not_reservation_found), ShadowToast.getTextOfLatestToast());
        // Submitting with both the school and the reason left empty.
        shadowOf(form).clickMenuItem(R.id.action_transfer);
        settle();
        // The school field sits two levels inside its TextInputLayout, which is where the school
        // error is shown; the reason error sits on the EditText itself.
        TextInputLayout schoolLayout = (TextInputLayout) form.findViewById(R.id.input_school).getParent().getParent();
        assertEquals(form.getString(R.string.please_select_school), schoolLayout.getError().toString());
        assertEquals(form.getString(R.string.please_enter_reason),
                ((EditText) form.findViewById(R.id.input_reason)).getError().toString());
        // Neither a new screen nor a transfer request may follow the refused submit.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(server.lastBody("transfer"));
    }

    /**
     * Seeds a reservation straight through the API, bypassing the reserve screen, with reserved_by
     * fixed at 3; the response is not checked.
     */
    private void reserve(int studentId, int schoolId) throws Exception {
        TransferReservation reservation = new TransferReservation();
        reservation.setStudentRemoteId(studentId);
        reservation.setDestinationId(schoolId);
        reservation.setReservedBy(3);
        RetrofitClient.getRetrofitInstance().create(RequestService.class).reserveStudent(reservation).execute();
    }

    /** Files a transfer of the student to the one school that reserved them; returns the transfers screen. */
    private TransfersActivity newTransfer(int studentId, String reason) throws Exception {
        Student student = db(d -> d.studentDao().getStudentByRemoteId(studentId));
        Intent intent = new Intent(app, NewStudentTransferActivity.class).putExtra(StudentsActivity.STUDENT, student);
        NewStudentTransferActivity form = Robolectric.buildActivity(NewStudentTransferActivity.class, intent).setup().get();
        MaterialAutoCompleteTextView school = form.findViewById(R.id.input_school);
        // Waits until the school list has loaded with exactly one entry, the reserving school.
        waitUntil(() -> school.getAdapter() != null && school.getAdapter().getCount() == 1);
        // onCommitCompletion only selects while the drop-down is showing, so the drop-down is
        // opened and settled first; position 0 in the CompletionInfo then picks the adapter's only
        // school.
        school.showDropDown();
        settle();
        school.onCommitCompletion(new CompletionInfo(0, 0, null));
        ((EditText) form.findViewById(R.id.input_reason)).setText(reason);
        shadowOf(form).clickMenuItem(R.id.action_transfer);
        return follow(form, TransfersActivity.class);
    }

    private ReserveStudentActivity openReserve() throws Exception {
        // Reaches the reserve screen the way a user would, through the students screen's reserve
        // menu item.
        StudentsActivity students = openStudents();
        shadowOf(students).clickMenuItem(R.id.action_reserve);
        return follow(students, ReserveStudentActivity.class);
    }

    private void search(ReserveStudentActivity reserve, String text) {
        // The search view must be opened before the field can be typed into; no further action is
        // taken after the text is set.
        shadowOf(reserve).clickMenuItem(R.id.action_search);
        ((EditText) reserve.findViewById(R.id.search_input)).setText(text);
    }

    private String premNumber(int studentId) {
        // If the student is missing from the server's rows, serverRow returns null and this line
        // throws a NullPointerException.
        return serverRow("students", studentId).get("prem_number").getAsString();
    }

    /**
     * Scans the table's rows in order by remote_id, returning the first match, or null when none
     * matches.
     */
    private JsonObject serverRow(String table, int remoteId) {
        for (JsonElement row : server.rows(table)) {
            if (row.getAsJsonObject().get("remote_id").getAsInt() == remoteId) return row.getAsJsonObject();
        }
        return null;
    }

    /**
     * Same scan over the reservations table, matched on student_id, so it returns that student's
     * first reservation or null.
     */
    private JsonObject reservation(int studentId) {
        for (JsonElement row : server.rows("reservations")) {
            if (row.getAsJsonObject().get("student_id").getAsInt() == studentId) return row.getAsJsonObject();
        }
        return null;
    }
}
