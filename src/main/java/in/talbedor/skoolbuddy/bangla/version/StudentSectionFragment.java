/*
 * Reads the expected student count for the chosen class and section, then the roll-ordered list of
 * student keys, then each student's record. It adds one checkable row per record as each read
 * answers. className and sectionName are the last entries of AppState.classList and
 * AppState.sectionList. Checking a row adds a key built from the record's class, section and roll,
 * plus the title-cased name, to the shared selection. checkedCount keeps Send enabled only while
 * some row is checked, and pendingCount lets the progress bar be hidden after the last expected
 * row.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Lists the students of one class section as checkable rows and hands the chosen ones to
 * SendMessageFragment. The selection lives in AppState.selectedStudentKeys and AppState.selectedStudentNames,
 * which are emptied every time this view is built.
 */
public final class StudentSectionFragment extends Fragment {
    /**
     * Set to the last entry of AppState.classList (and sectionName to the last of
     * AppState.sectionList) when the view is built and again when the count arrives. If a list is
     * empty, the previous value stays, which is "" at first.
     */
    String className = "";
    String sectionName = "";
    /**
     * Number of rows currently checked. It rises and falls with each toggle and decides whether
     * Send is enabled.
     */
    int checkedCount = 0;
    TextView headingView;
    LinearLayout studentListContainer;
    /**
     * Rows still expected. It starts at the stored student_count for the section and drops by one
     * per row built; the progress bar is hidden when it reaches 0.
     */
    long pendingCount = 0;
    Button sendButton;
    ProgressBar progressBar;

    /**
     * Lower-cases the whole string, then title-cases the first character and every character that
     * follows a space character. Example: "aBC  dEF" gives "Abc  Def", keeping both spaces.
     * Character.isSpaceChar does not match tab or newline, so "aBC\tdEF" gives "Abc\tdef". A null
     * input throws at toLowerCase.
     */
    static String toTitleCase(String str) {

        str = str.toLowerCase();

        StringBuilder builder = new StringBuilder();
        boolean nextTitleCase = true;

        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                // Character.toTitleCase differs from toUpperCase only for a few digraph letters,
                // which take their title form.
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            builder.append(c);
        }

        return builder.toString();
    }

    /**
     * Builds the empty list, resets the shared selection and starts the three-level read. Rows are
     * added later, from the callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_student_section, container, false);
        sendButton = (Button) rootView.findViewById(R.id.BTN_send);
        studentListContainer = (LinearLayout) rootView.findViewById(R.id.LinearforStudentList);
        headingView = (TextView) rootView.findViewById(R.id.SelectSdtudentHeading);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Send starts disabled and is enabled by the first checked row.
        sendButton.setEnabled(false);
        sendButton.setText(getString(R.string.send));
        AppUtils.showNoticeAnnouncement(getContext());
        AppState.selectedStudentKeys.clear();
        AppState.selectedStudentNames.clear();
        // checkedCount is reset together with the two selection lists, so it matches their sizes.
        checkedCount = 0;

        // The bar is hidden when pendingCount reaches 0, when the list has no children, on any
        // read error, or in onPause.
        AppUtils.showProgress(progressBar,getActivity());
        // Each pass overwrites className, so it ends as the last entry. Example: ["4", "5"] gives
        // "5".
        for (String className1 : AppState.classList) {
            className = className1;
        }
        for (String sectionName1 : AppState.sectionList) {
            sectionName = sectionName1;
        }
        // student_count/<class> holds one count per section, and only the chosen section's value
        // is used.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count").child(className).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The count must be stored as an integer. A missing section entry gives null, and
                // unboxing it into long throws.
                pendingCount = (Long) dataSnapshot.child(sectionName).getValue();
                // The names are picked again here, so the heading and the next query use the lists
                // as they are when the count arrives.
                for (String className1 : AppState.classList) {
                    className = className1;
                }
                for (String sectionName1 : AppState.sectionList) {
                    sectionName = sectionName1;
                }
                if (getContext() != null)
                    headingView.setText(getString(R.string.class1) + " " + className + "   " + getString(R.string.section2) + " " + sectionName.toUpperCase());
                // Each child of student_list/<class>/<section> holds a student key as its value.
                // Ordering by roll sets the order in which the per-student reads are requested.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_list").child(className).child(sectionName)
                        .orderByChild("roll").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot1) {
                        for (DataSnapshot postSnapshot : dataSnapshot1.getChildren()) {
                            final String key = (String) postSnapshot.getValue();
                            // One read per student; rows are appended in the order these callbacks
                            // answer.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(key).orderByChild("roll").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // name and roll must be present. A null name throws in
                                    // toTitleCase, and a null roll throws when unboxed into long.
                                    String Tempname = dataSnapshot.child("name").getValue(String.class);
                                    String Tempclass = dataSnapshot.child("cl").getValue(String.class);
                                    String Tempsection = dataSnapshot.child("section").getValue(String.class);
                                    long Temproll = dataSnapshot.child("roll").getValue(Long.class);
                                    if (getContext() != null) {
                                        LinearLayout containerlinear = new LinearLayout(getContext());
                                        LinearLayout.LayoutParams containerparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT);
                                        containerparams.setMargins(4, 4, 4, 4);
                                        containerlinear.setLayoutParams(containerparams);
                                        containerlinear.setOrientation(LinearLayout.HORIZONTAL);

                                        final LinearLayout linearforcheckedbox = new LinearLayout(getContext());
                                        LinearLayout.LayoutParams checkparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT);
                                        checkparams.setMargins(0, 0, 0, 5);
                                        linearforcheckedbox.setLayoutParams(checkparams);
                                        linearforcheckedbox.setOrientation(LinearLayout.HORIZONTAL);
                                        linearforcheckedbox.setBackgroundResource(R.color.white);

                                        final LinearLayout linearforroll = new LinearLayout(getContext());
                                        final LinearLayout linearforname = new LinearLayout(getContext());
                                        final LinearLayout linearforcheckbox = new LinearLayout(getContext());
                                        // The three cells share the row by weight. Because each
                                        // cell asks for MATCH_PARENT width, the negative excess is
                                        // split by weight, so a larger weight gets less space.
                                        // With weights 5, 1 and 5, the roll and checkbox cells
                                        // each get 1/11 of the width and the name cell gets 9/11.
                                        linearforroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT, 5));
                                        linearforroll.setBackgroundResource(R.color.bluegray1);
                                        linearforname.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                        linearforcheckbox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT, 5));
                                        final CheckBox checbox = new CheckBox(getContext());
                                        final TextView name = new TextView(getContext());
                                        final TextView roll = new TextView(getContext());
                                        LinearLayout.LayoutParams rollparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        rollparams.setMargins(16, 16, 0, 16);
                                        roll.setLayoutParams(rollparams);
                                        LinearLayout.LayoutParams nameparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        nameparams.setMargins(16, 16, 0, 16);
                                        name.setLayoutParams(nameparams);
                                        LinearLayout.LayoutParams checboxparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        checboxparams.setMargins(0, 16, 16, 16);
                                        checbox.setLayoutParams(checboxparams);
                                        // The same title-cased string is added on check and
                                        // removed on uncheck, so the two calls match.
                                        final String finalName = toTitleCase(Tempname);

                                        name.setText(finalName);
                                        name.setTextSize(18);
                                        name.setTextColor(ContextCompat.getColor(getContext(), R.color.studentnamecolor1));
                                        String rollval = String.valueOf(Temproll);
                                        roll.setText(rollval);
                                        roll.setTextSize(18);
                                        roll.setTextColor(ContextCompat.getColor(getContext(), R.color.studentrollcolor1));
                                        checbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
                                                // If the checkbox is checked
                                                String check = roll.getText().toString().trim();
                                                // The roll text comes from String.valueOf(long), so
                                                // this only strips a minus sign. Example: class
                                                // "5", section "A" and roll 12 give the key
                                                // "s_5_A_12". The same key is rebuilt on uncheck, so
                                                // the remove call finds it.
                                                check = check.replaceAll("[^0-9]", "");
                                                // Class and section come from the record's cl and
                                                // section fields, not from className and
                                                // sectionName.
                                                String student_check_key = "s_" + Tempclass + "_" + Tempsection + "_" + check;
                                                // Example: checking two rows makes checkedCount 2.
                                                // Unchecking one leaves 1, and Send stays enabled;
                                                // unchecking the last sets 0 and disables it.
                                                if (checbox.isChecked()) {
                                                    linearforroll.setBackgroundResource(R.color.colorAccent);
                                                    AppState.selectedStudentKeys.add(student_check_key);
                                                    AppState.selectedStudentNames.add(finalName);
                                                    checkedCount++;
                                                    if (checkedCount > 0) {
                                                        sendButton.setEnabled(true);
                                                    } else {
                                                        sendButton.setEnabled(false);
                                                    }
                                                }
                                                // If the checkbox is not checked
                                                else {
                                                    linearforroll.setBackgroundResource(R.color.bluegray1);
                                                    AppState.selectedStudentKeys.remove(student_check_key);
                                                    AppState.selectedStudentNames.remove(finalName);
                                                    checkedCount--;
                                                    if (checkedCount > 0) {
                                                        sendButton.setEnabled(true);
                                                    } else {
                                                        sendButton.setEnabled(false);
                                                    }
                                                }
                                            }
                                        });
                                        // Tapping anywhere on the row flips the checkbox, which
                                        // runs the listener above once.
                                        linearforcheckedbox.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                checbox.setChecked(!checbox.isChecked());
                                            }
                                        });
                                        linearforroll.addView(roll);
                                        linearforname.addView(name);
                                        linearforcheckbox.addView(checbox);
                                        linearforcheckedbox.addView(linearforroll);
                                        linearforcheckedbox.addView(linearforname);
                                        linearforcheckedbox.addView(linearforcheckbox);
                                        studentListContainer.addView(linearforcheckedbox);

                                        // Only rows actually built count down. Example: a count of
                                        // 3 hides the bar after the third row. If fewer records
                                        // answer than the count, the bar stays until an error or
                                        // onPause.
                                        pendingCount--;
                                        if (pendingCount <= 0) {
                                            AppUtils.hideProgress(progressBar,getActivity());
                                        }

                                    }
                                }


                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    showReadError(databaseError);
                                }
                            });


                        }
                        // An empty list starts no per-student reads, so pendingCount would never
                        // reach 0, and the bar is hidden here instead.
                        if (!dataSnapshot1.hasChildren() && getContext() != null) {
                            AppUtils.hideProgress(progressBar,getActivity());
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        showReadError(databaseError);
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showReadError(databaseError);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set on every tap, before the role checks, so it changes even when no fragment is
                // added.
                AppState.recipientMode = 3;
                SendMessageFragment sendMessageFragment = new SendMessageFragment();
                FragmentManager manager = getFragmentManager();
                // Only r_teacher and r_admin have a target container, and each uses its own. For
                // any other role the tap only sets recipientMode. A null userRole throws here.
                if (AppState.userRole.equals("r_teacher")) {
                    manager.beginTransaction().add(R.id.fragmentlayout_for_fragment, sendMessageFragment, "SendMessage").
                            addToBackStack(null).commit();
                }
                if (AppState.userRole.equals("r_admin")) {
                    manager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, sendMessageFragment, "SendMessage").
                            addToBackStack(null).commit();
                }
            }
        });
        return rootView;
    }

    /** A denied or failed read hides the progress bar and shows the error. */
    private void showReadError(DatabaseError databaseError) {
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar,getActivity());
            AppUtils.showAlert(getContext(), "", databaseError.getMessage());
        }
    }

    /**
     * Leaving the screen hides the bar even while reads are still pending. This covers a stored
     * count larger than the number of rows that arrive.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(getContext() !=null)
            AppUtils.hideProgress(progressBar,getActivity());

    }
}
