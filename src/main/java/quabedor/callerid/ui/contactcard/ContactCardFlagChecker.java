/*
 * Answers PastHistoryPolicy by reading the screen's historyAvailable field at each call, so later
 * changes show.
 */
package quabedor.callerid.ui.contactcard;

class ContactCardFlagChecker implements PastHistoryPolicy
{
    final ContactCardScreen screen;
    
    ContactCardFlagChecker(final ContactCardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public boolean isHistoryAvailable() {
        return this.screen.historyAvailable;
    }
}
