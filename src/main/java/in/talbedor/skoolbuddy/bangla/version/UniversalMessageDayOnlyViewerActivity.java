/*
 * Shows one student's school messages for a chosen day, or for the whole month, as cards built in
 * code, and marks the day's attendance and which of six categories hold messages. onCreate reads
 * the class, section, student id, month and day from the Intent. It then reads cached JSON files
 * from external storage through getMessage or getFile, getListFiles and readData, each ending in
 * addMessageView. One child listener per category fetches unseen message keys through downloadFile
 * and shows them the same way. The date window lives in AppState.presentCount and
 * AppState.rangeEndKey, and the listeners go quiet in onPause and are removed in onDestroy.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.JsonReader;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Behaviour splits on AppState.userRole. With "r_parent", messages are cached under
 * school_data/<studentId>/<category>/<class>/<section> and read back from there. With "r_admin",
 * no local pass runs: a temp folder is emptied on every onCreate and only listener downloads
 * produce cards. Any other role creates the parent folders but makes downloadFile show a toast
 * instead of a card.
 */
public class UniversalMessageDayOnlyViewerActivity extends AppCompatActivity {

    ProgressBar progressBar;
    ListView messageListView;
    TextView monthNameView, dayBoxView;
    /**
     * All of these start GONE in onCreate. presentIcon and absentIcon follow the attendance flag
     * read from the database. The six category icons are shown by readData for each cached file in
     * a category, and by downloadFile according to the message_type value of a downloaded file.
     */
    ImageView absentIcon, presentIcon, eventIcon, announcementIcon, classworkIcon, examIcon, classtestIcon, resultIcon, answerSheetIcon;
    LinearLayout messageContainer, dayAndIconLayout;
    TextView progressBarText;

    /**
     * Filled from Intent extras in onCreate. schoolClass, sectionName and studentId form both the
     * local folder path and the database path, so they must be set before any folder, file or
     * listener call.
     */
    String schoolClass="", sectionName="", studentId="", monthKey="", textString="";
    /**
     * dayOfMonth and year come from the Intent. maxDayOfMonth is that month's length, computed in
     * onCreate before any range is built. fileCount is reset and overwritten per category in
     * getMessage, so after the loop it holds the entry count of the last category folder.
     */
    int dayOfMonth=0, year=0, maxDayOfMonth, fileCount= 0;
    ArrayList<String> categories = new ArrayList<>();
    /**
     * Shared hand-off between getFile, which replaces it, and readData, which walks it.
     * addMessageView also reads its size when counting offline cards, so it must be filled by
     * getFile before any card with offlineOn 1 is added.
     */
    List<File> fileList= null;
    /**
     * Each flag gates one category's onChildAdded handler. They start true, and onPause sets all
     * of them to false. No code in this class sets them back to true, so after a pause further
     * child events are ignored until the activity is created again.
     */
    boolean announcementEnabled = true, classworkEnabled = true, classtestEnabled = true, examEnabled = true, resultEnabled = true, answerSheetEnabled = true;
    boolean flag = false;
    int stringLength = 0;
    /**
     * Counts the finished files of the current fileList, whether a card was added or an
     * IOException was hit. When it reaches fileList.size() it returns to 0 and the progress bar is
     * hidden.
     */
    int readCount = 0;
    /**
     * Kept in step with childListeners: each registration in onCreate adds the reference here and
     * its listener there. onDestroy relies on the same index in both lists to remove each pair.
     */
    ArrayList<DatabaseReference> listenedRefs = new ArrayList<>();
    ArrayList<ChildEventListener> childListeners = new ArrayList<>();

    /**
     * Walks parentDir recursively and keeps only ".json" files whose first eight name characters,
     * read as an integer, fall inside the current window. For example, with the window 20190301 to
     * 20190331, "20190307x.json" is kept and "20190401x.json" is dropped. A .json name that does
     * not start with eight digits makes substring or parseInt throw here.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            // Subfolders are searched with the same rule, and their matches are merged into this
            // level's result.
            if(file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else{
                if (file.getName().endsWith(".json")) {
                    // The bounds are written into the shared presentCount and rangeEndKey fields
                    // before each comparison, and other code reads them later. When opened from
                    // the calendar the range is the single day. Otherwise it runs from the 1st to
                    // maxDayOfMonth. For example, year 2019, monthNumber 3, day 7 and a 31-day
                    // month give 20190301 to 20190331.
                    if(AppState.openedFromCalendar) {
                        AppState.presentCount = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + dayOfMonth;
                        AppState.rangeEndKey = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + dayOfMonth;
                    }
                    else {
                        AppState.presentCount = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + 1;
                        AppState.rangeEndKey = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + maxDayOfMonth;
                    }
                    // Only the file name carries the date. The JSON's own send_date is not used
                    // for filtering.
                    String data = String.valueOf(file.getName()).substring(0,8);
                    int message_date = Integer.parseInt(data);

                    // Both ends are inclusive, so a single-day window such as 20190307 to 20190307
                    // keeps exactly the files whose prefix is 20190307.
                    if(message_date >= AppState.presentCount && message_date <=AppState.rangeEndKey){
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }

    /**
     * Runs the offline pass for every entry in categories, in list order. For each one it shows
     * progress, counts the folder's entries and then calls getFile. That call reads and displays
     * that category's files before the loop moves on.
     */
    private void getMessage() {
        for (int i = 0; i < categories.size(); i++) {
            if(getBaseContext() != null) {
                AppUtils.showProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
            }
            String catVal = categories.get(i);
            fileCount = 0;
            String schoolClass_val = schoolClass;
            String sectionName_val = sectionName;

            // The folder layout is school_data/<studentId>/<category>/<class>/<section>. onCreate
            // creates it before this runs.
            File folder = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/" + studentId + "/" + catVal
                    + "/" + schoolClass_val + "/" + sectionName_val);
            File[] listOfFiles = folder.listFiles();
            // listFiles counts both files and subfolders at this level only. It returns null for a
            // missing folder, so this relies on onCreate having created every category folder
            // first.
            fileCount = listOfFiles.length;
            getFile(catVal);

        }
    }

    /**
     * Rebuilds the same category path, lets getListFiles fill the shared fileList, and reads it at
     * once with readData. The order matters: the next getFile replaces fileList, so each category
     * is read before the following one is listed.
     */
    private void getFile(String catVal) {
        String schoolClass_val = schoolClass;
        String sectionName_val = sectionName;
        File dir = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/" + studentId + "/" + catVal
                + "/" + schoolClass_val + "/" + sectionName_val);
        fileList = getListFiles(dir);
        readData(catVal);
    }

    /**
     * Fetches one message JSON from Firebase Storage at <databaseRootName>/<catVal>/<fileName>. A
     * parent saves it into the cached category folder and an admin into temp. Once the download
     * finishes, the file is parsed and shown as a card if its date prefix lies inside the window
     * for that role.
     */
    private void downloadFile(final String fileName, final String catVal) {
        StorageReference fileRef = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child(catVal).child(fileName);
        File localFile = null;
        if (AppState.userRole.equals("r_parent")) {
            localFile = new File(Environment.getExternalStorageDirectory() + "/school_data/" + studentId + "/" + catVal
                    + "/" + schoolClass + "/" + sectionName + "/" + fileName);
        } else if (AppState.userRole.equals("r_admin")) {
            localFile = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
        }

        if (localFile != null) {
            // The listener runs after the download finishes, not during this call. By then the
            // activity may be paused or gone, hence the getBaseContext checks before each view
            // change.
            fileRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object taskSnapshot) {
                    try {
                        // walks the shared attachment lists; their entries are not used here
                        for (Object item : AppState.selectedPhotoUris) {}
                        for (Object item : AppState.attachmentNames) {}

                        // The path is built again here because the outer localFile is reassigned
                        // and so cannot be captured by this anonymous class. Both constructions
                        // must stay identical, or the parser would open a different file from the
                        // one just written.
                        File localFile1 = null;
                        if (AppState.userRole.equals("r_parent")) {
                            localFile1 = new File(Environment.getExternalStorageDirectory() + "/school_data/" + studentId + "/" + catVal
                                    + "/" + schoolClass + "/" + sectionName + "/" + fileName);
                        } else if (AppState.userRole.equals("r_admin")) {
                            localFile1 = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
                        }
                        InputStream inputStream = new FileInputStream(localFile1);
                        InputStreamReader inputStreamReader =
                                new InputStreamReader(inputStream, "UTF-8");
                        JsonReader reader = new JsonReader(inputStreamReader);

                        // These defaults remain when a key is absent from the JSON. A missing
                        // message_type becomes 0, which matches no icon case, and a missing
                        // no_of_attachment becomes 0, which hides the clip.
                        String  eventDate = null;
                        String  message = null;
                        long  messageType = 0;
                        long  numberOfAttachment = 0;
                        String  sendDate= null;
                        String  sendTo=null;
                        String  sender= null;
                        String  senderId= null;

                        // Each known key's value is consumed even when it is thrown away, such as
                        // resend_flag or send_time, and unknown keys go through skipValue. Without
                        // that, the next nextName call would land on a value and the reader would
                        // throw.
                        try {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String name = reader.nextName();
                            if(name.equals("event_date")){
                                eventDate = reader.nextString();
                            }else if(name.equals("message")) {
                                message = reader.nextString();
                            }else if(name.equals("message_type")) {
                                messageType = reader.nextLong();
                            }else if(name.equals("no_of_attachment")) {
                                numberOfAttachment = reader.nextLong();
                            }else if(name.equals("resend_flag")) {
                                reader.nextLong();
                            }else if(name.equals("resend_msg_id")) {
                                reader.nextString();
                            }else if(name.equals("send_date")) {
                                sendDate = reader.nextString();
                            }else if(name.equals("send_time")) {
                                reader.nextString();
                            }else if(name.equals("send_to")) {
                                sendTo = reader.nextString();
                            }else if(name.equals("send_to_class") || name.equals("send_to_section")) {
                                reader.nextString();
                            }else if(name.equals("sender")) {
                                sender = reader.nextString();
                            }else if(name.equals("sender_id")) {
                                senderId = reader.nextString();
                            }else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        } finally {
                            // The reader is closed in finally, so the file handle is released even
                            // when parsing throws. The IOException itself still reaches the outer
                            // catch.
                            reader.close();
                        }


                        // An admin always sees just the selected day, whatever openedFromCalendar
                        // says.
                        if (AppState.userRole.equals("r_admin")) {
                            AppState.presentCount = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + dayOfMonth;
                            AppState.rangeEndKey = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + dayOfMonth;
                        }

                        // Same rule as getListFiles: a single day when opened from the calendar, otherwise
                        // the whole month.
                        if(AppState.userRole.equals("r_parent")) {
                            if(AppState.openedFromCalendar) {
                                AppState.presentCount = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + dayOfMonth;
                                AppState.rangeEndKey = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + dayOfMonth;
                            }
                            else {
                                AppState.presentCount = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + 1;
                                AppState.rangeEndKey = (year*10000) + (AppUtils.monthNumber(monthKey)*100) + maxDayOfMonth;
                            }
                        }

                        // As in getListFiles, the date is the first eight characters of the
                        // storage key. For a key "20190307abc.json" that is 20190307, compared
                        // against the window set just above.
                        String data = fileName.substring(0,8);
                        int message_date = Integer.parseInt(data);

                        if(message_date >= AppState.presentCount && message_date <=AppState.rangeEndKey){
                            // message_type is narrowed to int and only 50 to 55 map to an icon.
                            // Other values show no icon, but the card below is still added as long
                            // as the date is in range.
                            switch ((int) messageType) {
                                case 50:
                                    if (getBaseContext() != null) {
                                        announcementIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 51:
                                    if (getBaseContext() != null) {
                                        classworkIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 52:
                                    if (getBaseContext() != null) {
                                        classtestIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 53:
                                    if (getBaseContext() != null) {
                                        examIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 54:
                                    if (getBaseContext() != null) {
                                        resultIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 55:
                                    if (getBaseContext() != null) {
                                        answerSheetIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }

                            if (getBaseContext() != null) {
                                // offlineOn 0 marks a downloaded message. addMessageView then
                                // hides the progress bar and its text right away and leaves
                                // readCount alone, since this card is not part of fileList.
                                addMessageView(sendDate, eventDate, message, sender, senderId, numberOfAttachment, sendTo, String.valueOf(localFile1), 0);
                            }
                        }else {
                            if(getBaseContext() != null) {
                                AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                                progressBarText.setVisibility(View.GONE);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if(getBaseContext() != null) {
                            AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                            progressBarText.setVisibility(View.GONE);
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The exception message is appended directly after "Fail", with no separator.
                    Toast.makeText(
                            UniversalMessageDayOnlyViewerActivity.this,
                            "Fail" + e.getMessage(),
                            Toast.LENGTH_LONG
                    ).show();
                    if(getBaseContext() != null) {
                        AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                        progressBarText.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Reached when userRole is neither "r_parent" nor "r_admin", because no destination
            // file is chosen then.
            if(getBaseContext() != null) {
                AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                progressBarText.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.message_not_uploaded_properly), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds one card and appends it, plus a hidden path holder, to messageContainer. The card has
     * a header row with the send and event dates, the message text, and a sender row with the
     * attachment clip and count. A send_to row is added for roles other than parent. offlineOn
     * selects how progress ends: 1 counts toward fileList, 0 hides progress at once.
     */
    private void addMessageView(String sendDate, String eventDate_val, String message_val, String sendBy_val, String sendById_val, long numberOfAttachment_val, String sendTo_val, String messageFileName, int offlineOn) {
        LinearLayout itemLayout = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        LinearLayout.LayoutParams itemLayout_para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins and View padding are given in pixels, so these values do not scale
        // with screen density.
        itemLayout_para.setMargins(16, 16, 16, 4);
        itemLayout.setLayoutParams(itemLayout_para);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundResource(R.color.white);


        LinearLayout dateDetails = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        dateDetails.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dateDetails.setOrientation(LinearLayout.HORIZONTAL);
        dateDetails.setBackgroundResource(R.color.toggleon);
        dateDetails.setPadding(4, 4, 4, 0);

        LinearLayout dateLayout = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        // Both date boxes get weight 1 inside the horizontal row, so the send date and event date
        // share the width equally.
        dateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        dateLayout.setOrientation(LinearLayout.VERTICAL);
        dateLayout.setBackgroundResource(R.color.studentnamecolor2);
        dateLayout.setPadding(4, 4, 4, 4);

        TextView sendDateText = new TextView(this);
        LinearLayout.LayoutParams sendDateTextPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sendDateTextPara.setMargins(0, 0,0,0);
        sendDateText.setPadding(4, 4, 4,4);
        sendDateText.setLayoutParams(sendDateTextPara);
        // Null fields are concatenated as the text "null", so a JSON without send_date shows "Date
        // :null".
        sendDateText.setText("Date :" + sendDate);
        sendDateText.setTextColor(ContextCompat.getColor(UniversalMessageDayOnlyViewerActivity.this, R.color.white));

        LinearLayout dateLayout2 = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        dateLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        dateLayout2.setOrientation(LinearLayout.VERTICAL);
        dateLayout2.setBackgroundResource(R.color.studentnamecolor2);
        dateLayout2.setPadding(0, 0, 0, 0);

        TextView eventDateTextView = new TextView(this);
        eventDateTextView.setText("Event Date :" + eventDate_val);
        LinearLayout.LayoutParams eventDateTextViewPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventDateTextViewPara.setMargins(0,0,0,0);
        eventDateTextView.setPadding(4, 4, 4, 4);
        eventDateTextView.setLayoutParams(eventDateTextViewPara);
        eventDateTextView.setTextColor(ContextCompat.getColor(UniversalMessageDayOnlyViewerActivity.this, R.color.white));

        LinearLayout messageLayout = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        LinearLayout.LayoutParams messageLayoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageLayout.setLayoutParams(messageLayoutPara);
        // The margins are set after the params object is handed to setLayoutParams. The view reads
        // that same object when it is laid out, so the change still applies.
        messageLayoutPara.setMargins(4, 16, 4, 16);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setBackgroundResource(R.color.white);

        TextView messageTextView = new TextView(this);
        messageTextView.setText(message_val);


        LinearLayout senderDetails = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        senderDetails.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        senderDetails.setOrientation(LinearLayout.HORIZONTAL);
        senderDetails.setBackgroundResource(R.color.toggleon);

        LinearLayout sentByMessageTextLayout = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        sentByMessageTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        sentByMessageTextLayout.setOrientation(LinearLayout.VERTICAL);
        sentByMessageTextLayout.setBackgroundResource(R.color.colorAccent);

        LinearLayout attacmentLayout = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        attacmentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 8f));
        attacmentLayout.setOrientation(LinearLayout.VERTICAL);
        attacmentLayout.setBackgroundResource(R.color.toggleon);

        RelativeLayout itemLayout5 = new RelativeLayout(UniversalMessageDayOnlyViewerActivity.this);
        itemLayout5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        itemLayout5.setBackgroundResource(R.color.colorAccent);

        TextView sentByMessageText = new TextView(this);

        LinearLayout.LayoutParams sentByMessageTextPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sentByMessageText.setLayoutParams(sentByMessageTextPara);
        sentByMessageTextPara.setMargins(4, 4, 4, 4);
        sentByMessageText.setPadding(4, 4, 4, 4);
        // The sender name and id are shown on a second line as name(id).
        sentByMessageText.setText("Send By:" + "\n" + sendBy_val + "(" + sendById_val + ")");
        sentByMessageText.setTextColor(ContextCompat.getColor(UniversalMessageDayOnlyViewerActivity.this, R.color.white));

        final ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.smallgemsclip);
        LinearLayout.LayoutParams imageViewPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageViewPara);
        imageViewPara.setMargins(4, 4, 4, 4);
        imageView.setPadding(4, 4, 4, 4);

        final TextView imageCount = new TextView(this);
        imageCount.setTextColor(ContextCompat.getColor(UniversalMessageDayOnlyViewerActivity.this, R.color.white));
        // A zero count leaves the clip INVISIBLE, which keeps its space, and the count text empty.
        // The click listener below treats that empty text as "no attachments".
        if (numberOfAttachment_val != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageCount.setText(String.valueOf(numberOfAttachment_val));
        } else {
            imageView.setVisibility(View.INVISIBLE);
            imageCount.setText("");
        }
        LinearLayout itemLayout7 = new LinearLayout(UniversalMessageDayOnlyViewerActivity.this);
        itemLayout7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemLayout7.setOrientation(LinearLayout.VERTICAL);
        itemLayout7.setBackgroundResource(R.color.toggleon);

        TextView sendToMessageText = new TextView(this);
        LinearLayout.LayoutParams sendToMessageTextPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sendToMessageText.setLayoutParams(messageLayoutPara);
        sendToMessageTextPara.setMargins(4, 4, 4, 4);
        imageCount.setPadding(4, 4, 4, 4);
        sendToMessageText.setText(sendTo_val);

        dateLayout.addView(sendDateText);
        dateLayout2.addView(eventDateTextView);

        dateDetails.addView(dateLayout);
        dateDetails.addView(dateLayout2);
        itemLayout.addView(dateDetails);

        messageLayout.addView(messageTextView);
        itemLayout.addView(messageLayout);

        sentByMessageTextLayout.addView(sentByMessageText);

        itemLayout5.addView(imageView);
        itemLayout5.addView(imageCount);
        attacmentLayout.addView(itemLayout5);

        senderDetails.addView(sentByMessageTextLayout);
        senderDetails.addView(attacmentLayout);
        itemLayout.addView(senderDetails);

        itemLayout7.addView(sendToMessageText);
        // A parent's cards never show the recipient row. Other roles see send_to below the sender
        // row.
        if (!AppState.userRole.equals("r_parent")) {
            itemLayout.addView(itemLayout7);
        }

        // The file path travels in a GONE TextView added right after the card, not in a field.
        // Each card keeps its own path through the captured reference, even though many cards
        // share this one method.
        final TextView messageFileView = new TextView(this);

        messageContainer.addView(itemLayout);


        messageFileView.setText(messageFileName);
        messageFileView.setVisibility(View.GONE);
        messageContainer.addView(messageFileView);

        // A tap opens ImageViewActivity only when the card has attachments. The file path goes
        // through AppState.messageFile, with AppState.presentCount set to 1 beforehand.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-text check keeps parseInt from being called on "", which would throw.
                if (!imageCount.getText().toString().equals("")) {
                    if (Integer.parseInt(imageCount.getText().toString()) > 0) {
                        AppState.presentCount = 1;
                        AppState.messageFile = messageFileView.getText().toString();
                        Intent intent = new Intent(UniversalMessageDayOnlyViewerActivity.this, ImageViewActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // Offline cards count toward the current fileList. With three files in a category, the
        // third card brings readCount to 3, equal to fileList.size(), so it is reset to 0 and the
        // spinner is hidden. Files that failed with an IOException in readData count toward the
        // same total.
        if(offlineOn==1) {
            readCount = readCount + 1;
            if(fileList.size() == readCount) {
                if(getBaseContext()!=null) {
                    readCount = 0;
                    AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                }
            }
        }else if(offlineOn==0){
            if(getBaseContext()!=null) {
                progressBarText.setVisibility(View.GONE);
                AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
            }
        }
    }

    /**
     * Adds a card for each file in fileList, which the preceding getFile call filled for catVal. A
     * file that throws an IOException is printed, skipped and counted in readCount. Every other
     * file yields one addMessageView call with offlineOn 1.
     */
    private void readData(String catVal) {
        // An empty list hides progress straight away. The counting in addMessageView never fires
        // in that case, and getMessage has just shown the spinner for this category.
        if(fileList.size() > 0){
            if(getBaseContext()!=null) {
                AppUtils.showProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
            }
        }else {
            if(getBaseContext()!=null){
                AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
            }
        }
        for (int i = 0; i < fileList.size(); i++) {
            File jsonFile = null;
            String fileName=null, eventDate = null, message=null, sendDate = null, sendTo=null, sender=null, senderId= null;
            long numberOfAttachment = 0;
            try {
                // Only the name is taken from the file getListFiles found. The file is reopened
                // under the category folder itself, whatever subfolder it was found in.
                fileName = String.valueOf(fileList.get(i).getName());
                String schoolClass_val = schoolClass;
                String sectionName_val = sectionName;

                jsonFile = new File(
                        Environment.getExternalStorageDirectory() + "/school_data/" + studentId + "/" + catVal
                                + "/" + schoolClass_val + "/" + sectionName_val + "/" + fileName);
                InputStream inputStream = new FileInputStream(jsonFile);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                JsonReader reader = new JsonReader(inputStreamReader);

                try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if(name.equals("event_date")){
                        eventDate = reader.nextString();
                    }else if(name.equals("message")) {
                        message = reader.nextString();
                    }else if(name.equals("message_type")) {
                        // message_type is read past and discarded. In this pass, the icon comes
                        // from the category folder the file sits in.
                        reader.nextLong();
                    }else if(name.equals("no_of_attachment")) {
                        numberOfAttachment = reader.nextLong();
                    }else if(name.equals("resend_flag")) {
                        reader.nextLong();
                    }else if(name.equals("resend_msg_id")) {
                        reader.nextString();
                    }else if(name.equals("send_date")) {
                        sendDate = reader.nextString();
                    }else if(name.equals("send_time")) {
                        reader.nextString();
                    }else if(name.equals("send_to")) {
                        sendTo = reader.nextString();
                    }else if(name.equals("send_to_class") || name.equals("send_to_section")) {
                        reader.nextString();
                    }else if(name.equals("sender")) {
                        sender = reader.nextString();
                    }else if(name.equals("sender_id")) {
                        senderId = reader.nextString();
                    }else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                } finally {
                    reader.close();
                }

                if(getBaseContext() != null) {
                    // The index checks depend on the order in which onCreate fills categories: 0
                    // announcement, 1 classwork notice, 2 classtest notice, 3 exam notice, 4
                    // upload result, 5 upload answersheet. Reordering that list would light the
                    // wrong icons.
                    if (catVal.equals(categories.get(0))) {
                        announcementIcon.setVisibility(View.VISIBLE);
                    }
                    if (catVal.equals(categories.get(1))) {
                        classworkIcon.setVisibility(View.VISIBLE);
                    }
                    if (catVal.equals(categories.get(2))) {
                        classtestIcon.setVisibility(View.VISIBLE);
                    }
                    if (catVal.equals(categories.get(3))) {
                        examIcon.setVisibility(View.VISIBLE);
                    }
                    if (catVal.equals(categories.get(4))) {
                        resultIcon.setVisibility(View.VISIBLE);
                    }
                    if (catVal.equals(categories.get(5))) {
                        answerSheetIcon.setVisibility(View.VISIBLE);
                    }


                    // The full local path is handed over as the card's hidden file name, so a tap
                    // later opens exactly this file.
                    addMessageView(sendDate, eventDate, message, sender, senderId, numberOfAttachment, sendTo, String.valueOf(jsonFile), 1);
                }

            } catch (IOException e) {
                e.printStackTrace();
                readCount = readCount + 1;
                if(fileList.size() == readCount && getBaseContext()!=null) {
                    readCount = 0;
                    AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                }
            }
        }
    }

    /**
     * Deletes depth-first: children first, then the directory itself. It stops and returns false
     * at the first child that cannot be deleted, leaving the rest in place. For a plain file it
     * simply returns the result of delete.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * folderName is relative to the external storage root, for example
     * "school_data/<studentId>/announcement". mkdirs also creates missing parents, and its result
     * is not checked.
     */
    private static void createFolder(String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory().getPath(), folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_message_day_only_viewer);
        Window window = UniversalMessageDayOnlyViewerActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(UniversalMessageDayOnlyViewerActivity.this, R.color.colorNotificationBar));
        ActionBar actionBar = UniversalMessageDayOnlyViewerActivity.this.getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));
        // The bar is coloured first and then hidden, so the colour only matters if some other code
        // shows the bar again.
        UniversalMessageDayOnlyViewerActivity.this.getSupportActionBar().hide();

        messageListView = (ListView) findViewById(R.id.lvMessage);
        monthNameView = (TextView) findViewById(R.id.monthName);
        dayBoxView = (TextView) findViewById(R.id.dayBox);
        absentIcon = (ImageView) findViewById(R.id.ivAbsent);
        presentIcon = (ImageView) findViewById(R.id.ivPresent);
        eventIcon = (ImageView) findViewById(R.id.ivEvent);
        announcementIcon = (ImageView) findViewById(R.id.ivAnnouncement);
        classworkIcon = (ImageView) findViewById(R.id.ivClasswork);
        examIcon = (ImageView) findViewById(R.id.ivExam);
        classtestIcon = (ImageView) findViewById(R.id.ivClasstest);
        resultIcon = (ImageView) findViewById(R.id.ivResult);
        answerSheetIcon = (ImageView) findViewById(R.id.ivAnswerSheet);


        // All indicators start GONE, and only the attendance query or a message found for the
        // window shows them.
        absentIcon.setVisibility(View.GONE);
        presentIcon.setVisibility(View.GONE);
        eventIcon.setVisibility(View.GONE);
        announcementIcon.setVisibility(View.GONE);
        classworkIcon.setVisibility(View.GONE);
        classtestIcon.setVisibility(View.GONE);
        examIcon.setVisibility(View.GONE);
        classtestIcon.setVisibility(View.GONE);
        resultIcon.setVisibility(View.GONE);
        answerSheetIcon.setVisibility(View.GONE);

        messageContainer = (LinearLayout) findViewById(R.id.msgContainer);
        dayAndIconLayout = (LinearLayout) findViewById(R.id.dayAndIconLayout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarText = (TextView) findViewById(R.id.progressBarinsideText);

        progressBarText.setVisibility(View.GONE);
        progressBar.setVisibility(View.INVISIBLE);
        // Only a parent starts with a visible spinner, because only a parent runs the offline pass
        // below. An admin waits on downloads alone, which never show progress.
        if (AppState.userRole.equals("r_admin")) {
            AppUtils.hideProgress(progressBar, this);
        }

        if (AppState.userRole.equals("r_parent")) {
            AppUtils.showProgress(progressBar, this);
        }

        // "Caldar_Day" is the key as written. Its value must be a numeric string, or parseInt
        // throws before anything is loaded. A missing "my_Year" gives year 0.
        schoolClass = getIntent().getStringExtra("Calendar_class");
        sectionName = getIntent().getStringExtra("Calendar_section");
        studentId = getIntent().getStringExtra("Calendar_ID");
        monthKey = getIntent().getStringExtra("Calendar_Month");
        dayOfMonth = Integer.parseInt(getIntent().getStringExtra("Caldar_Day"));
        year = getIntent().getIntExtra("my_Year", 0);

        // Calendar.set reads its month argument zero-based, hence the 1-based month number minus
        // one. The calendar is pinned to the 1st so that getActualMaximum gives that month's
        // length, for example 29 for february 2020.
        Calendar mycal = Calendar.getInstance();
        mycal.set(year, AppUtils.monthNumber(monthKey) - 1, 1);
        maxDayOfMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);

        monthNameView.setText(AppUtils.toTitleCase(monthKey + " " + year));
        dayBoxView.setText(String.valueOf(dayOfMonth));

        // Both getMessage and readData's index checks depend on this order.
        categories.add("announcement");
        categories.add("classwork notice");
        categories.add("classtest notice");
        categories.add("exam notice");
        categories.add("upload result");
        categories.add("upload answersheet");

        // Reads the day's attendance flag stored under
        // r_student/<class>/<section>/<studentId>/calendar/<monthKey><year>/<day>/absent_present_flag.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student")
                .child(schoolClass).child(sectionName).child(studentId).child("calendar")
                .child(monthKey + String.valueOf(year)).child(String.valueOf(dayOfMonth)).child("absent_present_flag")
                .addListenerForSingleValueEvent(new ValueEventListener(){
            // A stored 2 shows present and 1 shows absent. A missing node reads as 0 and any other
            // value leaves both icons as they are, which after onCreate means both hidden.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long data = 0;
                if(dataSnapshot.exists()){
                    data = (long) dataSnapshot.getValue();
                }
                if(getBaseContext() != null) {
                    if (data == 2) {
                        presentIcon.setVisibility(View.VISIBLE);
                        absentIcon.setVisibility(View.GONE);
                    } else if (data == 1) {
                        absentIcon.setVisibility(View.VISIBLE);
                        presentIcon.setVisibility(View.GONE);
                    }
                }

            }

            // A cancelled read is ignored, so both attendance icons stay hidden.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // Every category folder for this class and section is created for any non-admin role, even
        // in viewMode 1. getMessage depends on each of them existing before listFiles is called.
        if(!AppState.userRole.equals("r_admin")) {
            String schoolClass_val = schoolClass;
            String sectionName_val = sectionName;

            createFolder("school_data");
            createFolder("school_data/" + studentId);
            createFolder("school_data/" + studentId + "/announcement");
            createFolder("school_data/" + studentId + "/classwork notice");
            createFolder("school_data/" + studentId + "/classtest notice");
            createFolder("school_data/" + studentId + "/exam notice");
            createFolder("school_data/" + studentId + "/upload result");
            createFolder("school_data/" + studentId + "/upload answersheet");

            createFolder("school_data/" + studentId + "/announcement/" + schoolClass_val);
            createFolder("school_data/" + studentId + "/classwork notice/" + schoolClass_val);
            createFolder("school_data/" + studentId + "/classtest notice/" + schoolClass_val);
            createFolder("school_data/" + studentId + "/exam notice/" + schoolClass_val);
            createFolder("school_data/" + studentId + "/upload result/" + schoolClass_val);
            createFolder("school_data/" + studentId + "/upload answersheet/" + schoolClass_val);

            createFolder("school_data/" + studentId + "/announcement/" + schoolClass_val + "/" + sectionName_val);
            createFolder("school_data/" + studentId + "/classwork notice/" + schoolClass_val + "/" + sectionName_val);
            createFolder("school_data/" + studentId + "/classtest notice/" + schoolClass_val + "/" + sectionName_val);
            createFolder("school_data/" + studentId + "/exam notice/" + schoolClass_val + "/" + sectionName_val);
            createFolder("school_data/" + studentId + "/upload result/" + schoolClass_val + "/" + sectionName_val);
            createFolder("school_data/" + studentId + "/upload answersheet/" + schoolClass_val + "/" + sectionName_val);

            // viewMode 0 reads all six categories. viewMode 1 reads only the category picked by
            // screenCode and hides the day and icon strip.
            switch (AppState.viewMode) {
                // getMessage reads all six categories one after another, so the parent sees every
                // cached message in the window before downloads add new ones.
                case 0:
                    getMessage();
                    break;

                case 1:
                    if (getBaseContext() != null) {
                        dayAndIconLayout.setVisibility(View.GONE);
                    }

                    String category = null;
                    // screenCode uses the same 50 to 55 codes as message_type. Any other value
                    // reads nothing.
                    if (AppState.screenCode == 50) {
                        category = "announcement";
                    } else if (AppState.screenCode == 51) {
                        category = "classwork notice";
                    } else if (AppState.screenCode == 52) {
                        category = "classtest notice";
                    } else if (AppState.screenCode == 53) {
                        category = "exam notice";
                    } else if (AppState.screenCode == 54) {
                        category = "upload result";
                    } else if (AppState.screenCode == 55) {
                        category = "upload answersheet";
                    }
                    if (category != null) {
                        getFile(category);
                    }
                    break;
            }
        }else {
            // The admin's temp folder is emptied and recreated on each visit. Since the listeners
            // download only files missing from temp, every existing message is fetched again and
            // shown.
            File destDir = new File(Environment.getExternalStorageDirectory(), "/temp");
            if (destDir.exists()) {
                deleteDir(destDir);
            }
            createFolder("temp");
        }

        // Registered when all categories are viewed, or when screenCode selects announcement. The
        // Firebase client calls onChildAdded once for each existing child and again for each later
        // addition. Each message key becomes "<key>.json", the name used in storage and on disk.
        if((AppState.viewMode == 1 && AppState.screenCode == 50) || AppState.viewMode==0 ) {
            listenedRefs.add(FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student")
                    .child(schoolClass).child(sectionName).child(studentId)
                    .child("announcement").child("message"));
            childListeners.add(listenedRefs.get(listenedRefs.size() - 1).addChildEventListener(new ChildEventListener(){
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    if(announcementEnabled) {
                        String filename = dataSnapshot.getRef().getKey();
                        filename = filename + ".json";
                        String catVal = "announcement";

                        if (AppState.userRole.equals("r_parent")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/" + studentId + "/" + catVal + "/" + schoolClass + "/" + sectionName + "/" + filename);
                            // A file already cached was shown by the offline pass, so only missing
                            // files are downloaded. This keeps a message from getting two cards.
                            if (!localFile.exists()) {
                                if (getBaseContext() != null) {
                                    AppUtils.showProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                                    // The text inside the progress bar is shown only while a
                                    // parent waits on a download. Every outcome of downloadFile
                                    // hides it again.
                                    progressBarText.setVisibility(View.VISIBLE);
                                }
                                downloadFile(filename, catVal);
                            }
                        } else if (AppState.userRole.equals("r_admin")) {

                            // For an admin no progress is shown. The download only runs if the
                            // file is not yet in the freshly emptied temp folder.
                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "temp/" + filename);

                            if (!localFile.exists()) {
                                downloadFile(filename, catVal);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }));
        }

        // Same flow as the announcement listener for screenCode 51. Here the key and category are
        // final locals, and the ".json" name is held in modfilename.
        if((AppState.viewMode == 1 && AppState.screenCode == 51) || AppState.viewMode==0 ) {
            listenedRefs.add(FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student")
                    .child(schoolClass).child(sectionName).child(studentId)
                    .child("classwork notice").child("message"));
            childListeners.add(listenedRefs.get(listenedRefs.size() - 1).addChildEventListener(new ChildEventListener(){
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    if(classworkEnabled) {
                        final String filename = dataSnapshot.getRef().getKey();
                        String modfilename = filename + ".json";
                        final String catVal = "classwork notice";

                        if (AppState.userRole.equals("r_parent")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/" + studentId + "/" + catVal + "/" + schoolClass + "/" + sectionName + "/" + modfilename);
                            if (!localFile.exists()) {
                                if (getBaseContext() != null) {
                                    AppUtils.showProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                                    progressBarText.setVisibility(View.VISIBLE);
                                }
                                downloadFile(modfilename, catVal);
                            }
                        } else if (AppState.userRole.equals("r_admin")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "temp/" + modfilename);

                            if (!localFile.exists()) {
                                downloadFile(modfilename, catVal);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }));
        }

        // Classtest notices use screenCode 52 and the classtestEnabled flag, otherwise following
        // the announcement listener.
        if((AppState.viewMode == 1 && AppState.screenCode == 52) || AppState.viewMode==0 ) {

            listenedRefs.add(FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student")
                    .child(schoolClass).child(sectionName).child(studentId)
                    .child("classtest notice").child("message"));
            childListeners.add(listenedRefs.get(listenedRefs.size() - 1).addChildEventListener(new ChildEventListener(){
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    if(classtestEnabled) {
                        String filename = dataSnapshot.getRef().getKey();
                        filename = filename + ".json";
                        String catVal = "classtest notice";

                        if (AppState.userRole.equals("r_parent")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/" + studentId + "/" + catVal + "/" + schoolClass + "/" + sectionName + "/" + filename);
                            if (!localFile.exists()) {
                                if (getBaseContext() != null) {
                                    AppUtils.showProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                                    progressBarText.setVisibility(View.VISIBLE);
                                }
                                downloadFile(filename, catVal);
                            }
                        } else if (AppState.userRole.equals("r_admin")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "temp/" + filename);

                            if (!localFile.exists()) {
                                downloadFile(filename, catVal);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }));
        }

        // Exam notices use screenCode 53 and the examEnabled flag.
        if((AppState.viewMode == 1 && AppState.screenCode == 53) || AppState.viewMode==0 ) {
            listenedRefs.add(FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student")
                    .child(schoolClass).child(sectionName).child(studentId)
                    .child("exam notice").child("message"));
            childListeners.add(listenedRefs.get(listenedRefs.size() - 1).addChildEventListener(new ChildEventListener(){
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    if(examEnabled) {
                        String filename = dataSnapshot.getRef().getKey();
                        filename = filename + ".json";
                        String catVal = "exam notice";

                        if (AppState.userRole.equals("r_parent")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/" + studentId + "/" + catVal + "/" + schoolClass + "/" + sectionName + "/" + filename);
                            if (!localFile.exists()) {
                                if (getBaseContext() != null) {
                                    AppUtils.showProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                                    progressBarText.setVisibility(View.VISIBLE);
                                }
                                downloadFile(filename, catVal);
                            }
                        } else if (AppState.userRole.equals("r_admin")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "temp/" + filename);

                            if (!localFile.exists()) {
                                downloadFile(filename, catVal);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }));
        }

        // Uploaded results use screenCode 54 and the resultEnabled flag.
        if((AppState.viewMode == 1 && AppState.screenCode == 54) || AppState.viewMode==0 ) {
            listenedRefs.add(FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student")
                    .child(schoolClass).child(sectionName).child(studentId)
                    .child("upload result").child("message"));
            childListeners.add(listenedRefs.get(listenedRefs.size() - 1).addChildEventListener(new ChildEventListener(){
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    if(resultEnabled) {
                        String filename = dataSnapshot.getRef().getKey();
                        filename = filename + ".json";
                        String catVal = "upload result";

                        if (AppState.userRole.equals("r_parent")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/" + studentId + "/" + catVal + "/" + schoolClass + "/" + sectionName + "/" + filename);
                            if (!localFile.exists()) {
                                if (getBaseContext() != null) {
                                    AppUtils.showProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                                    progressBarText.setVisibility(View.VISIBLE);
                                }
                                downloadFile(filename, catVal);
                            }
                        } else if (AppState.userRole.equals("r_admin")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "temp/" + filename);

                            if (!localFile.exists()) {
                                downloadFile(filename, catVal);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }));
        }


        // Uploaded answer sheets use screenCode 55 and the answerSheetEnabled flag. In viewMode 0
        // all six blocks register, and in viewMode 1 with a code from 50 to 55 exactly one does.
        if((AppState.viewMode == 1 && AppState.screenCode == 55) || AppState.viewMode==0 ) {
            listenedRefs.add(FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student")
                    .child(schoolClass).child(sectionName).child(studentId)
                    .child("upload answersheet").child("message"));
            childListeners.add(listenedRefs.get(listenedRefs.size() - 1).addChildEventListener(new ChildEventListener(){
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    if(answerSheetEnabled) {
                        String filename = dataSnapshot.getRef().getKey();
                        filename = filename + ".json";
                        String catVal = "upload answersheet";

                        if (AppState.userRole.equals("r_parent")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/school_data/" + studentId + "/" + catVal + "/" + schoolClass + "/" + sectionName + "/" + filename);
                            if (!localFile.exists()) {
                                if (getBaseContext() != null) {
                                    AppUtils.showProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
                                    progressBarText.setVisibility(View.VISIBLE);
                                }
                                downloadFile(filename, catVal);
                            }
                        } else if (AppState.userRole.equals("r_admin")) {

                            File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "temp/" + filename);

                            if (!localFile.exists()) {
                                downloadFile(filename, catVal);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }));
        }

    }

    /**
     * Resets the shared AppState.viewMode to 0 and AppState.openedFromCalendar to false, so the next
     * screen that reads them starts with all categories and the whole-month range. It also stops
     * the listeners from starting further downloads.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppState.viewMode = 0;
        AppState.openedFromCalendar = false;
        announcementEnabled = false;
        classworkEnabled = false;
        classtestEnabled = false;
        examEnabled = false;
        resultEnabled = false;
        answerSheetEnabled = false;
        // Any spinner left by a download still in flight is hidden. Its callbacks may still run
        // later and add cards.
        AppUtils.hideProgress(progressBar, UniversalMessageDayOnlyViewerActivity.this);
    }

    /**
     * Removes the six message-list listeners, which onPause only silences, so a closed screen is
     * not kept alive by them.
     */
    @Override
    protected void onDestroy() {
        // Uses the index pairing kept in onCreate. childListeners and listenedRefs grow together,
        // so each listener is removed from the reference it was added to.
        for (int i = 0; i < childListeners.size(); i++) {
            listenedRefs.get(i).removeEventListener(childListeners.get(i));
        }
        super.onDestroy();
    }
}
