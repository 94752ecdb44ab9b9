/*
 * Runs the administrator home screen: a toolbar, a navigation drawer, and a single container into
 * which each drawer choice adds a fragment on the back stack. Picking a drawer item hides the
 * home-screen logo, version, footer and banner. It also clears the back stack, writes shared
 * AppState codes that the opened fragment reads, and sets the toolbar title. onCreate fills the
 * header from SharedPreferences and keeps a live Firebase listener on the admin's role node that
 * enables or disables each drawer item. A one-time read hides the billing item when the admin has
 * no billing permission entry. onBackPressed unwinds the fragments and restores the home views
 * once the stack is empty.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * The activity registers itself as the drawer's item listener in onCreate, so every drawer tap
 * arrives at onNavigationItemSelected.
 */
public class Admin_homescreen extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Bound in onCreate and made invisible there; nothing else in this class changes its
     * visibility.
     */
    ProgressBar progressBar;
    FragmentManager fragmentManager;
    ImageView logo, bannerImage;
    TextView versionText, poweredByText;
    List<String> pendingTitles = new ArrayList<>();
    /**
     * The role reference and listener are kept as fields so onDestroy can detach the same listener
     * that onCreate attached; otherwise Firebase would keep calling into menu items of a destroyed
     * activity.
     */
    DatabaseReference roleRef;
    ValueEventListener roleListener;

    /**
     * Empties the fragment back stack of the container so that a newly opened screen does not sit
     * on top of an earlier chain of screens.
     */
    private void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues a pop, so the entry count stays the same while this loop runs.
        // With 3 entries, i goes 0, 1, 2 against a count of 3, which queues exactly 3 pops before
        // the loop ends.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    /**
     * Makes the four home-screen views visible again, undoing the hiding done at the top of
     * onNavigationItemSelected; onBackPressed does the same work inline.
     */
    public final void showHomeViews() {
        logo.setVisibility(View.VISIBLE);
        versionText.setVisibility(View.VISIBLE);
        poweredByText.setVisibility(View.VISIBLE);
        bannerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Works only after onCreate has installed the toolbar with setSupportActionBar; before that
     * getSupportActionBar returns null.
     */
    public final void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Each branch follows the same pattern: store a menu code in AppState, create the screen's
     * fragment, add it to the admin container with a tag and a back-stack entry, then set the
     * title. The home views are hidden and the back stack cleared before any branch runs. An id
     * that matches no branch still hides the home views, clears the stack and closes the drawer,
     * leaving the container empty.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The home views are hidden before the new fragment is added, so the fragment is not drawn
        // alongside the logo and banner.
        logo.setVisibility(View.GONE);
        versionText.setVisibility(View.GONE);
        poweredByText.setVisibility(View.GONE);
        bannerImage.setVisibility(View.GONE);

            // Queued here for every item, so each drawer choice starts a fresh chain rather than
            // stacking on the previous screen.
            clearBackStack();

        if (id == R.id.student_attendance){
            // adminMenuCode is a shared global that the opened fragments can read to know which
            // admin menu launched them; the codes run from 101 to 124, one per branch that sets
            // it.
            AppState.adminMenuCode = 101;
            // Queues pops for the entries present now, in addition to those already queued by
            // clearBackStack above.
            FragmentManager manager = getSupportFragmentManager();
            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                manager.popBackStack();
            }
            Fragment fragment = new AdminAttendanceSelectClassFragment();
            // add keeps any fragment already in the container and places the new one on top;
            // addToBackStack lets a single Back press remove it again.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"AdminAttendanceSelectClass").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Attendance);
        } else if (id == R.id.admin_submit_status){
            AppState.adminMenuCode  = 102;
            FragmentManager manager = getSupportFragmentManager();
            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                manager.popBackStack();
            }
            // datePickerTarget tells the shared DatePickerFragment which flow to continue after a
            // date is chosen: 1 here for student submit status, 3 in the staff summary branch.
            AppState.datePickerTarget = 1;
            Fragment f = new DatePickerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"onlyDate").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Status);

        } else if (id == R.id.admin_summery){
            AppState.adminMenuCode  = 103;
            FragmentManager manager = getSupportFragmentManager();
            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                manager.popBackStack();
            }

            // The stored day, month and year are reset to 0 before the summary range screen opens,
            // so the range screen sees no date left over from an earlier pick.
            AppState.selectedMonth  = 0;
            AppState.selectedDay = 0;
            AppState.selectedYear = 0;
            Fragment fragment = new StudentSummaryDateRangeFragment();
            // No title is set in this branch, so the toolbar keeps whatever title it showed
            // before.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"AdminSummery").addToBackStack(null).commit();
        }else  if (id == R.id.Admin_Student_Profile){
            AppState.adminMenuCode  = 104;
            clearBackStack();
            Fragment fragment = new StudentProfileSelectClassFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"StudentProfileSelectClass").addToBackStack(null).commit();
        }else  if (id == R.id.Admin_Emargency_Call){
            AppState.adminMenuCode  = 105;
            clearBackStack();
            Fragment fragment = new EmergencyCallClassFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"emergencyCallClass").addToBackStack(null).commit();
        }else  if (id == R.id.Admin_Student_Details){
            AppState.adminMenuCode  = 106;
            // Unlike the three branches above it, no second clearing loop runs here; only the
            // clearBackStack call at the top of the method applies.
            Fragment f = new SelectClassFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"StudentDetailsClass").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Student_Details);
        }else if (id == R.id.Admin_Announcement){
            AppState.adminMenuCode  = 107;
            // Announcement, Class Work, Class Test Notice, Exam Notice, Upload Result and Upload
            // Answer Sheet all open the same AnnouncementFragment class. screenCode 50 to 55
            // selects the variant, and the title string is the only other difference between these
            // six branches.
            AppState.screenCode = 50;
            AnnouncementFragment fragment = new AnnouncementFragment();
            // All six of these branches use the same tag, so a lookup by that tag finds whichever
            // of them was added last.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"AdminAnnoucement").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Announcement);
        }else if (id == R.id.Admin_Class_Work){
            AppState.adminMenuCode  = 108;
            AppState.screenCode = 51;
            AnnouncementFragment fragment = new AnnouncementFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"AdminAnnoucement").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Class_Work);
        }else if (id == R.id.Admin_Class_Test_Notice){
            AppState.adminMenuCode  = 109;
            AppState.screenCode = 52;
            AnnouncementFragment fragment = new AnnouncementFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"AdminAnnoucement").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Class_Test_Notice);

        }else if (id == R.id.Admin_Exam_Notice){
            AppState.adminMenuCode  = 110;
            AppState.screenCode = 53;
            AnnouncementFragment fragment = new AnnouncementFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"AdminAnnoucement").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Exam_Notice);
        }else if (id == R.id.Admin_Upload_Result){
            AppState.adminMenuCode  = 111;
            AppState.screenCode = 54;
            AnnouncementFragment fragment = new AnnouncementFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"AdminAnnoucement").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Upload_Result);
        }else if (id == R.id.Admin_Upload_AnswerSheet){
            AppState.adminMenuCode  = 112;
            AppState.screenCode = 55;
            AnnouncementFragment fragment = new AnnouncementFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"AdminAnnoucement").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Upload_Answer_Sheet);

        }else if (id == R.id.Admin_Deactivate_Student) {
            // The codes are not in menu order: this item uses 115, while Assign Role and Activate
            // Staff further down use 113 and 114.
            AppState.adminMenuCode = 115;
            Fragment f = new ActivateStudentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"Student Activate").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Activate_Student);

        }else if (id == R.id.admin_staff_attendance) {
            AppState.adminMenuCode = 116;
            Fragment f = new StaffAttendanceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"Staff Attendance").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Staff_Attendance);

        }else if (id == R.id.admin_staff_status) {
            AppState.adminMenuCode = 117;
            Fragment f = new StaffAttendanceStatusFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"Staff Status").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Staff_Attendance_Status);

        }else if (id == R.id.admin_staff_summrey) {
            AppState.adminMenuCode  = 118;
            // Target 3 routes the shared date picker into the staff attendance summary instead of
            // the student status flow that uses 1.
            AppState.datePickerTarget = 3;
            Fragment f = new DatePickerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"staff summery date").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Attendance_Summary);

        }else if (id == R.id.Admin_staff_assignRose) {
            AppState.adminMenuCode = 113;
            Fragment fragment = new AdminStaffRoleFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, fragment, "admin assign role").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Staff_Assign_Role);

        }else if (id == R.id.Admin_staff_activateSuff) {
            AppState.adminMenuCode = 114;
            Fragment f = new ActivateStaffFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"Staff Activate").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Activate_Staff);

        }else if (id == R.id.Admin_parent_request) {
            AppState.adminMenuCode = 119;
            Fragment f = new ParentRequests();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"Parent request").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Parent_Request);

        }else if (id ==R.id.Admin_staff_assignClassTeacher) {
            AppState.adminMenuCode = 120;
            Fragment f = new AssignClassTeacherFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"assign class Teacher").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Assign_Class_Teacher);

        }else if (id == R.id.School_Create_Structure) {
            AppState.adminMenuCode = 121;
            Fragment fragment = new CreateStructureFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, fragment, "School_infor_create_Structure").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Create_Structure);
        }else if (id == R.id.SchoolInfo_Input) {
            AppState.adminMenuCode = 122;
            Fragment fragment = new InputDataFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, fragment, "school_info_add_data").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Add_Record);
        }else if (id == R.id.SchoolInfo_View) {
            AppState.adminMenuCode  =  123;
            Fragment fragment = new SchoolInfoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"school_info_view_data").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Display_Data);
        }else if (id == R.id.SchoolInfo_Publish) {
            AppState.adminMenuCode  =  124;
            Fragment fragment = new PublishDataFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"school_info_publish").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Publish);
        }else if (id == R.id.ParentInfo_Create_Structure) {
            // This branch and every one after it leave adminMenuCode unchanged, so it keeps the
            // code of the last branch that set one.
            Fragment fragment = new ParentInfoStructureFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"ParentInfo_CreateStructure").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Create_Structure);
        }else if (id == R.id.ParentInfo_View) {
            Fragment fragment = new ParentInfoViewFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"ParentInfor_viewStructure").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.View_Structure);
        }else if (id == R.id.ParentInfo_Publish) {
            Fragment fragment = new ParentInfoPublishFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"ParentInfo_Publish").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Publish);
        }else if (id == R.id.StudentInfo_Create_Structure) {
            Fragment fragment = new StudentInfoStructureFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"StudentInfoCreateStructure").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Create_Structure);
        }else if (id == R.id.StudentInfo_View) {
            Fragment fragment = new StudentInfoViewFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"StudentInfoview").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.View);
        }else if (id == R.id.StudentInfo_Publish) {
            Fragment fragment = new StudentInfoPublishFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"StudentInfoPublish").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Publish);
        }else if (id == R.id.Admin_Create_Routine) {
            Fragment f = new RoutineCreateFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"Create Routine").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Create_Routine);

        }else if (id == R.id.Admin_Publish_Routine) {
            Fragment f = new RoutinePublishFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"Routine Publish").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Publish_Routine);

        }else if (id == R.id.Admin_View_Routine) {
            Fragment f = new RoutineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,f,"Routine View").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.View_Routine);

        }else if (id == R.id.School_Helpline) {
            Fragment fragment = new HelplineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, fragment, "School Helpline").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.Help_Number);
        }else if (id == R.id.Admin_My_TimeTable) {
            // The timetable branch sets no title, so the previous toolbar title stays.
            Fragment fragment = new AdminTimeTableFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"My TimeTable").addToBackStack(null).commit();
        }else if (id == R.id.Admin_Profile) {
            Fragment fragment = new AdminProfileFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"Admin Profile").addToBackStack(null).commit();
            getSupportActionBar().setTitle(R.string.My_Profile);
        }else if (id == R.id.Student_Billing) {
            Fragment fragment = new BillingFragment();
            // The billing item is also the only one that the role listener in onCreate never
            // enables or disables; its visibility alone is controlled, by the billing permission
            // check.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,fragment,"BillingMemu").addToBackStack(null).commit();

        }

        // The drawer closes after every selection. Returning true makes the drawer show the tapped
        // item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The first step looks at the fragment currently shown in the admin container and, for the
     * message screens, resets shared AppState and queues a full back-stack clear. After that comes
     * the usual drawer, then back stack, then activity order. A final check restores the home
     * views whenever the stack has ended up empty.
     */
    @Override
    public void onBackPressed() {

        // Returns the fragment most recently added to the container, which is the one the user is
        // looking at.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentlayout_for_fragment_admin);
        // Leaving the send screen while resendMode is 1 switches resend mode off and queues a
        // clear of the back stack.
        if (fragment instanceof SendMessageFragment && AppState.resendMode == 1){
            AppState.resendMode = 0;
            clearBackStack();
        }
        if (fragment instanceof ResendMessageViewerFragment){
            AppState.resendMode = 0;
            // The class, section and selected-student lists are shared through AppState; they are
            // emptied here so the next message flow starts with no carried-over selection.
            AppState.classList.clear();
            AppState.sectionList.clear();
            AppState.selectedStudentKeys.clear();
            clearBackStack();
        }
        // Same reset as for the resend viewer: the shared selections are emptied and the back
        // stack clearing is queued.
        if (fragment instanceof UniversalMessageFragment){
            AppState.resendMode = 0;
            AppState.classList.clear();
            AppState.sectionList.clear();
            AppState.selectedStudentKeys.clear();
            clearBackStack();
        }

        FragmentManager fm = getSupportFragmentManager();


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // While the drawer is open, Back only closes it and leaves the fragments alone.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fm.getBackStackEntryCount()!= 0) {
            // The immediate variant pops synchronously, so the count check below already sees the
            // reduced stack. With one entry, this pop leaves 0, and the home views are shown
            // again.
            fm.popBackStackImmediate();
        } else {
            // With nothing on the back stack the base handler runs, which normally finishes the
            // activity; the views are made visible regardless.
            super.onBackPressed();
            logo.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.VISIBLE);

        }

        // Runs after every branch, including the drawer-closing one, so a Back press with an open
        // drawer over an empty stack also shows the home views.
        if (fm.getBackStackEntryCount() == 0) {
            logo.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
            poweredByText.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setup runs in a fixed order. The toolbar becomes the action bar before any title call, and
     * the home views are bound before this activity becomes the drawer listener, so a selection
     * never meets null views. The preference values feed the header and the Firebase role path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The admin screen uses the activity_parent_homescreen layout; it must contain the
        // toolbar, drawer_layout, nav_view and the views bound below.
        setContentView(R.layout.activity_parent_homescreen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's hamburger button to the drawer, and syncState draws the
        // icon that matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        progressBar  = (ProgressBar)findViewById(R.id.progressBar);
        logo = (ImageView)findViewById(R.id.logo);
        versionText = (TextView)findViewById(R.id.txtVerion);
        bannerImage = (ImageView)findViewById(R.id.t_image);
        poweredByText = (TextView)findViewById(R.id.poweredby);
        progressBar.setVisibility(View.INVISIBLE);
        fragmentManager = getSupportFragmentManager();
        // Registered only after logo, versionText, bannerImage and poweredByText are bound,
        // because onNavigationItemSelected changes their visibility straight away.
        navigationView.setNavigationItemSelectedListener(this);
        // AppState.versionCode is joined onto the fixed "Version: " label, so a versionCode of 12
        // displays as "Version: 12".
        String version = "Version: "+ AppState.versionCode;
        versionText.setText(version);

        // Reads the same preferences file that Parent_authentication names; each missing key falls
        // back to an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        String studentclass        =  sharedPreferences.getString("studentclass", "");
        String studentsection      =  sharedPreferences.getString("studentsection", "");
        String studentroll         =  sharedPreferences.getString("studentroll", "");
        String studentname         =  sharedPreferences.getString("studentname", "");
        String email               =  sharedPreferences.getString("email","");
        String password            =  sharedPreferences.getString("password","");

        String type            =  sharedPreferences.getString("type","");
        // The stored ID becomes part of the role path and the billing path below, so an empty ID
        // makes both lookups point at a child named by an empty string.
        String adminId             =  sharedPreferences.getString("ID","");
        // The stored "type" value is copied into the shared AppState.userRole for other screens to
        // read.
        AppState.userRole          =  sharedPreferences.getString("type","");





        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));

        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));

        // The admin's stored name, title-cased by AppUtils, becomes the initial toolbar title;
        // drawer selections overwrite it later.
        getSupportActionBar().setTitle(AppUtils.toTitleCase(studentname));

        // Index 0 is the first header view of the navigation drawer, which holds the name and ID
        // text views filled below.
        View headerView = navigationView.getHeaderView(0);
        TextView sName = (TextView) headerView.findViewById(R.id.sName);
        TextView idText = (TextView) headerView.findViewById(R.id.sInformation);
        // Each header line is a localized label string followed directly by the value, with no
        // separator added here.
        sName.setText(getString(R.string.name1)+ AppUtils.toTitleCase(studentname));
        idText.setText(getString(R.string.ID1)+adminId);


        NavigationView navView = findViewById(R.id.nav_view);
        Menu nav_Menu = navView.getMenu();


        // All menu items are looked up once and captured by the listener below, which toggles them
        // on every role update.
        MenuItem attendance = nav_Menu.findItem(R.id.student_attendance);
        MenuItem status = nav_Menu.findItem(R.id.admin_submit_status);
        MenuItem summery = nav_Menu.findItem(R.id.admin_summery);
        MenuItem studentProfile = nav_Menu.findItem(R.id.Admin_Student_Profile);
        MenuItem emargency = nav_Menu.findItem(R.id.Admin_Emargency_Call);
        MenuItem student_details = nav_Menu.findItem(R.id.Admin_Student_Details);
        MenuItem announcement = nav_Menu.findItem(R.id.Admin_Announcement);
        MenuItem classWork = nav_Menu.findItem(R.id.Admin_Class_Work);
        MenuItem classTest = nav_Menu.findItem(R.id.Admin_Class_Test_Notice);
        MenuItem examNotice = nav_Menu.findItem(R.id.Admin_Exam_Notice);
        MenuItem uploadResult = nav_Menu.findItem(R.id.Admin_Upload_Result);
        MenuItem uploadAnswerSheeet = nav_Menu.findItem(R.id.Admin_Upload_AnswerSheet);
        MenuItem deactivateStudent = nav_Menu.findItem(R.id.Admin_Deactivate_Student);

        MenuItem staffAttendance = nav_Menu.findItem(R.id.admin_staff_attendance);
        MenuItem staffStatus = nav_Menu.findItem(R.id.admin_staff_status);
        MenuItem staffSummery = nav_Menu.findItem(R.id.admin_staff_summrey);
        MenuItem staffAssignRole = nav_Menu.findItem(R.id.Admin_staff_assignRose);
        MenuItem staffAssignClassTeacher = nav_Menu.findItem(R.id.Admin_staff_assignClassTeacher);
        MenuItem staffActivate = nav_Menu.findItem(R.id.Admin_staff_activateSuff);
        MenuItem parentRequest = nav_Menu.findItem(R.id.Admin_parent_request);

        MenuItem schoolcreateStru  = nav_Menu.findItem(R.id.School_Create_Structure);
        MenuItem schoolInputData  = nav_Menu.findItem(R.id.SchoolInfo_Input);
        MenuItem schoolViewData  = nav_Menu.findItem(R.id.SchoolInfo_View);
        MenuItem schoolPublishData  = nav_Menu.findItem(R.id.SchoolInfo_Publish);

        MenuItem r_Create  = nav_Menu.findItem(R.id.Admin_Create_Routine);
        MenuItem r_publish  = nav_Menu.findItem(R.id.Admin_Publish_Routine);
        MenuItem r_view  = nav_Menu.findItem(R.id.Admin_View_Routine);

        MenuItem si_Create  = nav_Menu.findItem(R.id.StudentInfo_Create_Structure);
        MenuItem si_view  = nav_Menu.findItem(R.id.StudentInfo_View);
        MenuItem si_publish  = nav_Menu.findItem(R.id.StudentInfo_Publish);

        MenuItem pi_Create  = nav_Menu.findItem(R.id.ParentInfo_Create_Structure);
        MenuItem pi_view  = nav_Menu.findItem(R.id.ParentInfo_View);
        MenuItem pi_publish  = nav_Menu.findItem(R.id.ParentInfo_Publish);

        MenuItem helpLine  = nav_Menu.findItem(R.id.School_Helpline);
        MenuItem profile  = nav_Menu.findItem(R.id.Admin_Profile);
        MenuItem adminMyTimeTable  = nav_Menu.findItem(R.id.Admin_My_TimeTable);
        final MenuItem billingMenu = nav_Menu.findItem(R.id.Student_Billing);


        // The role node for this admin sits at the database root name, then r_admin, then the
        // admin ID, then assign_role; each child key under it is one permission flag.
        roleRef = FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("r_admin")
                .child(adminId)
                .child("assign_role");
        // addValueEventListener returns the listener it was given, which is stored for removal in
        // onDestroy. The callback fires once with the current data and again after every change,
        // so permission edits reach the open drawer live.
        roleListener = roleRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        // Boolean.TRUE.equals enables an item only when the stored value is the
                        // boolean true. A missing key gives null, a string "true" gives a String,
                        // and both leave the item disabled.
                        boolean ss = Boolean.TRUE.equals(dataSnapshot.child("New | Change | Reset").getValue());
                        boolean ssboolean = Boolean.TRUE.equals(dataSnapshot.child("Student Status").getValue());
                        boolean ssSummery = Boolean.TRUE.equals(dataSnapshot.child("Student Summery").getValue());
                        boolean spProfile = Boolean.TRUE.equals(dataSnapshot.child("Student Profile").getValue());
                        boolean eCall = Boolean.TRUE.equals(dataSnapshot.child("Emargency Call").getValue());
                        boolean sDetails = Boolean.TRUE.equals(dataSnapshot.child("Student Details").getValue());
                        boolean aMenu = Boolean.TRUE.equals(dataSnapshot.child("Announcement").getValue());
                        boolean cWork = Boolean.TRUE.equals(dataSnapshot.child("Class Work").getValue());
                        boolean cTestNotice = Boolean.TRUE.equals(dataSnapshot.child("Class Test Notice").getValue());
                        boolean ENotice = Boolean.TRUE.equals(dataSnapshot.child("Exam Notice").getValue());
                        boolean uResultd = Boolean.TRUE.equals(dataSnapshot.child("Upload Result").getValue());
                        boolean uAnswerSheeet = Boolean.TRUE.equals(dataSnapshot.child("Upload Answer Sheet").getValue());
                        boolean deactivateA = Boolean.TRUE.equals(dataSnapshot.child("Deactivate Student").getValue());

                        boolean stAttendance = Boolean.TRUE.equals(dataSnapshot.child("Staff Attendance").getValue());
                        boolean stStatus = Boolean.TRUE.equals(dataSnapshot.child("Staff Status").getValue());
                        boolean stSummery = Boolean.TRUE.equals(dataSnapshot.child("Staff Summery").getValue());
                        boolean stAssignRole = Boolean.TRUE.equals(dataSnapshot.child("Assign Role").getValue());
                        boolean stAssignClassTeacher = Boolean.TRUE.equals(dataSnapshot.child("Assign Class Teacher").getValue());
                        boolean stActivate = Boolean.TRUE.equals(dataSnapshot.child("Activate Staff").getValue());
                        // The Parent Request item is driven by the key Teacher_Show_Request, not
                        // by a key matching its own name.
                        boolean pRequest = Boolean.TRUE.equals(dataSnapshot.child("Teacher_Show_Request").getValue());

                        boolean r_create = Boolean.TRUE.equals(dataSnapshot.child("Routine_Create").getValue());
                        boolean r_publishAp = Boolean.TRUE.equals(dataSnapshot.child("Routine_Publish").getValue());
                        boolean r_viewAp = Boolean.TRUE.equals(dataSnapshot.child("Routine_View").getValue());

                        boolean si_createAp = Boolean.TRUE.equals(dataSnapshot.child("StudentInfo_Create").getValue());
                        boolean si_viewAp = Boolean.TRUE.equals(dataSnapshot.child("StudentInfo_View").getValue());
                        boolean si_uploadAp = Boolean.TRUE.equals(dataSnapshot.child("StudentInfo_Publish").getValue());

                        boolean pi_createAp = Boolean.TRUE.equals(dataSnapshot.child("ParentInfo_Create").getValue());
                        boolean pi_viewAp = Boolean.TRUE.equals(dataSnapshot.child("ParentInfo_View").getValue());
                        boolean pi_uploadAp = Boolean.TRUE.equals(dataSnapshot.child("ParentInfo_Publish").getValue());

                        boolean schAp = Boolean.TRUE.equals(dataSnapshot.child("School Info Create Structure").getValue());
                        boolean schinputAp = Boolean.TRUE.equals(dataSnapshot.child("School Info Input").getValue());
                        boolean schViewdataAp = Boolean.TRUE.equals(dataSnapshot.child("School Info View").getValue());
                        boolean schpublishAp = Boolean.TRUE.equals(dataSnapshot.child("School Info Publish").getValue());
                        boolean helpAP  = Boolean.TRUE.equals(dataSnapshot.child("Helpline Number").getValue());
                        boolean profileAp  = Boolean.TRUE.equals(dataSnapshot.child("Admin_My_Profile").getValue());
                        boolean myTimeTableAp  = Boolean.TRUE.equals(dataSnapshot.child("my_time_table").getValue());

                        // Each flag sets the enabled state of exactly one item. A disabled item
                        // stays in the drawer but cannot be tapped, so onNavigationItemSelected is
                        // never reached for it.
                        attendance.setEnabled(ss);
                        status.setEnabled(ssboolean);
                        summery.setEnabled(ssSummery);
                        studentProfile.setEnabled(spProfile);
                        emargency.setEnabled(eCall);
                        student_details.setEnabled(sDetails);
                        announcement.setEnabled(aMenu);
                        classWork.setEnabled(cWork);
                        classTest.setEnabled(cTestNotice);
                        examNotice.setEnabled(ENotice);
                        uploadResult.setEnabled(uResultd);
                        uploadAnswerSheeet.setEnabled(uAnswerSheeet);
                        deactivateStudent.setEnabled(deactivateA);

                        staffAttendance.setEnabled(stAttendance);
                        staffStatus.setEnabled(stStatus);
                        staffSummery.setEnabled(stSummery);
                        staffAssignRole.setEnabled(stAssignRole);
                        staffAssignClassTeacher.setEnabled(stAssignClassTeacher);
                        staffActivate.setEnabled(stActivate);

                        schoolcreateStru.setEnabled(schAp);
                        schoolInputData.setEnabled(schinputAp);
                        schoolViewData.setEnabled(schViewdataAp);
                        schoolPublishData.setEnabled(schpublishAp);

                        r_Create.setEnabled(r_create);
                        r_publish.setEnabled(r_publishAp);
                        r_view.setEnabled(r_viewAp);

                        si_Create.setEnabled(si_createAp);
                        si_view.setEnabled(si_viewAp);
                        si_publish.setEnabled(si_uploadAp);

                        pi_Create.setEnabled(pi_createAp);
                        pi_view.setEnabled(pi_viewAp);
                        pi_publish.setEnabled(pi_uploadAp);

                        parentRequest.setEnabled(pRequest);

                        helpLine.setEnabled(helpAP);
                        profile.setEnabled(profileAp);
                        adminMyTimeTable.setEnabled(myTimeTableAp);
                    }

                    // On a cancelled read no item is touched, so the drawer keeps whatever enabled
                    // states it had, from the menu resource or from the last successful update.
                    @Override
                    public final void onCancelled(DatabaseError databaseError) {

                    }
                });

        //firebase security of billing
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("Billing")
                .child("assign_billing_permission")
                .child(adminId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    // A single read: billing access is checked once per onCreate and is not
                    // updated while the activity is open.
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        // Any data at Billing/assign_billing_permission/<adminId> keeps the
                        // billing item visible; when no node exists there, it is hidden.
                        if (dataSnapshot.exists()){
                            //do nothing
                        }else
                            billingMenu.setVisible(false);
                    }

                    @Override
                    public final void onCancelled(DatabaseError databaseError) {

                    }
                });


    }

    /**
     * Detaches the role listener attached in onCreate; the null checks cover a destroy that
     * happens before onCreate assigned both fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (roleRef != null && roleListener != null) {
            roleRef.removeEventListener(roleListener);
        }
    }

    /**
     * No menu resource is inflated here; returning true still lets the system show the options
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The settings item is consumed with no further action; every other item goes to the base
     * implementation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
