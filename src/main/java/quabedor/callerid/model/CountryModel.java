/*
 * Holds a country's code, name and numeric dialing prefix with plain accessors; toString formats
 * the name and prefix for display.
 */
package quabedor.callerid.model;

public class CountryModel {
    private String CountryCode;
    private String CountryName;
    private int CountryPrefix;

    public String getCountryName() {
        return CountryName;
    }

    /**
     * Sets CountryName
     */
    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    /**
     * Gets CountryPrefix
     */
    public int getCountryPrefix() {
        return CountryPrefix;
    }

    /**
     * Sets CountryPrefix
     */
    public void setCountryPrefix(int countryPrefix) {
        CountryPrefix = countryPrefix;
    }

    /**
     * Gets CountryCode
     */
    public String getCountryCode() {
        return CountryCode;
    }

    /**
     * Sets CountryCode
     */
    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    @Override
    public String toString() {
        // Name "France" with prefix 33 gives "France (+33)". The prefix is an int, so leading
        // zeros are lost, and a null name prints as "null".
        return getCountryName() + " (+" + getCountryPrefix() + ")";
    }
}
