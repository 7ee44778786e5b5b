/*
 * Handles the two delete buttons of the fragment's delete header by comparing the clicked view
 * with each of them. The single-delete button opens the confirm dialog with delete type 0 and the
 * selected rows, or shows a toast when nothing is selected; the delete-all button opens the delete
 * menu.
 */
package quabedor.callerid.ui.calllog;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.model.ClearCallLogModel;

class DeleteClickListener implements View.OnClickListener {
    final CallLogFragment host;

    DeleteClickListener(CallLogFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (view == host.deleteButton) {
            ArrayList<ClearCallLogModel> checkedLogs = host.getCheckedLogs();
            if (checkedLogs != null && checkedLogs.size() > 0) {
                host.showDeleteDialog(0, checkedLogs);
            } else {
                App.getInstance().showToast(host.getString(R.string.alert_delete_call_log_no_item), Toast.LENGTH_SHORT);
            }
        } else if (view == host.deleteAllButton) {
            host.showDeleteMenu(view);
        }
    }
}
