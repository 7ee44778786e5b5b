/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package quabedor.callerid.social;

class FeedPlaceholder {
}
