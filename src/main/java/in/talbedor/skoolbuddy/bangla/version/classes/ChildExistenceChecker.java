/*
 * Pairs a database snapshot with a child path so that exists() can later report whether that child
 * is present in the snapshot.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import com.google.firebase.database.DataSnapshot;

public final class ChildExistenceChecker {

    private DataSnapshot reference;
    private String childPath;

    public ChildExistenceChecker(DataSnapshot reference, String childPath) {
        this.reference = reference;
        this.childPath = childPath;
    }

    public final boolean exists() {
        return this.reference.child(this.childPath).exists();
    }
}
