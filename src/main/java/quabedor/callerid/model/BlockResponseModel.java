/*
 * Carries one blocked phone number and a list of blocked phone numbers, each with a plain getter
 * and setter.
 */
package quabedor.callerid.model;

import java.util.List;

public class BlockResponseModel {

    private String blocked_phone_number;
    /**
     * Both fields start null. setBlockedPhoneNumbers keeps the caller's list reference, so later
     * changes to that list show through the getter.
     */
    private List<String> blocked_phone_numbers;

    /**
     * @return The blocked_phone_number
     */
    public String getBlockedPhoneNumber() {
        return blocked_phone_number;
    }

    /**
     * @param blocked_phone_number The blocked_phone_number
     */
    public void setBlockedPhoneNumber(String blocked_phone_number) {
        this.blocked_phone_number = blocked_phone_number;
    }

    /**
     * @return The blocked_phone_numbers
     */
    public List<String> getBlockedPhoneNumbers() {
        return blocked_phone_numbers;
    }

    /**
     * @param blocked_phone_numbers The blocked_phone_numbers
     */
    public void setBlockedPhoneNumbers(List<String> blocked_phone_numbers) {
        this.blocked_phone_numbers = blocked_phone_numbers;
    }
}
