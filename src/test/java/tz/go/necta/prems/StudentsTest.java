/*
 * Exercises the students screen's two tabs, qualified and disqualified, and the popup menu on a
 * disqualified row. Tests open the screen through inherited helpers and then read rows off each
 * tab's RecyclerView. page finds a tab's root view by testing each fragment against
 * StudentsDisqualifiedFragment, and names collects the full names shown. choose and search change
 * the spinner or query and settle before reading. popup clicks a row's edit button and picks a
 * menu item by position: 0 for the reason dialog, 1 for the edit form and 2 for qualify.
 */
package tz.go.necta.prems;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tz.go.necta.prems.adapter.DisQualifiedStudentsAdapter;
import tz.go.necta.prems.fragments.StudentsDisqualifiedFragment;
import tz.go.necta.prems.model.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6, the students' tabs, and job 9, the disqualified student's popup menu. */
public class StudentsTest extends AppTest {
    /**
     * The one seeded disqualified student, remote id 1004, whose PSLE number PS0101009-004 matches
     * no result.
     */
    private static final String REHEMA = "REHEMA ALLY SWAI";

    @Test
    public void tabsListTheChosenFormsStudentsAndTheMenuOpensReservation() throws Exception {
        StudentsActivity students = openStudents();

        // REHEMA is on the disqualified tab from the start, while the qualified tab shows its
        // empty state until a form with students is picked.
        assertEquals(Collections.singletonList(REHEMA), names(students, true));
        assertEquals(View.VISIBLE, page(students, false).findViewById(R.id.empty_state).getVisibility());
        choose(students, 2);
        // Form 2 holds two students, listed in this order.
        assertEquals(Arrays.asList("JUMA HASSANI MWAMBA", "NEEMA JOSEPH KAAYA"), names(students, false));
        assertEquals(View.GONE, page(students, false).findViewById(R.id.empty_state).getVisibility());

        shadowOf(students).clickMenuItem(R.id.action_reserve);
        assertEquals(ReserveStudentActivity.class.getName(),
                shadowOf(students).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchMatchesNamesAndPsleNumbersAndOnTheDisqualifiedTabTheBirthDate() throws Exception {
        StudentsActivity students = openStudents();
        choose(students, 2);
        shadowOf(students).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, students.findViewById(R.id.search_view).getVisibility());
        EditText query = students.findViewById(R.id.search_input);

        // On the qualified tab a name matches regardless of case and so does a PSLE number typed
        // in lowercase, but a birth date matches nothing.
        assertEquals(Collections.singletonList("NEEMA JOSEPH KAAYA"), search(students, query, "neema", false));
        assertEquals(Collections.singletonList("JUMA HASSANI MWAMBA"), search(students, query, "ps0101001-001", false));
        assertEquals(Collections.emptyList(), search(students, query, "2009-03-14", false));

        ((ViewPager) students.findViewById(R.id.view_pager)).setCurrentItem(1);
        // On the disqualified tab the birth date matches, while a name from the other tab does
        // not.
        assertEquals(Collections.singletonList(REHEMA), search(students, query, "2010-01-09", true));
        assertEquals(Collections.emptyList(), search(students, query, "juma", true));
    }

    @Test
    public void governmentSchoolsCannotRegisterStudents() throws Exception {
        // baraka's school is a government school, so the new-student button shows a snackbar and
        // starts no activity.
        signIn(openLogin(), "baraka", "baraka123");
        StudentsActivity students = Robolectric.buildActivity(StudentsActivity.class).setup().get();

        students.findViewById(R.id.new_student).performClick();
        settle();

        TextView snackbar = students.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Only Private schools can register students", snackbar.getText().toString());
        assertNull(shadowOf(students).getNextStartedActivity());
    }

    @Test
    public void popupShowsTheReasonAndOpensTheEditForm() throws Exception {
        StudentsActivity students = openStudents();

        // Item 0 shows a dialog giving the reason the student was disqualified.
        popup(students, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("PSLE number PS0101009-004 of 2023 matches no PSLE result", message.getText().toString());

        // Item 1 opens the edit form, prefilled with the current number and with editable name
        // fields.
        popup(students, 1);
        AddStudentActivity form = follow(students, AddStudentActivity.class);
        assertEquals("PS0101009-004", text(form, R.id.input_exam_number));
        assertTrue(form.findViewById(R.id.input_first_name).isEnabled());
    }

    @Test
    public void qualifyIsRefusedUntilThePsleResultMatchesThenMovesTheStudent() throws Exception {
        StudentsActivity students = openStudents();

        // Qualify is refused while the number still matches nothing, and REHEMA stays on the
        // disqualified tab.
        popup(students, 2);
        waitUntil(() -> "PSLE number PS0101009-004 of 2023 matches no PSLE result".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList(REHEMA), names(students, true));

        // The number is corrected through the edit form, which needs the student's photo.
        File photo = new File(app.getFilesDir(), "students/1004.jpg");
        photo.getParentFile().mkdirs();
        // Three bytes are enough for the photo file to exist.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        popup(students, 1);
        AddStudentActivity form = follow(students, AddStudentActivity.class);
        ((EditText) form.findViewById(R.id.input_exam_number)).setText("PS0101003-001");
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitUntil(() -> "Student details saved".equals(ShadowToast.getTextOfLatestToast()));

        // Once the number has been saved as PS0101003-001, qualify succeeds.
        popup(students, 2);
        waitUntil(() -> "Student qualified".equals(ShadowToast.getTextOfLatestToast()));
        // REHEMA moves to the qualified tab's list, and the disqualified list empties.
        waitUntil(() -> names(students, false).equals(Collections.singletonList(REHEMA)));
        assertEquals(Collections.emptyList(), names(students, true));
    }

    @Test
    public void aRecycledDisqualifiedRowClearsTheEarlierBirthDate() throws Exception {
        StudentsActivity students = openStudents();
        RecyclerView list = page(students, true).findViewById(R.id.recycler_view_students);
        Student rehema = db(d -> d.studentDao().getStudentByRemoteId(1004));
        Student undated = new Student();
        undated.setFirstName("ASHA");
        // A direct adapter over a dated student and an undated one, so both binds can reuse a
        // single holder.
        DisQualifiedStudentsAdapter adapter = new DisQualifiedStudentsAdapter(students, Arrays.asList(rehema, undated), null);

        DisQualifiedStudentsAdapter.StudentsViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        assertTrue(row.dateOfBirth.getText().length() > 0);
        // Rebinding the same holder as a recycled row would; the undated student must clear the
        // birth date left by the first bind.
        adapter.onBindViewHolder(row, 1);
        assertEquals("", row.dateOfBirth.getText().toString());
    }

    private static View page(StudentsActivity students, boolean disqualified) {
        for (Fragment fragment : students.getSupportFragmentManager().getFragments()) {
            // Any fragment that is not a StudentsDisqualifiedFragment counts as the qualified tab,
            // and the first one that matches wins.
            if (fragment instanceof StudentsDisqualifiedFragment == disqualified) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page");
    }

    /** Picks a form on the qualified tab's spinner. */
    private void choose(StudentsActivity students, int form) throws Exception {
        ((Spinner) page(students, false).findViewById(R.id.spinner_student_filter)).setSelection(form - 1);
        // The spinner is 0-based while forms are counted from 1, so form 2 selects position 1;
        // settling lets the list reload before it is read.
        settle();
    }

    private List<String> names(StudentsActivity students, boolean disqualified) {
        RecyclerView list = page(students, disqualified).findViewById(R.id.recycler_view_students);
        List<String> names = new ArrayList<>();
        // A hidden list counts as empty, and only rows currently attached as children are read.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.student_full_name)).getText().toString());
        }
        return names;
    }

    private List<String> search(StudentsActivity students, EditText query, String text, boolean disqualified) throws Exception {
        // Settling after typing lets the filter apply before names reads the list.
        query.setText(text);
        settle();
        return names(students, disqualified);
    }

    /** Opens the popup menu of the one disqualified row (REHEMA's) and picks an item. */
    private void popup(StudentsActivity students, int item) throws Exception {
        RecyclerView list = page(students, true).findViewById(R.id.recycler_view_students);
        // Only child 0 is clicked, so this relies on a single disqualified row.
        list.getChildAt(0).findViewById(R.id.action_edit_student).performClick();
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a container holding it as its first
        // child.
        ListView menu = content instanceof ListView ? (ListView) content
                : (ListView) ((ViewGroup) content).getChildAt(0);
        // The item is clicked by position with the id the list reports for it, as a tap would.
        menu.performItemClick(null, item, menu.getItemIdAtPosition(item));
        settle();
    }
}
