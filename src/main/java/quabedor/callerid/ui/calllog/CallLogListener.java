/*
 * Given to CallLogAdapter so it can ask whether more entries exist and request them.
 */
package quabedor.callerid.ui.calllog;

public interface CallLogListener {

    boolean hasMoreItems();

    void onLoadMore();
}
