/*
 * Reads the admin's power_level_flag node once and passes its attendance_level_flag to the
 * fragment, storing it in powerLevel and checking the matching option. When that child is absent,
 * it writes 0 there and lets FlagResetListener apply 0 once the write succeeds. Both paths end in
 * applyPowerLevel, which hides the progress bar.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

final class AttendanceFlagListener implements ValueEventListener {

        final RoleAdvanceOptionFragment fragment;
        final DatabaseReference powerLevelRef;

        AttendanceFlagListener(RoleAdvanceOptionFragment fragment, DatabaseReference powerLevelRef) {
            this.fragment = fragment;
            this.powerLevelRef = powerLevelRef;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            boolean condition = new ChildExistenceChecker(dataSnapshot, "attendance_level_flag").exists();
            if (condition) {
                // The cast assumes Firebase returned a whole number as a Long; any other stored
                // type throws ClassCastException here.
                long powerLevel = (long) dataSnapshot.child("attendance_level_flag").getValue();
                fragment.powerLevel = powerLevel;
                fragment.applyPowerLevel(powerLevel);
            } else {
                powerLevelRef.child("attendance_level_flag")
                        .setValue(0).addOnCompleteListener(new FlagResetListener(this));
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }
