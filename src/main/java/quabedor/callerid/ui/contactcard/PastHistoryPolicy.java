/*
 * Tells CallHistoryAdapter whether older history can be shown; false drops the footer row.
 */
package quabedor.callerid.ui.contactcard;

public interface PastHistoryPolicy {
    boolean isHistoryAvailable();
}
