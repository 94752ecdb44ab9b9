/*
 * Lets a parent send a written request to the current child's class teacher. onCreateView reads
 * the child's class and section from shared preferences (the keys RegisterChildFragment writes)
 * and looks up class_teacher/<class>/<section>. The message box and send button are enabled only
 * when a teacher id is found. On send, a message id built from the current time names a JSON file
 * written under school_data/preq on external storage. That file is uploaded to Firebase Storage
 * under parent_request, and only after the upload succeeds is
 * r_admin/<teacherId>/parent_request/<messageId> set to true. A successful or failed flag write
 * returns to HomeScreen, while a failed upload or file write keeps the screen and re-enables
 * sending.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.JsonWriter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class SendRequestFragment extends Fragment {
    EditText messageInput;
    Button sendButton;
    /**
     * One-based request type, kept in step with the spinner as position + 1; it starts at 1,
     * matching the first item, "general".
     */
    int requestType = 1;
    /**
     * messageId is shared with the upload callback, which uses it as the database key for the
     * request flag.
     */
    String studentClass, studentSection, studentRoll, messageId;
    /**
     * teacherId is filled by the class-teacher lookup and is later used both as sender_id in the
     * file and in the r_admin path.
     */
    String teacherName, teacherId, parentName, userId, studentName;
    TextView teacherNameView;
    ProgressBar progressBar;
    Spinner requestTypeSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request__message__to__class__teacher, container, false);
        sendButton = (Button) view.findViewById(R.id.btn_msgSend);
        messageInput = (EditText) view.findViewById(R.id.request_text);
        requestTypeSpinner = (Spinner) view.findViewById(R.id.spinner_request_type);
        teacherNameView = (TextView) view.findViewById(R.id.request_teacher_name);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Input and sending stay disabled while the class-teacher lookup is pending.
        progressBar.setVisibility(View.VISIBLE);
        sendButton.setEnabled(false);
        messageInput.setEnabled(false);
        ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.request_teacher)));
        SharedPreferences preferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        // These keys hold the current child, written when a child is registered.
        studentClass = preferences.getString("studentclass", "");
        studentSection = preferences.getString("studentsection", "");
        studentRoll = preferences.getString("studentroll", "");
        studentName = preferences.getString("studentname", "");
        String email = preferences.getString("email", "");
        String password = preferences.getString("password", "");
        String role = preferences.getString("type", "");
        parentName = preferences.getString("parentname", "");
        userId = preferences.getString("ID", "");
        // Copies the stored "type" into shared app state for other screens.
        AppState.userRole = preferences.getString("type", "");
        // Look up the class teacher; sending stays disabled until one is found
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("class_teacher").child(studentClass).child(studentSection).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With no teacher id, the controls are never enabled, so a click handler run never
                // sees a null teacherId.
                if (dataSnapshot.child("id").getValue() == null) {
                    teacherNameView.setText(R.string.no_class_teacher);
                } else {
                    // The casts assume the stored id and name are strings; any other stored type
                    // would throw here.
                    teacherId = (String) dataSnapshot.child("id").getValue();
                    teacherName = (String) dataSnapshot.child("name").getValue();
                    teacherNameView.setText(AppUtils.toTitleCase(getString(R.string.teacehr_name) + teacherName));
                    sendButton.setEnabled(true);
                    messageInput.setEnabled(true);
                    messageInput.requestFocus();
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.INVISIBLE);
                // The toast needs a context, which is null once the fragment is detached.
                if (getContext() != null)
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        // The order of these items defines the request type codes: general 1, complain 2, result
        // 3, answer sheet 4, meeting 5.
        List<String> requestTypeList = new ArrayList<String>();
        requestTypeList.add(getString(R.string.general));
        requestTypeList.add(getString(R.string.complain));
        requestTypeList.add(getString(R.string.request_for_result));
        requestTypeList.add(getString(R.string.request_for_answer_sheet));
        requestTypeList.add(getString(R.string.request_for_meeting));
        // attaching data adapter to spinner
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, requestTypeList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        requestTypeSpinner.setAdapter(dataAdapter);
        requestTypeSpinner.setSelection(dataAdapter.getPosition("" + AppState.selectedYear));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only whitespace trims to empty and is rejected with a toast.
                if (messageInput.getText().toString().trim().length() > 0) {
                    AppUtils.showProgress(progressBar, getActivity());
                    // Disabled for the whole send; only the failure paths that keep this screen
                    // turn it back on.
                    sendButton.setEnabled(false);
                    // Message id is the current timestamp as yyyyMMddHHmmssSSS
                    Calendar deviceDate = null;
                    deviceDate = Calendar.getInstance(TimeZone.getDefault());
                    int year = deviceDate.get(Calendar.YEAR);
                    int monthNumber = deviceDate.get(Calendar.MONTH) + 1;
                    int day = deviceDate.get(Calendar.DAY_OF_MONTH);
                    int hour = deviceDate.get(Calendar.HOUR_OF_DAY);
                    int minute = deviceDate.get(Calendar.MINUTE);
                    int second = deviceDate.get(Calendar.SECOND);
                    int millis = deviceDate.get(Calendar.MILLISECOND);
                    String monthString = "";
                    String dayString = "";
                    String hourString = "";
                    String minuteString = "";
                    String secondString = "";
                    String milliString = "";
                    // Each field is padded to two digits, so month 3 becomes "03" and month 11
                    // stays "11".
                    monthString = (monthNumber > 9) ? String.valueOf(monthNumber) : "0" + String.valueOf(monthNumber);
                    dayString = (day > 9) ? String.valueOf(day) : "0" + String.valueOf(day);
                    hourString = (hour > 9) ? String.valueOf(hour) : "0" + String.valueOf(hour);
                    minuteString = (minute > 9) ? String.valueOf(minute) : "0" + String.valueOf(minute);
                    secondString = (second > 9) ? String.valueOf(second) : "0" + String.valueOf(second);
                    // Milliseconds are always 0 to 999 and are padded to three digits, so 7
                    // becomes "007" and 45 becomes "045".
                    milliString = (millis <= 9) ? "00" + String.valueOf(millis) : (millis <= 99) ? "0" + String.valueOf(millis) : (millis <= 999) ? "" + String.valueOf(millis) : "";
                    // With month 3, day 7, hour 9, minute 5, second 2 and millis 45, the id is the
                    // year followed by "0307090502045"; the id is also the JSON file name.
                    messageId = String.valueOf(year) + monthString + dayString + hourString + minuteString + secondString + milliString;
                    String sendMessage = messageInput.getText().toString().trim();
                    // Captures the spinner's code at send time.
                    int messageType = requestType;
                    Calendar deviceDate1 = null;
                    // A second clock read that is separate from the id timestamp, so its seconds
                    // can differ slightly from those in messageId.
                    deviceDate1 = Calendar.getInstance(TimeZone.getDefault());
                    int year1 = deviceDate1.get(Calendar.YEAR);
                    int monthNumber1 = deviceDate1.get(Calendar.MONTH) + 1;
                    int day1 = deviceDate1.get(Calendar.DAY_OF_MONTH);
                    int hour1 = deviceDate1.get(Calendar.HOUR_OF_DAY);
                    int minute1 = deviceDate1.get(Calendar.MINUTE);
                    int second1 = deviceDate1.get(Calendar.SECOND);
                    // These locals shadow the fields of the same names and are read fresh from
                    // preferences.
                    SharedPreferences preferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                    String parentName = preferences.getString("parentname", "");
                    String studentName = preferences.getString("studentname", "");
                    String studentClass = preferences.getString("studentclass", "");
                    String sendDate = day1 + "/" + monthNumber1 + "/" + year1;
                    // These parts are not padded, so 9 hours, 5 minutes and 7 seconds give
                    // "9:5:7", and the date gives forms such as "7/3/<year>".
                    String sendTime = hour1 + ":" + minute1 + ":" + second1;
                    // The event date comes from the day, month and year selected elsewhere in the
                    // app and held in AppState.
                    String eventDate = AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear;
                    String senderId = teacherId;
                    // Shown to the teacher as "<parent>[Student Name: <name>(<class>)]".
                    String sender = parentName + "[Student Name: " + studentName + "(" + studentClass + ")]";
                    String resendFlag = "0";
                    String resendMessageId = "resend id";
                    String optionalDate = "";
                    try {
                        String jsonFileName = messageId + ".json";
                        String message = messageInput.getText().toString().trim();
                        File myFile = null;
                        // mkdirs creates any missing parent folders; both school_data and
                        // school_data/preq must exist before the file can be opened.
                        File dataFolder = new File(Environment.getExternalStorageDirectory().getPath(), "school_data");
                        if (!dataFolder.exists()) {
                            dataFolder.mkdirs();
                        }
                        File messageFolder = new File(Environment.getExternalStorageDirectory().getPath(), "school_data/preq");
                        if (!messageFolder.exists()) {
                            messageFolder.mkdirs();
                        }
                        myFile = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/preq/" + jsonFileName);
                        // A file that cannot be created throws FileNotFoundException, an
                        // IOException, which the catch below turns into a toast and re-enables
                        // sending.
                        FileOutputStream fos = new FileOutputStream(myFile);
                        JsonWriter writer = new JsonWriter(new OutputStreamWriter(fos, "UTF-8"));
                        writer.setIndent("  ");
                        writer.beginObject();
                        writer.name("message_type").value(messageType);
                        writer.name("send_date").value(sendDate);
                        writer.name("send_time").value(sendTime);
                        writer.name("event_date").value(eventDate);
                        writer.name("send_to").value(optionalDate);
                        writer.name("send_to_class").value("Send to class");
                        writer.name("send_to_section").value("send to section");
                        writer.name("sender_id").value(senderId);
                        writer.name("sender").value(sender);
                        writer.name("message").value(message);
                        // resend_flag is written as the number 0, not the string "0".
                        writer.name("resend_flag").value(Long.parseLong(resendFlag));
                        writer.name("resend_msg_id").value(resendMessageId);
                        writer.endObject();
                        // Closing flushes the JSON to disk before the upload below reads the same
                        // file.
                        writer.close();
                        // Upload the request file, then flag it for the class teacher
                        String remoteFileName = "";
                        remoteFileName = messageId + ".json";
                        final String jsonFileName1 = remoteFileName;
                        // A file URI for the same path as myFile, which putFile uploads under
                        // parent_request/<messageId>.json.
                        String filePath = "file://" + Environment.getExternalStorageDirectory() + "/school_data/preq/" + jsonFileName1;
                        StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child("parent_request").child(jsonFileName1);
                        Uri file = Uri.parse(filePath);
                        storageReference.putFile(file).addOnSuccessListener(new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                // The teacher is flagged only after the upload succeeds, so the
                                // flag always refers to a file that is already stored.
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(teacherId).child("parent_request").child(messageId).setValue(true).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // An unsuccessful task is handled by the failure listener
                                        // below, so this branch only handles success.
                                        if (task.isSuccessful()) {
                                            AppUtils.hideProgress(progressBar, getActivity());
                                            startActivity(new Intent(getContext(),HomeScreen.class));
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // If the flag write fails, the uploaded file stays in
                                        // storage and the parent is still sent back to HomeScreen.
                                        Toast.makeText(getContext(), getString(R.string.canot_send_teacher_request), Toast.LENGTH_SHORT).show();
                                        AppUtils.hideProgress(progressBar, getActivity());
                                        startActivity(new Intent(getContext(),HomeScreen.class));
                                    }
                                });
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A failed upload appends the exception text to the message and
                                // leaves the typed text in place so the parent can send it again.
                                Toast.makeText(getContext(), getString(R.string.msg_sending_fail_try_again) + e, Toast.LENGTH_SHORT).show();
                                AppUtils.hideProgress(progressBar, getActivity());
                                sendButton.setEnabled(true);
                            }
                        });
                    } catch (IOException e) {
                        // The error is logged, and the button is re-enabled so the same text can
                        // be sent again.
                        e.printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.msg_sending_fail_try_again), Toast.LENGTH_SHORT).show();
                        AppUtils.hideProgress(progressBar, getActivity());
                        sendButton.setEnabled(true);
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.empty_message_cannot_send), Toast.LENGTH_SHORT).show();
                    SharedPreferences preferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                }
            }
        });
        requestTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Keeps requestType one-based to match the codes listed with the spinner items.
                requestType = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the parent's name, in title case, as the action bar title.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        String parentName = sharedPreferences.getString("parentname", "");
        ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(parentName));
    }
}
