/*
 * Builds the JSON body for the registration PUT from a User, adding first_name, last_name,
 * location (taken from the city) and country_code only when AppUtils.isEmpty says they have
 * content.
 */
package quabedor.callerid.services.registration;

import quabedor.callerid.App;
import quabedor.callerid.model.User;
import quabedor.callerid.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonBuilder {

    public static JSONObject build(User user) {

        JSONObject requestBody = new JSONObject();

        try {
            if (!AppUtils.isEmpty(user.getFirstName())) {
                requestBody.put("first_name", user.getFirstName());
            }
            if (!AppUtils.isEmpty(user.getLastName())) {
                requestBody.put("last_name", user.getLastName());
            }

            // Always attempted, unlike the other fields; org.json drops the key when the value put
            // is null.
            requestBody.put("device_id", App.getInstance().getTelephonyDeviceId());

            if (!AppUtils.isEmpty(user.getCity())) {
                requestBody.put("location", user.getCity());
            }

            if (!AppUtils.isEmpty(user.getCountryCode())) {
                requestBody.put("country_code", user.getCountryCode());
            }


        } catch (JSONException e) {

        }
        // A JSONException is swallowed, so the body holds whatever keys were put before it.
        return requestBody;

    }


}
