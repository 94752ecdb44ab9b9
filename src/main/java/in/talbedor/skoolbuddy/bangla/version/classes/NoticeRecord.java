package in.talbedor.skoolbuddy.bangla.version.classes;

public final class NoticeRecord {

    public String message;
    public String date;
    public String time;
    public String teacherName;
    public String messageId;
    /**
     * A record built with the empty constructor starts with attachmentCount 0 and every string null.
     */
    public int attachmentCount;

    public NoticeRecord() {

    }

    public NoticeRecord(String message, String date, String time, String teacherName, String messageId, int attachmentCount) {
        this.message = message;
        this.date = date;
        this.time = time;
        this.teacherName = teacherName;
        this.messageId = messageId;
        this.attachmentCount = attachmentCount;
    }
}
