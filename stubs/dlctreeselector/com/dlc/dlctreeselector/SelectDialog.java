// Stand-in for the private com.dlc.dlctreeselector library (not served here): the members the app calls,
// written from the app's calls.
package com.dlc.dlctreeselector;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A dialog listing {@link #setData data} as checkable cells in a grid of {@link #setSpanCount spanCount} columns,
 * titled by {@link #setGetTitle getTitle}. In tree mode each entry is a group heading and its children (its field
 * {@code list}) are the cells. A cell's check state is the bean's boolean field {@code chick}: read when the dialog
 * opens and written back on confirm (the beans are the app's own classes, so both fields are reached by reflection).
 * At most {@link #setMaximum maximum} cells (1 = a new pick replaces the old); when mutually exclusive, cells of
 * different groups can't be mixed (the given toast shows). Confirm hands the checked cells, in list order, to
 * {@link #setGetConfirm getConfirm}, and if it returns true to {@link #setBackchickList backchickList}.
 */
public class SelectDialog<T> extends DialogFragment {
    public interface GetTitle<T> {
        String getTitle(T item);
    }

    public interface GetConfirm<T> {
        boolean getConfirm(ArrayList<T> list);
    }

    public interface BackchickList<T> {
        void backchickList(ArrayList<T> list);
    }

    private List<T> data;
    private DialogStyle dialogStyle;
    private int spanCount = 3;
    private boolean treeArray;
    private float itemMarginEnd, itemMarginBottom, rvPaddingStart, rvPaddingEnd, rvPaddingTop;
    private int maximum;
    private boolean mutuallyExclusive;
    private String mutuallyExclusiveToastValue;
    private GetTitle<T> getTitle;
    private GetConfirm<T> getConfirm;
    private BackchickList<T> backchickList;

    /** The rows shown: group headings (tree mode) and cells. */
    private final List<T> rows = new ArrayList<>();
    private final Map<T, T> groupOf = new IdentityHashMap<>();
    private final Set<T> checked = Collections.newSetFromMap(new IdentityHashMap<>());

    public List<T> getData() { return data; }
    public void setData(List<T> data) { this.data = data; }
    public DialogStyle getDialogStyle() { return dialogStyle; }
    public void setDialogStyle(DialogStyle dialogStyle) { this.dialogStyle = dialogStyle; }
    public int getSpanCount() { return spanCount; }
    public void setSpanCount(int spanCount) { this.spanCount = spanCount; }
    public boolean isTreeArray() { return treeArray; }
    public void setTreeArray(boolean treeArray) { this.treeArray = treeArray; }
    public float getItemMarginEnd() { return itemMarginEnd; }
    public void setItemMarginEnd(float itemMarginEnd) { this.itemMarginEnd = itemMarginEnd; }
    public float getItemMarginBottom() { return itemMarginBottom; }
    public void setItemMarginBottom(float itemMarginBottom) { this.itemMarginBottom = itemMarginBottom; }
    public float getRvPaddingStart() { return rvPaddingStart; }
    public void setRvPaddingStart(float rvPaddingStart) { this.rvPaddingStart = rvPaddingStart; }
    public float getRvPaddingEnd() { return rvPaddingEnd; }
    public void setRvPaddingEnd(float rvPaddingEnd) { this.rvPaddingEnd = rvPaddingEnd; }
    public float getRvPaddingTop() { return rvPaddingTop; }
    public void setRvPaddingTop(float rvPaddingTop) { this.rvPaddingTop = rvPaddingTop; }
    public void setMaximum(int maximum) { this.maximum = maximum; }
    public void setMutuallyExclusive(boolean mutuallyExclusive) { this.mutuallyExclusive = mutuallyExclusive; }
    public void setMutuallyExclusiveToastValue(String value) { mutuallyExclusiveToastValue = value; }
    public void setGetTitle(GetTitle<T> getTitle) { this.getTitle = getTitle; }
    public void setGetConfirm(GetConfirm<T> getConfirm) { this.getConfirm = getConfirm; }
    public void setBackchickList(BackchickList<T> backchickList) { this.backchickList = backchickList; }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rows.clear();
        groupOf.clear();
        checked.clear();
        if (data != null) {
            for (T item : data) {
                if (!treeArray) {
                    rows.add(item);
                    continue;
                }
                rows.add(item);
                for (T child : children(item)) {
                    rows.add(child);
                    groupOf.put(child, item);
                }
            }
        }
        for (T row : rows) if (isCell(row) && isChick(row)) checked.add(row);

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(requireContext());
        TextView cancel = text("取消", Color.GRAY);
        TextView confirm = text("确定", 0xFFFF9800);
        bar.addView(cancel);
        bar.addView(new View(requireContext()), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        RecyclerView list = new RecyclerView(requireContext());
        list.setPadding(dp(rvPaddingStart), dp(rvPaddingTop), dp(rvPaddingEnd), 0);
        GridLayoutManager grid = new GridLayoutManager(requireContext(), Math.max(1, spanCount));
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isCell(rows.get(position)) ? 1 : grid.getSpanCount();
            }
        });
        list.setLayoutManager(grid);
        list.setAdapter(new Cells());
        root.addView(list);

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> confirm());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && dialogStyle == DialogStyle.BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void confirm() {
        ArrayList<T> chosen = new ArrayList<>();
        for (T row : rows) if (isCell(row) && checked.contains(row)) chosen.add(row);
        if (chosen.isEmpty()) {
            Toast.makeText(requireContext(), "请选择", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getConfirm != null && !getConfirm.getConfirm(chosen)) return;
        for (T row : rows) if (isCell(row)) setChick(row, checked.contains(row));
        dismiss();
        if (backchickList != null) backchickList.backchickList(chosen);
    }

    /** Checks or unchecks a cell, keeping to maximum and mutual exclusion. */
    private void toggle(T cell) {
        if (checked.remove(cell)) return;
        if (mutuallyExclusive && treeArray) {
            for (T other : checked) {
                if (groupOf.get(other) != groupOf.get(cell)) {
                    Toast.makeText(requireContext(), mutuallyExclusiveToastValue, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        if (maximum == 1) checked.clear();
        if (maximum > 0 && checked.size() >= maximum) {
            Toast.makeText(requireContext(), "最多选择" + maximum + "项", Toast.LENGTH_SHORT).show();
            return;
        }
        checked.add(cell);
    }

    private boolean isCell(T row) {
        return !treeArray || groupOf.containsKey(row);
    }

    private String title(T item) {
        return getTitle == null ? String.valueOf(item) : getTitle.getTitle(item);
    }

    private class Cells extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return isCell(rows.get(position)) ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = text("", Color.DKGRAY);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (viewType == 1) {
                view.setGravity(Gravity.CENTER);
                lp.setMargins(0, 0, dp(itemMarginEnd), dp(itemMarginBottom));
            }
            view.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            T row = rows.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(title(row));
            if (!isCell(row)) return;
            boolean on = checked.contains(row);
            view.setSelected(on);
            view.setTextColor(on ? 0xFFFF9800 : Color.DKGRAY);
            view.setBackgroundColor(on ? 0xFFFFF3E0 : 0xFFF5F5F5);
            view.setOnClickListener(v -> {
                toggle(row);
                notifyDataSetChanged();
            });
        }
    }

    private TextView text(String value, int color) {
        TextView view = new TextView(requireContext());
        view.setText(value);
        view.setTextColor(color);
        int pad = dp(10);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings("unchecked")
    private List<T> children(T parent) {
        Object value = read(parent, "list");
        return value instanceof List ? (List<T>) value : Collections.emptyList();
    }

    private static boolean isChick(Object bean) {
        return Boolean.TRUE.equals(read(bean, "chick"));
    }

    private static void setChick(Object bean, boolean value) {
        Field f = field(bean, "chick");
        try {
            if (f != null) f.set(bean, value);
        } catch (IllegalAccessException ignored) {
        }
    }

    private static Object read(Object bean, String name) {
        Field f = field(bean, name);
        try {
            return f == null ? null : f.get(bean);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static Field field(Object bean, String name) {
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
