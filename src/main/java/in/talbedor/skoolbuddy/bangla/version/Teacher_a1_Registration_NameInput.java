package in.talbedor.skoolbuddy.bangla.version;

/**
 * Teacher sign-up step after the ID: the admin's name screen, writing
 * <root>/r_teacher/<tID>/teacher_name and going on to Teacher_c1_Registration_PasswordInput with
 * "tID" and "Name".
 */
public class Teacher_a1_Registration_NameInput extends Admin_a1_Registration_NameInput {

    public Teacher_a1_Registration_NameInput() {
        roleNode = "r_teacher";
        nextScreen = Teacher_c1_Registration_PasswordInput.class;
    }
}
