/*
 * Holds a result notice's text, date, time, teacher name and message id in public fields. @Keep
 * keeps these names as written when the code is shrunk, including the capitalised Message.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.support.annotation.Keep;

//this class is for uploading result option
@Keep
public class UploadResultInformation {

    public String Message;
    public String date;
    public String time;
    public String teacher_name;
    public String messageId;

    /**
     * Leaves every field null. Reflective creation needs this no-argument constructor.
     */
    public UploadResultInformation() {

    }

    public UploadResultInformation(String Message, String date, String time, String teacher_name, String messageId) {
        this.Message = Message;
        this.date = date;
        this.time =time;
        this.teacher_name = teacher_name;
        this.messageId = messageId;
    }
}
