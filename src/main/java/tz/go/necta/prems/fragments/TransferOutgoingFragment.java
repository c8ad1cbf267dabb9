/*
 * Lists the transfers sent out from the session school in a sectioned RecyclerView, with an
 * empty-state layout when there are none. onViewCreated creates one section adapter per view and
 * observes the repository's transfer list. On each emission
 * TransferIncomingFragment.filterTransfers splits the list into "pending" and "accepted", and a
 * titled section is added for each part that is not empty.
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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;

import tz.go.necta.prems.R;
import tz.go.necta.prems.adapter.TransfersOutgoingSection;
import tz.go.necta.prems.model.Transfer;
import tz.go.necta.prems.repository.TransferOutgoingRepository;

/**
 * A simple {@link Fragment} subclass listing the transfers sent out from the session school,
 * pending above accepted.
 */
public class TransferOutgoingFragment extends Fragment {
    /**
     * Set in onAttach and used to build the repository.
     */
    private Context context;

    public TransferOutgoingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_transfers_outgoing);
        LinearLayout emptyState = view.findViewById(R.id.outgoing_transfers_empty_state);
        // getContext() gives the same context stored in onAttach while the fragment is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //Sectioned Recycler
        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
        // The repository is built per view, and its LiveData is observed only while that view
        // exists.
        TransferOutgoingRepository repository = new TransferOutgoingRepository(context);
        // Every emission rebuilds the sections from the full list.
        repository.getAll().observe(getViewLifecycleOwner(), new Observer<List<Transfer>>() {
            @Override
            public void onChanged(List<Transfer> transferList) {

                // The code expects the map to hold both keys with a list each, even when one of
                // the lists is empty.
                HashMap<String, List<Transfer>> hashMap = TransferIncomingFragment.filterTransfers(transferList);
                List<Transfer> pendingTransfers = hashMap.get("pending");
                List<Transfer> acceptedTransfers = hashMap.get("accepted");
                // Clearing first keeps a later emission from adding a second copy of each section.
                sectionAdapter.removeAllSections();
                // Example: two pending and no accepted transfers give a single Pending section.
                if (pendingTransfers.size() > 0) {
                    // Section titles come from string resources, so they follow the device
                    // language.
                    sectionAdapter.addSection(new TransfersOutgoingSection(getString(R.string.pending), pendingTransfers));
                }
                if (acceptedTransfers.size() > 0) {
                    sectionAdapter.addSection(new TransfersOutgoingSection(getString(R.string.accepted), acceptedTransfers));
                }

                if (pendingTransfers.size() > 0 || acceptedTransfers.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyState.setVisibility(View.GONE);
                    // The adapter is set only when there is something to show, so it is left unset
                    // while the list stays empty.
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
        return inflater.inflate(R.layout.fragment_transfer_outgoing, container, false);
    }
}
