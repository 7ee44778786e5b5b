/*
 * Keys for App.getTracker's cache. APP_TRACKER has its own ID, while the other two share one XML
 * config.
 */
package quabedor.callerid;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}
