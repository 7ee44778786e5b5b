/*
 * Splits a full name on whitespace into a first and a last name, keeping leading titles such as Mr
 * or Dr with the first name. parse resets both fields, so one instance can be reused for many
 * names, and the getters return empty strings until parse has run.
 */
package quabedor.callerid.util;

import java.util.regex.Pattern;

public class NameParser {
    
    private String firstName = "";
    private String lastName = "";
    private String separator = " ";

    public NameParser() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    private static boolean isTitle(String part) {
        // Matches case-insensitively when the trimmed part starts with a listed title, an optional
        // dot and a word boundary. For example "Mr." and "dr" match, but "Drake" does not, because
        // the word continues after "Dr".
        String titleRegex = "^(?i)\\s*((?:Dr|Mr|Mrs|Miss|Ms|Er|&|PHD|Sr|Jr)\\.?\\b).*?$";
        return Pattern.matches(titleRegex, part.trim());
    }

    public void parse(String strName) {
        firstName = "";
        lastName = "";

        if (AppUtils.isEmpty(strName)) {
            return;
        }

        // For "Dr. Jane Ann Smith": "Dr." is a title and waits in pendingTitles, "Jane" makes
        // firstName "Dr. Jane", then lastName becomes "Ann" and later "Ann Smith".
        String parts[] = strName.split("\\s+");
        String pendingTitles = "";

        // leading titles are prefixed to the first name, the rest goes to the last name
        for (String part : parts) {
            if (AppUtils.isEmpty(firstName)) {
                if (isTitle(part)) {
                    if (!AppUtils.isEmpty(pendingTitles)) {
                        part = pendingTitles + separator + part;
                    }
                } else {
                    if (AppUtils.isEmpty(pendingTitles)) {
                        firstName = part;
                        part = "";
                    } else {
                        firstName = pendingTitles + separator + part;
                        part = "";
                    }
                }
            } else if (AppUtils.isEmpty(lastName)) {
                lastName = part;
                part = "";
            } else {
                lastName += separator + part;
                part = "";
            }

            // A title part is carried forward here, joined with any earlier titles. A name made
            // only of titles, such as "Mr Jr", leaves firstName empty.
            pendingTitles = part;
        }
    }
}
