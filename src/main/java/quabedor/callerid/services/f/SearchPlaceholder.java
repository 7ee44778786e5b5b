/*
 * Empty package-private class with only a no-argument constructor.
 */
package quabedor.callerid.services.f;

class SearchPlaceholder {
    SearchPlaceholder() {
    }
}
