/*
 * Hosts the navigation drawer and reacts to drawer items in one of two ways: it adds a fragment
 * into the fragmentlayout_for_fragment container on the back stack, or it starts another activity
 * after setting shared AppState fields. Whenever an item is picked, the four home header views are
 * hidden. They come back when an activity is launched, when back navigation empties the back
 * stack, or when the timetable is not yet published. onCreate reads the saved login details from
 * the Parent_authentication preferences to fill the toolbar title, the drawer header and
 * AppState.userRole. The timetable item alone waits on a one-time Firebase read before deciding
 * what to show.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.SchoolEmergencyCall;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class HomeScreen extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * logoView, versionText, poweredByText and tImageView always change visibility as a group.
     * They are null until onCreate binds them, so nothing that touches them may run before
     * onCreate.
     */
    public ImageView logoView;
    TextView versionText,poweredByText;
    ImageView tImageView;
    List<String> items=new ArrayList<String>();
    long startTime=0,endTime=0,elapsedTime=0,lastSyncTime=0,reserveTime=0;
    /**
     * Filled from the "ID" preference in onCreate and shown in the drawer subtitle for the
     * "r_teacher" role.
     */
    String userId="";
    /**
     * Shown while the timetable status is being fetched, and hidden again in both outcomes of
     * onDataChange.
     */
    ProgressBar progressBar;
    ImageView profileImage;
    /**
     * Set in onCreate. Several drawer branches declare a local FragmentManager of the same name,
     * which shadows this field inside those branches.
     */
    FragmentManager fragmentManager;
    List<String> childNames=new ArrayList<>();
    List<String> sectionNames=new ArrayList<>();
    List<String> rollNumbers=new ArrayList<>();


    /**
     * Makes the four header views visible again. The timetable callback calls it, and other places
     * repeat the same four calls inline.
     */
    public final void showHeaderViews() {
        logoView.setVisibility(View.VISIBLE);
        versionText.setVisibility(View.VISIBLE);
        poweredByText.setVisibility(View.VISIBLE);
        tImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Relies on the toolbar that onCreate installs with setSupportActionBar; before that,
     * getSupportActionBar could return null.
     */
    public final void setActionBarTitle(String title) {
      getSupportActionBar().setTitle(title);
    }

    /**
     * Runs in a fixed order: hide the header, read the role, clear the back stack, dispatch on the
     * item id, close the drawer. Returning true marks the tapped item as selected in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        logoView.setVisibility(View.GONE);
        versionText.setVisibility(View.GONE);
        poweredByText.setVisibility(View.GONE);
        tImageView.setVisibility(View.GONE);
        int id = item.getItemId();
        // The role comes back as an empty string when no login was saved. Only the classwork, exam
        // notice and class test notice branches check it, and they act only for "r_parent", so
        // other roles get just the hidden header and a closed drawer for those items.
        SharedPreferences sharedPreferences=getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        String type=sharedPreferences.getString("type","");
        FragmentManager manager = getSupportFragmentManager();
        // popBackStack only queues a pop, so the count stays fixed during the loop and one pop is
        // queued per entry. The add transaction committed below is queued after them. For example,
        // with 2 entries, two pops run and then the add, leaving the new screen as the only
        // back-stack entry.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        // The first six ids have empty branches. Selecting one of them only hides the header and
        // closes the drawer.
        if (id == R.id.nav_camera) {

        } else if (id == R.id.nav_gallery) {

        } else if (id == R.id.nav_slideshow) {

        } else if (id == R.id.nav_manage) {

        } else if (id == R.id.nav_share) {

        } else if (id == R.id.nav_send) {

        }
        else if(id==R.id.switchchildren){
            // Added into the drawer's fragment container, like the other items, under the
            // switch_children string tag.
            SwitchChildrenFragment switchChildrenFragment=new SwitchChildrenFragment();
             // Adding on top rather than replacing leaves the home layout underneath. The
             // back-stack entry lets the back button remove the fragment again.
             FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().
                    add(R.id.fragmentlayout_for_fragment, switchChildrenFragment, getString(R.string.switch_children)).
                    addToBackStack("").
                    commit();
            getSupportActionBar().setTitle(R.string.Switch_Child);
        }
        else if(id==R.id.announcement){
            // The screenCode and the "time" and "examType" extras go together to
            // AttendanceforParent_f1_April2018: announcement 50/4, attendance 49/2, classwork
            // 51/5/0, exam notice 53/1/2, class test notice 52/1/1, result 54/6/0, answer sheet
            // 55/7/0. Entries that share time 1 differ only by examType.
            AppState.screenCode =50;
            // This activity stays under the launched one, so the header is restored right away and
            // is visible when the user comes back.
            Intent intent=new Intent(this, AttendanceforParent_f1_April2018.class);
            intent.putExtra("time",4);
            startActivity(intent);
            logoView.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            tImageView.setVisibility(View.VISIBLE);

        }
        else if(id==R.id.registeranotherchild){
            // Added into the drawer's fragment container like switch children, with tag
            // "R_parent_child".
            RegisterChildFragment registerChildFragment = new RegisterChildFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().
                    add(R.id.fragmentlayout_for_fragment, registerChildFragment, "R_parent_child").
                    addToBackStack("").
                    commit();
         }
         else if(id==R.id.studentattendance){
            AppState.screenCode =49;
            Intent intent=new Intent(this, AttendanceforParent_f1_April2018.class);
            intent.putExtra("time",2);
            startActivity(intent);
            logoView.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            tImageView.setVisibility(View.VISIBLE);

        }
        else if(id==R.id.calendar_parent){
             // Builds the selected child's student key from the saved class, section and roll. For
             // example, class "5", section "A" and roll "12" give "s_5_A_12". With nothing saved,
             // the key is "s___".
             SharedPreferences sharedPreferencesCheck=getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
            String myClass=sharedPreferencesCheck.getString("studentclass","");
            String mySection=sharedPreferencesCheck.getString("studentsection","");
            String myRoll =sharedPreferencesCheck.getString("studentroll","");
            String snode="s_"+myClass+"_"+mySection+"_"+myRoll;
            Calendar calendar=Calendar.getInstance();
            calendar.get(Calendar.MONTH);
            // The three AppState lists are cleared before the add calls, so each holds exactly
            // one entry when CalendarView starts. The openedFromCalendar flag is also set before
            // the activity is launched.
            AppState.classList.clear();
            AppState.sectionList.clear();
            AppState.selectedStudentKeys.clear();
            AppState.classList.add(myClass);
            AppState.sectionList.add(mySection);
            AppState.selectedStudentKeys.add(snode);
            AppState.openedFromCalendar =true;
            Intent intent=new Intent(this, CalendarView.class);
            startActivity(intent);
            logoView.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            tImageView.setVisibility(View.VISIBLE);
        }
         else if(id==R.id.timetable){

            // Shown before the asynchronous read starts. The rest of this method finishes before
            // the callback arrives, so the drawer closes while the data is still loading.
            AppUtils.showProgress(progressBar,HomeScreen.this);
            // A single-value listener fires once with the current contents of
            // databaseRootName/routine_status and is not kept attached afterwards.
            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine_status").addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    // The all_publish value decides the outcome. True opens ParentTimeTableFragment with
                    // tag "ParentTimeTable". False or no value shows the under-preparation alert and restores
                    // the header views.
                    Boolean routinePublished=(Boolean)dataSnapshot.child("all_publish").getValue();
                    // Boolean.TRUE.equals also covers a missing all_publish node, whose null value
                    // goes to the else branch without a NullPointerException.
                    if(Boolean.TRUE.equals(routinePublished))
                    {
                        AppUtils.hideProgress(progressBar,HomeScreen.this);
                        ParentTimeTableFragment parentTimeTableFragment=new ParentTimeTableFragment();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // The callback can arrive after the activity has saved its state. There
                        // commit would throw IllegalStateException, while commitAllowingStateLoss
                        // does not.
                        fragmentManager.beginTransaction().
                                add(R.id.fragmentlayout_for_fragment, parentTimeTableFragment, "ParentTimeTable").
                                addToBackStack(null).
                                commitAllowingStateLoss();
                        // Throws if the activity has no action bar, instead of failing later.
                        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.Time_Table);
 
                        
                    }
                      
                    else {
                        AppUtils.hideProgress(progressBar,HomeScreen.this);
                        AppUtils.showAlert(HomeScreen.this,"",getString(R.string.Routine_under_preparation));
                        showHeaderViews();
                    }
                      
                }
                @Override
                public void onCancelled(DatabaseError arg0) {}
            });
          }
        else if(id==R.id.classswork_teacher){
            // Only the "r_parent" role opens classwork. The screenCode, time and examType values
            // are read by the target activity.
            if(type.equals("r_parent")) {
                AppState.screenCode = 51;
                Intent intent = new Intent(this, AttendanceforParent_f1_April2018.class);
                intent.putExtra("time", 5);
                intent.putExtra("examType", 0);
                startActivity(intent);
                logoView.setVisibility(View.VISIBLE);
                versionText.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);
                tImageView.setVisibility(View.VISIBLE);
            }
        }
        else if(id==R.id.examinationnotice) {
            // Exam notice and class test notice both use time 1 and are told apart only by
            // examType, 2 here and 1 below.
            if (type.equals("r_parent")) {
                AppState.screenCode = 53;
                Intent intent = new Intent(this, AttendanceforParent_f1_April2018.class);
                intent.putExtra("time", 1);
                intent.putExtra("examType", 2);
                startActivity(intent);
                logoView.setVisibility(View.VISIBLE);
                versionText.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);
                tImageView.setVisibility(View.VISIBLE);
            }

        }
         else if(id==R.id.classtextnotice) {
            if (type.equals("r_parent")) {
                AppState.screenCode = 52;
                Intent intent = new Intent(this, AttendanceforParent_f1_April2018.class);
                intent.putExtra("time", 1);
                intent.putExtra("examType", 1);
                startActivity(intent);
                logoView.setVisibility(View.VISIBLE);
                versionText.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);
                tImageView.setVisibility(View.VISIBLE);
            }
        }
        else if(id==R.id.student_profile) {
            // The fragment tags in the next branches are what findFragmentByTag needs to locate
            // these instances; changing a tag breaks any lookup that uses the old string.
            StudentProfileSelectClassFragment studentProfile = new StudentProfileSelectClassFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, studentProfile, "StudentProfileSeclectClass").addToBackStack(null).commit();
        }
        else if(id==R.id.teacher_notice) {
            TeacherNoticeFragment teacherNotice = new TeacherNoticeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, teacherNotice, "Teacher_Notice").addToBackStack(null).commit();
        }
        else if(id==R.id.emergency_call_teacher) {
            EmergencyCallClassFragment emergencyCallTeacher = new EmergencyCallClassFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, emergencyCallTeacher, "EmergencyCallTeacher").addToBackStack(null).commit();
        }
        // From here on the checks are separate if statements rather than else-if. Each is still
        // evaluated after an earlier branch matched, but only one can match because the ids
        // differ.
        if(id==R.id.upload_result)
        {
            UploadResultSelectClassFragment sele = new UploadResultSelectClassFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, sele, "UploadResultSelectclass").addToBackStack(null).commit();
        }


         if(id==R.id.retult)
         {
             // Result and answer sheet (below) reuse the same launch pattern with time 6 and 7 and
             // examType 0.
             AppState.screenCode =54;
             Intent intent=new Intent(this, AttendanceforParent_f1_April2018.class);
             intent.putExtra("time",6);
             intent.putExtra("examType",0);
             startActivity(intent);
             logoView.setVisibility(View.VISIBLE);
             versionText.setVisibility(View.VISIBLE);
             poweredByText.setVisibility(View.VISIBLE);
             tImageView.setVisibility(View.VISIBLE);
         }

        if(id==R.id.answer_sheet)
        {
            AppState.screenCode =55;
            Intent intent=new Intent(this, AttendanceforParent_f1_April2018.class);
            intent.putExtra("time",7);
            intent.putExtra("examType",0);
            startActivity(intent);
            logoView.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            tImageView.setVisibility(View.VISIBLE);
        }

        if(id==R.id.upload_answer_sheet)
        {
            UploadAnswerSheetClassFragment sele = new UploadAnswerSheetClassFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, sele, "UploadAnswerSheetSelectClass").addToBackStack(null).commit();
        }

        if(id==R.id.request_teacher)
        {
            SendRequestFragment send_req=new SendRequestFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, send_req, "Request Teacher").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Send_Request_To_Class_Teacher);
        }
        if(id==R.id.school_emergency_call)
        {
            // SchoolEmergencyCall is an activity, so, like the other launches, the header is
            // restored here.
            startActivity(new Intent(HomeScreen.this,SchoolEmergencyCall.class));
            logoView.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            tImageView.setVisibility(View.VISIBLE);
        }
        if(id==R.id.school_info)
        {
            ParentSchoolInfoFragment schoolinfo = new ParentSchoolInfoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, schoolinfo, "School info").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.School_Info);
        }
        if(id==R.id.childrenprofile)
        {
            // Same single-child setup as the calendar item, but the lists are cleared before the
            // preferences are read. StudentInfoFragment receives the one class, section and key
            // "s_<class>_<section>_<roll>".
            SharedPreferences sharedPreferencesCheck=getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
            AppState.classList.clear();
            AppState.sectionList.clear();
            AppState.selectedStudentKeys.clear();
            String myClass=sharedPreferencesCheck.getString("studentclass","");
            String mySection=sharedPreferencesCheck.getString("studentsection","");
            String myRoll =sharedPreferencesCheck.getString("studentroll","");
            String snode="s_"+myClass+"_"+mySection+"_"+myRoll;
            AppState.classList.add(myClass);
            AppState.sectionList.add(mySection);
            AppState.selectedStudentKeys.add(snode);
            StudentInfoFragment studentInfoFragment=new StudentInfoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, studentInfoFragment, "details").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Children_Profile);


        }
        if(id==R.id.fellow_student)
        {
            FellowStudentFragment fellow_student = new FellowStudentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, fellow_student, "fellow Student").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Follow_Student);

        }
        if(id==R.id.myprofile)
        {
            ProfileFragment myProfile = new ProfileFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, myProfile, "Parent_My_Profile").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.My_Profile);
        }
        if(id==R.id.parentDetails)
        {

            // Each of these profile branches sets the toolbar title right after committing. The
            // commit is queued, so the title changes before the fragment is attached.
            ParentDetails parentDetails = new ParentDetails();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, parentDetails, "Parent Details").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Parent_Details);
        }
        if(id==R.id.myEmergencyNo)
        {

            EmergencyNumberFragment emergencyNumber=new EmergencyNumberFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, emergencyNumber, "Parent_EmergencyNo").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.My_Emergency_No);
        }
        if(id==R.id.registerstudent)
        {
            RegisterStudentFragment registerStudentFragment = new RegisterStudentFragment();
            // A local manager that shadows the field. Both come from getSupportFragmentManager, so
            // the transaction goes to the same container.
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Added into the drawer's fragment container, like the other items, with tag
            // "R_admin_child".
            fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment, registerStudentFragment, "R_admin_child").addToBackStack("").commit();

        }
        if(id==R.id.student_info_teacher)
        {
            SelectClassFragment sele = new SelectClassFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, sele, "StudentDetailsClass").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Student_Details);
        }
        

        // Runs for every id, including the empty branches and the still-pending timetable read, so
        // the drawer always closes on a tap.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: an open drawer closes first, otherwise a back-stack
        // entry is popped, otherwise the default action runs.
        FragmentManager manager = getSupportFragmentManager();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (manager.getBackStackEntryCount() != 0) {
            // The immediate variant applies the pop before returning, so the count check below
            // already sees the reduced count. For example, with 1 entry the pop leaves 0 and the
            // header reappears.
            manager.popBackStackImmediate();
        }
        else {
            // The default back action normally finishes the activity. The header is still restored
            // in case the activity stays on screen.
            super.onBackPressed();
            logoView.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            tImageView.setVisibility(View.VISIBLE);
        }
        // Covers the case where the pop above emptied the stack, so the home header shows again
        // under the removed fragment.
        if(manager.getBackStackEntryCount()==0)
        {
            logoView.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            tImageView.setVisibility(View.VISIBLE);
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar must be installed before any getSupportActionBar call below, and the views
        // must be bound before the listener can fire.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        // Starts with the progress bar hidden; only the timetable item shows it.
        AppUtils.hideProgress(progressBar,HomeScreen.this);
        fragmentManager=getSupportFragmentManager();
        profileImage=(ImageView)findViewById(R.id.ownImage);
        logoView=(ImageView)findViewById(R.id.logo);
        versionText=(TextView)findViewById(R.id.txtVerion);
        poweredByText=(TextView)findViewById(R.id.poweredby);
        tImageView=(ImageView)findViewById(R.id.t_image);
        // Registering this activity routes every drawer tap to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        // The version label reads AppState.versionCode, so that value must be set before this
        // activity is created.
        versionText.setText("Version: "+AppState.versionCode);
        SharedPreferences sharedPreferences=getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        String className=sharedPreferences.getString("studentclass","");
        String sectionName=sharedPreferences.getString("studentsection","");
        String roll=sharedPreferences.getString("studentroll","");
        String studentName=sharedPreferences.getString("studentname","");
        sharedPreferences.getString("email","");
        sharedPreferences.getString("password","");
        String type=sharedPreferences.getString("type","");
        String parentName=sharedPreferences.getString("parentname","");
        userId=sharedPreferences.getString("ID","");
        // Stores the saved role in shared state, empty when no role was saved.
        AppState.userRole=sharedPreferences.getString("type","");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));//change Color of Action Bar
        String subTitle="";
        Window window = getWindow();
        // Clearing the translucent flag and adding the system-bar-backgrounds flag lets the window
        // draw the status bar, so the color set next takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));
        // The title and subtitle depend on the role. Teachers get studentName as the title and
        // their ID in the subtitle. Parents and students get parentName and a subtitle such as
        // "Class: 5 Section: A Roll:12". Any other role leaves the subtitle empty and the title
        // unchanged.
        if(type.equals("r_teacher")) {
            subTitle="Techer ID : "+userId;
            getSupportActionBar().setTitle(AppUtils.toTitleCase(studentName));
        }
        if(type.equals("r_parent")) {
            subTitle="Class: "+className+" Section: "+sectionName+" Roll:"+roll;
            getSupportActionBar().setTitle(AppUtils.toTitleCase(parentName));
        }
        if(type.equals("r_student")) {
            subTitle="Class: "+className+" Section: "+sectionName+" Roll:"+roll;
            getSupportActionBar().setTitle(AppUtils.toTitleCase(parentName));
        }
        // Index 0 is the first header layout of the navigation view, which holds the name and
        // information text fields.
        View header = navigationView.getHeaderView(0);
        TextView tx=(TextView)header.findViewById(R.id.sName);
        TextView tx2=(TextView)header.findViewById(R.id.sInformation);
        tx.setText(AppUtils.toTitleCase(studentName));
        tx2.setText(subTitle);
          }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed with no action, and every other id goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
