/*
 * Base for the ways of fetching contact details; fetch returns the result or null.
 */
package quabedor.callerid.services.e;

abstract class DetailFetchStrategy {
    final ContactDetailService service;

    DetailFetchStrategy(ContactDetailService service) {
        this.service = service;
    }

    public abstract Object fetch(String phoneNumber);
}
