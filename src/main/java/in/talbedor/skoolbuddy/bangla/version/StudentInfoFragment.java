/*
 * Shows one student's profile fields as editable rows, and keeps that student's copy of the field
 * list in step with a shared, published template in a Firebase Realtime Database. On view
 * creation, a chain of single-shot reads runs in order: first the template's status counters, then
 * the student's own count, then the template entries themselves when the student holds fewer
 * entries than are published. Missing entries are copied under the student with empty values
 * before the student's count is raised. Only after that chain, or straight away when nothing is
 * missing, does loadStudentInfo build one heading and one text box per stored entry. The save
 * button writes every box back by key and rebuilds the rows.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Holds the template lists, the per-row view lists and the counters that the asynchronous
 * callbacks below share; Firebase delivers its listener callbacks on the main thread, so they do
 * not run concurrently.
 */
public final class StudentInfoFragment extends Fragment {

    ProgressBar progressBar;
    LinearLayout studentContainer;
    Button saveButton;
    /**
     * keys, headings and values are parallel lists filled from the shared template, one index per
     * entry, and capped at totalNodeAllPublish entries.
     */
    ArrayList<String> keys = new ArrayList<>();
    ArrayList<String> headings = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();

    /**
     * One entry is added to each of these three lists per rendered row, in the same iteration, so
     * index i in each list refers to the same field; the save handler depends on that alignment.
     */
    List<TextView> headingViews = new ArrayList<>();
    List<EditText> valueInputs = new ArrayList<>();
    List<TextView> keyLabels = new ArrayList<>();
    /**
     * Counters read from the status nodes: totalNodeAllPublish caps how many template entries are
     * copied and is compared with the rows rendered, while loadedNodeCount is how many entries the
     * student already holds.
     */
    long lastNodeNumber = 0, totalNode = 0, totalNodeAdminPublish = 0, totalNodeAllPublish = 0, loadedNodeCount = 0;
    /**
     * Rows rendered since the last reset; it numbers the hidden counter label of each row.
     */
    int fieldCount = 0;

    /**
     * A public no-argument constructor lets the framework re-create the fragment, for example
     * after a configuration change.
     */
    public StudentInfoFragment() {

    }

    /**
     * Wires the views, titles the host activity by role, starts the status-read chain and installs
     * the save handler, then returns the inflated view before any data has arrived.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_parent__children__profile_, container, false);

        saveButton = (Button) v.findViewById(R.id.btn_save);
        studentContainer = (LinearLayout) v.findViewById(R.id.studentContainer);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        // The host activity is cast by role: a teacher's host must be a HomeScreen and an admin's
        // an Admin_homescreen, or the cast throws ClassCastException; other roles leave the title
        // as it is.
        if (AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(getString(R.string.Children_Profile));
        }

        if (AppState.userRole.equals("r_admin")) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(getString(R.string.Children_Profile));
        }

        // The spinner stays up until one of the branches below hides it, either after the rows are
        // rendered or on an error or missing status.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                .child("student_info_data").child("student_info_status")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing template status means nothing has been published, which the
                        // else branch near the end handles.
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                String tempkey = dataSnapshot.getKey();
                                // The database returns whole numbers as Long, hence the casts
                                // before the values go into the long fields.
                                lastNodeNumber = (Long) dataSnapshot.child("last_node_number").getValue();
                                totalNode = (Long) dataSnapshot.child("total_node").getValue();
                                totalNodeAdminPublish = (Long) dataSnapshot.child("total_node_admin_publish").getValue();
                                totalNodeAllPublish = (Long) dataSnapshot.child("total_node_all_publish").getValue();
                            }

                            // The student's own status node lives under the first class, first
                            // section and first selected student key held in AppState; the same
                            // path prefix recurs in every later read and write for this student.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                    .child("r_student").child(AppState.classList.get(0)).child(AppState.sectionList.get(0)).child(AppState.selectedStudentKeys.get(0))
                                    .child("student_info_data").child("student_info_status")
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            // The student's total_node is the number of template
                                            // entries already copied under that student.
                                            if (dataSnapshot.exists()) {
                                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                                    String tempkey = dataSnapshot.getKey();
                                                    loadedNodeCount = (Long) dataSnapshot.child("total_node").getValue();
                                                }
                                            } else {
                                                // A student with no status yet is given a total_node
                                                // of 0, so the next step treats every published
                                                // entry as missing.
                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                        .child("r_student").child(AppState.classList.get(0)).child(AppState.sectionList.get(0)).child(AppState.selectedStudentKeys.get(0))
                                                        .child("student_info_data").child("student_info_status").child("total_node").setValue(0);
                                                loadedNodeCount = 0;
                                            }
                                            // Example: with 5 entries published and 3 already
                                            // held, the copy branch runs; with 5 and 5, the rows
                                            // load straight away.
                                            if (loadedNodeCount < totalNodeAllPublish) {
                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data").child("student_info")
                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                // counter stops collection after totalNodeAllPublish
                                                                // children, so template entries beyond the published
                                                                // count, taken in the snapshot's key order, are
                                                                // never copied.
                                                                int counter = 0;
                                                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                                                    counter++;
                                                                    if (counter > totalNodeAllPublish) break;
                                                                    String tempkey = data.getKey();
                                                                    String tempValueHeading = (String) data.child("heading").getValue();
                                                                    String tempvalueHead = (String) data.child("value").getValue();
                                                                    keys.add(tempkey);
                                                                    headings.add(tempValueHeading);
                                                                    values.add(tempvalueHead);
                                                                }
                                                                DatabaseReference dbRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                                        .child(AppState.databaseRootName).child("r_student").child(AppState.classList.get(0)).child(AppState.sectionList.get(0)).child(AppState.selectedStudentKeys.get(0))
                                                                        .child("student_info_data").child("student_info");

                                                                // Only the keys past the loadedNodeCount the student
                                                                // already holds get their heading and an empty value.
                                                                for (int i = (int) loadedNodeCount; i < keys.size(); i++) {

                                                                    // Example: with loadedNodeCount at 3 and five
                                                                    // collected keys, indices 3 and 4 are written, each
                                                                    // with its heading and an empty value, while the
                                                                    // first three entries the student holds keep their
                                                                    // values.
                                                                    dbRef.child(keys.get(i)).child("heading").setValue(headings.get(i));
                                                                    dbRef.child(keys.get(i)).child("value").setValue("");

                                                                }

                                                                // The student's total_node is raised to the
                                                                // published count after the copy writes are issued,
                                                                // and its completion listener is what starts
                                                                // loadStudentInfo, so the rows are built only once
                                                                // this status write is confirmed.
                                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                                        .child("r_student").child(AppState.classList.get(0)).child(AppState.sectionList.get(0)).child(AppState.selectedStudentKeys.get(0))
                                                                        .child("student_info_data").child("student_info_status").child("total_node")
                                                                        .setValue(totalNodeAllPublish).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(Task<Void> task) {
                                                                        if (task.isSuccessful()) {
                                                                            loadStudentInfo();
                                                                        } else if (getContext() != null) {
                                                                            // A failed status write ends the chain here: the
                                                                            // spinner is hidden, the error message is shown, and
                                                                            // no rows are built.
                                                                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                                                                            Toast.makeText(getContext(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                });

                                                            }

                                                            // onCancelled fires when the read is refused, for
                                                            // example by database rules; each such handler in
                                                            // this class hides the spinner and shows the
                                                            // Firebase error message.
                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {
                                                                if (getContext() != null) {
                                                                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                                                                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });

                                            } else {
                                                // Nothing is missing, so the student's stored
                                                // entries are shown as they are.
                                                loadStudentInfo();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            if (getContext() != null) {
                                                AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                                                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } else {
                            // The fragment may already be detached when this callback arrives;
                            // getString and the toast need a context, so the branch stops early.
                            if (getContext() == null) {
                                return;
                            }
                            // Saving is turned off because no template has been published, and the
                            // toast tells the user the information will be available later.
                            saveButton.setEnabled(false);
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                            Toast.makeText(getContext(), getString(R.string.student_info_avable_soon), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                            Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are written back by index: keyLabels supplies the database key and
                // valueInputs the edited text for the same row, so only the value child changes
                // and headings are left as stored.
                for (int i = 0; i < headingViews.size(); i++) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                            .child("r_student").child(AppState.classList.get(0)).child(AppState.sectionList.get(0)).child(AppState.selectedStudentKeys.get(0))
                            .child("student_info_data").child("student_info").child(keyLabels.get(i).getText().toString()).child("value").setValue(valueInputs.get(i).getText().toString());

                }
                // The alert is shown as soon as the writes are issued; it does not wait for the
                // database to acknowledge them.
                AppUtils.showAlert(getContext(), getString(R.string.data_save), getString(R.string.save_successfully));
                // The three row lists and the container are emptied before reloading; otherwise
                // loadStudentInfo would append a second set of rows, and the indices used on the
                // next save would point at stale views.
                headingViews.clear();
                valueInputs.clear();
                keyLabels.clear();
                studentContainer.removeAllViews();
                fieldCount = 0; // Fields count will start from 1 everytime
                loadStudentInfo();

            }
        });


        return v;
    }

    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
        // onPause can run while a read is still pending; the null check skips the hide when the
        // fragment no longer has a context.
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity())); // Hide progress before moving to another fragment
        }
    }

    /**
     * Reads every entry the student holds and appends one row per entry to studentContainer,
     * filling the three row lists in step; it never clears anything itself, so callers reset that
     * state first when rebuilding.
     */
    void loadStudentInfo() {

        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                .child("r_student").child(AppState.classList.get(0)).child(AppState.sectionList.get(0)).child(AppState.selectedStudentKeys.get(0)).child("student_info_data").child("student_info")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                            String tempkey = data.getKey();
                            String heading = (String) data.child("heading").getValue();
                            String value = (String) data.child("value").getValue();
                            // fieldCount and the row lists only grow while the fragment still has
                            // a context, so a late callback adds nothing.
                            if (getContext() != null) {
                                fieldCount++;
                                LinearLayout fieldContainer = new LinearLayout(getContext());
                                LinearLayout.LayoutParams contL = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // setMargins takes pixels, so this 8 does not scale with screen
                                // density; the same holds for the padding values set below.
                                contL.setMargins(8, 8, 8, 8);
                                fieldContainer.setLayoutParams(contL);
                                fieldContainer.setOrientation(LinearLayout.VERTICAL);
                                fieldContainer.setBackgroundResource(R.color.white);

                                LinearLayout horizontalLayout = new LinearLayout(getContext());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                horizontalLayout.setLayoutParams(params);
                                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                                horizontalLayout.setBackgroundResource(R.color.textcolor);

                                TextView fieldCounter = new TextView(getContext());
                                fieldCounter.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                ));
                                // For the second row the label reads Fields: 2, but it is created
                                // GONE, so it never shows.
                                fieldCounter.setText("Fields: " + String.valueOf(fieldCount));
                                fieldCounter.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                fieldCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                fieldCounter.setVisibility(View.GONE);


                                // keyTxt is never attached to a layout; it only carries the
                                // entry's database key, so the save handler can find that key at
                                // the same index.
                                TextView keyTxt = new TextView(getContext());
                                keyTxt.setText(tempkey);
                                keyTxt.setVisibility(View.GONE);
                                keyLabels.add(keyTxt);

                                LinearLayout subFieldContainer = new LinearLayout(getContext());
                                subFieldContainer.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                ));
                                subFieldContainer.setOrientation(LinearLayout.VERTICAL);

                                // Heading creation
                                TextView headingView = new TextView(getContext());
                                headingView.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                ));
                                headingView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                headingView.setText(heading);
                                headingViews.add(headingView);
                                // Removing the key listener keeps the heading from taking typed
                                // input; headings come from the template and cannot be edited
                                // here.
                                headingView.setKeyListener(null);
                                headingView.setBackgroundResource(R.color.colorAccent);
                                headingView.setPadding(8, 0, 8, 0);

                                //Value  creation
                                final EditText valueEditText = new EditText(getContext());
                                valueEditText.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                ));
                                // With multi-line text and no IME enter action, the Enter key
                                // inserts a line break instead of triggering an editor action.
                                valueEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                valueEditText.setSingleLine(false);
                                valueEditText.setPadding(8, 0, 8, 0);
                                // A null value, as for an entry with no value child, leaves the
                                // box empty.
                                valueEditText.setText(value);
                                valueInputs.add(valueEditText);


                                //Attach
                                horizontalLayout.addView(fieldCounter);

                                // Nesting: fieldContainer holds the counter bar above
                                // subFieldContainer, which holds the heading and then the text
                                // box; only fieldContainer is added to the screen.
                                fieldContainer.addView(horizontalLayout);

                                subFieldContainer.addView(headingView);
                                subFieldContainer.addView(valueEditText);
                                fieldContainer.addView(subFieldContainer);



                                studentContainer.addView(fieldContainer);

                                // The spinner is hidden when the row count reaches the
                                // published count; otherwise it is hidden after the last row.
                                if (fieldCount == totalNodeAllPublish) {
                                    if (getContext() != null) {
                                        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                                    }
                                }
                            }
                        }
                        // This also covers an empty snapshot, where no row is built and the count
                        // check above never matches.
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                            Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
