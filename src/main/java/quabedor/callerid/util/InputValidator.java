package quabedor.callerid.util;

import android.text.Editable;

import java.util.regex.Pattern;

/**
 * Validator with static methods applying regular expressions for validating fields entered by the user.
 */
public class InputValidator {

    /**
     * Check whether the editText is a valid email address.
     *
     * @param editText Entered by the user
     * @return true if it's a valid email address.
     */
    public static boolean isEmail(Editable editText) {
        return isEmailAddress(editText.toString());
    }

    /**
     * Check to see whether it is a really a phone number.
     *
     * @param editText Editable object
     * @return true if it's digits only, 4 to 19 of them.
     */
    public static boolean isPhone(Editable editText) {
        return isPhoneNumber(editText.toString());
    }

    /**
     * Check if the user isName. We also support names in different languages
     * using unicode.
     *
     * @param editText Text
     * @return true if a valid name
     */
    public static boolean isName(Editable editText) {
        // Allows letters from any script plus space, period, apostrophe and hyphen. Digits are
        // rejected, so "O'Neil-Smith" passes and "R2" does not.
        final String NAME = "^[\\p{L} .'-]+$";
        return matchesPattern(editText.toString(), NAME);
    }

    /**
     * Check if it is 4 digits only
     *
     * @return true if it is 4 digit number
     */
    public static boolean isFourDigits(Editable editText) {
        // Exactly four digits after trimming, because Pattern.matches needs the whole string to
        // match.
        final String FOUR_DIGITS = "\\d{4}";
        return matchesPattern(editText.toString(), FOUR_DIGITS);
    }

    /**
     * Checks if the string includes digits only.
     */
    public static boolean isDigits(String phone) {
        final String PHONE_DIGITS = "\\d+";
        return matchesPattern(phone, PHONE_DIGITS);
    }

    /**
     * Check to see whether it is a valid email address.
     *
     * @param emailAddress text to check
     * @return true if it's a valid email address.
     */
    public static boolean isEmailAddress(String emailAddress) {

        /** Using common regex for email matching, not supporting spl char email ids, Unicode not supported in emails  */
        final String EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return matchesPattern(emailAddress, EMAIL);
    }

    /**
     * Check to see whether it is a really a phone number.
     *
     * @param phone is the text containing the number, a '+' sign is ignored
     * @return true if it's digits only, 4 to 19 of them.
     */
    public static boolean isPhoneNumber(String phone) {

        // A leading '+' does not count, so "+441234567890" is checked as 12 digits.
        phone = AppUtils.removePlus(phone);
        // Spaces or dashes inside the number make it fail.
        final String PHONE = "\\d{4,19}";
        return matchesPattern(phone, PHONE);
    }

    /**
     * Match input to a pattern.
     *
     * @param input   Input that needs to be checked
     * @param pattern Pattern that the input has to follow
     * @return true if the trimmed input is not empty and matches the pattern
     */
    private static boolean matchesPattern(String input, String pattern) {

        boolean matches = false;

        // Null or blank input never matches. Surrounding whitespace is trimmed first, so " 1234 "
        // passes isFourDigits.
        if (!(AppUtils.isEmpty(input))) {
            input = input.trim();
            matches = Pattern.matches(pattern, input);
        }

        return matches;
    }

    /**
     * Checks whether the text contains anything besides white space.
     */
    public static boolean isNotBlank(Editable editable) {

        String text = editable.toString();

        return !(AppUtils.isEmpty(text)) && (text.trim().length() > 0);
    }


}
