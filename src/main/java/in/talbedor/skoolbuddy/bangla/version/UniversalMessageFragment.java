/*
 * Builds a list of message cards for one notice category, driven by static fields in AppState.
 * onCreateView picks the category from screenCode and, by messageFilterMode, calls
 * prepareDirectories either at once or after the section lists arrive. prepareDirectories sets
 * messageDirectory and calls fetchMessages. fetchMessages runs one database read per class and
 * section pair and gathers the in-range message keys into matchingMessageIds. Once every read has
 * answered, it downloads or reads each key's JSON file, parses it and passes the fields to
 * addMessageRow, while rows and failed downloads or reads advance countMessage until the progress
 * bar can be hidden. Cards open an attachment viewer, or, when resendMode is 1, fill the AppState
 * resend fields and swap in SendMessageFragment; onPause clears messageViewActive so callbacks
 * that arrive later add no rows.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Shows message cards for the category in AppState.messageCategory, filtered by class
 * (AppState.filterClasses), by section (AppState.filterSections) and by an eight-digit key range.
 * AppState.messageFilterMode selects the mode. In mode 1 the section list is first widened from the
 * database. Modes 1 and 2 download every file into a fresh all_data/temp. Mode 3 keeps files under
 * all_data/<messageCategory>/<class>/<section> and reads any that already exist instead of downloading
 * them.
 */
public final class UniversalMessageFragment extends Fragment {

    /**
     * Heading view. onCreateView sets it to the category title, and fetchMessages appends the
     * match count in parentheses, so four matches add " (4)" to that title.
     */
    TextView headingText;
    /**
     * Started with AppUtils.showProgress in onCreateView. It is hidden by countMessage once all
     * matched messages are accounted for, by showReadError, or by the no-match branch of
     * fetchMessages.
     */
    ProgressBar progressBar;
    /**
     * Parent for the rows. Each shown message adds two children here: the card, then a hidden
     * TextView holding that card's file name.
     */
    LinearLayout messageContainer;
    String selectedDate = "";

    long sizeBytes = 0;
    long downloadedBytes = 0;
    List<File> localFiles = null;
    List<String> fileNames = new ArrayList<>();
    ArrayList<String> messageKeys = new ArrayList<String>();
    ArrayList<String> resendKeys = new ArrayList<String>();

    int messageCount = 0;
    boolean isFirstLoad = true;
    boolean isLoaded = true;
    boolean isVisible = true;
    /**
     * Relative path under external storage where message files are written and read; it stays null
     * unless messageFilterMode is 1, 2 or 3.
     */
    String messageDirectory = null;
    /**
     * Chooses messageDirectory by mode, then starts fetchMessages. Modes 1 and 2 empty
     * all_data/temp on every call, so each visit downloads into a fresh folder. Mode 3 builds the
     * nested category, class and section folders one level at a time and keeps what they already
     * hold, which lets fetchMessages reuse files saved on earlier visits.
     */
    private void prepareDirectories(){
        if(AppState.messageFilterMode == 1 || AppState.messageFilterMode == 2){
            // The parent all_data folder must exist before temp can be recreated beneath it.
            File myDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "all_data");
            if (!myDirectory.exists()) myDirectory.mkdirs();
            myDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/temp");
            // Deleting and then recreating temp gives an empty folder, so the downloads that
            // follow write into it with no files left from an earlier screen.
            if (myDirectory.exists()) deleteRecursively(myDirectory);
            myDirectory.mkdirs();
            messageDirectory = "all_data/temp";
        }
        if(AppState.messageFilterMode == 3){

            String className = "";
            String sectionName = "";
            // The loops keep the last element of each list, so with classes [5, 6] and sections
            // [A, B] the folder is all_data/<messageCategory>/6/B.
            for(String eachClass : AppState.filterClasses) className = eachClass;
            for(String eachSection : AppState.filterSections) sectionName = eachSection;

            File myDirectory;
            myDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "all_data");
            if (!myDirectory.exists()) myDirectory.mkdirs();

            myDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/" + AppState.messageCategory);
            if (!myDirectory.exists()) myDirectory.mkdirs();

            myDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/" + AppState.messageCategory + "/" + className);
            // mkdir, unlike mkdirs, creates only the last level, so it relies on the category
            // folder made just above; the section folder below relies on this one in the same way.
            if (!myDirectory.exists()) myDirectory.mkdir();

            myDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/" + AppState.messageCategory + "/" + className + "/" + sectionName);
            if (!myDirectory.exists()) myDirectory.mkdir();
            // The same relative path is used later both to read cached files and as the download
            // target, and it is handed to the attachment viewer through AppState.messageFolder.
            messageDirectory = "all_data/" + AppState.messageCategory + "/" + className + "/" + sectionName;
        }
        // onCreateView calls this method only for modes 1, 2 and 3, and one of the branches above
        // has set messageDirectory for each of them. Reaching fetchMessages therefore depends on
        // the mode check matching one of those branches.
        if(messageDirectory != null && (AppState.messageFilterMode == 1 || AppState.messageFilterMode == 2 || AppState.messageFilterMode == 3)){
            fetchMessages();
        }
    }
    /**
     * Depth-first delete: children go before their folder, because File.delete removes a directory
     * only when it is empty. For a plain file the loop is skipped and the file is deleted
     * directly.
     */
    private void deleteRecursively(File myDirectory) {
        if (myDirectory.isDirectory()) {
            for (File child : myDirectory.listFiles())
                deleteRecursively(child);
        }
        myDirectory.delete();
    }

    /**
     * Number of section_list reads answered in mode 1. When it reaches filterClasses.size(),
     * prepareDirectories runs once with the widened section list.
     */
    int loadedClassCount = 0;
    /**
     * Messages accounted for so far by countMessage, compared against the size of
     * matchingMessageIds to decide when loading is finished.
     */
    int renderedMessageCount = 0;

    /**
     * Downloads one JSON file from storage into all_data/temp, parses it, and adds a row when the
     * screen is active and its key falls in range. On success it advances downloadIndex and calls
     * itself for the next name in messageFileNames. The files therefore come one after another
     * rather than in parallel, and the chain ends when the index reaches the list size.
     */
    private void downloadTemp(final String fileName){
        // The storage path is databaseRootName/messageCategory/fileName. For a root R and the
        // category "announcement" that is R/announcement/<fileName>.
        final StorageReference fileRef = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child(AppState.messageCategory).child(fileName);
        // The folders are created here too, so this method does not depend on prepareDirectories
        // having run first.
        File myDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "all_data");
        if (!myDirectory.exists()) myDirectory.mkdirs();
        myDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/temp");
        if (!myDirectory.exists()) myDirectory.mkdirs();

        File localFile = new File(Environment.getExternalStorageDirectory()+"/all_data/temp/"+fileName);
        fileRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object taskSnapshot) {
                try {
                    String className = "";
                    String sectionName = "";
                    for(String eachClass : AppState.filterClasses) className = eachClass;
                    for(String eachSection : AppState.filterSections) sectionName = eachSection;

                    // The file is opened by path inside onSuccess, because getFile has finished
                    // writing it by the time the success listener runs.
                    File myFile = new File(Environment.getExternalStorageDirectory()+"/all_data/temp/"+fileName);
                    FileInputStream inputStream = new FileInputStream(myFile);
                    // UTF-8 is named explicitly, so message text decodes the same way whatever the
                    // device's default charset is.
                    JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

                    String eventDate = null;
                    String message = null;
                    String sender = null;
                    String senderId = null;
                    String sendDate = null;
                    String sendTo = null;
                    long attachmentCount = 0;

                    try {
                    // Reads one flat JSON object. Known keys are stored in locals or read and
                    // dropped, and any other key is skipped with skipValue, so extra fields do not
                    // stop parsing. A field missing from the file leaves its local at null, or 0
                    // for the attachment count.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if (name.equals("event_date")) {
                            eventDate = reader.nextString();
                        } else if (name.equals("message")) {
                            message = reader.nextString();
                        } else if (name.equals("message_type")) {
                            // message_type, resend_flag, resend_msg_id, send_time, send_to_class
                            // and send_to_section are read only to step past their values. None of
                            // them reaches the card.
                            reader.nextLong();
                        } else if (name.equals("no_of_attachment")) {
                            attachmentCount = reader.nextLong();
                        } else if (name.equals("resend_flag")){
                            reader.nextLong();
                        } else if (name.equals("resend_msg_id")) {
                            reader.nextString();
                        } else if (name.equals("send_date")) {
                            sendDate = reader.nextString();
                        } else if (name.equals("send_time")) {
                            reader.nextString();
                        } else if(name.equals("send_to")) {
                            sendTo = reader.nextString();
                        } else if (name.equals("send_to_class") || name.equals("send_to_section")) {
                            reader.nextString();
                        } else if (name.equals("sender")) {
                            sender = reader.nextString();
                        } else if (name.equals("sender_id")) {
                            senderId = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    } finally { reader.close(); }

                    // messageViewActive is set true in onCreateView and false in onPause, so a
                    // download that finishes after the screen has left adds no row.
                    if (AppState.messageViewActive){
                        // fileName must begin with eight digits, or this throws an unchecked
                        // exception that the IOException handler does not catch. The range check
                        // is inclusive at both ends: a key starting 12345678 is kept when
                        // rangeStartKey <= 12345678 <= rangeEndKey.
                        int fileKey = Integer.parseInt(fileName.substring(0, 8));
                        if (fileKey >= AppState.rangeStartKey && fileKey <= AppState.rangeEndKey){
                            addMessageRow(sendDate, eventDate, message, sender, senderId, attachmentCount, sendTo, fileName);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // downloadIndex is shared with the success paths in fetchMessages. A failed
                // download here only shows a toast and does not advance the index, so the chain
                // stops at that file.
                downloadIndex++;
                if(downloadIndex < messageFileNames.size()){
                    downloadTemp(messageFileNames.get(downloadIndex)+".json");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(getContext(), "Fail"+e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds one card in code and appends it to messageContainer. The card has a header line with
     * the send date and event date side by side, the message body, a footer with the sender and
     * the attachment clip and count, and a last line with the recipients text. It then attaches
     * the attachment and resend dialogs and finishes with countMessage, so each row counts toward
     * hiding the progress bar.
     */
    void addMessageRow(String sendDate, String eventDate, String message, String sender, String senderId, long attachmentCount, String sendTo, final String fileName){

        final LinearLayout messageContainerPart1 = new LinearLayout(getContext());
        LinearLayout.LayoutParams messageContainerPart1Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins and setPadding take raw pixels, so these 16 and 4 values look smaller on
        // denser screens.
        messageContainerPart1Params.setMargins(16, 16, 16, 4); // left top right bottom
        messageContainerPart1.setLayoutParams(messageContainerPart1Params);
        messageContainerPart1.setOrientation(LinearLayout.VERTICAL);
        messageContainerPart1.setBackgroundResource(R.color.white);

        LinearLayout messageContainerPart1LineA = new LinearLayout(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineAParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageContainerPart1LineA.setLayoutParams(messageContainerPart1LineAParams);
        messageContainerPart1LineA.setOrientation(LinearLayout.HORIZONTAL);
        messageContainerPart1LineA.setBackgroundResource(R.color.toggleon);
        messageContainerPart1LineA.setPadding(4, 4, 4, 0); //left top right bottom

        LinearLayout messageContainerPart1LineAColumnA = new LinearLayout(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineAColumnAParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        messageContainerPart1LineAColumnA.setLayoutParams(messageContainerPart1LineAColumnAParams);
        messageContainerPart1LineAColumnA.setOrientation(LinearLayout.VERTICAL);
        messageContainerPart1LineAColumnA.setBackgroundResource(R.color.studentnamecolor2);
        messageContainerPart1LineAColumnA.setPadding(4, 4, 4, 4);

        TextView messageSendDate = new TextView(getContext());
        LinearLayout.LayoutParams messageSendDateParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageSendDateParams.setMargins(0, 0, 0, 0); // left top right bottom
        messageSendDate.setPadding(4, 4, 4, 4);
        messageSendDate.setLayoutParams(messageSendDateParams);
        // The text is built by concatenation, so a file with no send_date shows "Date :null"; the
        // event date line behaves the same way.
        messageSendDate.setText("Date :" + sendDate);
        messageSendDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        LinearLayout messageContainerPart1LineAColumnB = new LinearLayout(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineAColumnBParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        messageContainerPart1LineAColumnB.setLayoutParams(messageContainerPart1LineAColumnBParams);
        messageContainerPart1LineAColumnB.setOrientation(LinearLayout.VERTICAL);
        messageContainerPart1LineAColumnB.setBackgroundResource(R.color.studentnamecolor2);
        messageContainerPart1LineAColumnB.setPadding(0, 0, 0, 0);

        TextView messageEventDate = new TextView(getContext());
        messageEventDate.setText("Event Date :"+eventDate);
        LinearLayout.LayoutParams messageEventDateParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageEventDateParams.setMargins(0, 0, 0, 0); // left top right bottom
        messageEventDate.setPadding(4, 4, 4, 4);
        messageEventDate.setLayoutParams(messageEventDateParams);
        messageEventDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        LinearLayout messageContainerPart1LineB = new LinearLayout(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineBParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageContainerPart1LineB.setLayoutParams(messageContainerPart1LineBParams);
        // The margins are set on the params object after it has been attached. The view keeps that
        // same object, so the margins still apply when the view is laid out.
        messageContainerPart1LineBParams.setMargins(4, 16, 4, 16); // left top right bottom
        messageContainerPart1LineB.setOrientation(LinearLayout.VERTICAL);
        messageContainerPart1LineB.setBackgroundResource(R.color.white);

        TextView messageContainerPart1LineBTextView = new TextView(getContext());
        messageContainerPart1LineBTextView.setText(message);

        final LinearLayout messageContainerPart1LineC = new LinearLayout(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineCParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageContainerPart1LineC.setLayoutParams(messageContainerPart1LineCParams);
        messageContainerPart1LineC.setOrientation(LinearLayout.HORIZONTAL);
        messageContainerPart1LineC.setBackgroundResource(R.color.toggleon);

        final LinearLayout messageContainerPart1LineCColumnA = new LinearLayout(getContext());

        LinearLayout.LayoutParams messageContainerPart1LineCColumnAParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        messageContainerPart1LineCColumnA.setLayoutParams(messageContainerPart1LineCColumnAParams);
        messageContainerPart1LineCColumnA.setOrientation(LinearLayout.VERTICAL);
        messageContainerPart1LineCColumnA.setBackgroundResource(R.color.colorAccent);

        LinearLayout messageContainerPart1LineCColumnB = new LinearLayout(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineCColumnBParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 8f);
        messageContainerPart1LineCColumnB .setLayoutParams(messageContainerPart1LineCColumnBParams);
        messageContainerPart1LineCColumnB .setOrientation(LinearLayout.VERTICAL);
        messageContainerPart1LineCColumnB .setBackgroundResource(R.color.toggleon);

        // The clip image and the count text are both added to this RelativeLayout with no
        // positioning rules, so the count is drawn over the top-left corner of the image.
        RelativeLayout messageContainerPart1LineCColumnBRelative = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams messageContainerPart1LineCColumnBRelativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        messageContainerPart1LineCColumnBRelative.setLayoutParams(messageContainerPart1LineCColumnBRelativeParams);
        messageContainerPart1LineCColumnBRelative.setBackgroundResource(R.color.colorAccent);

        TextView messageContainerPart1LineCColumnATextView = new TextView(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineCColumnATextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageContainerPart1LineCColumnATextView.setLayoutParams(messageContainerPart1LineCColumnATextViewParams);
        messageContainerPart1LineCColumnATextViewParams.setMargins(4, 4, 4, 4);
        messageContainerPart1LineCColumnATextView.setPadding(4, 4, 4, 4);
        // Sender and id are shown on a second line; sender X with id t1 shows as "Send By:"
        // followed by "X(t1)".
        messageContainerPart1LineCColumnATextView.setText("Send By:\n"+sender+"("+senderId+")");
        messageContainerPart1LineCColumnATextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        final ImageView messageContainerPart1LineCColumnBImageView = new ImageView(getContext());
        messageContainerPart1LineCColumnBImageView.setBackgroundResource(R.drawable.smallgemsclip);
        LinearLayout.LayoutParams messageContainerPart1LineCColumnBImageViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageContainerPart1LineCColumnBImageView.setLayoutParams(messageContainerPart1LineCColumnBImageViewParams);
        messageContainerPart1LineCColumnBImageViewParams.setMargins(4, 4, 4, 4);
        messageContainerPart1LineCColumnBImageView.setPadding(4, 4, 4, 4);

        final TextView messageContainerPart1LineCColumnBTextView = new TextView(getContext());
        messageContainerPart1LineCColumnBTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // A non-zero count shows the clip with its number. At zero the clip is INVISIBLE, which
        // still takes up its space, and the count text is empty, which the attachment dialog reads
        // as no attachment.
        if (attachmentCount != 0){
            messageContainerPart1LineCColumnBImageView.setVisibility(View.VISIBLE);
            messageContainerPart1LineCColumnBTextView.setText(String.valueOf(attachmentCount));
        }
        else{
            messageContainerPart1LineCColumnBImageView.setVisibility(View.INVISIBLE);
            messageContainerPart1LineCColumnBTextView.setText("");
        }
        final LinearLayout messageContainerPart1LineCColumnBSend = new LinearLayout(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineCColumnBSendParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageContainerPart1LineCColumnBSend.setLayoutParams(messageContainerPart1LineCColumnBSendParams);
        messageContainerPart1LineCColumnBSend.setOrientation(LinearLayout.VERTICAL);
        messageContainerPart1LineCColumnBSend.setBackgroundResource(R.color.toggleon);

        TextView messageContainerPart1LineCColumnBSendTextView = new TextView(getContext());
        LinearLayout.LayoutParams messageContainerPart1LineCColumnBSendTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        messageContainerPart1LineCColumnBSendTextView.setLayoutParams(messageContainerPart1LineBParams);
        messageContainerPart1LineCColumnBSendTextViewParams.setMargins(4, 4, 4, 4);
        messageContainerPart1LineCColumnBTextView.setPadding(4, 4, 4, 4);
        // This is the same sendTo string that the resend dialog later searches for class, section
        // and student markers.
        messageContainerPart1LineCColumnBSendTextView.setText(sendTo);

        // Children go into the card in display order: header, body, footer, recipients. The nested
        // addView calls between them only fill the inner layouts before they are shown.
        messageContainerPart1.addView(messageContainerPart1LineA);
        messageContainerPart1LineAColumnA.addView(messageSendDate);
        messageContainerPart1LineAColumnB.addView(messageEventDate);
        messageContainerPart1LineA.addView(messageContainerPart1LineAColumnA);
        messageContainerPart1LineA.addView(messageContainerPart1LineAColumnB);

        messageContainerPart1.addView(messageContainerPart1LineB);
        messageContainerPart1LineB.addView(messageContainerPart1LineBTextView);

        messageContainerPart1LineCColumnA.addView(messageContainerPart1LineCColumnATextView);
        messageContainerPart1LineCColumnBRelative.addView(messageContainerPart1LineCColumnBImageView);
        messageContainerPart1LineCColumnBRelative.addView(messageContainerPart1LineCColumnBTextView);
        messageContainerPart1LineCColumnB.addView(messageContainerPart1LineCColumnBRelative);
        messageContainerPart1LineC.addView(messageContainerPart1LineCColumnA);
        messageContainerPart1LineC.addView(messageContainerPart1LineCColumnB);

        messageContainerPart1.addView(messageContainerPart1LineC);
        messageContainerPart1LineCColumnBSend.addView(messageContainerPart1LineCColumnBSendTextView);
        messageContainerPart1.addView(messageContainerPart1LineCColumnBSend);

        messageContainer.addView(messageContainerPart1);

        // hidden view keeping the message file name
        final TextView messageContainerPart1LocalView = new TextView(getContext());
        messageContainerPart1LocalView.setText(fileName);
        messageContainerPart1LocalView.setVisibility(View.GONE);
        // GONE takes no space on screen. The file-name view is added straight after its card, so
        // messageContainer alternates between a card and its file name.
        messageContainer.addView(messageContainerPart1LocalView);

        // Tapping the clip asks for confirmation. Yes opens ImageViewActivity only when the count
        // text holds a number above 0, and it hands over the file and the folder through AppState.
        messageContainerPart1LineCColumnBImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // The empty check comes first because a zero count leaves the text
                                // empty, and parseInt on an empty string would throw.
                                if(!messageContainerPart1LineCColumnBTextView.getText().toString().equals("")) {
                                    if (Integer.parseInt(messageContainerPart1LineCColumnBTextView.getText().toString())>0) {
                                        AppState.presentCount = 2;
                                        // The file name is read back from the hidden view made for
                                        // this card. The Intent below carries no extras, so these
                                        // static fields are the only values handed over here.
                                        AppState.messageFile = messageContainerPart1LocalView.getText().toString();
                                        // messageDirectory is all_data/temp in modes 1 and 2, and
                                        // the category, class and section folder in mode 3.
                                        AppState.messageFolder = messageDirectory;

                                        Intent i = new Intent(getContext(), ImageViewActivity.class);
                                        startActivity(i);
                                    }
                                }
                            // The positive case has no break of its own, so it runs on into this
                            // break, which ends the switch with nothing more done.
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.do_you_wan_to_see_the_attachment)
                        .setPositiveButton(getString(R.string.Yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.No), dialogClickListener).show();
            }
        });

        // Tapping the card offers a resend only when AppState.resendMode is 1; otherwise the tap
        // does nothing.
        messageContainerPart1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(AppState.resendMode == 1){

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:

                                    // The three lists are cleared first so picks from an earlier
                                    // resend do not carry over. The message text and both dates
                                    // are passed on through resendMessage, resendSendDate and
                                    // resendEventDate.
                                    AppState.classList.clear();
                                    AppState.sectionList.clear();
                                    AppState.selectedStudentKeys.clear();
                                    AppState.resendMessage = message;
                                    AppState.resendSendDate = sendDate;
                                    AppState.resendEventDate = eventDate;
                                    // Only keys listed in AppState.allClassKeys can match, and the
                                    // order of classList follows that list, which matters because
                                    // student keys below use its first entry.
                                    for(int i = 0; i < AppState.allClassKeys.size(); i++){
                                        // Class keys are matched as substrings of sendTo, after
                                        // "Class:" followed by two spaces and before the " (" that
                                        // opens the sections, so class 1 does not match class 10;
                                        // text with a different number of spaces finds no match.
                                        if(sendTo.contains("Class:  "+ AppState.allClassKeys.get(i) + " ("))
                                        {
                                            AppState.classList.add(AppState.allClassKeys.get(i));
                                        }
                                    }
                                    // recipientMode records how narrow the original recipients
                                    // were. It is 1 when two or more classes matched, or when
                                    // fewer matched and no section did. It is 2 when sections
                                    // matched but either several did or no student number was
                                    // found. It is 3 when exactly one section matched and at least
                                    // one student number was found.
                                    if(AppState.classList.size()<2) {
                                        int matchCountSection = 0;
                                        // Every listed section name found in brackets anywhere in
                                        // sendTo is added, so a section marker belonging to any
                                        // class counts toward the match.
                                        for (int i = 0; i < AppState.allSectionNames.size(); i++) {
                                            if (sendTo.contains("[" + AppState.allSectionNames.get(i)+ "]")) {
                                                matchCountSection++;
                                                AppState.sectionList.add(AppState.allSectionNames.get(i));
                                            }
                                        }
                                        if (matchCountSection != 0) {

                                            // If two sections such as [A] and [B] match,
                                            // sectionList holds both, no student keys are built
                                            // and recipientMode becomes 2.
                                            if(AppState.sectionList.size()<2) {
                                                int selectedCount = 0;
                                                // Student numbers are looked for as "[1]" through
                                                // "[53]"; the brackets keep "[1]" from matching
                                                // inside "[12]". Each hit adds a key built from the
                                                // first matched class and section, such as s_5_A_12
                                                // for class 5, section A, number 12.
                                                // A notice whose class is no longer listed finds
                                                // no class, and adds no key.
                                                for (int i = 1; i <= 53; i++) {
                                                    if (sendTo.contains("[" + i + "]") && !AppState.classList.isEmpty()) {
                                                        selectedCount++;
                                                        AppState.selectedStudentKeys.add("s_" + AppState.classList.get(0) + "_" + AppState.sectionList.get(0) + "_" + i);
                                                    }
                                                }
                                                // Example: a sendTo holding "Class:  5 (" with [A]
                                                // and [7] gives classList [5], sectionList [A], the
                                                // single key s_5_A_7, and recipientMode 3.
                                                if (selectedCount != 0) { AppState.recipientMode = 3; }
                                                else{ AppState.recipientMode = 2; }
                                            }
                                            else{ AppState.recipientMode = 2; }
                                        } else {
                                            AppState.recipientMode = 1;
                                        }
                                    }else{ AppState.recipientMode = 1; }

                                    // The replace target depends on userRole: r_teacher and
                                    // r_admin use different container ids. For any other role the
                                    // AppState lists are still filled but no new screen is shown.
                                    // addToBackStack lets Back return to this list.
                                    Fragment resendFragment = new SendMessageFragment();
                                    FragmentManager fragmentManager = getFragmentManager();
                                    if(AppState.userRole.equals("r_teacher")){fragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment, resendFragment, "Resend_messages").addToBackStack(null).commit();}
                                    if(AppState.userRole.equals("r_admin")){fragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment_admin, resendFragment, "Resend_messages").addToBackStack(null).commit();}

                                // As in the attachment dialog, the positive case runs on into this
                                // break once the fragment transaction has been committed.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.want_to_resend_the_message)
                            .setPositiveButton(getString(R.string.Yes), dialogClickListener)
                            .setNegativeButton(getString(R.string.No), dialogClickListener).show();
                }
            }
        });
        // Called last, so the card is already in the container before the progress bar can be
        // hidden.
        countMessage();
    }

    /**
     * Counts one matched message as shown or failed. The progress bar is hidden once the count
     * equals the number of matched ids, so it stays until every matched file has produced a row
     * or failed to download or read.
     */
    private void countMessage(){
        renderedMessageCount++;
        // getActivity() is null once the fragment has been detached, and then the bar is left
        // alone. For example, with 5 matched ids where one download fails, four rows plus one
        // failure call bring the count to 5, and the bar is hidden on that fifth call.
        if(matchingMessageIds.size() == renderedMessageCount && getActivity() != null){AppUtils.hideProgress(progressBar, getActivity());}
    }

    /**
     * Used by both kinds of database read. It hides the progress bar and shows the database error
     * text, and does nothing once the fragment has no context.
     */
    private void showReadError(DatabaseError error){
        if(getContext() != null){
            AppUtils.hideProgress(progressBar, getActivity());
            AppUtils.showAlert(getContext(), "", error.getMessage());
        }
    }

    boolean isResending = false;
    ArrayList<String> messageDates = new ArrayList<>();
    /**
     * File names without the .json suffix that downloadTemp walks through using downloadIndex.
     * Each success path checks downloadIndex against this list's size before continuing the chain.
     */
    ArrayList<String> messageFileNames = new ArrayList<>();
    /**
     * The union of in-range message keys from every class and section read, with no duplicates,
     * sorted largest first. Its size is the number of messages countMessage waits for.
     */
    ArrayList<String> matchingMessageIds = new ArrayList<>();
    /**
     * Number of message-list reads answered. When it equals filterSections.size() times
     * filterClasses.size(), the files are loaded. A cancelled read goes to showReadError without
     * adding to this count, so in that case loading does not start.
     */
    int processedQueryCount = 0;
    /**
     * Shared position in messageFileNames. Every successful download in fetchMessages and in
     * downloadTemp increments it.
     */
    int downloadIndex = 0;
    ArrayList<String> attachmentList = new ArrayList<>();

    String emptyLabel = "";
    int lastIndex = 0;
    int totalCount = 0;

    /**
     * Reads the teacher message list for each class and section pair. Classes [5, 6] and sections
     * [A, B] give four reads, such as general/teacher/5/A/<category>/message under
     * databaseRootName. Only message keys are read here; the message content comes from the JSON
     * files in storage.
     */
    private void fetchMessages(){
        for(String eachKey : AppState.filterClasses){
            for(String eachName : AppState.filterSections){
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("general").child("teacher").child(eachKey).child(eachName).child(AppState.messageCategory).child("message").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot messageListSnapshot) {

                        Iterator<DataSnapshot> messageSnapshots = messageListSnapshot.getChildren().iterator();
                        while (messageSnapshots.hasNext()) {
                            DataSnapshot localSnapshot = messageSnapshots.next();
                            String keyMessageRecord = localSnapshot.getRef().getKey();
                            // the first eight characters of a key are its date
                            int fileKey = Integer.parseInt(keyMessageRecord.substring(0, 8));
                            // The contains check keeps one entry per key when the same message is
                            // filed under several class or section pairs.
                            if (fileKey >= AppState.rangeStartKey && fileKey <= AppState.rangeEndKey){ if (!matchingMessageIds.contains(keyMessageRecord)) { matchingMessageIds.add(keyMessageRecord); }}
                        }

                        processedQueryCount++;
                        // Single-value listeners call back one at a time on the main thread, so
                        // the counter needs no locking. Whichever pair answers last, in any order,
                        // triggers loading.
                        if (AppState.filterSections.size() * AppState.filterClasses.size() == processedQueryCount) {
                            // With no matches in range, the else branch hides the progress bar and
                            // shows the no_message_found toast instead.
                            if (matchingMessageIds.size() > 0){
                                // Keys start with eight digits of equal length, so reverse string
                                // order puts the largest key first, for example 12345679… before
                                // 12345678…. Downloads are started in this order, but their rows
                                // appear in the order the downloads finish.
                                Collections.sort(matchingMessageIds, Collections.reverseOrder());
                                // The count is appended to the title set in onCreateView, so the
                                // heading reads "<Category> (n)".
                                String tempHead = (headingText.getText().toString() + " ("+matchingMessageIds.size()+")");
                                headingText.setText(tempHead);
                                // Modes 1 and 2 start a download for every key at once, into the
                                // temp folder that prepareDirectories has just emptied.
                                if(AppState.messageFilterMode == 1 || AppState.messageFilterMode == 2) {
                                    for(int i = 0; i < matchingMessageIds.size(); i++){
                                        final String fileName = matchingMessageIds.get(i) + ".json";
                                        StorageReference fileRef = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child(AppState.messageCategory).child(fileName);
                                        fileRef.getFile(new File(Environment.getExternalStorageDirectory()+"/"+messageDirectory+"/"+fileName)).addOnSuccessListener(new OnSuccessListener() {
                                            @Override
                                            public void onSuccess(Object taskSnapshot) {
                                                try {
                                                    File myFile = new File(Environment.getExternalStorageDirectory() + "/" + messageDirectory + "/" + fileName);
                                                    FileInputStream inputStream = new FileInputStream(myFile);
                                                    JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

                                                    String eventDate = null;
                                                    String message = null;
                                                    String sender = null;
                                                    String senderId = null;
                                                    String sendDate = null;
                                                    String sendTo = null;
                                                    long attachmentCount = 0;

                                                    try {
                                                    reader.beginObject();
                                                    while (reader.hasNext()) {
                                                        String name = reader.nextName();
                                                        if (name.equals("event_date")) {
                                                            eventDate = reader.nextString();
                                                        } else if (name.equals("message")) {
                                                            message = reader.nextString();
                                                        } else if (name.equals("message_type")) {
                                                            reader.nextLong();
                                                        } else if (name.equals("no_of_attachment")) {
                                                            attachmentCount = reader.nextLong();
                                                        } else if (name.equals("resend_flag")){
                                                            reader.nextLong();
                                                        } else if (name.equals("resend_msg_id")) {
                                                            reader.nextString();
                                                        } else if (name.equals("send_date")) {
                                                            sendDate = reader.nextString();
                                                        } else if (name.equals("send_time")) {
                                                            reader.nextString();
                                                        } else if(name.equals("send_to")) {
                                                            sendTo = reader.nextString();
                                                        } else if (name.equals("send_to_class") || name.equals("send_to_section")) {
                                                            reader.nextString();
                                                        } else if (name.equals("sender")) {
                                                            sender = reader.nextString();
                                                        } else if (name.equals("sender_id")) {
                                                            senderId = reader.nextString();
                                                        } else { reader.skipValue(); }
                                                    }
                                                    reader.endObject();
                                                    } finally { reader.close(); }

                                                    // Unlike downloadTemp, there is no range check here,
                                                    // because matchingMessageIds already holds only
                                                    // in-range keys.
                                                    if (AppState.messageViewActive){
                                                        addMessageRow(sendDate, eventDate, message, sender, senderId, attachmentCount, sendTo, fileName);
                                                    }

                                                } catch (IOException e) { e.printStackTrace(); countMessage(); }
                                                // Each success here also advances downloadIndex, so
                                                // several parallel successes can each step the
                                                // shared downloadTemp chain forward.
                                                downloadIndex++;
                                                if(downloadIndex < messageFileNames.size())
                                                {
                                                    downloadTemp(messageFileNames.get(downloadIndex)+".json");
                                                }
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                Toast.makeText(getContext(), "Fail"+e.getMessage(), Toast.LENGTH_LONG).show();
                                                // A failed download still calls countMessage, so the
                                                // progress bar can be hidden even when some files
                                                // never arrive.
                                                countMessage();
                                            }
                                        });
                                    }
                                }

                                // Mode 3 reads files already in the category, class and section
                                // folder directly, with no download. Missing files are downloaded
                                // into the same folder, so a later visit finds them there.
                                if(AppState.messageFilterMode == 3) {
                                    for(int i = 0; i < matchingMessageIds.size(); i++) {
                                        final String fileName = matchingMessageIds.get(i) + ".json";

                                        File file = new File(Environment.getExternalStorageDirectory() + "/" + messageDirectory + "/" + fileName);
                                        // Existing files are read at once on the main thread in
                                        // sorted order. Their rows therefore appear before any
                                        // rows for files that still have to be downloaded.
                                        if(file.exists()){
                                            try {
                                                File myFile = new File(Environment.getExternalStorageDirectory() + "/" + messageDirectory + "/" + fileName);
                                                FileInputStream inputStream = new FileInputStream(myFile);
                                                JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

                                                String eventDate = null;
                                                String message = null;
                                                String sender = null;
                                                String senderId = null;
                                                String sendDate = null;
                                                String sendTo = null;
                                                long attachmentCount = 0;

                                                try {
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String name = reader.nextName();
                                                    if (name.equals("event_date")) {
                                                        eventDate = reader.nextString();
                                                    } else if (name.equals("message")) {
                                                        message = reader.nextString();
                                                    } else if (name.equals("message_type")) {
                                                        reader.nextLong();
                                                    } else if (name.equals("no_of_attachment")) {
                                                        attachmentCount = reader.nextLong();
                                                    } else if (name.equals("resend_flag")){
                                                        reader.nextLong();
                                                    } else if (name.equals("resend_msg_id")) {
                                                        reader.nextString();
                                                    } else if (name.equals("send_date")) {
                                                        sendDate = reader.nextString();
                                                    } else if (name.equals("send_time")) {
                                                        reader.nextString();
                                                    } else if(name.equals("send_to")) {
                                                        sendTo = reader.nextString();
                                                    } else if (name.equals("send_to_class") || name.equals("send_to_section")) {
                                                        reader.nextString();
                                                    } else if (name.equals("sender")) {
                                                        sender = reader.nextString();
                                                    } else if (name.equals("sender_id")) {
                                                        senderId = reader.nextString();
                                                    } else { reader.skipValue(); }
                                                }
                                                reader.endObject();
                                                } finally { reader.close(); }

                                                if (AppState.messageViewActive){addMessageRow(sendDate, eventDate, message, sender, senderId, attachmentCount, sendTo, fileName);}
                                            } catch (IOException e) { e.printStackTrace(); countMessage(); }
                                        }else {
                                            // Same storage path as in modes 1 and 2, but the
                                            // target is the lasting mode 3 folder rather than
                                            // temp.
                                            StorageReference fileRef = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child(AppState.messageCategory).child(fileName);
                                            fileRef.getFile(new File(Environment.getExternalStorageDirectory()+"/"+messageDirectory+"/"+fileName)).addOnSuccessListener(new OnSuccessListener() {
                                                @Override
                                                public void onSuccess(Object taskSnapshot) {
                                                    try {
                                                        File myFile = new File(Environment.getExternalStorageDirectory()+"/"+messageDirectory+"/"+fileName);
                                                        FileInputStream inputStream = new FileInputStream(myFile);
                                                        JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

                                                        String eventDate = null;
                                                        String message = null;
                                                        String sender = null;
                                                        String senderId = null;
                                                        String sendDate = null;
                                                        String sendTo = null;
                                                        long attachmentCount = 0;

                                                        try {
                                                        reader.beginObject();
                                                        while (reader.hasNext()) {
                                                            String name = reader.nextName();
                                                            if (name.equals("event_date")) {
                                                                eventDate = reader.nextString();
                                                            } else if (name.equals("message")) {
                                                                message = reader.nextString();
                                                            } else if (name.equals("message_type")) {
                                                                reader.nextLong();
                                                            } else if (name.equals("no_of_attachment")) {
                                                                attachmentCount = reader.nextLong();
                                                            } else if (name.equals("resend_flag")){
                                                                reader.nextLong();
                                                            } else if (name.equals("resend_msg_id")) {
                                                                reader.nextString();
                                                            } else if (name.equals("send_date")) {
                                                                sendDate = reader.nextString();
                                                            } else if (name.equals("send_time")) {
                                                                reader.nextString();
                                                            } else if(name.equals("send_to")) {
                                                                sendTo = reader.nextString();
                                                            } else if (name.equals("send_to_class") || name.equals("send_to_section")) {
                                                                reader.nextString();
                                                            } else if (name.equals("sender")) {
                                                                sender = reader.nextString();
                                                            } else if (name.equals("sender_id")) {
                                                                senderId = reader.nextString();
                                                            } else { reader.skipValue(); }
                                                        }
                                                        reader.endObject();
                                                        } finally { reader.close(); }

                                                        if (AppState.messageViewActive){addMessageRow(sendDate, eventDate, message, sender, senderId, attachmentCount, sendTo, fileName);}
                                                    } catch (IOException e) { e.printStackTrace(); countMessage(); }
                                                    downloadIndex++;
                                                    if(downloadIndex < messageFileNames.size())
                                                    {
                                                        downloadTemp(messageFileNames.get(downloadIndex)+".json");
                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(Exception e) {
                                                    Toast.makeText(getContext(), "Fail"+e.getMessage(), Toast.LENGTH_LONG).show();
                                                    // Counting the failure keeps the progress bar from
                                                    // waiting for a file that was never saved.
                                                    countMessage();
                                                }
                                            });
                                        }
                                    }
                                }

                            } else { AppUtils.hideProgress(progressBar, getActivity()); Toast.makeText(getContext(), R.string.no_message_found, Toast.LENGTH_SHORT).show(); }
                        }
                    }
                    // A cancelled message-list read reports its error through showReadError and
                    // adds nothing to processedQueryCount.
                    @Override
                    public void onCancelled(DatabaseError databaseError) { showReadError(databaseError); }
                });
            }
        }
    }

    /**
     * Inflates the layout, starts the progress bar, sets the category, and starts loading
     * according to messageFilterMode. The view is returned before any data arrives, and rows are
     * added to it later from callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.fragment_universal_message_viewer,container,false);
        headingText = view.findViewById(R.id.msgHeading);
        messageContainer = view.findViewById(R.id.msgContainer);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        AppUtils.showProgress(progressBar, getActivity());

        // Maps the values 50 to 55 to a category name, which becomes the database child, the
        // storage folder and the heading. Any other value keeps the messageCategory already set.
        if (AppState.screenCode == 50) { AppState.messageCategory = "announcement"; }
        else if (AppState.screenCode == 51) { AppState.messageCategory = "classwork notice"; }
        else if (AppState.screenCode == 52) { AppState.messageCategory = "classtest notice";  }
        else if (AppState.screenCode == 53) { AppState.messageCategory = "exam notice"; }
        else if (AppState.screenCode == 54) { AppState.messageCategory = "upload result"; }
        else if (AppState.screenCode == 55) { AppState.messageCategory = "upload answersheet"; }

        // Mode 1 first adds every section of each class to AppState.filterSections, skipping
        // duplicates, and starts loading only after all classes have answered. The added sections
        // stay in AppState after this screen closes.
        if(AppState.messageFilterMode == 1) {
            for (String eachClass : AppState.filterClasses) {
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list").child(eachClass).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot sectionListSnapshot) {
                        for (DataSnapshot tempCheck : sectionListSnapshot.getChildren()) {
                            // The cast expects each section_list child to hold a string value.
                            String tempSectionHolder = (String) tempCheck.getValue();
                            if (!AppState.filterSections.contains(tempSectionHolder)) {
                                AppState.filterSections.add(tempSectionHolder);
                            }
                        }
                        loadedClassCount++;
                        // prepareDirectories runs only after the last class answers, so
                        // fetchMessages sees the full widened section list. A cancelled read never
                        // adds to the counter, and then loading does not start.
                        if (AppState.filterClasses.size() == loadedClassCount) {
                            prepareDirectories();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        showReadError(databaseError);
                    }
                });
            }
        }
        if(AppState.messageFilterMode == 2){
            prepareDirectories();
        }

        // The heading is set here, before any database read can answer, so the count that
        // fetchMessages appends comes after the title.
        headingText.setText(AppUtils.toTitleCase(AppState.messageCategory));
        // Reads started for modes 1 and 2 above answer later on the main thread, after this flag
        // is true, so their rows are still added.
        AppState.messageViewActive = true;
        if(AppState.messageFilterMode == 3) {
            prepareDirectories();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppState.messageViewActive = false;
        AppUtils.showUserTitle(getActivity());
    }
}
