/*
 * A bean of four notice strings: message, date, time and teacher, with a getter and setter for
 * each. @Keep stops code shrinking from removing or renaming the class, so tools that map objects
 * by property name see msg, mdate, mtime and mteacher.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.support.annotation.Keep;

@Keep
public class Teacher_NoticeInformation {
    private String msg;
    private String mdate;
    private String mtime;
    private String mteacher;

    /**
     * Leaves every field null. Reflective creation needs this no-argument constructor.
     */
    public Teacher_NoticeInformation() {
    }

    public Teacher_NoticeInformation(String msg, String mdate, String mtime, String mteacher) {
        this.msg = msg;
        this.mdate = mdate;
        this.mtime = mtime;
        this.mteacher = mteacher;
    }

    public String getMdate() {
        return mdate;
    }

    public String getMsg() {
        return msg;
    }

    public String getMteacher() {
        return mteacher;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMteacher(String mteacher) {
        this.mteacher = mteacher;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }
}
