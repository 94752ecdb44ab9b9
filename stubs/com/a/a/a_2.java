/*
 * Stand-in for com.a.a.a_2 of the list-adapter library the app calls under obfuscated names
 * (outside code that is not served; see README). Written from the app's callers: the set of
 * bindings a b_2 adapter applies to each row, each pairing a view id in the row layout with the
 * extractor that gives that view's text.
 */
package com.a.a;

import com.a.a.a.c;

import java.util.ArrayList;
import java.util.List;

public class a_2<T> {
    private final List<Binding> bindings = new ArrayList<>();

    public a_2() {
    }

    /**
     * Binds the view viewId of each row to extractor. Returns the binding so the caller can say,
     * through b(int), what visibility the view takes when the extractor gives null.
     */
    public Binding a(int viewId, c extractor) {
        Binding binding = new Binding(viewId, extractor);
        bindings.add(binding);
        return binding;
    }

    /** The bindings in the order they were added. */
    List<Binding> bindings() {
        return bindings;
    }

    /** One view id with its extractor. */
    public static final class Binding {
        final int viewId;
        final c extractor;
        /** Whether b(int) was called. */
        boolean hasNullVisibility;
        int nullVisibility;

        Binding(int viewId, c extractor) {
            this.viewId = viewId;
            this.extractor = extractor;
        }

        /**
         * The visibility (View.VISIBLE, INVISIBLE or GONE) the view takes for an item whose
         * extractor gives null; for other items it is made visible.
         */
        public Binding b(int visibilityWhenNull) {
            this.hasNullVisibility = true;
            this.nullVisibility = visibilityWhenNull;
            return this;
        }
    }
}
