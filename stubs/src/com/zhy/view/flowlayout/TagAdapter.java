// Stand-in for FlowLayout's TagAdapter: the tag data, its views, and the selected positions.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout owner;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** Replaces the selection. */
    public void setSelectedList(Set<Integer> positions) {
        // With items, a null set throws here; the library's adapter treats null as an empty
        // selection and rebuilds the tag views.
        for (int i = 0; i < getCount(); i++) {
            select(i, positions.contains(i));
        }
    }

    void select(int position, boolean on) {
        boolean changed = on ? selected.add(position) : selected.remove(position);
        if (changed && owner != null) {
            View view = owner.getChildAt(position);
            if (on) {
                onSelected(position, view);
            } else {
                unSelected(position, view);
            }
        }
    }
}
