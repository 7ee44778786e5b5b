/*
 * Linear layout manager that opts into predictive item animations, so RecyclerView can animate
 * items moving in from off screen when the adapter changes.
 */
package quabedor.callerid.ui.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class PredictiveLinearLayoutManager  extends LinearLayoutManager{

	public PredictiveLinearLayoutManager(Context context) {
		super(context);
	}
	
	@Override
	public boolean supportsPredictiveItemAnimations() {
		return true;
	}
	
}
