/*
 * Record for one outgoing message: a type code, send and event dates, recipients by group, class
 * and section, the sender's id and name, the text, resend_flag with resend_msg_id, and an
 * attachment count. The public fields and no-argument constructor suit reflection-based mappers
 * such as Firebase's, and @Keep keeps them through shrinking.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.support.annotation.Keep;

@Keep
public class MessageBody {
    public int message_type;
    public String send_date;
    public String send_time;
    public String event_date;
    public String send_to;
    public String send_to_class;
    public String send_to_section;
    public String sender_id;
    public String sender;
    public String message;
    public int resend_flag;
    public String resend_msg_id;
    public int no_of_attachment;


    public MessageBody() {

    }

    /**
     * Assigns each field from the parameter of the same name; no_of_attachment comes last.
     */
    public MessageBody(int message_type, String send_date, String send_time, String event_date, String send_to, String send_to_class, String send_to_section, String sender_id, String sender, String message, int resend_flag, String resend_msg_id,int no_of_attachment) {
        this.message_type = message_type;
        this.send_date = send_date;
        this.send_time = send_time;
        this.event_date = event_date;
        this.send_to = send_to;
        this.send_to_class = send_to_class;
        this.send_to_section = send_to_section;
        this.sender_id = sender_id;
        this.sender = sender;
        this.message = message;
        this.resend_flag = resend_flag;
        this.resend_msg_id = resend_msg_id;
        this.no_of_attachment=no_of_attachment;
    }





}
