/*
 * Shows each child record of a parent as a card and asks the user to pick that child's date of
 * birth, then checks every pick against the stored value before moving on. onCreate reads the
 * parent ID from the intent extras and runs a one-time Firebase read of that parent's child_id
 * node. For each record it stores the ID and saved date in parallel lists, splits the ID with
 * parseChildKey, and builds a card with addChildRow. The button handler walks the cards in order
 * and calls validateDob, which clears the shared dataValid flag on any mismatch. Only if no card
 * fails are the same extras passed to Parent_Registration_d1_InputChileRoll.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class Parent_Registration_c1_InputChileSection extends AppCompatActivity {

    /**
     * Holds one card per child record, appended in the order Firebase returns them.
     */
    LinearLayout childContainer;
    ImageButton dateOfBirthButton;
    ProgressBar progressBar;
    String parentId;
    Bundle extras;
    /**
     * Filled from the device calendar in onCreate; the month is stored one-based.
     */
    int currentYear,currentMonth,currentDay;
    /**
     * Scratch values written by parseChildKey and read right after by onDataChange, so the parse
     * must run before each addChildRow call that uses them.
     */
    String className,sectionName,rollNumber;
    /**
     * The four view lists gain one entry per card in addChildRow, so index i in each refers to the
     * same card; the validation loop relies on this.
     */
    List<TextView> nameViews = new ArrayList<>();
    List<TextView> classViews = new ArrayList<>();
    List<TextView> studentIdViews = new ArrayList<>();
    List<TextView> dobViews = new ArrayList<>();
    /**
     * Filled in onDataChange in the same order as the cards; validateDob finds a saved date by the
     * position of the ID here.
     */
    List<String> studentIds = new ArrayList<>();
    List<String> dobValues = new ArrayList<>();
    /**
     * Reset to true at each button press and cleared by validateDob on any mismatch.
     */
    boolean dataValid = true;
    /**
     * Builds a dialog the user cannot dismiss by tapping outside or pressing back; its only button
     * has an empty handler, so pressing it just closes the dialog.
     */
    public static void showAlertDialog(Context context, String title, String message){
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {  }})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    // key format: <prefix>_<class>_<section>_<roll>
    void parseChildKey(String key){
        // Each step cuts at the first underscore, so for "s_5_A_12" the class is "5", the section
        // "A" and the roll "12"; further underscores stay in the roll, and a key with fewer than
        // three underscores makes substring throw.
        String str;
        str = key.substring(key.indexOf('_')+1);// str=<class>_<section>_<roll>
        className = str.substring(0,str.indexOf('_'));
        str = str.substring(str.indexOf('_')+1); //str=<section>_<roll>
        sectionName= str.substring(0,str.indexOf('_'));
        str = str.substring(str.indexOf('_')+1); //str=<roll>
        rollNumber = str;
    }
    /**
     * Compares the date a card shows, as ddMMyyyy, with the saved one for that ID; indexOf takes
     * the first matching ID, so duplicate IDs all compare against the first saved date.
     */
    void validateDob(String studentId,String enterd_dob){
        String savedDob = dobValues.get(studentIds.indexOf(studentId));
        // A saved date one character shorter is taken to lack the day's leading zero: saved
        // "5032011" becomes "05032011", which matches 5 March 2011 picked in the spinners.
        if(enterd_dob.length() == savedDob.length()+1){
            savedDob="0"+savedDob;
        }
        // A mismatch only clears the flag and a match never sets it back, so one wrong card fails
        // the whole check.
        if(!savedDob.equals(enterd_dob)){
            dataValid = false;
        }
    }
    /**
     * Builds one card: the bold name, a strip with class, section and roll, hidden text views
     * holding the ID and the picked date parts, and a row of day, month and year spinners. The
     * spinner listeners capture the hidden views as final locals and update them, so each card
     * keeps its own date state.
     */
    void addChildRow(final String studentId,String name,String className,String sectionName,String rollNumber){
        final LinearLayout child_layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8,8,8,8);
        child_layout.setLayoutParams(layoutParams);
        child_layout.setOrientation(LinearLayout.VERTICAL);
        child_layout.setBackground(ContextCompat.getDrawable(this,R.drawable.backgroundoftheholedaycalendar));
        final TextView name_ = new TextView(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMarginStart(8);
        name_.setLayoutParams(layoutParams1);
        name_.setText(AppUtils.toTitleCase(name));
        name_.setTypeface(null, Typeface.BOLD);
        name_.setTextColor(ContextCompat.getColor(this,R.color.white));
        // Added to the per-card lists together with the ID and date views below, keeping their
        // indexes aligned.
        nameViews.add(name_);
        LinearLayout classNSecNRoll = new LinearLayout(this);
        classNSecNRoll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        classNSecNRoll.setOrientation(LinearLayout.HORIZONTAL);
        TextView className_ = new TextView(this);
        LinearLayout.LayoutParams lc = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lc.setMarginStart(8);
        className_.setLayoutParams(lc);
        className_.setText(getString(R.string.class1) + className);
        className_.setTextColor(ContextCompat.getColor(this,R.color.white));
        classViews.add(className_);
        TextView sectionName_ = new TextView(this);
        LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ls.setMarginStart(16);
        sectionName_.setLayoutParams(ls);
        sectionName_.setText(getString(R.string.section1) + sectionName);
        sectionName_.setTextColor(ContextCompat.getColor(this,R.color.white));
        TextView rollNumber_ = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(16);
        rollNumber_.setLayoutParams(lp);
        rollNumber_.setText(getString(R.string.roll1) + rollNumber);
        rollNumber_.setTextColor(ContextCompat.getColor(this,R.color.white));
        //Date Of Birth
        final TextView day = new TextView(this);
        // The day, month and year views are never shown; they hold the two-digit day, two-digit
        // month and four-digit year last picked, and dob holds their concatenation, which the
        // button handler reads.
        day.setVisibility(View.GONE);
        final TextView month = new TextView(this);
        month.setVisibility(View.GONE);
        final TextView year = new TextView(this);
        year.setVisibility(View.GONE);
        final TextView dob = new TextView(this);
        dob.setVisibility(View.GONE);
        // Until the spinners report a selection all three parts are empty, so the date starts as
        // an empty string.
        dob.setText(day.getText().toString()+month.getText().toString()+year.getText().toString());
        dobViews.add(dob);
        LinearLayout childDobLinearLayout = new LinearLayout(this);
        childDobLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        childDobLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        final TextView dateOfBirthLabel = new TextView(this);
        LinearLayout.LayoutParams ldob = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ldob.setMarginStart(8);
        dateOfBirthLabel.setLayoutParams(ldob);
        dateOfBirthLabel.setText(getString(R.string.DOB));
        dateOfBirthLabel.setTextColor(ContextCompat.getColor(this,R.color.white));
        final List<String> d = new ArrayList<>();
        final Spinner dayOfBirth = new Spinner(this);
        dayOfBirth.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The day list is 1 to 31 whatever month is picked, so a date such as 31 February can be
        // built; validation compares only strings.
        for (int i=1;i<=31;i++){
            d.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapterDay = new ArrayAdapter<>(this,
                R.layout.spinner_item,d);
        dataAdapterDay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        dayOfBirth.setAdapter(dataAdapterDay);
        dayOfBirth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position is zero-based: position 4 gives day 5, written as "05"; position 30
                // gives "31".
                int d = position + 1;
                String dd = "0";
                if(d<10) // one digit number
                    dd+=String.valueOf(d);
                else
                dd = String.valueOf(d);
                day.setText(dd);
                // Each listener rebuilds the full date from all three hidden parts, so picks made
                // in any order end with the same string.
                dob.setText(day.getText().toString()+month.getText().toString()+year.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final Spinner monthOfBirth = new Spinner(this);
        monthOfBirth.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only the position matters for the stored value; the month names are display text.
        final List<String> m = new ArrayList<>();
        m.add("January");
        m.add("February");
        m.add("March");
        m.add("April");
        m.add("May");
        m.add("June");
        m.add("July");
        m.add("August");
        m.add("September");
        m.add("October");
        m.add("November");
        m.add("December");
        ArrayAdapter<String> dataAdapterMon = new ArrayAdapter<>(this,
                R.layout.spinner_item,m);
        dataAdapterMon.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        monthOfBirth.setAdapter(dataAdapterMon);
        monthOfBirth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // January at position 0 becomes "01" and December at position 11 becomes "12".
                int mm = position+1;
                String dd = "0";
                if(mm<10) // one digit number
                    dd+=String.valueOf(mm);
                else
                    dd = String.valueOf(mm);
                month.setText(dd);
                dob.setText(day.getText().toString()+month.getText().toString()+year.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        final List<String> y = new ArrayList<>();
        final Spinner yearOfBirth = new Spinner(this);
        yearOfBirth.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
            // Offers the years 2000 through 2020, 21 entries; a saved date with a year outside
            // that range can never be matched.
            for (int i=2000;i <= 2020;i++){
                y.add(String.valueOf(i));
            }

        ArrayAdapter<String> dataAdapterYear = new ArrayAdapter<>(this,
                R.layout.spinner_item,y);
        dataAdapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        yearOfBirth.setAdapter(dataAdapterYear);
        yearOfBirth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year is stored as the list text itself, already four digits, so no padding
                // is needed.
                String item = (String)parent.getItemAtPosition(position);
                year.setText(item);
                dob.setText(day.getText().toString()+month.getText().toString()+year.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hidden holder for the ID, read back by the button handler to look up the saved date.
        final TextView studentId_ = new TextView(this);
        studentId_.setText(studentId);
        studentIdViews.add(studentId_);
        studentId_.setVisibility(View.GONE);

        dob.setText(day.getText().toString()+month.getText().toString()+year.getText().toString());

        classNSecNRoll.addView(className_);
        classNSecNRoll.addView(sectionName_);
        classNSecNRoll.addView(rollNumber_);

        childDobLinearLayout.addView(dateOfBirthLabel);
        childDobLinearLayout.addView(dayOfBirth);
        childDobLinearLayout.addView(monthOfBirth);
        childDobLinearLayout.addView(yearOfBirth);


        // The hidden views take no space while GONE, so the visible order is name, class strip,
        // then the date row.
        child_layout.addView(name_);
        child_layout.addView(classNSecNRoll);
        child_layout.addView(studentId_);
        child_layout.addView(day);
        child_layout.addView(month);
        child_layout.addView(year);
        child_layout.addView(dob);
        child_layout.addView(childDobLinearLayout);

        // childContainer must already be set by onCreate before any card is added.
        childContainer.addView(child_layout);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__registration_c1__input_chile_section);
        childContainer = (LinearLayout) findViewById(R.id.childContener);
        dateOfBirthButton = (ImageButton)findViewById(R.id.childDataofBirthButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays visible until the Firebase read finishes or fails.
        progressBar.setVisibility(View.VISIBLE);
        extras = getIntent().getExtras();
        // The same extras bundle is forwarded unchanged to the next screen.
        parentId = extras.getString("ID");
        // get current year month day

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH)+1; // jan=0
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        dateOfBirthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no cards yet, for example before the read returns, the loop does nothing
                // and the check passes.
                dataValid=true;
                for (int i = 0; i < nameViews.size(); i++) {
                    String sId = studentIdViews.get(i).getText().toString();
                    String dob = dobViews.get(i).getText().toString();
                    validateDob(sId,dob);
                }
                // Any mismatch shows the alert and keeps the user here; otherwise the next
                // activity starts with the forwarded extras.
                if(!dataValid)
                    showAlertDialog(Parent_Registration_c1_InputChileSection.this,getString(R.string.wrong_data),getString(R.string.wrong_date_of_birth));
                else {
                    Intent intent = new Intent(Parent_Registration_c1_InputChileSection.this, Parent_Registration_d1_InputChileRoll.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            }
        });
        //get all child details
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_parent")
                .child("p_" + parentId).child("child_id").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The listener fires once with the whole child_id node; each child entry supplies
                // StudentID, name and d_o_b.
                for (DataSnapshot p : dataSnapshot.getChildren()) {
                    final String studentId = p.child("StudentID").getValue(String.class);
                    final String name = p.child("name").getValue(String.class);
                    final String dob = p.child("d_o_b").getValue(String.class);
                    studentIds.add(studentId);
                    dobValues.add(dob);
                    // Must run before addChildRow because it writes the className, sectionName and
                    // rollNumber fields passed next.
                    parseChildKey(studentId); // set class sec roll
                    addChildRow(studentId,name,className,sectionName,rollNumber);

                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed or denied read no cards are built and the error text is shown in a
                // toast.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(Parent_Registration_c1_InputChileSection.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Shows the soft keyboard for the view only when it accepts focus; otherwise nothing happens.
     */
    public void showSoftKeyboard(View view){
        if(view.requestFocus()){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
