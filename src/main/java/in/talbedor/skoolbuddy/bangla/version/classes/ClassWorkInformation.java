/*
 * Data holder for a class-work entry: message text, date, time, teacher name, SecType and an
 * attachment count. The public fields and empty constructor suit reflection-based mappers such as
 * Firebase's, and @Keep stops shrinking from removing them.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.support.annotation.Keep;

@Keep
public class ClassWorkInformation {
    public String Message;
    public String date;
    public String time;
    public String teacher_name;
    public String SecType;
    public int no_of_attachment;

    public ClassWorkInformation() {
    }

    public ClassWorkInformation(String message, String date, String time, String teacher_name, String secType, int no_of_attachment) {
        Message = message;
        this.date = date;
        this.time = time;
        this.teacher_name = teacher_name;
        SecType = secType;
        this.no_of_attachment = no_of_attachment;
    }
}
