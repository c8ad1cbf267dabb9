/*
 * Shows students in a RecyclerView so the user can pick one; each row shows full name, date of
 * birth, PSLE number and sex. Tapping a row starts NewStudentTransferActivity with that Student
 * attached as an intent extra under StudentsActivity.STUDENT. The caller can swap the displayed
 * list through filter, after which every row is rebound.
 */
package tz.go.necta.prems.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tz.go.necta.prems.NewStudentTransferActivity;
import tz.go.necta.prems.R;
import tz.go.necta.prems.StudentsActivity;
import tz.go.necta.prems.model.Student;

public class ChooseStudentAdapter extends RecyclerView.Adapter<ChooseStudentAdapter.StudentsViewHolder> {
    Context context;
    /**
     * Held by reference, not copied; filter replaces it, and getItemCount and onBindViewHolder
     * always read whichever list is current.
     */
    List<Student> studentList;

    public ChooseStudentAdapter(Context context, List<Student> studentList) {
        this.context = context;
        this.studentList = studentList;
    }

    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_choose_student, parent, false);
        return new StudentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentsViewHolder holder, int position) {
        Student student = studentList.get(position);
        // Parts are joined with single spaces and the other name is used as it is, so an empty
        // other name leaves two spaces between first name and surname.
        String fullName = student.getFirstName() + " " + student.getOtherName() + " " + student.getSurname();

        holder.fullName.setText(fullName);
        holder.dateOfBirth.setText(student.getDateOfBirth());
        // The view named premNumber is filled from getPsleNumber in this list.
        holder.premNumber.setText(student.getPsleNumber());
        holder.sex.setText(student.getSex());

        // The lambda captures the Student for this position, and a new listener is set on every
        // bind, so a recycled row opens the student now bound to it.
        holder.studentContainer.setOnClickListener(view -> {
            Intent intent = new Intent(context, NewStudentTransferActivity.class);
            intent.putExtra(StudentsActivity.STUDENT, student);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    /**
     * Matching is done by the caller; this only installs the given list and rebinds all rows, so
     * later changes the caller makes to that list show at the next rebind.
     */
    public void filter(List<Student> matchedStudents) {
        this.studentList = matchedStudents;
        notifyDataSetChanged();
    }

    public class StudentsViewHolder extends RecyclerView.ViewHolder {
        public TextView fullName, premNumber, sex, dateOfBirth;
        public ConstraintLayout studentContainer;
        AppCompatImageView editStudent;

        public StudentsViewHolder(View itemView) {
            super(itemView);
            fullName = itemView.findViewById(R.id.student_full_name);
            premNumber = itemView.findViewById(R.id.prem_number);
            sex = itemView.findViewById(R.id.student_sex);
            dateOfBirth = itemView.findViewById(R.id.date_of_birth);
            studentContainer = itemView.findViewById(R.id.student_container);
            editStudent = itemView.findViewById(R.id.action_edit_student);
        }
    }
}
