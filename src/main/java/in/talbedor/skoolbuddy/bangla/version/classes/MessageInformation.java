/*
 * Minimal message record of text, date, time and teacher name, with an empty constructor for
 * reflection-based mapping and @Keep so shrinking leaves the class intact.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.support.annotation.Keep;

@Keep
public class MessageInformation {

    public String Message;
    public String date;
    public String time;
    public String teacher_name;



    public MessageInformation() {
    }

    public MessageInformation(String message, String date, String time, String teacher_name) {
        Message = message;
        this.date = date;
        this.time = time;
        this.teacher_name = teacher_name;
    }


}
