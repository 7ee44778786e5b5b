/*
 * Opens the AddMoreHoodleScreen activity from the hoodle fragment when the add_hoodle_btn view is
 * clicked, and ignores clicks on any other view. The intent is built from the fragment's activity,
 * so the fragment must be attached when the click arrives.
 */
package quabedor.callerid.ui.hoodle;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.R;

class AddHoodleClickListener implements View.OnClickListener{

    final HoodleFragment hoodleFragment;


    AddHoodleClickListener(HoodleFragment hoodleFragment) {
        this.hoodleFragment = hoodleFragment;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.add_hoodle_btn)
        {
            Intent intent = new Intent(hoodleFragment.getActivity().getApplicationContext(),AddMoreHoodleScreen.class);
            hoodleFragment.startActivity(intent);
        }
    }
}
