/*
 * Binds a list of students to recycler rows showing full name, birth date, prem number, sex and
 * photo. Each bind builds the path of the student's photo from the remote id under the app's files
 * directory and loads it with Picasso through PhotoTransform. The row's edit icon sends the whole
 * Student to AddStudentActivity under StudentsActivity.STUDENT. filter swaps the list that both
 * onBindViewHolder and getItemCount read.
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import tz.go.necta.prems.AddStudentActivity;
import tz.go.necta.prems.R;
import tz.go.necta.prems.StudentsActivity;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.utils.DateUtils;
import tz.go.necta.prems.utils.PhotoTransform;

/**
 * Rows for qualified students, each with the photo kept on the device and an action that opens
 * the student in the edit form.
 */
public class QualifiedStudentsAdapter extends RecyclerView.Adapter<QualifiedStudentsAdapter.StudentsViewHolder> {
    Context context;
    /**
     * Read by every bind and by getItemCount, and replaced as a whole by filter.
     */
    List<Student> studentList;

    /**
     * Implemented by the screen that shows the list, to show or hide its action bar.
     */
    public interface OnHideBarCallBack {
        void hideToolbar();
    }

    public QualifiedStudentsAdapter(Context context, List<Student> studentList) {
        this.context = context;
        this.studentList = studentList;
    }

    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_student_qualified, parent, false);
        return new StudentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentsViewHolder holder, int position) {
        Student student = studentList.get(position);
        // The parts are joined with single spaces, so first name "A", an empty other name and
        // surname "B" give "A  B".
        String fullName = student.getFirstName() + " " + student.getOtherName() + " " + student.getSurname();

        holder.fullName.setText(fullName);
        // The stored date is turned into readable text by DateUtils, and a null date is never
        // passed to it.
        if (student.getDateOfBirth() != null) {
            holder.dateOfBirth.setText(DateUtils.formatToReadable(student.getDateOfBirth()));
        }
        holder.premNumber.setText(student.getPremNumber());
        holder.sex.setText(student.getSex());

        // The same file that TakePhotoActivity writes and AddStudentActivity uploads. Without it
        // the default profile picture shows.
        File photo = new File(context.getFilesDir().getPath() + "/students/" + student.getRemoteId() + ".jpg");
        // The placeholder covers the time the file is loading. PhotoTransform reshapes the image
        // before it reaches the view.
        Picasso.get().load(photo)
                .transform(new PhotoTransform())
                .placeholder(R.drawable.ic_default_profile)
                .error(R.drawable.ic_default_profile)
                .into(holder.studentPhoto);

        holder.editStudent.setOnClickListener(view -> {
            Intent intent = new Intent(context, AddStudentActivity.class);
            // The student travels inside the intent as an extra, so the class must be parcelable
            // or serializable for this call to compile.
            intent.putExtra(StudentsActivity.STUDENT, student);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    /**
     * The given list becomes the backing list, not a copy, and every row is redrawn.
     */
    public void filter(List<Student> matchedStudents) {
        this.studentList = matchedStudents;
        notifyDataSetChanged();
    }

    /**
     * Finds the row's views once per inflated row, so later binds only set their contents.
     */
    public class StudentsViewHolder extends RecyclerView.ViewHolder {
        public TextView fullName, premNumber, sex, dateOfBirth;
        public ConstraintLayout studentContainer;
        AppCompatImageView studentPhoto;
        AppCompatImageView editStudent;

        public StudentsViewHolder(View itemView) {
            super(itemView);
            fullName = itemView.findViewById(R.id.student_full_name);
            premNumber = itemView.findViewById(R.id.prem_number);
            sex = itemView.findViewById(R.id.student_sex);
            dateOfBirth = itemView.findViewById(R.id.date_of_birth);
            studentContainer = itemView.findViewById(R.id.student_container);
            studentPhoto = itemView.findViewById(R.id.student_photo);
            editStudent = itemView.findViewById(R.id.action_edit_student);
        }
    }
}
