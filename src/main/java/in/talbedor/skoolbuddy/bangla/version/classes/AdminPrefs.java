/*
 * Three mutable static strings; adminType holds the "r_admin" value that the role checks compare
 * against.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

public final class AdminPrefs {
    public static String adminType = "r_admin";
    public static String adminPin = "admin_pin";
    public static String flag = "flag";
}
