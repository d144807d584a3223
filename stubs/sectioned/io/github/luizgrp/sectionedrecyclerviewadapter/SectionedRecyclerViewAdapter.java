// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), which the package
// registry here does not serve. Only the members the app calls, written from the app's calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Shows its sections one after another; each section's header and items use the section's layouts. */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Map<String, Section> sections = new LinkedHashMap<>();

    /** Adds a section at the end and returns its key. */
    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        sections.put(tag, section);
        return tag;
    }

    private List<Section> list() {
        return new ArrayList<>(sections.values());
    }

    /** {section index, row index within the section (0 = header when it has one)}. */
    private int[] locate(int position) {
        List<Section> all = list();
        for (int i = 0; i < all.size(); i++) {
            int size = all.get(i).getSectionItemsTotal();
            if (position < size) return new int[]{i, position};
            position -= size;
        }
        throw new IndexOutOfBoundsException("No section row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections.values()) count += s.getSectionItemsTotal();
        return count;
    }

    /** View type = section index * 2, plus 1 for a content row. */
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        boolean header = list().get(at[0]).hasHeader() && at[1] == 0;
        return at[0] * 2 + (header ? 0 : 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = list().get(viewType / 2);
        boolean header = viewType % 2 == 0;
        int layout = header ? section.parameters.headerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = list().get(at[0]);
        if (section.hasHeader()) {
            if (at[1] == 0) section.onBindHeaderViewHolder(holder);
            else section.onBindItemViewHolder(holder, at[1] - 1);
        } else {
            section.onBindItemViewHolder(holder, at[1]);
        }
    }
}
