/*
 * Activity base class that only delegates onCreate to AppCompatActivity and adds no behaviour of
 * its own.
 */
package quabedor.callerid.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseAppActivity extends AppCompatActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
