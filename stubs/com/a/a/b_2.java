/*
 * Stand-in for com.a.a.b_2 of the list-adapter library the app calls under obfuscated names
 * (outside code that is not served; see README). Written from the app's callers: a ListAdapter
 * over the caller's own ArrayList (read at display time, so later changes to the list, such as
 * a reversal, show once the list is laid out or notifyDataSetChanged is called). Each row is the
 * layout layoutId; every binding of the a_2 sets the text of its TextView from its extractor.
 * When an extractor gives null the view gets empty text and, if the binding was given a
 * visibility through b(int), that visibility; otherwise the view is left as it is.
 */
package com.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class b_2<T> extends BaseAdapter {
    private final Context context;
    private final ArrayList<T> items;
    private final int layoutId;
    private final a_2<T> bindings;

    public b_2(Context context, ArrayList<T> items, int layoutId, a_2<T> bindings) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.bindings = bindings;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null
                ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        T item = items.get(position);
        for (a_2.Binding binding : bindings.bindings()) {
            View view = row.findViewById(binding.viewId);
            if (view == null) {
                continue;
            }
            String text = binding.extractor.a(item);
            if (view instanceof TextView) {
                ((TextView) view).setText(text == null ? "" : text);
            }
            if (binding.hasNullVisibility) {
                view.setVisibility(text == null ? binding.nullVisibility : View.VISIBLE);
            }
        }
        return row;
    }
}
