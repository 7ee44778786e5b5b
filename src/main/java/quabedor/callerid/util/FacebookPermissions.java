/*
 * Lists of Facebook permission names, one for read requests and one for publish requests.
 * Arrays.asList makes both lists fixed-size.
 */
package quabedor.callerid.util;

import java.util.Arrays;
import java.util.List;

public interface FacebookPermissions {
    List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "user_friends");
    List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
}
