/*
 * Lists the session school's bills of one type in a RecyclerView, and shows an empty-state layout
 * when there are none. newInstance stores the type in the fragment arguments, onCreate reads it
 * back, and onAttach keeps the context. After onCreateView inflates the layout, onViewCreated
 * observes the repository's bill list for as long as the view exists.
 */
package tz.go.necta.prems.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tz.go.necta.prems.R;
import tz.go.necta.prems.Session;
import tz.go.necta.prems.adapter.UnpaidBillsAdapter;
import tz.go.necta.prems.repository.BillRepository;

/**
 * A simple {@link Fragment} subclass listing the session school's bills of one type: "" for
 * unpaid bills, any other value for paid ones (see BillRepository.getBills).
 * Use the {@link BillsFragment#newInstance} factory method to create an instance of this fragment.
 */
public class BillsFragment extends Fragment {
    /**
     * The same key writes the type in newInstance and reads it in onCreate.
     */
    private static final String ARG_BILL_TYPE = "bill_type";
    private Context context;

    /**
     * Stays "" (unpaid bills) when the fragment has no arguments.
     */
    private String billType = "";

    public BillsFragment() {
        // Required empty public constructor
    }

    /**
     * Putting the type in the arguments Bundle instead of a field lets it survive the system
     * rebuilding the fragment through the empty constructor.
     */
    public static BillsFragment newInstance(String billType) {
        BillsFragment fragment = new BillsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BILL_TYPE, billType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default "" is used when the key is missing or holds null.
            billType = getArguments().getString(ARG_BILL_TYPE, "");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building views, the session lookup and the repository after attach.
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_bills);
        LinearLayout emptyState = view.findViewById(R.id.bills_empty_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Bills are fetched by the school's remote id, not its local id.
        int remoteCentreId = Session.getSchool(context).getRemoteId();
        BillRepository repository = new BillRepository(requireActivity().getApplication(), context);
        // The observer is bound to the view lifecycle, so updates stop when the view is destroyed;
        // each emission builds a new adapter over the latest list.
        repository.getBills(remoteCentreId, billType).observe(getViewLifecycleOwner(), bills -> {
            recyclerView.setAdapter(new UnpaidBillsAdapter(context, bills));
            // Example: an empty list hides the RecyclerView and shows the empty-state layout; one
            // bill or more does the reverse.
            if (bills.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyState.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyState.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bills, container, false);
    }
}
