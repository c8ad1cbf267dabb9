/*
 * Shows one class at a time from the current school's students, as returned by
 * StudentRepository.getAllStudents with its flag set to true. A spinner chooses the class and the
 * host activity's shared search view narrows the rows. The LiveData observer caches the full list
 * in students, and both the observer and the spinner listener derive classStudents from it by
 * class id and build a new adapter each time. Searches filter only classStudents and run only
 * while setUserVisibleHint has marked this page visible. The chosen class id is saved in Session
 * and restored as the spinner position on the next view creation.
 */
package tz.go.necta.prems.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.R;
import tz.go.necta.prems.Session;
import tz.go.necta.prems.adapter.ClassAdapter;
import tz.go.necta.prems.adapter.DisQualifiedStudentsAdapter;
import tz.go.necta.prems.customview.MaterialSearchView;
import tz.go.necta.prems.model.Student;
import tz.go.necta.prems.repository.StudentRepository;
import tz.go.necta.prems.utils.PremsUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StudentsDisqualifiedFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StudentsDisqualifiedFragment extends Fragment implements MaterialSearchView.OnQueryTextListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = StudentsDisqualifiedFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;
    int remoteCentreId;
    /**
     * Students of the selected class; the adapter shows this list and searchStudents scans it.
     */
    List<Student> classStudents = new ArrayList<>();
    List<Student> studentList = new ArrayList<>();
    /**
     * Latest full list from the observer, so a class change refilters without a new query; empty
     * before the first emission.
     */
    List<Student> students = new ArrayList<>();
    RecyclerView recyclerView;
    Spinner spinnerStudentFilter;
    MaterialSearchView searchView;
    Context context;
    LinearLayout emptyState;
    /**
     * Written only by setUserVisibleHint; while it is false, query callbacks do nothing.
     */
    boolean isFragmentVisibleToUser;
    DisQualifiedStudentsAdapter disQualifiedStudentsAdapter;
    StudentRepository studentRepository;

    public StudentsDisqualifiedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StudentsDisqualifiedFragment.
     */
    public static StudentsDisqualifiedFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so they survive re-creation of the fragment; onCreate reads
        // them back.
        StudentsDisqualifiedFragment fragment = new StudentsDisqualifiedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the no-argument constructor is used without newInstance.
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view_students);
        spinnerStudentFilter = view.findViewById(R.id.spinner_student_filter);
        // The search view belongs to the host activity's layout, not this fragment's, so it is
        // found through the context, which must be an Activity.
        searchView = ((Activity) context).findViewById(R.id.search_view);
        emptyState = view.findViewById(R.id.empty_state);
        remoteCentreId = Session.getSchool(context).getRemoteId();
        studentRepository = new StudentRepository(context);

        // The same list backs the spinner and is indexed by spinner position in both listeners, so
        // spinner positions and list indexes line up.
        List<tz.go.necta.prems.model.Class> classes = PremsUtils.getClasses(false);
        ClassAdapter classAdapter = new ClassAdapter(context, R.layout.dropdown_menu_popup_item, classes);
        spinnerStudentFilter.setAdapter(classAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The saved class id becomes a position by subtracting one, which assumes ids start at 1
        // in list order: the default 1 gives position 0, and a saved id 3 gives position 2.
        int selection = Session.getCurrentClassId(context, 1);
        spinnerStudentFilter.setSelection(selection - 1);

        studentRepository.getAllStudents(remoteCentreId, true).observe(getViewLifecycleOwner(), new Observer<List<Student>>() {
            @Override
            public void onChanged(List<Student> students) {
                StudentsDisqualifiedFragment.this.students = students;
                // getSelectedItemPosition returns -1 when nothing is selected, so Math.max falls
                // back to the first class.
                classStudents = filterStudents(students, classes.get(Math.max(spinnerStudentFilter.getSelectedItemPosition(), 0)).getId());
                // A new adapter on each emission drops any search filter that was applied.
                disQualifiedStudentsAdapter = new DisQualifiedStudentsAdapter(context, classStudents, studentRepository);
                recyclerView.setAdapter(disQualifiedStudentsAdapter);
                setupEmptyState(classStudents.size());
            }
        });


        spinnerStudentFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tz.go.necta.prems.model.Class schoolClass = classes.get(position);
                // Refilters the cached list for the picked class and stores its id so the next
                // view creation selects it again.
                classStudents = filterStudents(students, schoolClass.getId());
                disQualifiedStudentsAdapter = new DisQualifiedStudentsAdapter(context, classStudents, studentRepository);
                recyclerView.setAdapter(disQualifiedStudentsAdapter);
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
        // hidden it clears it, so only the visible page receives queries. searchView stays null
        // until onViewCreated, so a hint that arrives before then sets no listener.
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
        return inflater.inflate(R.layout.fragment_students_disqualified, container, false);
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
     * Matches case-insensitively by substring, either against the first, other and surname plus
     * PSLE number joined with spaces, or against the date of birth. For Amina Juma Ali, the query
     * "juma ali" matches across the name boundary. An empty query matches every student, which
     * brings back the whole class.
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
                    .contains(query.toLowerCase()) || student.getDateOfBirth().toLowerCase().contains(query.toLowerCase())) {
                schoolUsers.add(student);
            }

        }
        // The adapter is null until the first emission, so a search before data arrives changes
        // nothing; classStudents is left intact for the next query.
        if (disQualifiedStudentsAdapter != null) {
            disQualifiedStudentsAdapter.filter(schoolUsers);
        }
    }

    /**
     * Zero shows the empty-state panel and removes the list from layout with GONE; any other size
     * does the reverse.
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

}
