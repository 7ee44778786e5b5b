/*
 * Host callbacks: show loading, refresh the list, and react when delete mode starts.
 */
package quabedor.callerid.ui.calllog;

public interface CallLogHost {
	public void showLoading();
	
	public void refreshList();

	public void onDeleteModeStarted();
	
}
