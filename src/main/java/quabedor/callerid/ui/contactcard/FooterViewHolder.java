/*
 * Holds the call history footer's text and sets what a tap on it does. Without a listener a tap
 * loads more logs through FooterClickListener; with one it calls the listener via
 * FooterActionClickListener. CallHistoryAdapter uses the two-argument form.
 */
package quabedor.callerid.ui.contactcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.ui.calllog.CallLogEventListener;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    TextView footerText;
    Context context;

    public FooterViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        footerText = (TextView) itemView.findViewById(R.id.text_footer);
        footerText.setOnClickListener(new FooterClickListener(this));
    }

    public FooterViewHolder(View itemView, Context context, CallLogEventListener listener) {
        super(itemView);
        this.context = context;
        footerText = (TextView) itemView.findViewById(R.id.text_footer);
        footerText.setOnClickListener(new FooterActionClickListener(this,listener));
    }

    public TextView getFooterView() {
        return footerText;
    }


}
