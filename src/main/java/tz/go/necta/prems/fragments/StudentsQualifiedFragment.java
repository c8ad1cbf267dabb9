/*
 * Shows one class at a time from the current school's students, as returned by
 * StudentRepository.getAllStudents with its flag set to false. A spinner chooses the class and the
 * host activity's shared search view narrows the rows by name or PSLE number. The observer caches
 * the full list in students and, like the spinner listener, derives classStudents by class id and
 * builds a new adapter. Scroll position is saved in onPause and reapplied after each data
 * emission. The adapter can toggle the action bar through hideToolbar, and onDestroy shows the bar
 * again if it was left hidden.
 */
package tz.go.necta.prems.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.R;
import tz.go.necta.prems.Session;
import tz.go.necta.prems.adapter.ClassAdapter;
import tz.go.necta.prems.adapter.QualifiedStudentsAdapter;
import tz.go.necta.prems.customview.MaterialSearchView;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.repository.StudentRepository;
import tz.go.necta.prems.utils.PremsUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StudentsQualifiedFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StudentsQualifiedFragment extends Fragment implements MaterialSearchView.OnQueryTextListener, QualifiedStudentsAdapter.OnHideBarCallBack {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = StudentsQualifiedFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;
    int remoteCentreId;
    public static final String STUDENT = "tz.go.necta.registration.STUDENT";
    /**
     * Students of the selected class; the adapter shows this list and searchStudents scans it.
     */
    List<Student> classStudents = new ArrayList<>();
    List<Student> studentList = new ArrayList<>();
    /**
     * Latest full list from the observer, reused on class changes; empty before the first
     * emission.
     */
    List<Student> students = new ArrayList<>();
    RecyclerView recyclerView;
    Spinner spinnerStudentFilter;
    MaterialSearchView searchView;
    Context context;
    LinearLayout emptyState;
    String directory;
    List<File> studentPhotos;
    /**
     * Set from getUserVisibleHint when the view is created, then by setUserVisibleHint; while it
     * is false, query callbacks do nothing.
     */
    boolean isFragmentVisibleToUser;
    QualifiedStudentsAdapter qualifiedStudentsAdapter;
    /**
     * Kept as a field so onPause can save its scroll state and the observer can restore it.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * Scroll state saved in onPause; null until the first pause.
     */
    private Parcelable state;
    StudentRepository studentRepository;
    AppCompatImageView studentphoto;

    public StudentsQualifiedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StudentsQualifiedFragment.
     */
    public static StudentsQualifiedFragment newInstance(String param1, String param2) {
        // Arguments travel in a Bundle so they survive fragment re-creation; onCreate reads them
        // back, and they are null when newInstance was bypassed.
        StudentsQualifiedFragment fragment = new StudentsQualifiedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();

        // layoutManager is set in onViewCreated, which comes before onPause in the lifecycle; the
        // observer applies the saved state on its next emission.
        state = layoutManager.onSaveInstanceState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the current adapter's rows on return without querying again; the adapter is null
        // before the first emission.
        if (qualifiedStudentsAdapter != null) {
            qualifiedStudentsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view_students);
        spinnerStudentFilter = view.findViewById(R.id.spinner_student_filter);
        searchView = ((Activity) context).findViewById(R.id.search_view);
        emptyState = view.findViewById(R.id.empty_state);
        // Unless the pager has already hidden it, this page takes the search listener and marks
        // itself visible as soon as its view exists, so it handles queries before any hint arrives.
        isFragmentVisibleToUser = getUserVisibleHint();
        if (isFragmentVisibleToUser) {
            searchView.setOnQueryTextListener(this);
        }
        remoteCentreId = Session.getSchool(context).getRemoteId();
        studentRepository = new StudentRepository(context);

        List<tz.go.necta.prems.model.Class> classes = PremsUtils.getClasses(false);
        ClassAdapter classAdapter = new ClassAdapter(context, R.layout.dropdown_menu_popup_item, classes);
        spinnerStudentFilter.setAdapter(classAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The saved class id minus one is used as the position, which assumes ids start at 1 in
        // list order: the default 1 selects position 0, and a saved id 4 selects position 3.
        int selection = Session.getCurrentClassId(context, 1);
        spinnerStudentFilter.setSelection(selection - 1);


        studentRepository.getAllStudents(remoteCentreId, false).observe(getViewLifecycleOwner(), new Observer<List<Student>>() {
            @Override
            public void onChanged(List<Student> students) {
                StudentsQualifiedFragment.this.students = students;
                // Math.max turns the -1 returned when nothing is selected into the first class.
                classStudents = filterStudents(students, classes.get(Math.max(spinnerStudentFilter.getSelectedItemPosition(), 0)).getId());
                qualifiedStudentsAdapter = new QualifiedStudentsAdapter(context, classStudents);
                recyclerView.setAdapter(qualifiedStudentsAdapter);
                // Applied after setAdapter, because the saved position refers to rows of the
                // adapter now attached; class changes made through the spinner do not restore it.
                layoutManager.onRestoreInstanceState(state);
                setupEmptyState(classStudents.size());
            }
        });


        spinnerStudentFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Refilters the cached list for the picked class, replaces the adapter and stores
                // the class id for the next view creation.
                tz.go.necta.prems.model.Class schoolClass = classes.get(position);
                classStudents = filterStudents(students, schoolClass.getId());
                qualifiedStudentsAdapter = new QualifiedStudentsAdapter(context, classStudents);
                recyclerView.setAdapter(qualifiedStudentsAdapter);
                setupEmptyState(classStudents.size());
                Session.putCurrentClassId(context, schoolClass.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When this page is marked visible it takes the shared search view's listener, and when
        // hidden it clears it, so only the visible page receives queries. Before onViewCreated
        // searchView is null, and onViewCreated then sets the listener from getUserVisibleHint.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isFragmentVisibleToUser = true;
            if (searchView != null) {
                searchView.setOnQueryTextListener(this);
            }
        } else {
            isFragmentVisibleToUser = false;
            if (searchView != null) {
                searchView.setOnQueryTextListener(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_students_qualified, container, false);
    }

    public List<Student> getStudents() {
        return studentList;
    }

    /**
     * Returns a new list of the students whose class id equals currentClassId, keeping input
     * order; an empty input gives an empty list.
     */
    public List<Student> filterStudents(List<Student> students, int currentClassId) {
        List<Student> tzStudents = new ArrayList<>();
        for (Student student : students) {
            if (student.getClassId() == currentClassId) {
                tzStudents.add(student);
            }

        }
        return tzStudents;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (isFragmentVisibleToUser) {
            searchStudents(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (isFragmentVisibleToUser) {
            searchStudents(newText);
        }
        return false;
    }

    /**
     * Case-insensitive substring match against the first, other and surname plus PSLE number
     * joined with spaces, so "juma ali" matches Amina Juma Ali across the name boundary. Unlike
     * the disqualified list, date of birth is not searched. An empty query matches every student.
     */
    public void searchStudents(String query) {
        List<Student> schoolUsers = new ArrayList<>();
        for (Student student :
                classStudents) {
            if ((student.getFirstName() + " "
                    + student.getOtherName()
                    + " "
                    + student.getSurname()
                    + " "
                    + student.getPsleNumber())
                    .toLowerCase()
                    .contains(query.toLowerCase())) {
                schoolUsers.add(student);
            }

        }
        // A search before the first emission does nothing; classStudents is never narrowed, so the
        // next query starts from the whole class.
        if (qualifiedStudentsAdapter != null) {

            qualifiedStudentsAdapter.filter(schoolUsers);
        }
    }

    /**
     * Zero shows the empty-state panel and removes the list from layout; any other size does the
     * reverse.
     */
    public void setupEmptyState(int size) {

        if (size == 0) {
            emptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called by QualifiedStudentsAdapter through OnHideBarCallBack; each call flips the bar, so
     * two calls restore it. The host must be an AppCompatActivity with a support action bar.
     */
    @Override
    public void hideToolbar() {
        // Toggles the action bar
        if (((AppCompatActivity) getActivity()).getSupportActionBar().isShowing()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, a bar hidden through hideToolbar would stay hidden for the rest of the
        // host activity.
        if (!((AppCompatActivity) getActivity()).getSupportActionBar().isShowing()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }
}
