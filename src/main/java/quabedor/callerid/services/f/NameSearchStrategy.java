/*
 * Base for the ways of running a name search; search returns the response or null.
 */
package quabedor.callerid.services.f;

abstract class NameSearchStrategy {
    final NameSearchService service;

    NameSearchStrategy(NameSearchService service) {
        this.service = service;
    }

    public abstract Object search(String nameString);
}
