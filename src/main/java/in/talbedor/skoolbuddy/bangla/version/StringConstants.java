/*
 * Holds short constant strings as instance fields: single letters, digits and punctuation marks, a
 * role name, a filter word and weekday names. None of the fields is static, so code can read them
 * only through a StringConstants instance.
 */
package in.talbedor.skoolbuddy.bangla.version;

class StringConstants {

    /**
     * These are the uppercase letters; C comes before B and A in this list, and the rest follow in
     * alphabetical order.
     */
    String upperC = "C";
    String upperB = "B";
    String upperA = "A";
    String upperD = "D";
    String upperE = "E";
    String upperF = "F";
    String upperG = "G";
    String upperH = "H";
    String upperI = "I";
    String upperJ = "J";
    String upperK = "K";
    String upperL = "L";
    String upperM = "M";
    String upperN = "N";
    String upperO = "O";
    String upperP = "P";
    String upperQ = "Q";
    String upperR = "R";
    String upperS = "S";
    String upperT = "T";
    String upperU = "U";
    String upperV = "V";
    String upperW = "W";
    String upperX = "X";
    String upperY = "Y";
    String upperZ = "Z";
    /**
     * These are the lowercase letters a to z, each stored as a one-character String rather than a
     * char.
     */
    String lowerA = "a";
    String lowerB = "b";
    String lowerC = "c";
    String lowerD = "d";
    String lowerE = "e";
    String lowerF = "f";
    String lowerG = "g";
    String lowerH = "h";
    String lowerI = "i";
    String lowerJ = "j";
    String lowerK = "k";
    String lowerL = "l";
    String lowerM = "m";
    String lowerN = "n";
    String lowerO = "o";
    String lowerP = "p";
    String lowerQ = "q";
    String lowerR = "r";
    String lowerS = "s";
    String lowerT = "t";
    String lowerU = "u";
    String lowerV = "v";
    String lowerW = "w";
    String lowerX = "x";
    String lowerY = "y";
    String lowerZ = "z";
    /**
     * These are the printable ASCII punctuation marks, leaving out the double quote and the
     * backslash; the space is not included either.
     */
    String exclamationMark = "!";
    String hashSign = "#";
    String dollarSign = "$";
    String percentSign = "%";
    String ampersand = "&";
    String apostrophe = "'";
    String openParenthesis = "(";
    String closeParenthesis = ")";
    String asterisk = "*";
    String plusSign = "+";
    String comma = ",";
    String hyphen = "-";
    String period = ".";
    String slash = "/";
    String colon = ":";
    String semicolon = ";";
    String lessThan = "<";
    String equalsSign = "=";
    String greaterThan = ">";
    String questionMark = "?";
    String atSign = "@";
    String openBracket = "[";
    String closeBracket = "]";
    String caret = "^";
    String underscore = "_";
    String backtick = "`";
    String openBrace = "{";
    String pipe = "|";
    String closeBrace = "}";
    String tilde = "~";
    /**
     * These typographic marks lie outside ASCII, so the source file's encoding must match the one
     * the compiler reads with, or these values will be garbled.
     */
    String singleLowQuote = "‚";
    String florin = "ƒ";
    String doubleLowQuote = "„";
    String ellipsis = "…";
    String leftSingleQuote = "‘";
    String rightSingleQuote = "’";
    String leftDoubleQuote = "“";
    String rightDoubleQuote = "”";
    /**
     * These are the digits 0 to 9 as Strings, so they join other Strings without any conversion.
     */
    String digit0 = "0";
    String digit1 = "1";
    String digit2 = "2";
    String digit3 = "3";
    String digit4 = "4";
    String digit5 = "5";
    String digit6 = "6";
    String digit7 = "7";
    String digit8 = "8";
    String digit9 = "9";


    /**
     * adminRole is "admin", whereas the role checks in StudentSelectFragment compare
     * AppState.userRole with the literals "r_teacher" and "r_admin".
     */
    String adminRole = "admin";
    String allFilter = "ALL";

    // Weekday Name With First Word Capital

    String weekdaySunday = "Sunday";
    /**
     * The days follow Calendar's week order from Sunday to Saturday, each spelled out in full.
     */
    String weekdayMonday = "Monday";
    String weekdayTuesday = "Tuesday";
    String weekdayWednesday = "Wednesday";
    String weekdayThursday = "Thursday";
    String weekdayFriday = "Friday";
    String weekdaySaturday = "Saturday";


}
