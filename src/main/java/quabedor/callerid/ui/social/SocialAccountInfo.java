/*
 * Pairs a provider name with its saved state string for sendAccountStates.
 */
package quabedor.callerid.ui.social;

public class SocialAccountInfo {

    public String state;
    public String provider;
    
    public SocialAccountInfo() {
    }
}
