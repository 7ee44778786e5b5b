/*
 * Fills one call-history row with a call's date, a duration or status text, and an icon for its
 * call type and blocked state.
 */
package quabedor.callerid.ui.contactcard;

import android.content.Context;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

public class CallHistoryViewHolder extends RecyclerView.ViewHolder{

    private final TextView dateView;
    private final TextView durationView;
    private final ImageView typeIcon;
    public final LinearLayout primaryLayout;

    public CallHistoryViewHolder(View itemView) {
        super(itemView);

        //The binding code goes here:
        dateView = (TextView) itemView.findViewById(R.id.item_date);
        durationView = (TextView) itemView.findViewById(R.id.item_duration);
        typeIcon = (ImageView) itemView.findViewById(R.id.call_type_icon);
        primaryLayout = (LinearLayout) itemView.findViewById(R.id.primary_view);
    }

    public void bind(CallLogEntry call, Context context) {

        if (call != null) {
            // Null date text is cleared so a recycled row does not keep a previous call's date.
            if (call.getDateText() != null)
                dateView.setText(call.getDateText());
            else
                dateView.setText("");

            String formattedDuration = AppUtils.formatDuration(call.getDuration());
            // A non-empty formatted duration wins. Otherwise a missed call reads "canceled" if
            // blocked, "missed" if not, and any other type reads "canceled".
            if(!AppUtils.isEmpty(formattedDuration))
                durationView.setText(formattedDuration);
            else if(call.getType()== CallLog.Calls.MISSED_TYPE){
                if(call.isBlocked())
                    durationView.setText(context.getString(R.string.canceled));
                else
                    durationView.setText(context.getString(R.string.missed));
            }
            else
                durationView.setText(context.getString(R.string.canceled));

            // Missed calls show the block icon when blocked, outgoing calls always show the
            // outgoing arrow, and every other type shows the block icon or the incoming arrow.
            if (call.getType() == CallLog.Calls.MISSED_TYPE) {
                if(call.isBlocked()) /// It means that call is blocked.
                    typeIcon.setImageResource(R.drawable.call_log_block);
                else
                    typeIcon.setImageResource(R.drawable.misscall_arrow);
            }
            else if (call.getType() == CallLog.Calls.OUTGOING_TYPE)
                typeIcon.setImageResource(R.drawable.outgoing_arrow);
            else {
                if(call.isBlocked()){
                    typeIcon.setImageResource(R.drawable.call_log_block);
                }
                else typeIcon.setImageResource(R.drawable.incoming_arrow);
            }

        }

    }

}
