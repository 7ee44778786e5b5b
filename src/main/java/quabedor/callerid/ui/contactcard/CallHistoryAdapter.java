/*
 * Lists one phone number's calls from a call-log cursor in a RecyclerView: a total-duration header
 * at position 0, one row per matching call, then an optional "show past history" footer. setCursor
 * and appendCursor re-index the cursor through indexCursor, which keeps only rows whose number
 * matches phoneNumber, maps adapter positions to cursor rows in positions and sums their
 * durations. Binding an item moves the cursor to its mapped row and builds a CallLogEntry with
 * readCurrentEntry. The header and footer holders are remembered so updateHeader and the footer
 * methods can change them after binding.
 */
package quabedor.callerid.ui.contactcard;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quabedor.callerid.R;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;

public class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



        private Cursor cursor;
        /**
         * Adapter position to cursor row. Key 0 is a placeholder for the header; keys 1 and up are
         * matching rows in cursor order.
         */
        private SparseIntArray positions;
        private String phoneNumber;

        private Context context;
        /**
         * Sum in seconds-as-stored of DURATION over matching rows, rebuilt by every indexCursor
         * call.
         */
        private long  totalDuration;
        /**
         * Last created footer and header holders, kept for setFooterText, showFooter, hideFooter
         * and updateHeader; null until the list creates them.
         */
        FooterViewHolder footerHolder;
        DurationViewHolder headerHolder;
        private PastHistoryPolicy pastHistoryPolicy;

        public CallHistoryAdapter(Context context, PastHistoryPolicy pastHistoryPolicy, String phoneNumber) {
            this.context = context;
            this.phoneNumber = phoneNumber;
            this.pastHistoryPolicy = pastHistoryPolicy;
            this.positions = new SparseIntArray();
        }


        //private constants
        private static final int TYPE_HEADER=0;
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private static final int TYPE_ITEM=1;
        private static final int TYPE_FOOTER=2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_history_item, parent,false);
            inflatedView.setFocusable(true);
            return new CallHistoryViewHolder(inflatedView);
        }
        else if(viewType == TYPE_HEADER) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.total_duration_header_layout, parent,false);
            headerHolder=new DurationViewHolder(inflatedView,context);
            viewHolder=headerHolder;
        }

        else if(viewType==TYPE_FOOTER){
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_footer_layout, parent,false);
            footerHolder=new FooterViewHolder(inflatedView,context);
            viewHolder=footerHolder;
        }
        else{
        // Any view type other than the three constants is a programming error and fails fast.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }
    return viewHolder;
    }

    @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof DurationViewHolder) {
                DurationViewHolder headerHolder=(DurationViewHolder)holder;
                // Header is hidden rather than removed when the total is zero, so position 0 stays
                // reserved for it.
                if(totalDuration>0) {
                    headerHolder.itemView.setVisibility(View.VISIBLE);
                    headerHolder.getDurationLayout().setVisibility(View.VISIBLE);
                    headerHolder.getTotalDuration().setVisibility(View.VISIBLE);
                    headerHolder.getTotalDuration().setText(context.getString(R.string.total_duration, AppUtils.formatDuration(totalDuration)));
                }
                else{
                    headerHolder.itemView.setVisibility(View.GONE);
                    headerHolder.getDurationLayout().setVisibility(View.GONE);
                    headerHolder.getTotalDuration().setVisibility(View.GONE);
                }

            }
            else if(holder instanceof CallHistoryViewHolder) {
                CallHistoryViewHolder item=(CallHistoryViewHolder)holder;
                // The cursor must be moved before readCurrentEntry, which reads whatever row the
                // cursor is on.
                int actualPos=positions.get(position);
                cursor.moveToPosition(actualPos);
                CallLogEntry entry=readCurrentEntry();
                item.bind(entry,context);
            }

            else if(holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder=(FooterViewHolder)holder;
                footerViewHolder.getFooterView().setText(context.getResources().getString(R.string.show_past_history));
            }
    }

    private boolean isHeaderPosition(final int position) {
        return position == 0;
    }

    private boolean isFooterPosition(final int position) {
        // Footer sits one past the last mapped position. Example: header plus two matches gives
        // positions size 3, so the footer is position 3, and only when both backup and history
        // checks pass.
        return position == positions.size() && AppUtils.shouldBackupCallLog() && pastHistoryPolicy.isHistoryAvailable();
    }

    @Override
    public int getItemViewType(int pos) {


        // Header is tested first, so position 0 is the header even if the footer test would also
        // match.
        if(isHeaderPosition(pos)) {
            return TYPE_HEADER;
        }
        if(isFooterPosition(pos)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    @Override
    public int getItemCount() {
        int count=0;
        if(cursor!=null)
        {
           // Header plus matched rows. A cursor with no rows leaves positions empty, giving 0 and
           // no footer.
           count= positions.size();
            if(count>0) {
                // Adds the footer slot under the same two conditions that isFooterPosition checks.
                if (AppUtils.shouldBackupCallLog() && pastHistoryPolicy.isHistoryAvailable()){
                    count++;
                }
            }
            }

        return count;
        }

    private CallLogEntry readCurrentEntry() {
            int type = 0;
            long duration = 0L;
            long date = 0L;
            // Reads TYPE, DURATION and DATE from the cursor's current row; these columns are
            // expected to exist.
            int index = cursor.getColumnIndex(CallLog.Calls.TYPE);
            type = cursor.getInt(index);

            index = cursor.getColumnIndex(CallLog.Calls.DURATION);
            duration = cursor.getLong(index);

            index = cursor.getColumnIndex(CallLog.Calls.DATE);
            date = cursor.getLong(index);

            // _id may be absent. Then id stays -1 and isBlockedEntry decides by type alone.
            index = cursor.getColumnIndex("_id");
            long id = -1L;
            if(index != -1)
                id = cursor.getLong(index);

            boolean blocked = isBlockedEntry(type, id);

            String dateText = AppUtils.formatTimestamp(date);

            CallLogEntry entry = new CallLogEntry();
            // The entry takes the adapter's number, not the row's, since indexCursor kept only
            // rows matching it.
            entry.setNumber(phoneNumber);
            entry.setId(id);
            entry.setType(type);
            entry.setDate(date);
            entry.setDateText(dateText);
            entry.setDuration(duration);
            entry.setBlocked(blocked);
            return entry;
        }

        private void clearPositions() {
            this.positions.clear();
        }

        /**
         * Closes the old cursor before taking the new one. Passing null leaves positions empty and
         * the count at 0.
         */
        public void setCursor(Cursor cursor) {
            if (this.cursor != null) {
                this.cursor.close();
                this.cursor = null;
            }
            this.cursor = cursor;
            clearPositions();
            if(this.cursor != null) {
                indexCursor(this.cursor);
            }
        }

        public void appendCursor(Cursor cursor) {
            // Passing the current cursor again does nothing. Otherwise both are wrapped in a
            // MergeCursor and the combined rows are indexed from scratch, so totalDuration covers
            // all of them.
            if (cursor != this.cursor) {
                this.cursor = new MergeCursor(new Cursor[] {this.cursor, cursor});
                clearPositions();
                if(this.cursor != null) {
                    indexCursor(this.cursor);
                }
            }
        }

        /**
         * Walks the cursor with moveToNext from its current position, so a fresh cursor is read
         * from its first row. Example: five rows where rows 1 and 3 match gives positions {0:0,
         * 1:1, 2:3} and totalDuration = duration(1) + duration(3).
         */
        private void indexCursor(Cursor cursor) {

            //index rows of the cursor:

            int index  = 0;
            int position = 0; //whatever the presentation position is

            int durationIndex = 0;
            long duration = 0L;
            totalDuration=0L;
        if(cursor.getCount()==0){
            totalDuration=0L;
        }
        else {
            positions.append(position++, index); // header position
            int numberColumnIndex = 0;
            String number = null;
            int i=1;
            while (cursor.moveToNext()) {
                numberColumnIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                number = cursor.getString(numberColumnIndex);

                if (numbersMatch(number, this.phoneNumber)) {
                    positions.append(i, cursor.getPosition());
                    durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
                    duration = cursor.getLong(durationIndex);
                    totalDuration += duration;
                    i++;
                }
            }
            // Refreshes a header already on screen, since rebinding is not requested here.
            updateHeader();
        }
        }

        public void updateHeader() {
            // The header may not be created yet; then onBindViewHolder applies the same total when
            // it first binds.
            if(headerHolder!=null&&headerHolder.itemView!=null&&headerHolder.getTotalDuration()!=null) {
                if(totalDuration>0) {
                    headerHolder.itemView.setVisibility(View.VISIBLE);
                    headerHolder.getDurationLayout().setVisibility(View.VISIBLE);
                    headerHolder.getTotalDuration().setVisibility(View.VISIBLE);
                    headerHolder.getTotalDuration().setText(context.getString(R.string.total_duration, AppUtils.formatDuration(totalDuration)));
                }
                else{
                    headerHolder.itemView.setVisibility(View.GONE);
                    headerHolder.getDurationLayout().setVisibility(View.GONE);
                    headerHolder.getTotalDuration().setVisibility(View.GONE);
                }
            }
        }

    private boolean numbersMatch(String callLogNumber, String contactNumber) {

        // PhoneNumberUtils.compare tolerates formatting differences, so differently written forms
        // of one number can match.
        if (PhoneNumberUtils.compare(callLogNumber, contactNumber)) {
            return true;
        }

        return false;
    }

    public void setFooterText(String text) {
        if (footerHolder != null && footerHolder.getFooterView() != null) {
            footerHolder.getFooterView().setText(text);
        }
    }

    public void hideFooter() {
        if (footerHolder != null && footerHolder.itemView != null) {
            footerHolder.itemView.setVisibility(View.GONE);
            footerHolder.getFooterView().setVisibility(View.GONE);
        }
    }

    /**
     * Also resets the text to show_past_history, undoing any setFooterText message.
     */
    public void showFooter() {
        if (footerHolder != null && footerHolder.itemView != null) {
            footerHolder.itemView.setVisibility(View.VISIBLE);
            footerHolder.getFooterView().setVisibility(View.VISIBLE);
            footerHolder.getFooterView().setText(R.string.show_past_history);
        }
    }


    /**
     * Rows without an id count as blocked only for type 8. Others ask AvatarManager by id, and the
     * result becomes the entry's blocked flag.
     */
    protected boolean isBlockedEntry(int type, long id) {
        if (id == -1L) {
            if(type == 8)
                return true;
            return false;
        }
        return AvatarManager.getInstance().hasBlockedId(id);
    }

    }
