/*
 * getStrength scans the characters once to set four class flags, then adds length points and class
 * points; evaluate only forwards to it.
 */
package password;

/**
 * The strength of a typed password, 0 (none) to 5, shown as bars on the register and change
 * password screens; registration and a new password need at least 2.
 * One point each for: at least 6 characters, at least 10 characters, lower and upper case letters,
 * a digit, a character that is no letter or digit. A password shorter than 6 characters scores
 * at most 1.
 */
public final class PasswordChecker {

    private PasswordChecker() {
    }

    public static int getStrength(String password) {
        // Null and empty both score 0 before any scanning.
        if (password == null || password.isEmpty()) {
            return 0;
        }
        boolean lower = false;
        boolean upper = false;
        boolean digit = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else if (!Character.isLetter(c)) {
                other = true;
            }
        }
        int level = 0;
        if (password.length() >= 6) {
            level++;
        }
        if (password.length() >= 10) {
            level++;
        }
        if (lower && upper) {
            level++;
        }
        if (digit) {
            level++;
        }
        if (other) {
            level++;
        }
        // Example: "aB3!" earns no length point but three class points, so level 3 is cut to 1.
        if (password.length() < 6) {
            return Math.min(level, 1);
        }
        // Five points are the most there are, so this cap only bounds the result: "Abcdef12345!"
        // gets 2 for length, 1 for case, 1 for the digit and 1 for "!", which is 5.
        return Math.min(level, 5);
    }

    public static int evaluate(String password) {
        return getStrength(password);
    }
}
