/*
 * Shows incoming student transfers as one header-plus-rows block in a sectioned RecyclerView
 * adapter, and lets the user accept a pending transfer. The constructor takes the list by
 * reference and requires the Context to implement OnTransferAcceptedListener. The header binds the
 * label, and each row binds a Transfer's name, class, number, sex, school and one date. Tapping a
 * row's accept control calls transferAccepted, which hands that Transfer to the listener, so the
 * accepting itself is carried out by the Context rather than here.
 */
package tz.go.necta.prems.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

import tz.go.necta.prems.R;
import tz.go.necta.prems.model.Transfer;
import tz.go.necta.prems.utils.DateUtils;

public class TransfersIncomingSection extends Section {

    private final String label;

    /**
     * Held by reference, not copied: getContentItemsTotal and onBindItemViewHolder read it live,
     * so changes to the caller's list appear once the adapter is notified.
     */
    private final List<Transfer> transfers;
    private Context context;
    private OnTransferAcceptedListener acceptedListener;

    public interface OnTransferAcceptedListener {
        void onTransferAccepted(Transfer transfer);
    }

    public TransfersIncomingSection(Context context, String label, List<Transfer> transfers) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_item_transfer_incoming)
                .headerResourceId(R.layout.label_list_title)
                .build());

        this.context = context;
        this.label = label;
        this.transfers = transfers;

        // Fails at construction when the Context cannot receive accept events, so acceptedListener
        // is never null when an accept control is clicked.
        if (context instanceof  OnTransferAcceptedListener) {
            acceptedListener = (OnTransferAcceptedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnStudentAcceptedListener" );
        }
    }

    @Override
    public int getContentItemsTotal() {
        return transfers.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        // The label is upper-cased on every bind, e.g. "incoming" shows as "INCOMING".
        headerHolder.label.setText(label.toUpperCase());
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        final Transfer transfer = transfers.get(position);

        // The three name parts are joined with single spaces, e.g. first "A", other "B" and
        // surname "C" give "A B C"; school details are likewise the number, a space, then the
        // name.
        final String fullName = transfer.getFirstName() + " " + transfer.getOtherName() + " " + transfer.getSurname();

        final String schoolNumberAndName = transfer.getSchoolNumber() + " " + transfer.getSchoolName();

        itemHolder.fullName.setText(fullName);

        itemHolder.className.setText(transfer.getClassName());

        itemHolder.premNumber.setText(transfer.getPsleNumber());

        itemHolder.sex.setText(transfer.getSex());

        itemHolder.studentContainer.setOnClickListener((view) -> Log.d("wacha", fullName));

        itemHolder.schoolDetails.setText(schoolNumberAndName);

        // Both branches set visibility because holders are recycled: without the VISIBLE branch, a
        // pending row could reuse a holder whose button was hidden for an accepted row. Accepted
        // rows show the accept date and pending rows show the transfer date.
        if (transfer.isAccepted()) {
            itemHolder.acceptStudent.setVisibility(View.GONE);
            itemHolder.actionDate.setText(DateUtils.formatToReadable(transfer.getAcceptDate()));
        } else {
            itemHolder.acceptStudent.setVisibility(View.VISIBLE);
            itemHolder.actionDate.setText(DateUtils.formatToReadable(transfer.getTransferDate()));

        }

        // Re-set on each bind so the lambda captures this row's Transfer, not the one a recycled
        // holder last showed.
        itemHolder.acceptStudent.setOnClickListener((view) -> {
            transferAccepted(transfer);
        });

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(final View view) {
        return new HeaderViewHolder(view);
    }

    /**
     * Single route to the listener that the constructor stored.
     */
    private void transferAccepted(Transfer transfer) {
        acceptedListener.onTransferAccepted(transfer);
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView label;

        HeaderViewHolder(View view) {
            super(view);

            label = view.findViewById(R.id.label);
        }
    }

    /**
     * Looks up each row view once, when the holder is created, so binding only sets text,
     * visibility and click listeners.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        final View rootView;

        private TextView fullName;

        private TextView premNumber;

        private TextView sex;

        private TextView className;

        private ConstraintLayout studentContainer;

        AppCompatTextView schoolDetails;

        FrameLayout acceptStudent;

        private TextView actionDate;

        ItemViewHolder(View view) {
            super(view);
            rootView = view;

            this.fullName = itemView.findViewById(R.id.student_full_name);

            this.premNumber = itemView.findViewById(R.id.prem_number);

            this.sex = itemView.findViewById(R.id.student_sex);

            this.className = itemView.findViewById(R.id.class_name);

            this.studentContainer = itemView.findViewById(R.id.student_container);

            this.acceptStudent = itemView.findViewById(R.id.action_accept_student);

            this.actionDate = itemView.findViewById(R.id.action_date);

            this.schoolDetails = itemView.findViewById(R.id.school_details);
        }
    }
}
