/*
 * Empty package-private class with only a no-argument constructor.
 */
package quabedor.callerid.services.d;

class SyncPlaceholder {
    SyncPlaceholder() {
    }
}
