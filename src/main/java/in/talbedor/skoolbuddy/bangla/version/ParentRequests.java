/*
 * Lists request messages stored under r_admin/<ID>/parent_request, one card per request, built
 * from JSON files kept in school_data/preq on external storage. onCreateView reads the request
 * keys, records how many there are, and calls loadRequestFile for each key plus .json.
 * loadRequestFile either renders a cached file at once or first downloads it from Firebase
 * Storage, and showRequest parses the file and appends its card. requestCount and renderedCount
 * together decide when the progress bar is hidden, while showFailure hides it early on a failed
 * download or read.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class ParentRequests extends Fragment {
    LinearLayout messageContainer;
    ProgressBar progressBar;
    String userId;
    /**
     * Number of request keys found, set before any file is loaded so that every completion check
     * compares against the full total.
     */
    long requestCount = 0;
    /**
     * Cards appended so far; compared with requestCount after each card.
     */
    long renderedCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_parent__request, container, false);
        messageContainer = (LinearLayout) view.findViewById(R.id.msgContainer);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Reset here because the fragment instance can outlive its view, and a leftover count
        // would make the equality check miss.
        renderedCount = 0;

        ((Admin_homescreen) getActivity()).setTitle(getString(R.string.show_request));
        // requireNonNull throws rather than pass a null activity to AppUtils.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));

        SharedPreferences preferences = getActivity().
                getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        // Reads the ID entry from the same preferences file ParentDetails uses; here it selects
        // the r_admin node.
        userId = preferences.getString("ID","");

        // Both folders are ensured before any download or read targets school_data/preq.
        ensureDirectory("school_data");
        ensureDirectory("school_data/preq");
        DatabaseReference databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName)
                .child("r_admin").child(userId).child("parent_request");

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                // Only the presence of children matters. requestCount is set before the loop
                // because cached files render synchronously inside it and check the total at once.
                if (dataSnapshot.hasChildren()) {
                    // Data exists at the specified node
                    requestCount = dataSnapshot.getChildrenCount();
                    // Code to iterate children (if needed)
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Get key of each snapshot child
                        String fileTimeString = snapshot.getRef().getKey();
                        // Cached files render in this loop's order, but downloaded ones render
                        // when their download finishes, so card order in the container can differ
                        // from key order.
                        loadRequestFile(fileTimeString + ".json");
                    }
                } else if(getContext() != null){

                    // No keys means no file loads, so the bar is hidden here instead.
                    Toast.makeText(getContext(), getString(R.string.to_message_to_display), Toast.LENGTH_SHORT).show();
                    AppUtils.hideProgress(progressBar, getActivity());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(getContext() != null){
                    // A cancelled read shows the database message and hides the bar; no request is
                    // loaded.
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    AppUtils.hideProgress(progressBar, getActivity());
                }
            }
        });

        return view;
    }

    /** A request that could not be fetched or read: says why and hides the bar. */
    private void showFailure(Exception e){
        // Both the toast and the hide run only while attached; a detached fragment ignores the
        // failure.
        if(getContext() != null){
            Toast.makeText(getContext(), "Fail" + e.getMessage(), Toast.LENGTH_LONG).show();
            AppUtils.hideProgress(progressBar, getActivity());
        }
    }

    /**
     * Uses the cached copy if present. Otherwise it downloads to the same local path and renders
     * on success. On failure it shows a toast and hides the bar.
     */
    private void loadRequestFile(final String fileName){
        // Existence of this path is the only cache test. It is built from getPath() here and from
        // the directory's string form in the download call, and both give the same location.
        File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/preq/" + fileName);
        if(!localFile.exists()) {

            // Remote files live at <root>/parent_request/<fileName> in Firebase Storage, the
            // database key plus .json.
            FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child("parent_request").child(fileName)
                    .getFile(new File(Environment.getExternalStorageDirectory() + "/school_data/preq/" + fileName))
                    .addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object storageTaskSnapshot) {
                            // A read error is shown in a toast and that card is skipped.
                            try {
                                showRequest(fileName);
                            } catch (IOException e) {
                                e.printStackTrace();
                                showFailure(e);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {

                    showFailure(exception);
                }
            });
        }
        else {
            try {
                showRequest(fileName);
            } catch (IOException e) {
                e.printStackTrace();
                showFailure(e);
            }
        }
    }

    /**
     * The mkdirs result is not checked; if a folder cannot be made, the problem shows up later
     * when a download or FileInputStream fails and reaches showFailure.
     */
    private static void ensureDirectory(String directoryName) {
        File directory = new File(Environment.getExternalStorageDirectory().getPath(), directoryName);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Parses one request file and, if the fragment is attached, appends its card and a hidden path
     * view to messageContainer; an unreadable file throws IOException, which both callers pass to
     * showFailure.
     */
    final void showRequest(String fileName) throws IOException {

        // Walks both pending lists without using their entries
        for (Object pendingKey : AppState.filterClasses) {
        }
        for (Object pendingName : AppState.filterSections) {
        }
            // Stays empty unless the card is built, where it gets the file's path string.
            String requestFilePath ="";

    // steps to read from local json file

        File requestFile = new File(Environment.getExternalStorageDirectory() + "/school_data/preq/" + fileName);

        // Opened outside the try, so a missing file throws before there is a reader to close.
        FileInputStream fileInputStream = new FileInputStream(requestFile);
        JsonReader reader = new JsonReader(new InputStreamReader(fileInputStream, "UTF-8"));

        String eventDate = null, message = null, sender = null, sendTo = null,
                sendDate = null;
        long noOfAttachment = 0;

        // Six keys are kept; the other listed keys are read with the call for their JSON type and
        // dropped, and unknown keys are skipped whatever their type. A listed key whose value has
        // a different type makes JsonReader throw.
        try {
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (key.equals("event_date")) {
                eventDate = reader.nextString();
            } else if (key.equals("message")) {
                message = reader.nextString();
            } else if (key.equals("sender")) {
                sender = reader.nextString();
            } else if (key.equals("send_to_class") || key.equals("send_to_section")) {
                // Class and section targets are consumed as strings and not kept.
                reader.nextString();
            } else if (key.equals("send_date")) {
                sendDate = reader.nextString();
            } else if (key.equals("send_time")) {
                reader.nextString();
            } else if (key.equals("send_to")) {
                sendTo = reader.nextString();
            } else if (key.equals("resend_msg_id")) {
                reader.nextString();
            } else if (key.equals("message_type")) {
                reader.nextLong();
            } else if (key.equals("resend_flag")) {
                reader.nextLong();
            } else if (key.equals("no_of_attachment")) {
                // Read as a long; below, it only decides whether the clip icon and count are
                // shown.
                noOfAttachment = reader.nextLong();
            } else if (key.equals("sender_id")) {
                reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        } finally {
            // Closing the reader also closes the InputStreamReader and file stream beneath it,
            // including when parsing throws.
            reader.close();
        }

        // A file parsed after detach is dropped without a card and does not count toward
        // renderedCount, so the bar is not hidden through this path.
        if(getContext() != null) {
            // Path of the request's local file
            requestFilePath = String.valueOf(requestFile);

            // Create LinearLayout for outer layout
            LinearLayout messageLayout = new LinearLayout(getContext());//messageLayout
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins are raw pixels: 16 on three sides and 4 below, spacing the cards apart.
            mLayoutParams.setMargins(16, 16, 16, 4);//it will take a integer, and will set the margin of the items inside the layout
            messageLayout.setLayoutParams(mLayoutParams);
            messageLayout.setOrientation(LinearLayout.VERTICAL);
            messageLayout.setBackgroundResource(R.color.white);


            // Create Child dateLayout for  layout
            LinearLayout dateLayout = new LinearLayout(getContext());//dateLayout
            // Horizontal row split into two equally weighted halves, with the send date on the
            // left and the event date on the right.
            LinearLayout.LayoutParams dLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            dateLayout.setLayoutParams(dLayoutParams);
            dateLayout.setOrientation(LinearLayout.HORIZONTAL);
            dateLayout.setBackgroundResource(R.color.toggleon);
            dateLayout.setPadding(4, 4, 4, 0);

            //Child dateLayout1 for  layout
            LinearLayout dateLayout1 = new LinearLayout(getContext());//dateLayout1
            LinearLayout.LayoutParams date1LayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            dateLayout1.setLayoutParams(date1LayoutParams);
            dateLayout1.setOrientation(LinearLayout.VERTICAL);
            dateLayout1.setBackgroundResource(R.color.studentnamecolor2);
            dateLayout1.setPadding(4, 4, 4, 4);

            TextView sendDateView = new TextView(getContext());
            LinearLayout.LayoutParams sendDateViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            sendDateViewParams.setMargins(0, 0, 0, 0);//it will take a integer, and will set the margin of the items inside the layout
            sendDateView.setPadding(4, 4, 4, 4);
            sendDateView.setLayoutParams(sendDateViewParams);
            // A missing send_date key leaves sendDate null, and the label then reads Date :null.
            sendDateView.setText("Date :" +sendDate);
            sendDateView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            //    dateLayout2
            LinearLayout dateLayout2 = new LinearLayout(getContext());//dateLayout2
            LinearLayout.LayoutParams date2LayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            dateLayout2.setLayoutParams(date2LayoutParams);
            dateLayout2.setOrientation(LinearLayout.VERTICAL);
            dateLayout2.setBackgroundResource(R.color.studentnamecolor2);
            dateLayout1.setPadding(0, 0, 0, 0);

            TextView eventDateView = new TextView(getContext());
            eventDateView.setText("Event Date :" + eventDate);
            LinearLayout.LayoutParams eventDateViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            eventDateViewParams.setMargins(0, 0, 0, 0);//it will take a integer, and will set the margin of the items inside the layout
            eventDateView.setPadding(4, 4, 4, 4);
            eventDateView.setLayoutParams(eventDateViewParams);
            eventDateView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            // to display message
            // Create Child message layout for  layout
            LinearLayout msgLayout = new LinearLayout(getContext());//msgLayout
            LinearLayout.LayoutParams msgLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            msgLayout.setLayoutParams(msgLayoutParams);
            // Margins set after setLayoutParams still take effect because the view keeps this same
            // params object.
            msgLayoutParams.setMargins(4, 16, 4, 16);//it will take a integer, and will set the margin of the items inside the layout
            msgLayout.setOrientation(LinearLayout.VERTICAL);
            msgLayout.setBackgroundResource(R.color.white);

            TextView messageTextView = new TextView(getContext());
            messageTextView.setText(message);

            // Create Child personalInfoLayout for  layout
            LinearLayout personalInfoLayout = new LinearLayout(getContext());//personalInfoLayout
            LinearLayout.LayoutParams personalInfoLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            personalInfoLayout.setLayoutParams(personalInfoLayoutParams);
            personalInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            personalInfoLayout.setBackgroundResource(R.color.toggleon);

            // Create Child studInfoLayout1 for  layout
            LinearLayout studInfoLayout1 = new LinearLayout(getContext());//studInfoLayout1
            LinearLayout.LayoutParams studInfoLayout1Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
            );
            studInfoLayout1.setLayoutParams(studInfoLayout1Params);
            studInfoLayout1.setOrientation(LinearLayout.VERTICAL);
            studInfoLayout1.setBackgroundResource(R.color.colorAccent);

            //      studInfoLayout2
            LinearLayout studInfoLayout2 = new LinearLayout(getContext());//studInfoLayout2
            LinearLayout.LayoutParams studInfoLayout2Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    8.0f
            );

            studInfoLayout2.setLayoutParams(studInfoLayout2Params);
            studInfoLayout2.setOrientation(LinearLayout.VERTICAL);
            studInfoLayout2.setBackgroundResource(R.color.toggleon);

            RelativeLayout rlt1 = new RelativeLayout(getContext());

            RelativeLayout.LayoutParams rltLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            rlt1.setLayoutParams(rltLayoutParams);
            rlt1.setBackgroundResource(R.color.colorAccent);

            TextView fParentNameView = new TextView(getContext());
            LinearLayout.LayoutParams fParentNameViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // fParentNameView and, below, sendTextView are given msgLayoutParams, so those three
            // views share one params object and its 4, 16, 4, 16 margins; changing it moves all
            // three.
            fParentNameView.setLayoutParams(msgLayoutParams);
            fParentNameViewParams.setMargins(4, 4, 4, 4);//it will take a integer, and will set the margin of the items inside the layout
            fParentNameView.setPadding(4, 4, 4, 4);
            // sender goes through AppUtils.toTitleCase after a newline, which puts the name on its
            // own line under the label.
            fParentNameView.setText("Send By:" +"\n" + AppUtils.toTitleCase(sender));
            fParentNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            // attachment icon and count
            ImageView attImg1 = new ImageView(getContext());
            attImg1.setBackgroundResource(R.drawable.smallgemsclip);
            LinearLayout.LayoutParams attImg1Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            attImg1.setLayoutParams(attImg1Params);
            attImg1Params.setMargins(4, 4, 4, 4);//it will take a integer, and will set the margin of the items inside the layout
            attImg1.setPadding(4, 4, 4, 4);

            TextView numberAttachment = new TextView(getContext());
            numberAttachment.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            // Example: no_of_attachment 2 shows the clip and the text 2; 0 or an absent key leaves
            // the clip INVISIBLE, which still keeps its space, and the text empty.
            if (noOfAttachment != 0) {
                attImg1.setVisibility(View.VISIBLE);
                numberAttachment.setText(String.valueOf(noOfAttachment));
            } else {
                attImg1.setVisibility(View.INVISIBLE);
                numberAttachment.setText("");
            }

            // layout for the recipient
            LinearLayout sendtoLayout = new LinearLayout(getContext());//callLayout
            LinearLayout.LayoutParams sendtoLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            sendtoLayout.setLayoutParams(sendtoLayoutParams);
            sendtoLayout.setOrientation(LinearLayout.VERTICAL);
            sendtoLayout.setBackgroundResource(R.color.toggleon);

            TextView sendTextView = new TextView(getContext());
            LinearLayout.LayoutParams sendTextViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            sendTextView.setLayoutParams(msgLayoutParams);
            sendTextViewParams.setMargins(4, 4, 4, 4);//it will take a integer, and will set the margin of the items inside the layout
            numberAttachment.setPadding(4, 4, 4, 4);
            sendTextView.setText(sendTo);

            dateLayout1.addView(sendDateView);
            dateLayout2.addView(eventDateView);
            dateLayout.addView(dateLayout1);
            dateLayout.addView(dateLayout2);
            messageLayout.addView(dateLayout);

            msgLayout.addView(messageTextView);
            messageLayout.addView(msgLayout);

            studInfoLayout1.addView(fParentNameView);
            // Icon and count are added to the RelativeLayout without position rules, so both sit
            // at its top-left corner, with the count drawn over the icon.
            rlt1.addView(attImg1);
            rlt1.addView(numberAttachment);

            studInfoLayout2.addView(rlt1);

            personalInfoLayout.addView(studInfoLayout1);
            personalInfoLayout.addView(studInfoLayout2);

            messageLayout.addView(personalInfoLayout);

            sendtoLayout.addView(sendTextView);
            messageLayout.addView(sendtoLayout);
            // The card is appended before its hidden path view, so messageContainer's children
            // alternate card and path: card n is at index 2n and its path at 2n+1, counting from
            // zero.
            messageContainer.addView(messageLayout);

            // Create TextView for the file path
            TextView ChildMessage = new TextView(getContext());
            // Holds the local file path as text; GONE means it takes no space and is not shown.
            ChildMessage.setText(requestFilePath);
            // Invisible by default
            ChildMessage.setVisibility(View.GONE);

            messageContainer.addView(ChildMessage);
            renderedCount++;

            // Example: three keys give requestCount 3, and the third card rendered makes
            // renderedCount 3 and hides the bar. If one request fails, the count stops at 2, and
            // showFailure has already hidden the bar.
            if(renderedCount == requestCount) {
                if(getContext() != null){
                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));

                }
            }
        }
    }

    /**
     * Same pause handling as ParentDetails: hides the bar and hands the activity to
     * AppUtils.showUserTitle, throwing if no activity is attached.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        AppUtils.showUserTitle(getActivity());
    }
}
