/*
 * Lists disqualified students with their disqualification reason and gives each row a popup menu
 * to view the reason, edit the student, or qualify the student again. A tap on the row body only
 * shows a short toast with the first name, while the edit control opens the menu built by
 * showMenu, which dispatches on the chosen item id. The qualify action goes through
 * StudentRepository and reports back with a message. filter swaps in a new list and rebinds every
 * row.
 */
package tz.go.necta.prems.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import tz.go.necta.prems.AddStudentActivity;
import tz.go.necta.prems.R;
import tz.go.necta.prems.StudentsActivity;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.repository.StudentRepository;
import tz.go.necta.prems.utils.DateUtils;

public class DisQualifiedStudentsAdapter extends RecyclerView.Adapter<DisQualifiedStudentsAdapter.StudentsViewHolder> {
    Context context;
    List<Student> studentList;
    /**
     * Used only by the qualify menu action; its callback message is shown as a long toast.
     */
    StudentRepository studentRepository;

    public DisQualifiedStudentsAdapter(Context context, List<Student> studentList, StudentRepository studentRepository) {
        this.context = context;
        this.studentList = studentList;
        this.studentRepository = studentRepository;
    }

    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_student_disqualified, parent, false);
        return new StudentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentsViewHolder holder, int position) {
        Student student = studentList.get(position);
        String fullName = student.getFirstName() + " " + student.getOtherName() + " " + student.getSurname();

        holder.fullName.setText(fullName);
        // Formatting only runs when a date is present; otherwise the recycled row's date is cleared.
        if (student.getDateOfBirth() != null) {
            holder.dateOfBirth.setText(DateUtils.formatToReadable(student.getDateOfBirth()));
        } else {
            holder.dateOfBirth.setText("");
        }
        holder.premNumber.setText(student.getPremNumber());
        holder.sex.setText(student.getSex());
        // The same reason text is what showDisqualificationReasonDialog displays.
        holder.reason.setText(student.getReason());

        holder.studentContainer.setOnClickListener(view -> Toast.makeText(context, student.getFirstName(), Toast.LENGTH_SHORT).show());
        // Both listeners are reset on each bind so that a recycled row acts on the Student
        // currently bound to it rather than an earlier one.
        holder.editStudent.setOnClickListener(view -> showMenu(view, student));
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public void filter(List<Student> matchedStudents) {
        this.studentList = matchedStudents;
        notifyDataSetChanged();
    }

    public class StudentsViewHolder extends RecyclerView.ViewHolder {
        public TextView fullName, premNumber, sex, dateOfBirth, reason;
        public ConstraintLayout studentContainer;
        LinearLayout editStudent;

        public StudentsViewHolder(View itemView) {
            super(itemView);
            fullName = itemView.findViewById(R.id.student_full_name);
            premNumber = itemView.findViewById(R.id.prem_number);
            sex = itemView.findViewById(R.id.student_sex);
            dateOfBirth = itemView.findViewById(R.id.date_of_birth);
            studentContainer = itemView.findViewById(R.id.student_container);
            editStudent = itemView.findViewById(R.id.action_edit_student);
            reason = itemView.findViewById(R.id.dis_qualified_reason);
        }
    }

    /**
     * A new PopupMenu anchored on the tapped view is built on every call, so no menu state carries
     * over between rows.
     */
    public void showMenu(View view, Student student) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        // Set icons visible
        if (popupMenu.getMenu() instanceof MenuBuilder) {
            // The instanceof check guards this cast, so icons are only forced visible when the
            // menu really is an AppCompat MenuBuilder.
            MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
            menuBuilder.setOptionalIconsVisible(true);
        }
        popupMenu.getMenuInflater().inflate(R.menu.popup_disqualified_students, popupMenu.getMenu());
        // Reason opens a dialog, edit starts AddStudentActivity with the Student as an extra, and
        // qualify calls the repository; any other item id does nothing.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            if (id == R.id.action_disqualified_reason) {
                showDisqualificationReasonDialog(student);
            } else if (id == R.id.action_edit) {
                Intent intent = new Intent(context, AddStudentActivity.class);
                intent.putExtra(StudentsActivity.STUDENT, student);
                context.startActivity(intent);
            } else if (id == R.id.action_qualify){
                studentRepository.qualifyStudent(student, message -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
            }
            // Returning false reports the click as not consumed by this listener.
            return false;
        });
        popupMenu.show();
    }

    /**
     * Shows the stored reason as the message; the OK button has a null listener, so pressing it
     * only closes the dialog.
     */
    private void showDisqualificationReasonDialog(Student student) {
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
                .setIcon(R.drawable.ic_action_error_red)
                .setTitle(R.string.reason_for_disqualification)
                .setMessage(student.getReason())
                .setPositiveButton(R.string.ok, null).show();
    }
}
