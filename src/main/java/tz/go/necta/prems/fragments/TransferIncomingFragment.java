/*
 * Lists the incoming transfers from TransferIncomingRepository in a sectioned RecyclerView, which
 * filterTransfers splits into a pending section and an accepted section. Each LiveData emission
 * clears the sections, adds back only the non-empty ones, and switches between the list and an
 * empty-state panel. The section adapter is created once per view and reused across emissions.
 */
package tz.go.necta.prems.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tz.go.necta.prems.R;
import tz.go.necta.prems.adapter.TransfersIncomingSection;
import tz.go.necta.prems.model.Transfer;
import tz.go.necta.prems.repository.TransferIncomingRepository;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TransferIncomingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TransferIncomingFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach and used to build the repository and the sections.
     */
    private Context context;

    private String mParam1;
    private String mParam2;

    public TransferIncomingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TransferIncomingFragment.
     */
    public static TransferIncomingFragment newInstance(String param1, String param2) {
        // Arguments travel in a Bundle so they survive re-creation; onCreate reads them back when
        // present.
        TransferIncomingFragment fragment = new TransferIncomingFragment();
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_transfers_incoming);
        LinearLayout emptyState = view.findViewById(R.id.outgoing_transfers_empty_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //Sectioned Recycler
        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
        TransferIncomingRepository repository = new TransferIncomingRepository(context);
        // One section adapter serves every emission of this observer, which is tied to the view's
        // lifecycle and stops when the view is destroyed.
        repository.getAll().observe(getViewLifecycleOwner(), new Observer<List<Transfer>>() {
            @Override
            public void onChanged(List<Transfer> transferList) {

                Log.d("londo", "Size of transfers " + transferList.size());
                // filterTransfers always returns both keys, so these lists are non-null, and each
                // transfer lands in exactly one of them.
                HashMap<String, List<Transfer>> hashMap = filterTransfers(transferList);
                List<Transfer> pendingTransfers = hashMap.get("pending");
                List<Transfer> acceptedTransfers = hashMap.get("accepted");
                // Clearing first keeps repeated emissions from stacking duplicate sections.
                sectionAdapter.removeAllSections();
                // Empty groups get no section, so no header appears without rows; pending is added
                // before accepted and is therefore listed first.
                if (pendingTransfers != null && pendingTransfers.size() > 0) {
                    sectionAdapter.addSection(new TransfersIncomingSection(context, getString(R.string.pending), pendingTransfers));
                }
                if (acceptedTransfers != null && acceptedTransfers.size() > 0) {
                    sectionAdapter.addSection(new TransfersIncomingSection(context, getString(R.string.accepted), acceptedTransfers));
                }

                // With two pending and no accepted transfers, only the pending section exists and
                // the list is shown; with none of either, the empty-state panel replaces the list.
                if ((pendingTransfers != null && pendingTransfers.size() > 0) || (acceptedTransfers != null && acceptedTransfers.size() > 0)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyState.setVisibility(View.GONE);
                    // The adapter is attached on every non-empty emission, after its sections have
                    // been replaced, so the list is laid out from the new sections.
                    recyclerView.setAdapter(sectionAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyState.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_transfer_incoming, container, false);
    }

    /**
     * Splits by isAccepted into two new lists, keeping input order, stored under "pending" and
     * "accepted"; both keys are always present, with empty lists for empty input. For [A accepted,
     * B not, C accepted] it gives pending [B] and accepted [A, C].
     */
    static HashMap<String, List<Transfer>> filterTransfers(List<Transfer> transferList) {
        List<Transfer> pendingTransfers = new ArrayList<>();
        List<Transfer> acceptedTransfers = new ArrayList<>();
        for (Transfer transfer : transferList) {
            if (transfer.isAccepted()) {
                acceptedTransfers.add(transfer);
            } else {
                pendingTransfers.add(transfer);
            }
        }

        HashMap<String, List<Transfer>> hashMap = new HashMap<>();
        hashMap.put("pending", pendingTransfers);
        hashMap.put("accepted", acceptedTransfers);
        return hashMap;
    }
}
