// Stand-in for SectionedRecyclerViewAdapter: a RecyclerView adapter that shows its sections one
// after another, each as its header (when it has one) then its rows, through each section's own
// view holders and layouts.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Each added section gets a new key, so the view types (key * 2 for its header, key * 2 + 1
    // for its rows) of a removed section are never handed to another one.
    private final Map<Integer, Section> sections = new LinkedHashMap<>();
    private int nextKey;

    public void addSection(Section section) {
        sections.put(nextKey++, section);
        notifyDataSetChanged();
    }

    public void removeAllSections() {
        sections.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += (section.hasHeader() ? 1 : 0) + section.getContentItemsTotal();
        }
        return count;
    }

    /** Returns {section key, row index in the section or -1 for its header}. */
    private int[] locate(int position) {
        for (Map.Entry<Integer, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            int header = section.hasHeader() ? 1 : 0;
            if (position < header + section.getContentItemsTotal()) {
                return new int[]{entry.getKey(), position - header};
            }
            position -= header + section.getContentItemsTotal();
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        return place[0] * 2 + (place[1] < 0 ? 0 : 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext()).inflate(header
                ? section.parameters.headerResourceId : section.parameters.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        Section section = sections.get(place[0]);
        if (place[1] < 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, place[1]);
        }
    }
}
