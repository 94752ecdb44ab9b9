/*
 * Lists earlier teacher messages of one category so one can be picked and sent again. The category
 * comes from AppState.screenCode, and each message is drawn as a card built in code. Filter modes
 * 1 and 2 go through loadTeacherMessages, which reads message keys for every selected class and
 * section pair, keeps the keys found under all pairs, then downloads and shows those files one
 * after another through downloadMessageFile. Mode 3 keeps a local copy under
 * all_data/category/class/section: scanLocalFiles shows cached JSON files first, then a child
 * listener on the database message node fetches missing files through downloadFileChain or the
 * pending-file chain, each success going through processDownloadedFiles and loadMessageFile.
 * Tapping a card or its clip icon hands data over through static AppState fields and opens
 * SendMessageFragment or ImageViewActivity.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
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
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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
import java.util.List;

/**
 * Firebase delivers database and storage callbacks on the main thread, so the fields below are
 * read and written without locking and one callback finishes before the next starts.
 */
public final class ResendMessageViewerFragment extends Fragment {
    TextView headingView;
    LinearLayout messageContainer;
    ProgressBar progressBar;

    String pendingTitle="";
    /**
     * Stored message count read from the count node in mode 3. It is compared with
     * messageKeys.size() to tell when every existing child has been delivered, and it is raised by
     * one for each key that joins a running chain.
     */
    long totalMessageCount = 0;
    /**
     * Starts as the number of entries in the cache folder and grows by one per downloaded file. In
     * the pending path it is added to the queue size and compared with totalMessageCount.
     */
    long localFileCount = 0;
    /**
     * Null until scanLocalFiles fills it, so scanLocalFiles must run before the mode 3 listener's
     * callbacks touch it. Entries from the scan hold full paths, while later entries hold bare
     * names; only getName() is read from them.
     */
    List<File> downloadedFiles = null;
    /**
     * Keys of the message node's children in the order the mode 3 listener received them.
     */
    List<String> messageKeys = new ArrayList<String>();
    /**
     * Names "key.json" of messages not yet in the cache, downloaded in list order by
     * downloadFileChain.
     */
    ArrayList<String> newFileNames = new ArrayList<String>();
    /**
     * Names of keys that arrive after the first batch, once no chain is collecting. They are
     * downloaded as a group when the count check succeeds.
     */
    ArrayList<String> pendingFileNames = new ArrayList<String>();

    /**
     * Index of the first entry in downloadedFiles not yet drawn. processDownloadedFiles advances
     * it, so each file becomes a card once.
     */
    int nextDownloadIndex = 0;
    /**
     * firstLoad and initialPhase start true and are cleared together when the first batch is
     * complete. From then on onChildAdded takes the late-key branch.
     */
    boolean firstLoad = true;
    boolean initialPhase = true;
    /**
     * True while downloadFileChain may still pick up names. New keys are then appended to
     * newFileNames instead of pendingFileNames.
     */
    boolean collecting = true;
    boolean hasResent = false;
    ArrayList<String> unusedList=new ArrayList<String>();

    /**
     * Keys present under every selected class and section pair, downloaded in order by
     * downloadMessageFile.
     */
    ArrayList<String> similarFileNames=new ArrayList<String>();
    /**
     * Keys from all pair responses put together with duplicates kept. How often a key occurs
     * equals the number of pairs that hold it, because one node holds a key only once.
     */
    ArrayList<String> candidateKeys=new ArrayList<String>();
    /**
     * Number of class and section reads that have answered, compared with the number of pairs to
     * detect the last answer.
     */
    int sectionResponses=0;
    /**
     * Position in similarFileNames of the file being downloaded.
     */
    int similarIndex = 0;

    ArrayList<String> pendingKeys = new ArrayList<String>();
    String lastError="";
    /**
     * Kept so onDestroyView can detach the listener. Both fields are set only in mode 3.
     */
    DatabaseReference messageRef;
    ChildEventListener messageListener;

     /**
      * newFileIndex walks newFileNames; pendingFileIndex walks pendingFileNames.
      */
     int newFileIndex = 0;
    /**
     * Reset to 0 after the last pending file is downloaded, so the next group of late keys starts
     * at its first name.
     */
    int pendingFileIndex = 0;

    /**
     * Inflates the layout, maps the screen code to a category, then starts one of three loading
     * paths. The network results arrive after this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_resend_universal_message_viewer, container, false);
        headingView = ret.findViewById(R.id.msgHeading);
        messageContainer = ret.findViewById(R.id.msgContainer);
        progressBar = ret.findViewById(R.id.progressBar);
        // The progress bar starts hidden.
        progressBar.setVisibility(View.INVISIBLE);

        // Codes 50 to 55 each select the category string used both as a database child and as a
        // storage and cache folder name. Any other code leaves AppState.messageCategory as it was.
        if (AppState.screenCode == 50) {
            AppState.messageCategory = "announcement";
        } else if (AppState.screenCode == 51) {
            AppState.messageCategory = "classwork notice";
        } else if (AppState.screenCode == 52) {
            AppState.messageCategory = "classtest notice";
        } else if (AppState.screenCode == 53) {
            AppState.messageCategory = "exam notice";
        } else if (AppState.screenCode == 54) {
            AppState.messageCategory = "upload result";
        } else if (AppState.screenCode == 55) {
            AppState.messageCategory = "upload answersheet";
        }


        // With an empty AppState.filterClasses no read is issued, the counter never reaches the
        // list size, and loadTeacherMessages is not called.
        if(AppState.messageFilterMode==1)
        {
            // For type 1, each response appends that class's section names to
            // AppState.filterSections, skipping names already there. After the last class responds,
            // it starts loadTeacherMessages.
            final int[] classResponses = {0};
            // One single-value read per class. Answers may come back in any order, hence a shared
            // counter instead of the loop position.
            for (String classKey : AppState.filterClasses) {
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list").child(classKey)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            // Each child value is cast to String, so a section entry stored as
                            // another type throws ClassCastException here.
                            String name = (String) postSnapshot.getValue();
                            if (!AppState.filterSections.contains(name)) {
                                AppState.filterSections.add(name);
                            }
                        }
                        // The counter lives in a one-element array because an anonymous listener
                        // can only capture final locals but may change an array's contents.
                        classResponses[0]++;
                        if (classResponses[0] == AppState.filterClasses.size()) {
                            loadTeacherMessages();
                        }
                    }

                    // A cancelled read does not raise the counter, so loadTeacherMessages is not
                    // reached when any class read is cancelled.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        }

        // Mode 2 takes AppState.filterClasses and filterSections as already set and starts the
        // pair reads at once.
        if(AppState.messageFilterMode==2)
        {   for(String classKey:AppState.filterClasses){
        }
            loadTeacherMessages();
        }

        headingView.setText(AppUtils.toTitleCase(AppState.messageCategory));
        // Gates card creation in loadMessageFile and downloadMessageFile. onPause clears it, so
        // callbacks that finish after the user leaves add no cards.
        AppState.messageViewActive = true;
        // Mode 3 order matters: the cache folders must exist before countDownloadedFiles lists
        // them, and scanLocalFiles must set downloadedFiles before any listener callback uses it.
        if(AppState.messageFilterMode==3) {
            // Creates all_data/category/class/section for the last selected class and section.
            createDataDirectories();

            // File.list() returns null for a missing folder, which is why the folders are created
            // first.
            countDownloadedFiles();
            // Draws the cached messages at once, before the network answers.
            scanLocalFiles();

            // Type 3 requires at least one entry in AppState.filterClasses and filterSections, because
            // get(0) throws on an empty list. This path reads the first entries, while storage
            // paths elsewhere use the last ones. They address the same class and section only when
            // each list holds exactly one entry.
            final DatabaseReference countRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("general").child("teacher")
                    .child(AppState.filterClasses.get(0)).child(AppState.filterSections.get(0)).child(AppState.messageCategory)
                    .child("message_count").child("count");

            // The reference is kept in a field so onDestroyView can remove the listener registered
            // on it.
            messageRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("general").child("teacher")
                    .child(AppState.filterClasses.get(0)).child(AppState.filterSections.get(0)).child(AppState.messageCategory)
                    .child("message");
            // addChildEventListener first calls onChildAdded once for each existing child, then
            // once for each child added later. initialPhase separates that replay from later
            // additions.
            messageListener = messageRef.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    // During the replay each child adds its key and starts a count read. The batch
                    // below runs in whichever place first sees the key count equal the stored
                    // count, and firstLoad stops it from running twice.
                    if (initialPhase) {
                        // totalMessageCount stays 0 until the first count read returns, so this
                        // callback repeats the check. For example, with 3 stored messages all
                        // three keys may arrive before any read returns; the first read to return
                        // then sees 3 equal 3 and runs the batch.
                        countRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null) {
                                    // The count node must exist and hold a whole number. Firebase
                                    // returns Long for whole numbers, and a missing node gives
                                    // null, whose unboxing throws NullPointerException.
                                    totalMessageCount = (long) dataSnapshot.getValue();
                                    headingView.setText(AppUtils.toTitleCase(AppState.messageCategory));
                                    if (firstLoad && (totalMessageCount == messageKeys.size())) {
                                        firstLoad = false;
                                        initialPhase = false;
                                        // Collects every key whose "key.json" is not the name of a
                                        // cached file. With keys 101, 102 and 103 and only
                                        // 101.json cached, newFileNames becomes 102.json and
                                        // 103.json.
                                        for (String s : messageKeys) {
                                            boolean found = false;
                                            for (File f : downloadedFiles) {
                                                String fn = s + ".json";
                                                if (fn.equals(String.valueOf(f.getName()))) {
                                                    found = true;
                                                }
                                            }
                                            if (!found) {
                                                newFileNames.add(s + ".json");
                                            }
                                        }
                                        collecting = false;
                                        // Every key must be numeric at this point, because
                                        // normalizeFileNames parses each name as a long.
                                        normalizeFileNames();
                                        for (String s : newFileNames) {
                                            System.out.println(s);
                                        }
                                        collecting = true;
                                        // The chain starts only when the missing names plus the
                                        // cached files account for all keys and something is
                                        // missing. With 5 keys and 2 matching cached files, 3
                                        // names are missing and 5 - 2 = 3, so the first name is
                                        // downloaded. With 5 keys and 3 cached files of which one
                                        // matches no key, 3 are missing but 5 - 3 = 2, so nothing
                                        // is fetched and collecting is cleared.
                                        if (newFileNames.size() == messageKeys.size() - downloadedFiles.size() && newFileNames.size() != 0) {
                                            downloadFileChain(newFileNames.get(0));
                                        } else {
                                            collecting = false;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                            }
                        });
                        String childKey = dataSnapshot.getRef().getKey();
                        messageKeys.add(dataSnapshot.getRef().getKey());

                        // Same check without waiting for a new read. It succeeds here when an
                        // earlier child's count read has already returned, for example when count
                        // 3 arrived after child 1 and child 3 now makes the key count 3.
                        if (firstLoad && (totalMessageCount == messageKeys.size())) {
                            firstLoad = false;
                            initialPhase = false;
                            // Same batch as in the count callback above, run for the case where
                            // the count was already known.
                            for (String s : messageKeys) {
                                boolean found = false;
                                for (File f : downloadedFiles) {
                                    String fn = s + ".json";
                                    if (fn.equals(String.valueOf(f.getName()))) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    newFileNames.add(s + ".json");
                                }
                            }
                            collecting = false;
                            normalizeFileNames();
                            for (String s : newFileNames) {
                                System.out.println(s);
                            }
                            collecting = true;
                            if (newFileNames.size() == messageKeys.size() - downloadedFiles.size() && newFileNames.size() != 0) {
                                downloadFileChain(newFileNames.get(0));
                            } else {
                                collecting = false;
                            }
                        }
                    } else {
                        // While a chain is collecting, the new name is appended to newFileNames
                        // and downloadFileChain reaches it, because it checks the list size after
                        // each success. The count is raised locally so no read is needed.
                        if (collecting) {
                            messageKeys.add(dataSnapshot.getRef().getKey());
                            newFileNames.add(dataSnapshot.getRef().getKey() + ".json");
                            totalMessageCount++;

                        } else {
                            // After the chain has finished, the key waits in the queue and a fresh
                            // count read decides whether the queue is complete.
                            pendingFileNames.add(dataSnapshot.getRef().getKey()+".json");
                            countRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot != null) {
                                        totalMessageCount = (long) dataSnapshot.getValue();
                                        System.out.println("-------------------" + totalMessageCount);
                                        // Keys that arrive after the initial chain wait in pendingFileNames
                                        // until the local file count plus the waiting keys equals the stored
                                        // message count, read just now, so it already counts this key.
                                        // localFileCount starts from countDownloadedFiles and grows with
                                        // each downloaded file.
                            if ((localFileCount + pendingFileNames.size()) == totalMessageCount) {
                                // Rebuilds the queue with each name parsed as a long, as
                                // normalizeFileNames does for newFileNames. The queue order stays
                                // the same.
                                ArrayList<Long> iList = new ArrayList<Long>();
                                for (String s : pendingFileNames) {
                                    iList.add((Long.valueOf(s.substring(0, s.indexOf('.')))));
                                }
                                pendingFileNames = null;
                                pendingFileNames = new ArrayList<String>();

                                for (long l : iList) {
                                    pendingFileNames.add(l + ".json");
                                }

                                for (String s : pendingFileNames) {
                                }

                                // The first queued file is fetched here; each success then fetches
                                // the next one by pendingFileIndex.
                                final String fileName = pendingFileNames.get(0);

                                String pk = "";
                                String pn = "";
                                // These loops keep the last selected class and the last selected
                                // section, which name the cache folder.
                                for (String key : AppState.filterClasses) {
                                    pk = key;
                                }
                                for (String name : AppState.filterSections) {
                                    pn = name;
                                }
                                final String classKey = pk;
                                final String sectionKey = pn;
                                // Storage holds files under root/category/name, with no class or
                                // section, while the local copy goes into the class and section
                                // folder.
                                StorageReference srf = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child(AppState.messageCategory).child(fileName);

                                // getFile writes into the target folder, so the folders are
                                // created again in case they were removed.
                                createDataDirectories();
                                srf.getFile(new File(Environment.getExternalStorageDirectory() + "/" + "all_data/" + AppState.messageCategory + "/" +
                                        "/" + classKey + "/" + sectionKey + "/" + fileName))
                                        .addOnSuccessListener(new OnSuccessListener() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                // The File holds only the name of the file just
                                                // fetched, which is the one at pendingFileIndex
                                                // because downloads follow the queue order.
                                                // loadMessageFile rebuilds the full path from the
                                                // cache folder, so only getName() must be right.
                                                downloadedFiles.add(new File(pendingFileNames.get(pendingFileIndex)));
                                                localFileCount++;

                                                // The next name is fetched with this same listener,
                                                // so the chain continues one file at a time until
                                                // the queue ends.
                                                pendingFileIndex++;
                                                if (pendingFileIndex < pendingFileNames.size()) {
                                                    final String nextName = pendingFileNames.get(pendingFileIndex);
                                                    createDataDirectories();
                                                    FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child(AppState.messageCategory).child(nextName)
                                                            .getFile(new File(Environment.getExternalStorageDirectory() + "/" + "all_data/" + AppState.messageCategory + "/" +
                                                                    "/" + classKey + "/" + sectionKey + "/" + nextName))
                                                            .addOnSuccessListener(this)
                                                            .addOnFailureListener(new OnFailureListener() {
                                                                @Override
                                                                public void onFailure(@NonNull Exception exception) {
                                                                    // A failure shows a toast and stops the chain,
                                                                    // leaving pendingFileIndex at the failed name.
                                                                    Toast.makeText(getContext(), "Fail", Toast.LENGTH_LONG).show();
                                                                }
                                                            });
                                                } else {
                                                    // After the last success the index goes back to 0
                                                    // and the queue is emptied, so the next group of
                                                    // late keys starts fresh.
                                                    headingView.setText(AppUtils.toTitleCase(AppState.messageCategory));
                                                    pendingFileIndex = 0;
                                                    pendingFileNames.clear();
                                                }
                                                // Draws every file added since the last call, so
                                                // cards appear as each download finishes.
                                                processDownloadedFiles();
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        // A failure of the first queued download shows a toast,
                                        // and none of the later names are fetched.
                                        Toast.makeText(getContext(), "Fail", Toast.LENGTH_LONG).show();
                                    }
                                });

                            }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    String error = databaseError.getDetails();
                }
            });
        }
        return ret;
    }

    /**
     * Reads the message keys under every class and section pair and, once all pairs have answered,
     * keeps the keys present in every pair. With an empty class or section list no read is made
     * and nothing is shown.
     */
    void loadTeacherMessages() {
        for (String jid : AppState.filterClasses) {
            for (String sn : AppState.filterSections) {
                // Reads general/teacher/class/section/category/message once per pair; only the
                // child keys are used.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("general").child("teacher").child(jid).child(sn).child(AppState.messageCategory)
                        .child("message").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            String name = postSnapshot.getRef().getKey();
                            candidateKeys.add(name);
                        }
                        // Each answering pair raises the counter once, whatever the order of
                        // arrival.
                        sectionResponses++;
                        // The intersection runs once every class and section pair has responded.
                        if(sectionResponses==AppState.filterClasses.size()*AppState.filterSections.size()){
                            // keep only the keys that occur once for every selected class and section pair
                            int count=candidateKeys.size();
                            // Takes the head of the list, counts its copies in the whole list,
                            // keeps it if the count equals the number of pairs, then removes only
                            // the head. With 2 pairs and candidates a, b, a: a counts 2 and is
                            // kept, b counts 1, and the second a then counts 1, so each key is
                            // kept at most once.
                            while(count!=0){
                                String s=candidateKeys.get(0);
                                int c=0;
                                for(int i=0;i<candidateKeys.size();i++)
                                {
                                    if(s.equals(candidateKeys.get(i))){
                                        c++;
                                    }
                                }
                                if(c==AppState.filterClasses.size()*AppState.filterSections.size()){

                                    similarFileNames.add(s);
                                }
                                candidateKeys.remove(0);
                                // When the list becomes empty the loop ends and the download chain
                                // starts with the first kept key, or a toast reports that no key
                                // is shared by all pairs.
                                if(candidateKeys.size()==0){
                                    count=0;
                                    if(similarFileNames.size()>0){
                                        downloadMessageFile(similarFileNames.get(0)+".json");
                                    }
                                    else{
                                        Toast.makeText(getContext(), "No similar message(s)", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                        String error = databaseError.getMessage();

                    }
                });
            }
        }

    }

    /**
     * Downloads one message file into all_data/temp, parses it, draws its card, then moves on to
     * the next name in similarFileNames. The chain is sequential: the next download starts only
     * after this one succeeds.
     */
    private void downloadMessageFile(final String fileName) {
        StorageReference srf = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child(AppState.messageCategory).child(fileName);
        // mkdirs creates any missing parent folders, so all_data and all_data/temp exist before
        // getFile writes.
        final File file = new File(Environment.getExternalStorageDirectory().getPath(), "all_data");
        if(!file.exists()){
            file.mkdirs();
        }
        File fileTemp = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/temp");
        if(!fileTemp.exists()){
            fileTemp.mkdirs();
        }
        // The temp copy is named after the storage file, so fetching the same name again
        // overwrites the earlier copy.
        srf.getFile(new File(Environment.getExternalStorageDirectory() + "/" + "all_data/temp" +  "/" + fileName))
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {

                        // Fields missing from the JSON keep these defaults, null for text and 0
                        // for numbers. Only some of them reach the card.
                        String sendTo = null;
                        String message = null;
                        String eventDate = null;
                        String senderName = null;
                        String sendDate = null;
                        String sendTime = null;
                        long no_of_file = 0;
                        long mt=0;
                        long resendFlag = 0;
                        String userUID = null;
                        String classKey = null;
                        String sectionKey = null;
                        String key = null;


                        // The file must hold a single JSON object. Malformed JSON raises an
                        // IOException that is caught below, so no card is drawn but the chain
                        // still advances.
                        try {
                            File messageFile = new File(Environment.getExternalStorageDirectory() + "/" + "all_data/temp" + "/" + fileName);
                            FileInputStream inputStream = new FileInputStream(messageFile);
                            JsonReader reader = null;
                            try {

                            // The file is decoded as UTF-8.
                            reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                            reader.beginObject();
                            // Fields are matched by name. Unknown names are passed over with
                            // skipValue, so extra fields do not break parsing.
                            while (reader.hasNext()) {
                                String name = reader.nextName();
                                if (name.equals("event_date")) {
                                    eventDate = reader.nextString();
                                } else if (name.equals("message")) {
                                    message = reader.nextString();
                                } else if (name.equals("message_type")) {
                                    mt=reader.nextLong();
                                } else if (name.equals("no_of_attachment")) {
                                    no_of_file=reader.nextLong();
                                } else if (name.equals("resend_flag")) {
                                    resendFlag=reader.nextLong();
                                } else if (name.equals("resend_msg_id")) {
                                    key =reader.nextString();
                                } else if (name.equals("send_date")) {
                                    sendDate = reader.nextString();
                                } else if (name.equals("send_time")) {
                                    sendTime =reader.nextString();
                                } else if (name.equals("send_to")) {
                                    sendTo =reader.nextString();
                                } else if (name.equals("send_to_class")) {
                                    classKey=reader.nextString();
                                } else if (name.equals("send_to_section")) {
                                    sectionKey=reader.nextString();
                                } else if (name.equals("sender")) {
                                    senderName =reader.nextString();
                                } else if (name.equals("sender_id")) {
                                    userUID = reader.nextString();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            reader.close();
                            } finally {
                                inputStream.close();
                            }



                            if (AppState.messageViewActive) {
                                // The first eight characters of the file name must be digits,
                                // otherwise this throws StringIndexOutOfBoundsException or
                                // NumberFormatException, neither of which the IOException catch
                                // handles. A card is added only when the value lies within
                                // AppState.rangeStartKey to AppState.rangeEndKey, both
                                // inclusive.
                                int dt = Integer.parseInt(fileName.substring(0, 8));

                                if ((dt >= AppState.rangeStartKey) && ((dt <= AppState.rangeEndKey))) {
                                    // The file path is handed to the card as text so the
                                    // attachment dialog can pass it on.
                                    addMessageView(sendDate, eventDate, message, senderName, userUID, no_of_file, sendTo, String.valueOf(messageFile));

                                }
                            }
                            for (String s : AppState.filterClasses) {
                            }
                            for (String s : AppState.filterSections) {
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The index advances after the parse, even when parsing failed, so one bad
                        // file does not end the chain.
                        similarIndex++;
                        if(similarIndex<similarFileNames.size()){
                            downloadMessageFile(similarFileNames.get(similarIndex)+".json");
                        }
                    }


                })

                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // On a failed download the toast shows the error and the chain stops at
                        // this name.
                        Toast.makeText(getContext(), "Fail" + exception.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }


    /**
     * Builds one message card in code: a header row with send date and event date, the message
     * text, a footer with sender and attachment icon and count, and the send-to text. A hidden
     * TextView holding the file path follows the card in the container.
     */
    private void addMessageView(final String sendDate, final String eventDate, final String message, String senderName, String senderId, long no_of_file, final String sendTo, String filePath) {
        final LinearLayout master = new LinearLayout(getContext());
        final LinearLayout.LayoutParams lpmaster = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, not density-independent units.
        lpmaster.setMargins(16, 16, 16, 4);
        master.setLayoutParams(lpmaster);
        master.setOrientation(LinearLayout.VERTICAL);
        master.setBackgroundResource(R.color.white);

        final LinearLayout sendInfoLayout = new LinearLayout(getContext());
        sendInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        sendInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        sendInfoLayout.setBackgroundResource(R.color.toggleon);
        sendInfoLayout.setPadding(4, 4, 4, 0);


        // Date and event date each have weight 1.0, so they share the header row evenly.
        LinearLayout dateLayout = new LinearLayout(getContext());
        dateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        dateLayout.setOrientation(LinearLayout.VERTICAL);
        dateLayout.setBackgroundResource(R.color.studentnamecolor2);
        dateLayout.setPadding(4, 4, 4, 4);
        TextView date = new TextView(getContext());
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp6.setMargins(0, 0, 0, 0);
        date.setPadding(4,4,4,4);
        date.setLayoutParams(lp6);
        date.setText("Date :" + sendDate);
        date.setTextColor(ContextCompat.getColor(getContext(), R.color.white));


        LinearLayout sendTimeLayout = new LinearLayout(getContext());
        sendTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        sendTimeLayout.setOrientation(LinearLayout.VERTICAL);
        sendTimeLayout.setBackgroundResource(R.color.studentnamecolor2);
        sendTimeLayout.setPadding(0, 0, 0, 0);
        final TextView eventtime = new TextView(getContext());
        eventtime.setText("Event Date :" + eventDate);
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp7.setMargins(0, 0, 0, 0);
        eventtime.setPadding(4,4,4,4);
        eventtime.setLayoutParams(lp7);
        eventtime.setTextColor(ContextCompat.getColor(getContext(), R.color.white));


        final LinearLayout messageLayout = new LinearLayout(getContext());
        final LinearLayout.LayoutParams lpmessageLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        messageLayout.setLayoutParams(lpmessageLayout);
        // lpmessageLayout is the same object already set on messageLayout, so margins set
        // afterwards still apply at the next layout.
        lpmessageLayout.setMargins(4, 16, 4, 16);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setBackgroundResource(R.color.white);
        final TextView message_text = new TextView(getContext());
        message_text.setText(message);

        LinearLayout attamdetailslayout = new LinearLayout(getContext());
        attamdetailslayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        attamdetailslayout.setOrientation(LinearLayout.HORIZONTAL);
        attamdetailslayout.setBackgroundResource(R.color.toggleon);

        LinearLayout sendby_details = new LinearLayout(getContext());
        sendby_details.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        sendby_details.setOrientation(LinearLayout.VERTICAL);
        sendby_details.setBackgroundResource(R.color.colorAccent);


        LinearLayout attachmentlayout = new LinearLayout(getContext());
        attachmentlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 8.0f));
        attachmentlayout.setOrientation(LinearLayout.VERTICAL);
        attachmentlayout.setBackgroundResource(R.color.toggleon);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundResource(R.color.colorAccent);

        final TextView sendby_name = new TextView(getContext());
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sendby_name.setLayoutParams(lp4);
        lp4.setMargins(4, 4, 4, 4);
        sendby_name.setPadding(4, 4, 4, 4);
        sendby_name.setText("Send By:" + "\n" + senderName + "(" + senderId + ")");
        sendby_name.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        final ImageView attachmentimage = new ImageView(getContext());
        attachmentimage.setBackgroundResource(R.drawable.smallgemsclip);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        attachmentimage.setLayoutParams(lp3);
        lp3.setMargins(4, 4, 4, 4);
        attachmentimage.setPadding(4, 4, 4, 4);
        final TextView noofattachment = new TextView(getContext());
        noofattachment.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // With no attachments the icon is hidden but keeps its space, and the count text is empty.
        // The click handler reads that empty text as "no attachment".
        if (no_of_file == 0) {
            attachmentimage.setVisibility(View.INVISIBLE);
            noofattachment.setText("");
        } else {
            attachmentimage.setVisibility(View.VISIBLE);
            noofattachment.setText(String.valueOf(no_of_file));
        }

        LinearLayout sendTolayout = new LinearLayout(getContext());
        sendTolayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        sendTolayout.setOrientation(LinearLayout.VERTICAL);
        sendTolayout.setBackgroundResource(R.color.toggleon);


        final TextView sendTotext = new TextView(getContext());
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // sendTotext shares lpmessageLayout, so it gets the same match-parent width and 4, 16, 4,
        // 16 margins as the message block.
        sendTotext.setLayoutParams(lpmessageLayout);
        lp5.setMargins(4, 4, 4, 4);
        noofattachment.setPadding(4, 4, 4, 4);
        sendTotext.setText(sendTo);


        dateLayout.addView(date);
        sendTimeLayout.addView(eventtime);
        sendInfoLayout.addView(dateLayout);
        sendInfoLayout.addView(sendTimeLayout);
        master.addView(sendInfoLayout);

        messageLayout.addView(message_text);
        master.addView(messageLayout);


        sendby_details.addView(sendby_name);

        relativeLayout.addView(attachmentimage);
        relativeLayout.addView(noofattachment);
        attachmentlayout.addView(relativeLayout);

        attamdetailslayout.addView(sendby_details);

        attamdetailslayout.addView(attachmentlayout);
        master.addView(attamdetailslayout);

        sendTolayout.addView(sendTotext);
        master.addView(sendTolayout);
        messageContainer.addView(master);

        // The file path is kept in a hidden view next to the card and read back by the attachment
        // click handler.
        final TextView messageFileView = new TextView(getContext());
        messageFileView.setText(filePath);
        messageFileView.setVisibility(View.GONE);
        messageContainer.addView(messageFileView);


        // Tapping the clip asks for confirmation; only Yes with a positive attachment count opens
        // ImageViewActivity.
        attachmentimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int choice) {
                        switch (choice) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // An empty count text means the card has no attachment, so Yes
                                // does nothing.
                                if (noofattachment.getText().toString().equals("")) { //NO ATTACHMENT
                                } else if (Integer.parseInt(noofattachment.getText().toString()) > 0) {
                                    // The file path reaches the next activity through
                                    // AppState.messageFile. The Intent carries no extras.
                                    AppState.presentCount = 2;
                                    AppState.messageFile = messageFileView.getText().toString();
                                    Intent image = new Intent(getContext(), ImageViewActivity.class);
                                    startActivity(image);
                                }
                                break;
                        }
                    }
                };
                AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                ab.setMessage("Do you want to see the attachment?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
            }
        });


        // Tapping the card asks whether to resend. Yes turns the send-to text into class, section
        // and student selections in AppState and opens SendMessageFragment.
        master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int choice) {
                        switch (choice) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The three lists are cleared first so nothing from an earlier
                                // resend remains. The message text, send date and event date are
                                // handed over in AppState.resendMessage, resendSendDate and
                                // resendEventDate.
                                AppState.classList.clear();
                                AppState.sectionList.clear();
                                AppState.selectedStudentKeys.clear();
                                AppState.resendMessage = message;
                                AppState.resendSendDate = sendDate;
                                AppState.resendEventDate = eventDate;
                                // Each known class key is tested against the send-to text, so
                                // several classes can match.
                                for (int i = 0; i < AppState.allClassKeys.size(); i++) {
                                    // The text must contain "Class:" followed by exactly two
                                    // spaces, the key and " (", so class 1 does not match class 10.
                                    if (sendTo.contains("Class:  " + AppState.allClassKeys.get(i) + " (")) {
                                        AppState.classList.add(AppState.allClassKeys.get(i));
                                    }
                                }
                                // recipientMode is 1 when two or more classes matched or no section
                                // matched. It is 2 when several sections matched, or one section
                                // with no "[n]" numbers or no class key. It is 3 when one class and one section matched with at
                                // least one "[n]", n from 1 to 53. For example, "[A]", "[3]" and
                                // "[12]" with class c1 give keys s_c1_A_3 and s_c1_A_12 and
                                // recipientMode 3.
                                if (AppState.classList.size() < 2) {
                                    // counter ends up equal to the number of sections written as
                                    // "[name]" in the send-to text.
                                    int counter=0;
                                    for(int i=0;i<AppState.allSectionNames.size();i++){
                                        if(sendTo.contains("["+AppState.allSectionNames.get(i)+"]")){
                                            counter++;
                                            AppState.sectionList.add(AppState.allSectionNames.get(i));
                                        }
                                    }

                                    if(counter!=0) {
                                        if (AppState.sectionList.size() < 2) {
                                            int minorCounter = 0;
                                            // Numbers 1 to 53 are tried as "[n]". The class list
                                            // must not be empty because the student key is built
                                            // from its first entry.
                                            for (int i = 1; i <= 53; i++) {

                                                if (sendTo.contains("[" + i + "]") && !AppState.classList.isEmpty()) {
                                                    minorCounter++;
                                                    AppState.selectedStudentKeys.add("s_" + AppState.classList.get(0) + "_" + AppState.sectionList.get(0) + "_" + i);
                                                }
                                            }

                                            if(minorCounter!=0) {
                                                AppState.recipientMode = 3;
                                            }else{
                                                AppState.recipientMode = 2;
                                            }
                                        } else {
                                            AppState.recipientMode = 2;
                                        }

                                    } else{
                                        AppState.recipientMode = 1;
                                    }
                                } else {
                                    AppState.recipientMode = 1;
                                }


                                // The fragment replaces the teacher or admin container depending
                                // on AppState.userRole and is put on the back stack, so Back
                                // returns here. For any other role no transaction runs.
                                SendMessageFragment messagesFragment = new SendMessageFragment();
                                FragmentManager fragmentManager = getFragmentManager();
                                if(AppState.userRole.equals("r_teacher")){
                                    fragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment, messagesFragment, "Resend_messages").addToBackStack(null).commit();
                                }
                                if(AppState.userRole.equals("r_admin")) {
                                    fragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment_admin, messagesFragment, "Resend_messages").addToBackStack(null).commit();
                                }

                                break;
                            // No closes the dialog without changing anything.
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                ab.setMessage("Want to resend the message?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
            }
        });

    }


    /**
     * Sets localFileCount to the number of entries in the cache folder of the last selected class
     * and section. File.list() counts every entry, not only JSON files, and returns null when the
     * folder is missing, so the folder must exist first.
     */
    private void countDownloadedFiles() {
        String pk = "";
        String pn = "";
        for (String key : AppState.filterClasses) {
            pk = key;
        }
        for (String name : AppState.filterSections) {
            pn = name;
        }
        final String classKey = pk;
        final String sectionKey = pn;
        File file1 = new File(Environment.getExternalStorageDirectory().getPath(), "/all_data/" + AppState.messageCategory + "/" + classKey + "/" + sectionKey);
        localFileCount = 0;
        localFileCount = file1.list().length;
    }

    /**
     * Reads a cached message by bare file name from the last selected class and section folder and
     * draws its card when the view is active and the date key is in range. An IOException is
     * passed to the caller, processDownloadedFiles, which prints it and moves on.
     */
    private void loadMessageFile(String fileName) throws IOException {

        String pk = "";
        String pn = "";
        for (String key : AppState.filterClasses) {
            pk = key;
        }
        for (String name : AppState.filterSections) {
            pn = name;
        }
        String sendTo = null;
        String message = null;
        String eventDate = null;
        String senderName = null;
        String sendDate = null;
        String sendTime = null;
        String classKey = null;
        String sectionKey = null;
        long no_of_file = 0;
        long mt=0;
        long resendFlag = 0;
        String userUID = null;
        String key = null;


        // The path is rebuilt here from the folder and the name, which is why entries in
        // downloadedFiles may hold bare names.
        File file = new File(Environment.getExternalStorageDirectory() + "/all_data/" + AppState.messageCategory + "/" + pk + "/" + pn + "/" + fileName);

        FileInputStream inputStream = new FileInputStream(file);
        JsonReader reader = null;
        try {
        reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("event_date")) {
                eventDate = reader.nextString();
            } else if (name.equals("message")) {
                message = reader.nextString();
            } else if (name.equals("message_type")) {
                mt=reader.nextLong();
            } else if (name.equals("no_of_attachment")) {
                no_of_file=reader.nextLong();
            } else if (name.equals("resend_flag")) {
                resendFlag=reader.nextLong();
            } else if (name.equals("resend_msg_id")) {
                key =reader.nextString();
            } else if (name.equals("send_date")) {
                sendDate = reader.nextString();
            } else if (name.equals("send_time")) {
                sendTime =reader.nextString();
            } else if (name.equals("send_to")) {
                sendTo =reader.nextString();
            } else if (name.equals("send_to_class")) {
                classKey=reader.nextString();
            } else if (name.equals("send_to_section")) {
                sectionKey=reader.nextString();
            } else if (name.equals("sender")) {
                senderName =reader.nextString();
            } else if (name.equals("sender_id")) {
                userUID = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        reader.close();
        } finally {
            inputStream.close();
        }


        if (AppState.messageViewActive) {
            // Same eight-digit date key and inclusive range check as in downloadMessageFile.
            int dt = Integer.parseInt(fileName.substring(0, 8));

            if ((dt >= AppState.rangeStartKey) && ((dt <= AppState.rangeEndKey))) {
                addMessageView(sendDate, eventDate, message, senderName, userUID, no_of_file, sendTo, String.valueOf(file));
            }
        }
    }


    /**
     * Finds every cached JSON file for the last selected class and section and draws them at once,
     * so known messages show before any download.
     */
    private void scanLocalFiles() {
        //Next, we need to count and store the downloaded files
        String pk = "";
        String pn = "";
        for (String key : AppState.filterClasses) {
            pk = key;
        }
        for (String name : AppState.filterSections) {
            pn = name;
        }
        final String classKey = pk;
        final String sectionKey = pn;
        final File file1 = new File(Environment.getExternalStorageDirectory().getPath(), "/all_data/" + AppState.messageCategory + "/" + classKey + "/" + sectionKey);
        // The folder must already exist, because listFiles on a missing folder gives null.
        downloadedFiles = listJsonFiles(file1);
        processDownloadedFiles();
    }


    /**
     * Downloads one name from storage into the cache folder. On success it records the file, moves
     * to the next name in newFileNames and draws what is new, so the names download one after
     * another.
     */
    void downloadFileChain(final String fileName) {
        String pk = "";
        String pn = "";
        for (String key : AppState.filterClasses) {
            pk = key;
        }
        for (String name : AppState.filterSections) {
            pn = name;
        }
        final String classKey = pk;
        final String sectionKey = pn;

        // Storage path without class or section; the local target adds the last selected class and
        // section.
        final StorageReference srf = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child(AppState.messageCategory).child(fileName);
        createDataDirectories();
        srf.getFile(new File(Environment.getExternalStorageDirectory() + "/" + "all_data/" + AppState.messageCategory + "/" +
                "/" + classKey + "/" + sectionKey + "/" + fileName))
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(final Object o) {
                        // Bare name only, for the same reason as the pending-file chain: loadMessageFile
                        // rebuilds the path.
                        downloadedFiles.add(new File(fileName));
                        localFileCount++;
                        // Advances through newFileNames by position. With 3 names, the downloads
                        // are indices 0, 1 and 2. After the last success newFileIndex goes to 3 and
                        // is stepped back to 2. Clearing collecting then sends later keys to the
                        // pendingFileNames path.
                        newFileIndex++;
                        if (newFileIndex < newFileNames.size()) {
                            downloadFileChain(newFileNames.get(newFileIndex));
                        } else {
                            newFileIndex--;
                            collecting = false;
                        }
                        // Draws the new file after each success, so cards appear one by one as the
                        // chain runs.
                        processDownloadedFiles();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // A failure shows a toast and the chain stops, with newFileIndex left at the
                // failed name.
                Toast.makeText(getContext(), "Fail", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Draws every file from nextDownloadIndex to the end of downloadedFiles. With 2 cached files,
     * indices 0 and 1 are drawn and the index stops at 2; after a download adds index 2, the next
     * call draws only that file. An IOException on one file prints its trace and the loop goes on.
     */
    void processDownloadedFiles() {
        // continues from the first file that has not been shown yet
        for (; nextDownloadIndex < downloadedFiles.size(); nextDownloadIndex++) {
            System.out.println("===>" + downloadedFiles.get(nextDownloadIndex).getName());
            try {
                loadMessageFile(String.valueOf(downloadedFiles.get(nextDownloadIndex).getName()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Recursively lists all *.json files in the given directory and its
     * subdirectories.
     *
     * @param dir directory to scan
     * @return list of File objects that represent the JSON files.
     */
    private List<File> listJsonFiles(File dir) {
        List<File> ret = new ArrayList<File>();
        // listFiles returns null for a missing folder or a non-folder, so dir must be an existing
        // folder.
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                ret.addAll(listJsonFiles(f));
            } else if (f.getName().endsWith(".json")) {
                ret.add(f);
            }
        }
        return ret;
    }


    /**
     * Creates all_data/category/class/section for the last selected class and section. It is
     * static because it reads only AppState.
     */
    private static void createDataDirectories() {
        String pk = "";
        String pn = "";
        for (String key : AppState.filterClasses) {
            pk = key;
        }
        for (String name : AppState.filterSections) {
            pn = name;
        }
        final String classKey = pk;
        final String sectionKey = pn;
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "all_data");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/" + AppState.messageCategory);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // mkdir creates a single level, which works because the two parent folders were ensured
        // just above.
        File file2 = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/" + AppState.messageCategory + "/" + classKey);
        if (!file2.exists()) {
            file2.mkdir();
        }
        File file3 = new File(Environment.getExternalStorageDirectory().getPath(), "all_data/" + AppState.messageCategory + "/" + classKey + "/" + sectionKey);
        if (!file3.exists()) {
            file3.mkdir();
        }
    }


    /**
     * Rewrites each name in newFileNames as the parsed long plus ".json", keeping the order. Each
     * name must be digits before its first dot, fitting a long; "0042.json" becomes "42.json". A
     * non-numeric part throws NumberFormatException, and a name with no dot makes substring throw
     * because indexOf returns -1.
     */
    private void normalizeFileNames() {
        ArrayList<Long> iList = new ArrayList<Long>();
        for (String s : newFileNames) {
            iList.add((Long.valueOf(s.substring(0, s.indexOf('.')))));
        }
        newFileNames = null;
        newFileNames = new ArrayList<String>();

        for (long l : iList) {
            newFileNames.add(l + ".json");
        }

        for (String s : newFileNames) {
        }
    }

    /**
     * Leaving the screen resets AppState.resendMode, stops further cards through messageViewActive
     * and restores the user title on the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppState.resendMode = 0;
        AppState.messageViewActive = false;
        AppUtils.showUserTitle(this.getActivity());
    }

    /**
     * Detaches the mode 3 child listener so no onChildAdded reaches a destroyed view. In modes 1
     * and 2 messageListener stays null and nothing is removed. Single-value reads and storage
     * downloads already started are not cancelled here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageListener != null) {
            messageRef.removeEventListener(messageListener);
        }
    }


}
