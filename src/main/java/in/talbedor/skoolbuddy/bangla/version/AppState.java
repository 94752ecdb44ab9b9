/*
 * Holds screen-to-screen state as public static fields that any class in the app reads and writes
 * directly. It covers class and section selections, chosen students, picker targets and values,
 * message and attendance context, and a Firebase reference. Nothing here resets or synchronizes
 * the fields, so each keeps its last assigned value until other code replaces it. Lists start
 * empty, unset int and boolean fields start at 0 and false, and unset object fields start null.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.Date;

/**
 * Final, with only static members, so every use goes through the class name and no instance is
 * needed.
 */
public final class AppState {

    public static String databaseRootName = "skoolbuddyBangla";
    public static String appInfoKey = "2";
    public static String databaseUrl = "";
    public static String versionCode = "0";
    public static int screenCode;
    /**
     * The student screens loop over classList and sectionList and keep the last element. The
     * current class and section are therefore the last entries added; with empty lists those
     * screens keep their starting empty strings.
     */
    public static ArrayList<String> classList =  new ArrayList<>();
    public static ArrayList<String> sectionList =  new ArrayList<>();
    /**
     * Holds keys of the form s_<class>_<section>_<roll>. The emergency call student screen adds a
     * key when a box is checked and removes one when it is unchecked.
     */
    public static ArrayList<String> selectedStudentKeys = new ArrayList<>();
    public static ArrayList<String> selectedStudentNames =  new ArrayList<>();
    public static int enteredPin;
    /**
     * Compared with "r_teacher" and "r_admin" when the emergency call screen pauses, so it must be
     * set before that screen is shown or the comparison throws NullPointerException.
     */
    public static String userRole;
    public static int recipientMode;
    public static ArrayList<String> nameList =  new ArrayList<>();
    public static String daysInYear = "365";
    public static Boolean isReady = false;
    public static ArrayList<String> attachmentNames = new ArrayList<>();
    public static ArrayList<Uri> selectedPhotoUris = new ArrayList<>();
    public static ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();
    public static int adminMenuCode;
    public static Bitmap previewBitmap;
    public static int datePickerTarget;
    public static String summaryClassName;
    public static String resendSendDate;
    public static int previewSource;
    public static int attachmentCount;
    public static int selectedMonth;
    public static int selectedDay;
    public static String resendEventDate;
    public static String adminPassword;
    public static String messageCategory;
    public static Date startDate;
    public static Date endDate;
    public static DatabaseReference databaseReference;
    public static String summarySectionName;
    public static String resendMessage;
    public static String teacherName;
    public static int messageFilterMode;
    public static String teacherId;
    public static String messageKey;
    public static String registeredTeacherId;
    public static int attendanceYear;
    public static String hourText = "00";
    public static String minuteText = "00";
    public static String meridiem = "AM";
    public static String messageFile;
    public static int timePickerTarget;
    public static boolean staffStatusActive;
    public static boolean attendanceSummaryActive;
    public static String messageFolder;
    public static String attendanceMonth;
    public static String detailsClass;
    public static String detailsSection;
    public static int rangeStartKey;
    public static boolean messageViewActive;
    public static String detailsStudentKey;
    public static String summaryMonthKey;
    public static ArrayList<String> allClassKeys = new ArrayList<>();
    public static ArrayList<String> allSectionNames = new ArrayList<>();
    public static int rangeEndKey;
    public static int presentCount;
    public static int lateCount;
    public static int resendMode;
    public static int selectedYear;
    public static boolean openedFromCalendar;
    /**
     * 1 when the day viewer shows only the category in screenCode, 0 when it shows all six.
     */
    public static int viewMode;
    public static ArrayList<String> filterClasses = new ArrayList<>();
    public static ArrayList<String> filterSections = new ArrayList<>();

}
