/*
 * Joins three inherited StringConstants fields into headerText when an instance is created.
 */
package in.talbedor.skoolbuddy.bangla.version;

final class SchoolConstants extends StringConstants {
    String headerText = headerPrefix +headerMiddle+adminRole;
}
