/*
 * Shows outgoing student transfers as a header-plus-rows block in a sectioned RecyclerView
 * adapter; the rows are read-only. The constructor keeps the label and the caller's list by
 * reference, getContentItemsTotal sizes the block from that list, and onBindItemViewHolder fills
 * one row from the Transfer at the given position. It follows the same layout as the incoming
 * section, but it takes no Context and has no accept control, so tapping a row only writes the
 * student's full name to the log.
 */
package tz.go.necta.prems.adapter;

import android.util.Log;
import android.view.View;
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

public class TransfersOutgoingSection extends Section {

    /**
     * Log tag for the row-click message.
     */
    public static final String TAG = "TransfersOutgoingSection";

    private final String label;

    /**
     * Read live by reference, so the adapter must be notified after the caller changes the list.
     */
    private final List<Transfer> transfers;

    public TransfersOutgoingSection(String label, List<Transfer> transfers) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_item_transfer_outgoing)
                .headerResourceId(R.layout.label_list_title)
                .build());

        this.label = label;
        this.transfers = transfers;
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

        // The header text is the label upper-cased on every bind.
        headerHolder.label.setText(label.toUpperCase());
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        final Transfer transfer = transfers.get(position);

        // The name parts are joined with single spaces, e.g. "A", "B" and "C" give "A B C"; school
        // details are the number, a space, then the name.
        final String fullName = transfer.getFirstName() + " " + transfer.getOtherName() + " " + transfer.getSurname();
        final String schoolNumberAndName = transfer.getSchoolNumber() + " " + transfer.getSchoolName();

        itemHolder.fullName.setText(fullName);

        itemHolder.className.setText(transfer.getClassName());

        itemHolder.premNumber.setText(transfer.getPremNumber());

        itemHolder.sex.setText(transfer.getSex());

        // The click listener is replaced on each bind, so it logs this row's name rather than the
        // name a recycled holder showed before.
        itemHolder.studentContainer.setOnClickListener((view) -> Log.d(TAG, fullName));

        itemHolder.schoolDetails.setText(schoolNumberAndName);

        // Accepted rows show the accept date only when one is set; if it is null, actionDate is
        // cleared. Pending rows show the transfer date.
        if (transfer.isAccepted()) {
            if (transfer.getAcceptDate() != null) {
                itemHolder.actionDate.setText(DateUtils.formatToReadable(transfer.getAcceptDate()));
            } else {
                itemHolder.actionDate.setText("");
            }
        } else {
            itemHolder.actionDate.setText(DateUtils.formatToReadable(transfer.getTransferDate()));
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(final View view) {
        return new HeaderViewHolder(view);
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView label;

        HeaderViewHolder(View view) {
            super(view);

            label = view.findViewById(R.id.label);
        }
    }

    /**
     * Looks up each row view once, when the holder is created, so binding needs no findViewById
     * calls.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        final View rootView;

        private TextView fullName;

        private TextView premNumber;

        private TextView sex;

        private TextView className;

        private ConstraintLayout studentContainer;

        AppCompatTextView schoolDetails;

        private TextView actionDate;

        ItemViewHolder(View view) {
            super(view);
            rootView = view;

            this.fullName = itemView.findViewById(R.id.student_full_name);

            this.premNumber = itemView.findViewById(R.id.prem_number);

            this.sex = itemView.findViewById(R.id.student_sex);

            this.className = itemView.findViewById(R.id.class_name);

            this.studentContainer = itemView.findViewById(R.id.student_container);

            this.schoolDetails = itemView.findViewById(R.id.school_details);
            this.actionDate = itemView.findViewById(R.id.action_date);
        }
    }
}
