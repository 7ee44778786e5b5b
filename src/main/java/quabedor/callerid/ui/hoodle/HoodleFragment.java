package quabedor.callerid.ui.hoodle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quabedor.callerid.R;
import quabedor.callerid.hoodle.HoodleRemovedIdsStore;

/**
 * Page of the main screen with the hoodle cards. A card's dismiss icon removes it (its type goes
 * to HoodleRemovedIdsStore); the add button opens AddMoreHoodleScreen, which brings removed cards
 * back, so the cards are shown or hidden again on every resume.
 */
public class HoodleFragment extends Fragment implements ByteCallback {

    private BaseCardView[] cards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hoodle_fragment, container, false);
        cards = new BaseCardView[] {
                (BaseCardView) view.findViewById(R.id.favourites_card),
                (BaseCardView) view.findViewById(R.id.nirvana_time_card),
                (BaseCardView) view.findViewById(R.id.hoodle_score_card),
                (BaseCardView) view.findViewById(R.id.reminders_card) };
        for (BaseCardView card : cards) {
            card.setCallback(this);
        }
        view.findViewById(R.id.add_hoodle_btn).setOnClickListener(new AddHoodleClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        HoodleRemovedIdsStore store = HoodleRemovedIdsStore.getInstance();
        for (BaseCardView card : cards) {
            boolean removed = store.isRemoved(card.getHoodleType());
            card.setVisibility(removed ? View.GONE : View.VISIBLE);
            if (!removed) {
                card.refresh();
            }
        }
    }

    /**
     * A card's dismiss icon was tapped (CardClickListener has checked one card stays).
     */
    @Override
    public void onByteSelected(byte type) {
        HoodleRemovedIdsStore.getInstance().addRemovedId(type);
        for (BaseCardView card : cards) {
            if (card.getHoodleType() == type) {
                card.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (BaseCardView card : cards) {
            card.release();
        }
        HoodleRemovedIdsStore.getInstance().release();
    }
}
