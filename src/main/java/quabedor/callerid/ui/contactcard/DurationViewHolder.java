/*
 * Holds the call history header's layout and total-duration text, which CallHistoryAdapter shows
 * or hides by the summed duration.
 */
package quabedor.callerid.ui.contactcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import quabedor.callerid.R;

public class DurationViewHolder extends RecyclerView.ViewHolder {

        TextView totalDurationView;
        LinearLayout durationLayout;
        Context context;

        public DurationViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            durationLayout= (LinearLayout) itemView.findViewById(R.id.call_log_duration_layout);
            totalDurationView = (TextView) itemView.findViewById(R.id.total_duration);
        }

        /**
         * Null if the layout lacks total_duration; updateHeader checks for that before using the
         * holder.
         */
        public TextView getTotalDuration() {
            return totalDurationView;
        }

    public LinearLayout getDurationLayout() {
        return durationLayout;
    }


}
