/*
 * Lists the children linked to the signed-in parent and lets the user switch which child the app
 * is showing. onCreateView reads the parent ID and the stored class, section and roll from shared
 * preferences, then reads the parent's "child_id" node once. For each child it parses StudentID,
 * builds a card of nested layouts in messageContainer and highlights the card that matches the
 * stored student. Tapping a card opens a confirm dialog; Yes writes that child's details back to
 * the same preferences and starts HomeScreen. The progress indicator shown at the start is hidden
 * after the last card, on a database error, or in onPause.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class SwitchChildrenFragment extends Fragment {

    ArrayList<Object> childList = new ArrayList<>();

    String parentId = "";
    String studentName = "";
    String pendingId = "";
    String childId = "";

    /**
     * Together these decide when loading is done. expectedChildCount comes from the snapshot's
     * child count and loadedChildCount goes up once per card built; when they are equal the
     * progress indicator is hidden. With no children the loop never runs, and onPause is what
     * hides the indicator.
     */
    long expectedChildCount = 0, loadedChildCount = 0;

    /**
     * The currently selected child, as stored in preferences. It is used only to build studentkey
     * for highlighting.
     */
    String studentclass = "";
    String studentsection = "";
    String studentroll = "";
    String studentkey = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switchchildren, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        messageContainer = view.findViewById(R.id.msgContainer);

        // requireNonNull throws if the fragment is not attached to an activity. Here in
        // onCreateView it normally is attached.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));

        ((HomeScreen) getActivity()).setActionBarTitle(getString(R.string.switch_children));

        // This is the same preferences file the Yes button writes to, so the next HomeScreen start
        // reads the new child.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);

        String currentParentId = sharedPreferences.getString("parentID", "");
        sharedPreferences.getString("parentname", "");
        studentclass = sharedPreferences.getString("studentclass", "");
        studentsection = sharedPreferences.getString("studentsection", "");
        studentroll = sharedPreferences.getString("studentroll", "");

        // Rebuilt in the same "s_class_section_roll" shape as StudentID so the two can be
        // compared. For example, class "5", section "A" and roll "12" give "s_5_A_12".
        studentkey = ("s_" + studentclass + "_" + studentsection + "_" + studentroll);

        // The single read returns every child entry under the parent node "p_" plus the parent ID.
        // Cards are created only in this callback.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_parent").child("p_" + currentParentId).child("child_id").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Cleared first so that the shared list holds only the keys from this read and no
                // keys from an earlier visit.
                AppState.selectedStudentKeys.clear();

                if(dataSnapshot.hasChildren()) {
                    // getChildrenCount counts the direct children only, one for each linked child,
                    // which matches one loop pass per child.
                    expectedChildCount = dataSnapshot.getChildrenCount();
                }

                for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                    // StudentID is parsed by its underscores. For "s_5_A_12": sValue is "5_A_12",
                    // sClass is "5", sSec is "A_12", sSection is "A" and sRollNo is 12. Class and
                    // section therefore cannot contain an underscore, and a roll that is not
                    // numeric makes Long.parseLong throw NumberFormatException.
                    String sKey = (String) childSnapshot.child("StudentID").getValue();
                    String sName = (String) childSnapshot.child("name").getValue();
                    // The key is added before the context check, so the list is complete even when
                    // no cards are drawn.
                    AppState.selectedStudentKeys.add(sKey);
                    String sValue = sKey.substring(sKey.indexOf('_') + 1);
                    String sClass = sValue.substring(0, sValue.indexOf('_'));
                    String sSec = sValue.substring(sValue.indexOf('_') + 1);
                    String sSection = sSec.substring(0, sSec.indexOf('_'));
                    long sRollNo = Long.parseLong(sSec.substring(sSec.indexOf('_') + 1));

                    // Cards are built only while the fragment is attached, because every view
                    // below needs the context.
                    if (getContext() != null) {

                        // The card is vertical and holds three parts. The first is a row with the
                        // class and section halves, each weighted 1. Below it is the name, and
                        // last is a row with the roll number (weight 1) next to the text area
                        // (weight 8).
                        final LinearLayout card = new LinearLayout(getContext());
                        LinearLayout.LayoutParams cardParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // setMargins takes raw pixels, so the actual spacing varies with screen
                        // density.
                        cardParam.setMargins(16, 16, 16, 4);
                        card.setLayoutParams(cardParam);
                        card.setOrientation(LinearLayout.VERTICAL);
                        card.setBackgroundResource(R.color.white);

                        LinearLayout classSec = new LinearLayout(getContext());
                        //Parameters
                        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        classSec.setLayoutParams(mainParam);
                        classSec.setOrientation(LinearLayout.HORIZONTAL);
                        classSec.setBackgroundResource(R.color.toggleon);
                        classSec.setPadding(4, 4, 4, 0);

                        LinearLayout classn = new LinearLayout(getContext());
                        //Parameters
                        LinearLayout.LayoutParams mainParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        classn.setLayoutParams(mainParam1);
                        classn.setOrientation(LinearLayout.VERTICAL);
                        classn.setBackgroundResource(R.color.studentnamecolor2);
                        classn.setPadding(4, 4, 4, 4);

                        TextView classname = new TextView(getContext());
                        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        p1.setMargins(0, 0, 0, 0);
                        classname.setPadding(4, 4, 4, 4);
                        classname.setLayoutParams(p1);
                        classname.setText("Class: " + sClass);
                        classname.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                        LinearLayout sec = new LinearLayout(getContext());
                        //Parameters
                        LinearLayout.LayoutParams mainParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        sec.setLayoutParams(mainParam2);
                        sec.setOrientation(LinearLayout.VERTICAL);
                        sec.setBackgroundResource(R.color.studentnamecolor2);
                        sec.setPadding(0, 0, 0, 0);

                        TextView sectionn = new TextView(getContext());
                        sectionn.setText("Section: " + sSection);
                        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        p2.setMargins(0, 0, 0, 0);
                        sectionn.setPadding(4, 4, 4, 4);
                        sectionn.setLayoutParams(p2);
                        sectionn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                        LinearLayout namec = new LinearLayout(getContext());
                        //Parameters
                        LinearLayout.LayoutParams mainParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        namec.setLayoutParams(mainParam3);
                        // The margins are changed after setLayoutParams but still apply because
                        // the same object is changed. mainParam3 is also given to rollNo and
                        // fathertv, so all three views share these margins.
                        mainParam3.setMargins(4, 16, 4, 16);
                        namec.setOrientation(LinearLayout.VERTICAL);

                    // highlight the currently selected child
                    if (!studentkey.equals(("s_" + sClass + "_" + sSection + "_" + sRollNo))) {
                        card.setBackgroundResource(R.color.white);
                    }
                    else{
                        card.setBackgroundResource(R.color.defaultchild);
                    }

                        TextView name = new TextView(getContext());
                        name.setText(AppUtils.toTitleCase(sName));

                        LinearLayout imageText = new LinearLayout(getContext());
                        //Parameters
                        LinearLayout.LayoutParams mainParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageText.setLayoutParams(mainParam4);
                        imageText.setOrientation(LinearLayout.HORIZONTAL);
                        imageText.setBackgroundResource(R.color.toggleon);

                        LinearLayout rollContainer = new LinearLayout(getContext());
                        //Parameters
                        LinearLayout.LayoutParams mainParam5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        rollContainer.setLayoutParams(mainParam5);
                        rollContainer.setOrientation(LinearLayout.VERTICAL);
                        rollContainer.setBackgroundResource(R.color.colorAccent);

                        LinearLayout imageAndText = new LinearLayout(getContext());
                        //Parameters
                        LinearLayout.LayoutParams mainParam6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 8.0f);
                        imageAndText.setLayoutParams(mainParam6);
                        imageAndText.setOrientation(LinearLayout.VERTICAL);
                        imageAndText.setBackgroundResource(R.color.toggleon);

                        RelativeLayout textDesign = new RelativeLayout(getContext());
                        //Parameters
                        RelativeLayout.LayoutParams mainParam7 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        textDesign.setLayoutParams(mainParam7);
                        textDesign.setBackgroundResource(R.color.colorAccent);

                        TextView rollNo = new TextView(getContext());
                        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // rollNo reuses mainParam3 and so gets its 4/16/4/16 margins.
                        rollNo.setLayoutParams(mainParam3);
                        p3.setMargins(4, 4, 4, 4);
                        rollNo.setPadding(4, 4, 4, 4);
                        rollNo.setText("Roll No.: " + sRollNo);
                        rollNo.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                        ImageView displayImage = new ImageView(getContext());
                        displayImage.setBackgroundResource(R.drawable.smallgemsclip);
                        //Parameters
                        LinearLayout.LayoutParams mainParam8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        displayImage.setLayoutParams(mainParam8);
                        mainParam8.setMargins(4, 4, 4, 4);
                        displayImage.setPadding(4, 4, 4, 4);

                        TextView displayText = new TextView(getContext());
                        displayText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                        LinearLayout father = new LinearLayout(getContext());
                        //Parameters
                        LinearLayout.LayoutParams mainParam9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        father.setLayoutParams(mainParam9);
                        father.setOrientation(LinearLayout.VERTICAL);
                        father.setBackgroundResource(R.color.toggleon);

                        TextView fathertv = new TextView(getContext());
                        LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        fathertv.setLayoutParams(mainParam3);
                        p5.setMargins(4, 4, 4, 4);
                        // The padding is applied to displayText, which is the view placed in
                        // textDesign.
                        displayText.setPadding(4, 4, 4, 4);
                        String fatherssname = "";

                        fathertv.setText(fatherssname);

                        classn.addView(classname);
                        sec.addView(sectionn);

                        classSec.addView(classn);
                        classSec.addView(sec);

                        card.addView(classSec);

                        namec.addView(name);
                        card.addView(namec);

                        rollContainer.addView(rollNo);
                        textDesign.addView(displayText);
                        imageAndText.addView(textDesign);

                        imageText.addView(rollContainer);
                        imageText.addView(imageAndText);
                        card.addView(imageText);

                        father.addView(fathertv);

                        // Each card is followed by a hidden TextView holding its student key, so
                        // the container alternates card and key entries.
                        messageContainer.addView(card);

                        // add invisible text holding the student key
                        final TextView key = new TextView(getContext());
                        key.setText(sKey);
                        key.setVisibility(View.GONE);
                        messageContainer.addView(key);

                        // add click listener
                        card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // ask whether to switch to this child
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                alertDialogBuilder.setTitle(getString(R.string.do_you_want_to_change_child));

                                alertDialogBuilder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // commit writes synchronously, so the new class, section,
                                        // roll and name are stored before HomeScreen starts and
                                        // reads them.
                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("studentclass", sClass);
                                        editor.putString("studentsection", sSection);
                                        editor.putString("studentroll", String.valueOf(sRollNo));
                                        editor.putString("studentname", sName);
                                        editor.commit();

                                        dialog.dismiss();
                                        // Starting HomeScreen again makes the app load the newly
                                        // chosen child from preferences.
                                        startActivity(new Intent(getActivity(), HomeScreen.class));
                                    }
                                });

                                alertDialogBuilder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Cancel leaves the preferences unchanged and only shows a
                                        // toast.
                                        Toast.makeText(getContext(), getString(R.string.no_change), Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });

                        // Counted only for cards built while attached. The indicator is hidden
                        // once this equals the child count, which happens after the last card is
                        // added.
                        loadedChildCount++;
                        if (loadedChildCount == expectedChildCount && getContext() != null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a read error the indicator is hidden and the database message is shown, but
                // only while attached.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This also covers cases where loading never finished, such as a parent with no children.
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        // The action bar title is reset from the child-switch title back to the parent's name in
        // title case.
        String parentname = sharedPreferences.getString("parentname", "");

        ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(parentname));
    }

    /**
     * Bound in onCreateView and used by the database callback and by onPause.
     */
    ProgressBar progressBar;
    /**
     * Holds the card and hidden-key pairs added by the database callback.
     */
    LinearLayout messageContainer;
}
