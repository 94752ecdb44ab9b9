/*
 * Runs the admin screen that sends a text message, with optional photo attachments and an event
 * date, to students whose class, section and key lists are held in the static AppState fields.
 * onCreateView resets state, saves the recipient mode, builds the recipient summary and starts
 * loading student keys from Firebase Realtime Database. The send button stays disabled until a
 * countdown timer or the loader sees the expected student count. On a confirmed send, a one-off
 * read of the "loop" node gates creation of a time-based message key. sendMessage then uploads
 * attachments, writes the message as a JSON file and uploads it to Firebase Storage. After that
 * upload each student gets a message count, the key and calendar flags, and the last student to
 * finish triggers the teacher counters and a return to the admin home screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.JsonWriter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

/**
 * A Fragment whose state lives partly in its own fields and partly in static AppState fields. The
 * recipient lists, screen code, chosen date and attachment names must be set in AppState before
 * the view is created, because onCreateView reads them at once.
 */
public final class SendMessageFragment extends Fragment // admin send message page

{

    /**
     * Disabled until the student list counts as loaded, and hidden while a send is being confirmed
     * or is running.
     */
    Button sendButton;

    /**
     * Enabled together with sendButton; its trimmed text becomes messageText on each send click.
     */
    EditText messageBox;

    ImageButton datePickerButton;

    TextView dateText;

    LinearLayout headingLayout;

    /**
     * When checked, every recipient also gets an event_flag on the date held in
     * AppState.selectedDay, selectedMonth and selectedYear.
     */
    CheckBox dateCheckBox;

    ProgressBar progressBar;

    /**
     * Trimmed text of messageBox, copied on each send click and written as the JSON "message"
     * field.
     */
    String messageText = "";

    /**
     * senderName and senderId are read from shared preferences in loadRecipients and go into the
     * JSON "sender" and "sender_id" fields.
     */
    String senderName = "", placeholderText = "", senderId = "";

    /**
     * pickedDay, pickedMonth and pickedYear hold today's date with months counted from 1.
     * studentIdCounter counts every key added by loadStudentList, across all of its calls, and is
     * compared with totalStudents.
     */
    int pickedDay = 0, pickedMonth = 0, pickedYear = 0, studentIdCounter;

    /**
     * headingText shows the loaded student count first and the send progress later; waitText is
     * visible only while a send runs.
     */
    TextView headingText, attachmentCountText, waitText;

    /**
     * recipientTotal is the number of selected keys once the JSON upload succeeds. sentCount rises
     * by one per recipient whether its writes succeed or fail, and the send finishes when the two
     * match.
     */
    int recipientTotal = 0, sentCount = 0;

    boolean sendingFlag = false;

    /**
     * Time-based message id of 17 digits, built when a send is confirmed; it names the JSON file
     * and is the child key written under each student and teacher message node.
     */
    String messageKey = "";

    /**
     * messageCategory is both the Storage folder for the JSON file and the child node under each
     * student and teacher entry; messageBody is the recipient summary from buildMessageBody.
     */
    String messageLabel, messageBody = "", messageCategory;

    /**
     * Expected number of students. It starts at 1; countStudents adds the stored counts in modes 1
     * and 2 or sets it to the key count in mode 3, and the timer's first tick that sees two or
     * more keys takes one away.
     */
    long totalStudents = 1;

    /**
     * Makes that one-off subtraction in the timer happen at most once per view.
     */
    boolean firstTick = true;

    int spareCount = 0;

    ImageView attachmentIcon;

    /**
     * Length and tick of loadTimer: 6000000 ms is 100 minutes, checked every 10 ms.
     */
    long timerMillis = 6000000, timerInterval = 10;

    boolean pendingFlag = false;

    /**
     * Rises by one for each recipient that is not the last to finish.
     */
    int teacherSentCounter = 1;

    /**
     * Waits on pendingTask; a new one is made for each confirmed send.
     */
    Task<Void> loopReadWaitTask;

    /**
     * Completed by the one-off read of the "loop" node. A TaskCompletionSource can be completed
     * only once, so the success path replaces it after each send.
     */
    private TaskCompletionSource<DataSnapshot> taskSource = new TaskCompletionSource<>();

    /**
     * The Task of taskSource that loopReadWaitTask waits on.
     */
    Task pendingTask = taskSource.getTask();

    /**
     * Builds the recipient summary that goes out as the JSON "send_to" field. It reads
     * AppState.recipientMode, which must still hold the mode when this runs.
     */
    private void buildMessageBody() {

        // classRecord and sectionRecord collect the class and section text. In modes 2 and 3 the
        // loops assign rather than append, so only the last class, and in mode 3 the last section,
        // is kept.
        String classRecord = "", sectionRecord = "";
        String sendToHeader = getString(R.string.send_to) + "\n";

        // Mode 1 writes one line per class under the send_to header, each saying all sections.
        // Modes other than 1, 2 and 3 leave messageBody unchanged.
        if (AppState.recipientMode == 1) {
            for (String classItem : AppState.classList)
                classRecord += getString(R.string.class1) + classItem + getString(R.string.all_sec) + "\n";
            messageBody = sendToHeader + classRecord;
        }

        // Mode 2 writes the last class, then every section as "[x] " and a closing parenthesis;
        // sections 1 and 2 give "[1] [2] )" after the class text. No send_to header is added in
        // this mode.
        if (AppState.recipientMode == 2) {
            for (String classItem : AppState.classList)
                classRecord = getString(R.string.class1) + classItem + getString(R.string.sec2);
            for (String sectionItem : AppState.sectionList)
                sectionRecord += "[" + sectionItem + "] ";
            messageBody = classRecord + sectionRecord + ")";
        }

        // Mode 3 writes the header, the last class, the last section, a separator with the
        // roll-and-name heading, then one "[roll]name" line per selected student.
        if (AppState.recipientMode == 3) {

            String studentName = "", studentRegNo = "", rollSeparator = "------------------\n" + getString(R.string.roll_and_name) + "\n------------------";

            for (String classItem : AppState.classList)
                classRecord = getString(R.string.class1) + classItem;
            for (String sectionItem : AppState.sectionList)
                sectionRecord = getString(R.string.sec2) + "[" + sectionItem + "])" + "\n";

            for (int loopIndex = 0; loopIndex <= AppState.selectedStudentKeys.size() - 1; loopIndex++) {

                String studentId = AppState.selectedStudentKeys.get(loopIndex);
                // AppState.selectedStudentNames is read by the same index as AppState.selectedStudentKeys.
                // When selectedStudentNames is not empty it must be at least as long.
                String studentDetail = AppState.selectedStudentNames.size() > 0 ? AppState.selectedStudentNames.get(loopIndex) : "";

                // the student key holds its parts separated by '_'
                String extractedText = studentId.substring(studentId.indexOf('_') + 1);
                // The first part is skipped. For the key "x_5_2_17", extractedText is "5_2_17",
                // classNoStr is "5", sectionNoStr is "2" and rollNoStr is "17". A key with fewer
                // than three '_' makes indexOf return -1, and substring then throws.
                String classNoStr = extractedText.substring(0, extractedText.indexOf('_'));
                String sectionAndRoll = extractedText.substring(extractedText.indexOf('_') + 1);
                String sectionNoStr = sectionAndRoll.substring(0, sectionAndRoll.indexOf('_'));
                String rollNoStr = sectionAndRoll.substring(sectionAndRoll.indexOf('_') + 1);
                // Each student adds a line such as "\n[17]" followed by the name, so studentRegNo
                // grows into the roll list.
                studentName = "\n[" + rollNoStr + "]" + studentDetail;

                studentRegNo += studentName;
            }

            messageBody = sendToHeader + classRecord + sectionRecord + rollSeparator + studentRegNo;
        }
    }

    /**
     * Writes the message as a JSON file under all_data/tem on external storage and uploads it to
     * Storage at the root name, then messageType, then messageKey.json. On success it records the
     * message for every key in AppState.selectedStudentKeys. Any file-write error is thrown to the
     * caller, which restores the send button. messageKey must already hold the id built when the
     * send was confirmed.
     */
    private void writeJsonAndUpload(int screenCode, String sendDate, String sendTime, String eventDate, String sendTo, String sendToClass, String sendToSection, String senderId, String senderName, final String resendId, int noOfAttachment, String messageType) throws IOException {

        StorageReference photoStorage;

        final String fileName = messageKey + ".json";
        final String messageBodyText = messageText;

        // The folders are made before the stream opens; if they still do not exist, opening the
        // stream throws, and the caller catches that as an IOException.
        final File folder = new File(Environment.getExternalStorageDirectory().getPath(), "all_data");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final File tempFolder = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/tem");
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }

        final File jsonFile = new File(Environment.getExternalStorageDirectory().getPath(), "/all_data/tem/" + fileName);

        String jsonMessage = messageBodyText;
        // A non-empty AppState.resendMessage turns this into a resent announcement, with a header
        // put in front of the message text.
        if (AppState.resendMessage.length() > 0)
            jsonMessage = AppState.resendMessage + "\nSending Date:" + AppState.resendSendDate + "\nEvent Date:" + AppState.resendEventDate + "\n----------- Resent Announcement -----------\n" + messageText;

        final FileOutputStream stream = new FileOutputStream(jsonFile);

        // UTF-8 keeps any non-ASCII message text exactly as written.
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(stream, "UTF-8"));
        writer.setIndent("  ");
        writer.beginObject();
        // The "message_type" field holds the numeric code passed in as screenCode (50 to 55),
        // not the category name.
        writer.name("message_type").value(screenCode);
        // send_date and send_time are the unpadded strings from sendMessage, event_date is the
        // AppState date joined with '/', and send_to is the recipient summary.
        writer.name("send_date").value(sendDate);
        writer.name("send_time").value(sendTime);
        writer.name("event_date").value(eventDate);
        writer.name("send_to").value(sendTo);
        writer.name("send_to_class").value(sendToClass);
        writer.name("send_to_section").value(sendToSection);
        writer.name("sender_id").value(senderId);
        writer.name("sender").value(senderName);
        writer.name("message").value(jsonMessage);
        // resend_flag is always 0, and resend_msg_id carries whatever string the caller passes.
        writer.name("resend_flag").value(0L);
        writer.name("resend_msg_id").value(resendId);
        writer.name("no_of_attachment").value(noOfAttachment);

        // pic1 to picN come from AppState.attachmentNames in order, so noOfAttachment must not be
        // larger than that list.
        if (noOfAttachment > 0) {
            for (int loopIndex = 1; loopIndex <= noOfAttachment; loopIndex++) {
                writer.name("pic" + loopIndex).value(AppState.attachmentNames.get(loopIndex - 1));
            }
        }
        writer.endObject();
        // Closing the writer also closes the FileOutputStream underneath and flushes the file
        // before the upload reads it.
        writer.close();

        final String remoteFileName = messageKey + ".json";
        final String fileUriPath = "file://" + Environment.getExternalStorageDirectory() + "/all_data/tem/" + remoteFileName;
        Uri uri = Uri.parse(fileUriPath);
        photoStorage = FirebaseStorage.getInstance().getReference();

        // The upload is asynchronous, so the listeners below run later on the main thread, after
        // this method has returned.
        photoStorage.child(AppState.databaseRootName).child(messageType).child(remoteFileName).putFile(uri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                        // recipientTotal is set only now, so the heading starts at ( 0 / N ). With
                        // no selected keys the loop below does nothing, and this handler ends
                        // without counters or navigation.
                        recipientTotal = AppState.selectedStudentKeys.size();
                        headingText.setText("( " + sentCount + " / " + recipientTotal + " ) sending...");
                        for (String studentId : AppState.selectedStudentKeys) {

                            String extractedText = studentId.substring(studentId.indexOf('_') + 1);
                            final String classNoStr = extractedText.substring(0, extractedText.indexOf('_'));
                            String sectionAndRoll = extractedText.substring(extractedText.indexOf('_') + 1);
                            final String sectionNoStr = sectionAndRoll.substring(0, sectionAndRoll.indexOf('_'));
                            final String studentId1 = studentId;

                            // One read per student of r_student, then class, section, key,
                            // category and message, all started at once. Their callbacks finish in
                            // any order, which is why progress is counted in sentCount rather than
                            // by loop position.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classNoStr).child(sectionNoStr).child(studentId).child(messageCategory).child("message").addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // The count is taken before this message is added: a student
                                    // with 4 stored messages gets count 5, and the key written
                                    // below makes 5 children.
                                    final long messageCount = dataSnapshot.getChildrenCount();
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classNoStr).child(sectionNoStr).child(studentId1).child(messageCategory).child("message_count").child("count").setValue(messageCount + 1).addOnCompleteListener(new OnCompleteListener<Void>() {

                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            // Only a successful count write goes on to record the
                                            // message; a failed one is still counted through
                                            // countFailedRecipient so the send can finish.
                                            if (task.isSuccessful()) {

                                                // These values are the same ones sendMessage chose
                                                // from AppState.screenCode, so the messageCategory
                                                // path used just above stays the same.
                                                String categoryKey;
                                                if (AppState.screenCode == 50) {
                                                    messageLabel = "message";
                                                    categoryKey = "announcement";
                                                    messageCategory = categoryKey;
                                                } else if (AppState.screenCode == 51) {
                                                    messageLabel = "classwork notice";
                                                    categoryKey = "classwork notice";
                                                    messageCategory = categoryKey;
                                                } else if (AppState.screenCode == 52) {
                                                    messageLabel = "classtest notice";
                                                    categoryKey = "classtest notice";
                                                    messageCategory = categoryKey;
                                                } else if (AppState.screenCode == 53) {
                                                    messageLabel = "exam notice";
                                                    categoryKey = "exam notice";
                                                    messageCategory = categoryKey;
                                                } else if (AppState.screenCode == 54) {
                                                    messageLabel = "upload result";
                                                    categoryKey = "upload result";
                                                    messageCategory = categoryKey;
                                                } else if (AppState.screenCode == 55) {
                                                    messageLabel = "upload answersheet";
                                                    categoryKey = "upload answersheet";
                                                    messageCategory = categoryKey;
                                                }

                                                // Marks this message for the student under message
                                                // and messageKey; progress is counted without
                                                // waiting for this write.
                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classNoStr).child(sectionNoStr).child(studentId1).child(messageCategory).child("message").child(messageKey).setValue(true);

                                                sentCount++;
                                                // sentCount reaches recipientTotal only once, since
                                                // each recipient adds exactly one, either here or in
                                                // countFailedRecipient.
                                                headingText.setText("( " + sentCount + " / " + recipientTotal + " ) sending...");

                                                // The calendar node is keyed by AppUtils.monthName
                                                // of the send month (counted from 1) followed by the
                                                // year, with the send day below it.
                                                String monthName = AppUtils.monthName(sendMonth);
                                                int dayOfSending = sendDay;
                                                int yearOfSending = sendYear;
                                                String authorKey = "";

                                                long authorValue = 0;

                                                // One flag per screen code: 52 and 53 share
                                                // exam_flag and are told apart by the value, 1 for a
                                                // classtest notice and 2 for an exam notice.
                                                if (AppState.screenCode == 50) {
                                                    authorKey = "announcement_flag";
                                                    authorValue = 1;

                                                } else if (AppState.screenCode == 51) {
                                                    authorKey = "class_work_flag";
                                                    authorValue = 1;

                                                } else if (AppState.screenCode == 52) {
                                                    authorKey = "exam_flag";
                                                    authorValue = 1;

                                                } else if (AppState.screenCode == 53) {
                                                    authorKey = "exam_flag";
                                                    authorValue = 2;

                                                } else if (AppState.screenCode == 54) {
                                                    authorKey = "result_flag";
                                                    authorValue = 1;

                                                } else if (AppState.screenCode == 55) {
                                                    authorKey = "answersheet_flag";
                                                    authorValue = 1;
                                                }

                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classNoStr).child(sectionNoStr).child(studentId1).child("calendar").child(monthName + String.valueOf(yearOfSending)).child(String.valueOf(dayOfSending)).child(authorKey).setValue(authorValue);

                                                // When a date was picked, the chosen day
                                                // (AppState.selectedDay), month (selectedMonth) and year
                                                // (selectedYear) also get an event flag.
                                                if (dateCheckBox.isChecked()) {
                                                    String eventDateMonth = AppUtils.monthName(AppState.selectedMonth);
                                                    // The event flag is always 1 and goes on the picked
                                                    // date, which may differ from the send date.
                                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classNoStr).child(sectionNoStr).child(studentId1).child("calendar").child(eventDateMonth + String.valueOf(AppState.selectedYear)).child(String.valueOf(AppState.selectedDay)).child("event_flag").setValue(1);
                                                }

                                                // The last recipient is the one whose write brings
                                                // sentCount to the number of recipients. Teacher
                                                // counters and the return home are done only here.
                                                if (sentCount == recipientTotal) {
                                                    // Teacher counters use savedRecipientMode, because
                                                    // AppState.recipientMode is already 0 by now.
                                                    updateTeacherCountsByMode();

                                                    // Navigation to Admin_homescreen waits for this read
                                                    // of the "loop" node and happens only in
                                                    // onDataChange; a cancelled read leaves the user on
                                                    // this screen.
                                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("loop").addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot loopNodeSnapshot) {
                                                            for (DataSnapshot loopChildSnapshot : loopNodeSnapshot.getChildren()) {
                                                                String loopMessage = (String) loopChildSnapshot.getValue();
                                                            }
                                                            Intent intent = new Intent(getContext(), Admin_homescreen.class);
                                                            // NEW_TASK with CLEAR_TOP closes the screens above
                                                            // an Admin_homescreen already in the stack instead
                                                            // of stacking a new one on top.
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);


                                                        }

                                                        @Override
                                                        public void onCancelled(DatabaseError databaseError) {
                                                        }
                                                    });
                                                } else {
                                                    teacherSentCounter++;
                                                }
                                            } else {
                                                countFailedRecipient();
                                            }
                                        }

                                    });
                                }

                                @Override
                                public void onCancelled(DatabaseError firebaseError) {
                                    // A cancelled read still counts toward sentCount, so one
                                    // unreadable student does not keep the send from finishing.
                                    countFailedRecipient();
                                }
                            });
                        }

                    }


                }).addOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(@NonNull Exception error) {

                        // On upload failure the local JSON copy is deleted and the user is sent
                        // home; no student or teacher nodes are touched.
                        Toast.makeText(getContext(), "Message Sending Fail Try again " + error, Toast.LENGTH_SHORT).show();

                        final String fileName = messageKey + ".json";
                        final String fileUriPath = "file://" + Environment.getExternalStorageDirectory() + "/all_data/tem/" + fileName;
                        Uri uri1 = Uri.parse(fileUriPath);
                        // Rebuilds the same path as jsonFile from the Uri.
                        File fdelete = new File(uri1.getPath());

                        if (fdelete.exists()) {
                            if (fdelete.delete()) {
                                Toast.makeText(getContext(), "File Deleted..", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), "Unable to delete...", Toast.LENGTH_LONG).show();
                            }
                        }

                        Intent intent = new Intent(getContext(), Admin_homescreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Sets totalStudents for the loaded-list checks. Modes 1 and 2 add stored counts
     * asynchronously, so totalStudents may still be 1 when the first keys arrive. Mode 3 sets it
     * at once, stops the timer, enables sending and resets AppState.recipientMode to 0.
     */
    private void countStudents() {

        if (AppState.recipientMode == 1) {
            // Keys are cleared here because loadStudentList refills them from the database.
            AppState.selectedStudentKeys.clear();

            for (String classItem : AppState.classList)
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count").child(classItem).addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot userListNodeSnapshot) {
                        // Sums every child under student_count for the class; each must read back
                        // as a Long or the cast fails. Children of 20 and 25 take totalStudents
                        // from 1 to 46.
                        for (DataSnapshot userChildSnapshot : userListNodeSnapshot.getChildren()) {
                            long userEntry = (long) userChildSnapshot.getValue();
                            totalStudents += userEntry;
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        }

        if (AppState.recipientMode == 2) {
            AppState.selectedStudentKeys.clear();

            for (String sectionName : AppState.sectionList) {
                // The inner loop leaves the last class in AppState.classList, so every section is
                // looked up under that one class.
                String classItem = "";
                for (String classItem2 : AppState.classList)
                    classItem = classItem2;
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count").child(classItem).child(sectionName).addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot userListNodeSnapshot) {
                        // A missing node gives null here, and unboxing it to long throws.
                        long userEntry = (long) userListNodeSnapshot.getValue();
                        totalStudents += userEntry;

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        }

        if (AppState.recipientMode == 3) {
            totalStudents = AppState.selectedStudentKeys.size();
            // On a new fragment this runs from onCreateView before loadTimer is built, so
            // timerStopped is set instead and the timer cancels itself on its first tick.
            if (loadTimer != null)
                loadTimer.cancel();
            else
                timerStopped = true;

            headingText.setText(getText(R.string.total_student_count) + " " + AppState.selectedStudentKeys.size());
            sendButton.setEnabled(true);
            messageBox.setEnabled(true);

            // Mode 3 has nothing to load, so the progress indicator is hidden here.
            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
            AppState.recipientMode = 0;
        }

    }

    /**
     * Appends the keys under student_list, then classNo and sectionNo, to
     * AppState.selectedStudentKeys. Several calls may run at once, and their shared
     * studentIdCounter decides when the list counts as loaded.
     */
    void loadStudentList(final String classNo, final String sectionNo) {
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_list").child(classNo).child(sectionNo).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot studentNodeSnapshot) {
                // A list that arrives after the user has left the screen is dropped.
                if (getContext() == null)
                    return;
                for (DataSnapshot studentChildSnapshot : studentNodeSnapshot.getChildren()) {
                    String studentId = (String) studentChildSnapshot.getValue();
                    AppState.selectedStudentKeys.add(studentId);
                    studentIdCounter++;

                    // Loading counts as done one key early or on the exact count. With
                    // totalStudents at 30 this fires at the 29th and again at the 30th key, each
                    // time cancelling the timer, updating the heading and enabling input.
                    if ((studentIdCounter == totalStudents) || (studentIdCounter == totalStudents - 1)) {
                        loadTimer.cancel();
                        headingText.setText(getString(R.string.total_student_count) + " " + AppState.selectedStudentKeys.size());
                        sendButton.setEnabled(true);
                        messageBox.setEnabled(true);

                        AppUtils.hideProgress(progressBar, getActivity());
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Raises the teacher's message count for one class and section by one and adds messageKey
     * under the teacher's message node. The count is read first and then written back plus one; a
     * missing count starts at 0, so the first message stores 1.
     */
    void updateTeacherMessageCount(final String classNo, final String sectionNo) {
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("general").child("teacher").child(classNo).child(sectionNo).child(messageCategory).child("message_count").child("count").addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long currentCount = dataSnapshot.exists() ? (long) dataSnapshot.getValue() : 0;

                // Both writes go under the same category node: message_count/count and
                // message/messageKey.
                DatabaseReference teacherRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("general").child("teacher").child(classNo).child(sectionNo).child(messageCategory);
                teacherRef.child("message_count").child("count").setValue(currentCount + 1);
                teacherRef.child("message").child(messageKey).setValue(true);
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });
    }

    /**
     * Reads the sender from shared preferences and starts loading recipients for the current mode.
     * It must run after savedRecipientMode and buildMessageBody have read AppState.recipientMode,
     * because modes 1 and 2 reset it to 0 here and mode 3 resets it in countStudents.
     */
    private void loadRecipients() {

        headingLayout.setBackgroundResource(R.color.sendMessage);
        headingText.setTextColor(getResources().getColor(R.color.white));

        SharedPreferences preferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        senderName = preferences.getString("studentname", "");
        senderId = preferences.getString("ID", "");

        // Mode 1 loads every section of every class, finding the sections through section_list for
        // each class.
        if (AppState.recipientMode == 1) {
            countStudents();
            for (String classItem : AppState.classList) {

                final String finalCLass = classItem;
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list").child(classItem).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot sectionNodeSnapshot) {
                        for (DataSnapshot sectionChildSnapshot : sectionNodeSnapshot.getChildren()) {
                            String sectionId = (String) sectionChildSnapshot.getValue();
                            // Each section's list loads on its own callback, so keys arrive in no
                            // fixed order.
                            loadStudentList(finalCLass, sectionId);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
            // Reset right after the reads start, before any of them return.
            AppState.recipientMode = 0;
        } else if (AppState.recipientMode == 2) {

            // Mode 2 loads the sections in AppState.sectionList under the last class of
            // AppState.classList.
            countStudents();

            String classNo = "";
            for (String classItem : AppState.classList)
                classNo = classItem;

            for (String sectionName : AppState.sectionList)
                loadStudentList(classNo, sectionName);

            AppState.recipientMode = 0;
        } else if (AppState.recipientMode == 3) {
            // In mode 3 the keys were chosen beforehand, so only the count and the UI are set.
            countStudents();
        }
    }

    /**
     * Starts attachment uploads, formats the send date and time, picks the category from
     * AppState.screenCode and hands everything to writeJsonAndUpload. It needs sendDay through
     * sendSecond and messageKey to be set first, which both confirm handlers do right before
     * calling it.
     */
    void sendMessage() {

        if (AppState.attachmentCount != 0) {

            // Each attachment is read from the skook_buddy folder on external storage and uploaded
            // to the root's photos folder. These uploads are not awaited, so the JSON upload below
            // starts alongside them; a failure shows a toast and goes home.
            for (String attachmentName : AppState.attachmentNames) {

                String referencesUriStr = "file://" + Environment.getExternalStorageDirectory() + "/skook_buddy/" + attachmentName;
                Uri fileUri = Uri.parse(referencesUriStr);

                FirebaseStorage storage = FirebaseStorage.getInstance();
                StorageReference referencePath = storage.getReference();
                if (fileUri != null) {

                    referencePath.child(AppState.databaseRootName).child("photos").child(attachmentName).putFile(fileUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        }
                    }).addOnFailureListener(new OnFailureListener() {

                        @Override
                        public void onFailure(@NonNull Exception error) {
                            Toast.makeText(getContext(), "Photo upload fail, Message send Unsuccessfull " + error, Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(getContext(), Admin_homescreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    });

                } else {
                    Toast.makeText(getContext(), "Select an image...", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // No zero padding here: day 5 of month 3 gives "5/3/" followed by the year, and 9 h 4 min
        // 7 s gives "9:4:7".
        final String sendDate = sendDay + "/" + sendMonth + "/" + sendYear;
        String sendTime = sendHour + ":" + sendMinute + ":" + sendSecond;

        String categoryTag;
        // Codes 50 to 55 map to one category each. Any other code leaves messageLabel and
        // messageCategory as they were, and messageCategory starts as null.
        if (AppState.screenCode == 50) {
            messageLabel = "message";
            categoryTag = "announcement";
            messageCategory = categoryTag;
        } else if (AppState.screenCode == 51) {
            messageLabel = "classwork notice";
            categoryTag = "classwork notice";
            messageCategory = categoryTag;
        } else if (AppState.screenCode == 52) {
            messageLabel = "classtest notice";
            categoryTag = "classtest notice";
            messageCategory = categoryTag;
        } else if (AppState.screenCode == 53) {
            messageLabel = "exam notice";
            categoryTag = "exam notice";
            messageCategory = categoryTag;
        } else if (AppState.screenCode == 54) {
            messageLabel = "upload result";
            categoryTag = "upload result";
            messageCategory = categoryTag;
        } else if (AppState.screenCode == 55) {
            messageLabel = "upload answersheet";
            categoryTag = "upload answersheet";
            messageCategory = categoryTag;
        }

        try {
            // The class, section and resend id arguments are fixed strings; the recipient details
            // travel in messageBody instead.
            writeJsonAndUpload(AppState.screenCode, sendDate, sendTime, AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear, messageBody, "Send to class", "send to section", senderId, senderName, "resend id", AppState.attachmentCount, messageCategory);
        } catch (IOException e) {
            // On a write failure the waiting text and progress go away and the send button comes
            // back so the user can try again.
            e.printStackTrace();
            Toast.makeText(getContext(), "Message Sending Fail Try again " + e, Toast.LENGTH_SHORT).show();
            waitText.setVisibility(View.GONE);
            AppUtils.hideProgress(progressBar, getActivity());
            sendButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Updates teacher counters using the mode saved in savedRecipientMode, since
     * AppState.recipientMode is reset by then.
     */
    void updateTeacherCountsByMode() {

        // Mode 1 raises the teacher count for each section listed under section_list for each
        // class.
        if (savedRecipientMode == 1) {
            for (String classItem : AppState.classList) {

                final String finalCLass2 = classItem;
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list").child(classItem).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot sectionNodeSnapshot) {
                        for (DataSnapshot sectionChildSnapshot : sectionNodeSnapshot.getChildren()) {
                            String sectionId = (String) sectionChildSnapshot.getValue();
                            // Sections come from section_list at send time, as in loadRecipients.
                            updateTeacherMessageCount(finalCLass2, sectionId);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
        }

        // Mode 2 raises the count for every class in classList paired with every section in
        // sectionList.
        if (savedRecipientMode == 2) {
            for (String classItem2 : AppState.classList)
                for (String sectionItem2 : AppState.sectionList)
                    updateTeacherMessageCount(classItem2, sectionItem2);
        }

        // Mode 3 updates only the last class and last section in the lists, once for the whole
        // send.
        if (savedRecipientMode == 3) {
            String lastClass = "", lastSection = "";
            for (String classItem3 : AppState.classList)
                lastClass = classItem3;
            for (String sectionItem3 : AppState.sectionList)
                lastSection = sectionItem3;
            updateTeacherMessageCount(lastClass, lastSection);
        }
    }

    /**
     * Resets per-view state, puts today's date into AppState, builds the recipient summary, starts
     * loading recipients, wires the date, send and attachment controls, then starts loadTimer. The
     * send button and message box stay disabled until the list counts as loaded.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup group, final Bundle savedInstanceState) {

        final View fragmentView = layoutInflater.inflate(R.layout.fragment_send_message, group, false);

        messageBox = fragmentView.findViewById(R.id.editText_messageBox);
        sendButton = fragmentView.findViewById(R.id.btn_sendMessage);
        dateCheckBox = fragmentView.findViewById(R.id.date_select_checkBox);
        dateText = fragmentView.findViewById(R.id.dateTextBox);
        datePickerButton = fragmentView.findViewById(R.id.date_Picker_btn);
        headingText = fragmentView.findViewById(R.id.headingannouncement);

        headingLayout = fragmentView.findViewById(R.id.headingLayoutmsg);
        attachmentIcon = fragmentView.findViewById(R.id.attachmentIcon);
        attachmentCountText = fragmentView.findViewById(R.id.noofattachment);
        waitText = fragmentView.findViewById(R.id.textBox_PleaseWait);
        waitText.setVisibility(View.GONE);

        progressBar = fragmentView.findViewById(R.id.progressBar);

        AppState.attachmentCount = 0;
        AppUtils.showNoticeAnnouncement(getContext());
        headingText.setText("");

        pickedDay = 0;
        pickedMonth = 0;
        pickedYear = 0;

        messageText = "";
        senderName = "";
        placeholderText = "";
        senderId = "";

        recipientTotal = 0;
        sentCount = 0;
        sendingFlag = false;

        firstTick = true;
        spareCount = 0;

        timerMillis = 6000000;
        timerInterval = 10;

        pendingFlag = false;

        // Attachment lists from an earlier visit are cleared, so a new message starts with none.
        AppState.attachmentNames.clear();
        AppState.selectedPhotoUris.clear();
        AppState.selectedBitmaps.clear();

        AppState.attachmentCount = 0;
        sendButton.setText(getText(R.string.send_message));
        sendButton.setEnabled(false);
        messageBox.setEnabled(false);
        datePickerButton.setEnabled(true);
        // The progress indicator stays up until the student list counts as loaded, when
        // loadStudentList or countStudents hides it.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));

        Calendar cal = Calendar.getInstance();
        pickedDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added to match the months counted from 1 used
        // elsewhere.
        pickedMonth = cal.get(Calendar.MONTH) + 1;
        pickedYear = cal.get(Calendar.YEAR);

        AppState.selectedDay = pickedDay;
        AppState.selectedMonth = pickedMonth;
        AppState.selectedYear = pickedYear;

        dateText.setText("");
        // Shows the date as day/month/year without padding.
        dateText.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
        attachmentCountText.setText(String.valueOf(AppState.attachmentCount));

        // Mode 1 sends to all sections, so any section choice is dropped. Keys are cleared in
        // modes 1 and 2 because they are reloaded, while mode 3 keeps the chosen keys.
        if (AppState.recipientMode == 1) {
            AppState.sectionList.clear();
            AppState.selectedStudentKeys.clear();
        }

        if (AppState.recipientMode == 2) {
            AppState.selectedStudentKeys.clear();
        }

        // This must run before loadRecipients, which resets AppState.recipientMode to 0.
        // updateTeacherCountsByMode later reads this copy to know the recipient mode.
        savedRecipientMode = AppState.recipientMode;
        // This also reads AppState.recipientMode, so it has to run before loadRecipients clears it.
        buildMessageBody();

        loadRecipients();
        messageBox.requestFocus();

        datePickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Using the picker ticks the checkbox, so the picked date gets an event flag on
                // send.
                dateCheckBox.setChecked(true);

                // AppState is set to today before the picker opens; onResume shows whatever
                // AppState holds when this screen returns.
                AppState.selectedDay = pickedDay;
                AppState.selectedMonth = pickedMonth;
                AppState.selectedYear = pickedYear;

                Intent intent = new Intent(getContext(), SelectDateActivity.class);
                startActivity(intent);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Whitespace-only text trims to empty and is refused.
                messageText = messageBox.getText().toString().trim();
                if (messageText.length() <= 0) {
                    Toast.makeText(getContext(), getString(R.string.can_not_send_empty_message), Toast.LENGTH_SHORT).show();
                } else {

                    // The button is hidden while the dialog is up; Cancel brings it back, and Yes
                    // leaves it hidden for the send.
                    sendButton.setVisibility(View.GONE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Are you sure?");

                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            waitText.setVisibility(View.VISIBLE);

                            // A one-off read of the "loop" node settles taskSource either way, and
                            // key creation waits on it.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("loop").addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot loopNodeSnapshot) {
                                    String loopMessage = (String) loopNodeSnapshot.child("name").getValue();

                                    taskSource.setResult(loopNodeSnapshot);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    taskSource.setException(databaseError.toException());
                                }
                            });

                            // whenAll over the single pending task succeeds when the read does and
                            // fails with its exception when the read is cancelled.
                            loopReadWaitTask = Tasks.whenAll(pendingTask);

                            // Listeners tied to the activity are removed when it stops, so they do
                            // not run for a screen that is gone.
                            loopReadWaitTask.addOnSuccessListener(getActivity(), new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                    pendingTask = null;
                                    loopReadWaitTask = null;
                                    taskSource = null;

                                    // A completed TaskCompletionSource cannot be set again, so a
                                    // new one and its task are made for the next send.
                                    taskSource = new TaskCompletionSource<>();
                                    pendingTask = taskSource.getTask();

                                    AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));

                                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                                    // The send time is taken now, after the loop read, so
                                    // messageKey reflects when sending actually begins.
                                    sendYear = calendar.get(Calendar.YEAR);
                                    sendMonth = calendar.get(Calendar.MONTH);
                                    sendMonth = sendMonth + 1;
                                    sendDay = calendar.get(Calendar.DATE);
                                    sendHour = calendar.get(Calendar.HOUR_OF_DAY);
                                    sendMinute = calendar.get(Calendar.MINUTE);
                                    sendSecond = calendar.get(Calendar.SECOND);
                                    sendMillis = calendar.get(Calendar.MILLISECOND);

                                    String monthKey = "";
                                    String dayKey = "";
                                    String hourKey = "";
                                    String minuteKey = "";
                                    String secondKey = "";
                                    String millisKey = "";

                                    // Each part is padded to two digits, so month 3 becomes "03"
                                    // and second 7 becomes "07".
                                    monthKey = sendMonth > 9 ? String.valueOf(sendMonth) : "0" + String.valueOf(sendMonth);
                                    dayKey = sendDay > 9 ? String.valueOf(sendDay) : "0" + String.valueOf(sendDay);
                                    hourKey = sendHour > 9 ? String.valueOf(sendHour) : "0" + String.valueOf(sendHour);
                                    minuteKey = sendMinute > 9 ? String.valueOf(sendMinute) : "0" + String.valueOf(sendMinute);
                                    secondKey = sendSecond > 9 ? String.valueOf(sendSecond) : "0" + String.valueOf(sendSecond);

                                    // Milliseconds are padded to three digits: 7 gives "007", 45
                                    // gives "045" and 250 stays "250". The year, five two-digit
                                    // parts and these three make a 17-digit key that sorts by send
                                    // time.
                                    if (sendMillis <= 9) {
                                        millisKey = "00" + String.valueOf(sendMillis);
                                    } else if (sendMillis > 99 && sendMillis <= 999)
                                        millisKey = String.valueOf(sendMillis);
                                    else
                                        millisKey = "0" + String.valueOf(sendMillis);

                                    messageKey = String.valueOf(sendYear) + monthKey + dayKey + hourKey + minuteKey + secondKey + millisKey;
                                    // sendMessage reads the send time parts and messageKey that
                                    // were set just above.
                                    sendMessage();
                                }
                            });
                            //This happens if the exception is thrown

                            loopReadWaitTask.addOnFailureListener(getActivity(), new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception error) {
                                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                                    sendYear = calendar.get(Calendar.YEAR);
                                    sendMonth = calendar.get(Calendar.MONTH);
                                    sendMonth = sendMonth + 1;
                                    sendDay = calendar.get(Calendar.DATE);
                                    sendHour = calendar.get(Calendar.HOUR_OF_DAY);
                                    sendMinute = calendar.get(Calendar.MINUTE);
                                    sendSecond = calendar.get(Calendar.SECOND);
                                    sendMillis = calendar.get(Calendar.MILLISECOND);

                                    String monthKey, dayKey, hourKey, minuteKey, secondKey, millisKey;
                                    monthKey = "";
                                    dayKey = "";
                                    hourKey = "";
                                    minuteKey = "";
                                    secondKey = "";
                                    millisKey = "";

                                    monthKey = sendMonth > 9 ? String.valueOf(sendMonth) : "0" + String.valueOf(sendMonth);
                                    dayKey = sendDay > 9 ? String.valueOf(sendDay) : "0" + String.valueOf(sendDay);
                                    hourKey = sendHour > 9 ? String.valueOf(sendHour) : "0" + String.valueOf(sendHour);
                                    minuteKey = sendMinute > 9 ? String.valueOf(sendMinute) : "0" + String.valueOf(sendMinute);
                                    secondKey = sendSecond > 9 ? String.valueOf(sendSecond) : "0" + String.valueOf(sendSecond);

                                    if (sendMillis <= 9) {
                                        millisKey = "00" + String.valueOf(sendMillis);
                                    } else if (sendMillis > 99 && sendMillis <= 999)
                                        millisKey = String.valueOf(sendMillis);
                                    else
                                        millisKey = "0" + String.valueOf(sendMillis);

                                    messageKey = String.valueOf(sendYear) + monthKey + dayKey + hourKey + minuteKey + secondKey + millisKey;
                                    sendMessage();
                                }
                            });

                        }
                    });

                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendButton.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();


                }
            }
        });

        attachmentIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // onResume shows AppState.attachmentCount again when this screen comes back.
                Intent intent = new Intent(getActivity(), Attachment_Preview_WindowActivity.class);
                startActivity(intent);
            }
        });

        // Polls the loaded key count every 10 ms for up to 100 minutes, updating the heading and
        // enabling sending once the count matches.
        loadTimer = new CountDownTimer(timerMillis, timerInterval) {

            @Override
            public void onTick(long millisUntilFinished) {

                // The heading shows the running key count on every tick.
                headingText.setText(getString(R.string.total_student_count) + " " + AppState.selectedStudentKeys.size());

                // The first tick that sees two or more keys takes one off totalStudents. In modes
                // 1 and 2 this cancels the starting value of 1, so stored counts of 30 give 31 and
                // then 30.
                if (AppState.selectedStudentKeys.size() >= 2) {
                    if (firstTick) {
                        totalStudents = totalStudents - 1;
                        firstTick = false;
                    }
                }

                // Set in mode 3, where countStudents ran before this timer existed; the rest of
                // this tick still runs after the cancel.
                if (timerStopped)
                    loadTimer.cancel();

                // Accepts the exact count or one more, so with totalStudents at 30, either 30 or
                // 31 keys enable input. The timer keeps running after this until it is cancelled.
                if ((AppState.selectedStudentKeys.size() == totalStudents) || (AppState.selectedStudentKeys.size() == totalStudents + 1)) {
                    sendButton.setEnabled(true);
                    messageBox.setEnabled(true);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        loadTimer.start();

        return fragmentView;
    }

    /**
     * loadTimer is created in onCreateView and cancelled once loading is done or the view goes
     * away.
     */
    CountDownTimer loadTimer = null, secondTimer = null;
    /**
     * Set by countStudents in mode 3 when loadTimer does not exist yet.
     */
    boolean timerStopped = false;

    /**
     * Copy of the recipient mode taken in onCreateView, so it is still available after
     * AppState.recipientMode is reset.
     */
    int savedRecipientMode = 0;

    /**
     * Counts a recipient whose delivery could not be completed, and finishes the send when it is
     * the last one.
     */
    private void countFailedRecipient() {
        // Unlike the success path, the final step here goes home straight away, without reading
        // the loop node.
        sentCount++;
        headingText.setText("( " + sentCount + " / " + recipientTotal + " ) sending...");
        if (sentCount == recipientTotal) {
            updateTeacherCountsByMode();
            Intent intent = new Intent(getContext(), Admin_homescreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks, which would otherwise keep updating views of a view that has been
        // destroyed.
        if (loadTimer != null)
            loadTimer.cancel();
        // A screen left while its students load would leave the home window untouchable.
        AppUtils.hideProgress(progressBar, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences preferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        preferences.getString("studentname", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any date part still 0 is filled from today, so AppState always holds a full date for the
        // event flag; parts set elsewhere are kept.
        Calendar cal = Calendar.getInstance();

        if (AppState.selectedYear == 0) {
            pickedYear = cal.get(Calendar.YEAR);
            AppState.selectedYear = pickedYear;
        }

        if (AppState.selectedMonth == 0) {
            pickedMonth = cal.get(Calendar.MONTH) + 1;
            AppState.selectedMonth = pickedMonth;
        }

        if (AppState.selectedDay == 0) {
            pickedDay = cal.get(Calendar.DAY_OF_MONTH);
            AppState.selectedDay = pickedDay;
        }

        // Refreshes the attachment count and date after returning from the attachment preview or
        // date picker screens.
        attachmentCountText.setText(String.valueOf(AppState.attachmentCount));
        dateText.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);

    }

    /**
     * Send time parts captured when a send is confirmed, with the month counted from 1.
     * sendMessage formats them, and the per-student calendar writes use sendDay, sendMonth and
     * sendYear.
     */
    int sendYear = 0, sendMonth = 0, sendDay = 0, sendHour = 0, sendMinute = 0, sendSecond = 0, sendMillis = 0, flagCode = 0;
}
