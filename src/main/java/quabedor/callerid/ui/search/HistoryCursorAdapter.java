/*
 * Cursor adapter that lists past searched phone numbers as history suggestions. Rows are inflated
 * from the layout passed at construction. bindView caches each row's text and clear button in a
 * HistoryItemViewHolder stored as the row's tag, and wires the clear button to the owner's
 * listener only when that holder is first made. The filter provider records the latest filter term
 * here through setQuery, so click handlers can read it back.
 */
package quabedor.callerid.ui.search;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import quabedor.callerid.R;

public class HistoryCursorAdapter extends SimpleCursorAdapter {
    /**
     * Latest filter term; null before any filtering or after filtering with a null term.
     */
    private String query;
    private int layoutId;

    final SearchHistoryController owner;

    public HistoryCursorAdapter(SearchHistoryController owner, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.owner = owner;
        layoutId = layout;
    }

    public void setQuery(String newQuery) {
        query = newQuery;
    }

    public String getQuery() {
        return query;
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, parent, false);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        HistoryItemViewHolder holder = (HistoryItemViewHolder) view.getTag();
        if (holder == null) {
            holder = new HistoryItemViewHolder(this);
            holder.text = (TextView) view.findViewById(R.id.search_history_text);
            holder.clearButton = (LinearLayout) view.findViewById(R.id.clear_search_history);
            holder.clearButton.setOnClickListener(owner.clearClickListener);
            view.setTag(holder);
        }

        int index = cursor.getColumnIndex("search_phone_number");
        String text = cursor.getString(index);
        holder.text.setText(text);
        // The clear button's tag carries this row's number, so the one shared clear listener knows
        // which history entry to delete.
        holder.clearButton.setTag(text);
    }
}
