/*
 * Stand-in for com.a.a.a.c of the list-adapter library the app calls under obfuscated names
 * (outside code that is not served; see README). Written from the app's callers: a text
 * extractor that turns one list item into the text of one row view. Returning null means the
 * item has no text for that view (see a_2.Binding.b).
 */
package com.a.a.a;

public interface c {
    /** The text to show for item, or null when it has none. */
    String a(Object item);
}
