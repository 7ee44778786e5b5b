/*
 * Response class that UserRegistrationRequest names for its gson-type PUT; it holds only the
 * phone_number value.
 */
package quabedor.callerid.services.registration;

public class RegistrationModel {

    private String phone_number;

    public String getNormalizedPhoneNumber() {
        return phone_number;
    }

    public void setNormalizedPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

}
