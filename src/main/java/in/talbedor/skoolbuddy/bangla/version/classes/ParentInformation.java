/*
 * Guardian account record with name, email and password as public fields, a no-argument
 * constructor for reflection-based mapping, and @Keep against shrinking.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.support.annotation.Keep;

@Keep
public class ParentInformation {

    public String guardian_name;
    public String email;
    public String password;


    public ParentInformation() {
    }

    public ParentInformation(String guardian_name, String email, String password) {
        this.guardian_name = guardian_name;
        this.email = email;
        this.password = password;
    }
}
