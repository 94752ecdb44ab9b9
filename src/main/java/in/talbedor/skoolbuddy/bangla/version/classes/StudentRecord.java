package in.talbedor.skoolbuddy.bangla.version.classes;

/**
 * One student node under r_student/<class>/<section>/s_<class>_<section>_<roll>, as
 * RegisterStudentFragment writes it. The field names are the children other screens read from
 * that node: "cl", "section", "roll" (read back as Long) and "name". No caller or reader shows what
 * the fifth value means (RegisterStudentFragment passes "0"), so it has a plain name.
 */
public class StudentRecord {

    public String cl;
    public String section;
    public int roll;
    public String name;
    public String extra;

    public StudentRecord(String cl, String section, int roll, String name, String extra) {
        this.cl = cl;
        this.section = section;
        this.roll = roll;
        this.name = name;
        this.extra = extra;
    }
}
