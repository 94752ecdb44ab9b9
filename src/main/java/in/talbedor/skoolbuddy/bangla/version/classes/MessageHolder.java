package in.talbedor.skoolbuddy.bangla.version.classes;

public final class MessageHolder {

    public String StudentID;

    /**
     * Leaves StudentID null. Needed wherever the class is created reflectively.
     */
    public MessageHolder() {

    }

    public MessageHolder(String studentId) {
        this.StudentID = studentId;
    }
}
