/*
 * Static helpers shared by the app's activities: reading day flags from database snapshots,
 * converting month names, title-casing text, showing alerts and the soft keyboard, and blocking
 * touches while a progress bar shows. The title helpers take the action bar text from stored
 * preferences or from the static AppState fields userRole, adminMenuCode and screenCode. They then
 * cast the given activity to HomeScreen or Admin_homescreen by role, so callers must pass the
 * activity class that matches the current role. showNoticeTitle clears adminMenuCode after use, so
 * that code must be set again before each call that needs it.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;

import in.talbedor.skoolbuddy.bangla.version.Admin_homescreen;
import in.talbedor.skoolbuddy.bangla.version.AppState;
import in.talbedor.skoolbuddy.bangla.version.HomeScreen;
import in.talbedor.skoolbuddy.bangla.version.Parent_authentication;
import in.talbedor.skoolbuddy.bangla.version.R;

public final class AppUtils {

    /**
     * A day's calendar flag, a whole number that the database returns as Long. A day holds only
     * the flags written for it, so a missing one counts as 0; any other type fails the cast.
     */
    public static long flagOf(DataSnapshot day, String flag){
        Object value = day.child(flag).getValue();
        return value == null ? 0 : (long) value;
    }

    /**
     * Reads the stored "type" from the private preferences file named by
     * Parent_authentication.preferencesName. "r_parent" titles a HomeScreen with the parentname
     * value, and "r_admin" titles an Admin_homescreen with the studentname value. A missing type
     * reads as "", which matches neither branch, so the title stays unchanged.
     */
    public static void showUserTitle(Activity activity){
        SharedPreferences sharedPreferences= activity.getSharedPreferences(Parent_authentication.preferencesName,
                Context.MODE_PRIVATE);
        String userType= sharedPreferences.getString("type","");
        if(userType.equals("r_parent")) {
            String name = sharedPreferences.getString("parentname", "");
            ((HomeScreen) activity).setActionBarTitle(toTitleCase(name));
        }
        if(userType.equals("r_admin")){
            String name= sharedPreferences.getString("studentname","");
            ((Admin_homescreen)activity).setActionBarTitle(toTitleCase(name));
        }
    }

    public static void showKeyboard(Activity activity, View view){

        // The keyboard is shown only if the view actually takes focus; a view that cannot be
        // focused gets no keyboard and no error.
        if(view.requestFocus()) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    /**
     * Matches lowercase English names only, so "January" or any other text returns 0. It is the
     * inverse of monthName for 1 to 12: monthName(monthNumber("may")) gives "may".
     */
    public static int monthNumber(String monthname){
        switch (monthname){
            case "january":return 1;
            case "february":return 2;
            case "march":return 3;
            case "april":return 4;
            case "may":return 5;
            case "june":return 6;
            case "july":return 7;
            case "august":return 8;
            case "september":return 9;
            case "october":return 10;
            case "november":return 11;
            case "december":return 12;
            default:return 0;
        }
    }
    /**
     * Any number outside 1 to 12, including 0 from a failed monthNumber lookup, gives the empty
     * string.
     */
    public static String monthName(int number){
        switch (number){
            case 1:return "january";
            case 2:return "february";
            case 3:return "march";
            case 4:return "april";
            case 5:return "may";
            case 6:return "june";
            case 7:return "july";
            case 8:return "august";
            case 9:return "september";
            case 10:return "october";
            case 11:return "november";
            case 12:return "december";
            default:return "";
        }
    }

    /**
     * The title argument is replaced only for the listed adminMenuCode codes; otherwise the caller's
     * text is shown. Codes 102 and 118 both show Status.
     */
    public static void showNoticeTitle(Activity activity, String title, Context context){

        switch (AppState.adminMenuCode) {
            case 102://status notice
                title = context.getResources().getString(R.string.Status);
                break;
            case 107://announcement notice
                title = context.getResources().getString(R.string.Announcement);
                break;
            case 108://class work
                title = context.getResources().getString(R.string.Class_Work);
                break;
            case 109://class test notice
                title = context.getResources().getString(R.string.Class_Test_Notice);
                break;
            case 110://exam notice
                title = context.getResources().getString(R.string.Exam_Notice);
                break;
            case 111://upload result
                title = context.getResources().getString(R.string.Upload_Result);
                break;
            case 112://upload answer sheet
                title = context.getResources().getString(R.string.Upload_Answer_Sheet);
                break;
            case 118://Status notice
                title = context.getResources().getString(R.string.Status);
                break;
        }
        // Resource titles also pass through toTitleCase, so a string stored as "class test notice"
        // shows as "Class Test Notice". A role other than these two sets no title, yet
        // adminMenuCode is still reset below.
        if(AppState.userRole.equals("r_admin"))
            ((Admin_homescreen) activity).setActionBarTitle(AppUtils.toTitleCase(title));
        if(AppState.userRole.equals("r_parent"))
            ((HomeScreen) activity).setActionBarTitle(AppUtils.toTitleCase(title));

        // Resetting means a later call uses its own title unless adminMenuCode is set again first.
        AppState.adminMenuCode = 0;
    }

    /**
     * screenCode 50 to 55 picks the title. Other values change nothing, and unlike
     * showNoticeTitle the value is not reset. The context must be the role's home screen activity.
     */
    public static void showNoticeAnnouncement(Context context){
        // These are separate ifs, but screenCode holds one value, so at most one block runs.
        // Unlike showNoticeTitle, the non-admin branch here checks "r_teacher", not "r_parent", so
        // a parent role sets no title.
        if (AppState.screenCode == 50) {
            if (AppState.userRole.equals("r_teacher"))
                ((HomeScreen) context).setActionBarTitle(context.getResources().getString(R.string.Announcement));
            if (AppState.userRole.equals("r_admin"))
                ((Admin_homescreen) context).setActionBarTitle(context.getResources().getString(R.string.Announcement));
        }

        if (AppState.screenCode == 51) {
            if (AppState.userRole.equals("r_teacher"))
                ((HomeScreen) context).setActionBarTitle(context.getResources().getString(R.string.Class_Work));
            if (AppState.userRole.equals("r_admin"))
                ((Admin_homescreen) context).setActionBarTitle(context.getResources().getString(R.string.Class_Work));
        }

        if (AppState.screenCode == 52) {
            if (AppState.userRole.equals("r_teacher"))
                ((HomeScreen) context).setActionBarTitle(context.getResources().getString(R.string.Class_Test_Notice));
            if (AppState.userRole.equals("r_admin"))
                ((Admin_homescreen) context).setActionBarTitle(context.getResources().getString(R.string.Class_Test_Notice));
        }

        if (AppState.screenCode == 53) {
            if (AppState.userRole.equals("r_teacher"))
                ((HomeScreen) context).setActionBarTitle(context.getResources().getString(R.string.Exam_Notice));
            if (AppState.userRole.equals("r_admin"))
                ((Admin_homescreen) context).setActionBarTitle(context.getResources().getString(R.string.Exam_Notice));
        }

        if (AppState.screenCode == 54) {
            if (AppState.userRole.equals("r_teacher"))
                ((HomeScreen) context).setActionBarTitle(context.getResources().getString(R.string.Upload_Result));
            if (AppState.userRole.equals("r_admin"))
                ((Admin_homescreen) context).setActionBarTitle(context.getResources().getString(R.string.Upload_Result));
        }

        if (AppState.screenCode == 55) {
            if (AppState.userRole.equals("r_teacher"))
                ((HomeScreen) context).setActionBarTitle(context.getResources().getString(R.string.Upload_Answer_Sheet));
            if (AppState.userRole.equals("r_admin"))
                ((Admin_homescreen) context).setActionBarTitle(context.getResources().getString(R.string.Upload_Answer_Sheet));
        }
    }

    /**
     * The whole input is lowercased first, then the first letter after the start or after a
     * whitespace, '.' or apostrophe is uppercased. For example, "o'BRIEN jr.smith" becomes
     * "O'Brien Jr.Smith". A null input throws NullPointerException, and "" returns "".
     */
    public static String toTitleCase(String input) {
        char[] s = input.toLowerCase().toCharArray();
        boolean found = false;

        for (int i = 0; i < s.length; i++) {
            // A digit neither sets nor clears found, so the first letter after it is still
            // capitalised: "3rd" becomes "3Rd".
            if (!found && Character.isLetter(s[i])) {
                s[i] = Character.toUpperCase(s[i]);
                found = true;
            } else if (Character.isWhitespace(s[i]) || s[i]=='.' || s[i]=='\'') { // You can add other chars here
                found = false;
            }
        }

        return String.valueOf(s);
    }

    public static void showAlert(Context context, String title, String message){

        // The dialog cannot be cancelled by back or an outside tap, so the yes button is the only
        // way to close it. The dialog closes itself on that click, so the empty listener needs no
        // body.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public static void showAlertWithFocus(Context context, String title, String message, final EditText editText){

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Focus returns to the field after the user closes the dialog. Focus alone
                        // does not open the keyboard. The parameter is final because the anonymous
                        // listener captures it.
                        editText.requestFocus();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    public static void toggleKeyboard(Activity activity){
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling hides the keyboard if it is showing and shows it if it is hidden, so two calls
        // in a row return it to its starting state.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }


    public static void showProgress(ProgressBar progressBar, Activity activity){
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the window ignore touches until hideProgress clears it. Every
        // path after showProgress, failures included, must reach hideProgress, or the screen stays
        // unresponsive.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    public static void hideProgress(ProgressBar progressBar, Activity activity){
        // INVISIBLE keeps the bar's layout space, so the surrounding views do not shift when it
        // hides.
        progressBar.setVisibility(View.INVISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

}
