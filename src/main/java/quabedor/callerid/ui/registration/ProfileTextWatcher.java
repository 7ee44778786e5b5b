/*
 * Text watcher for the profile screen that runs the screen's validateFields after every edit,
 * whichever field changed. The other two hooks do nothing.
 */
package quabedor.callerid.ui.registration;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The Class ProfileTextWatcher.
 */
class ProfileTextWatcher implements TextWatcher
{
	
	/** The screen. */
	final RegistrationProfileScreen screen;
	
	/**
	 * Instantiates a new profile text watcher.
	 *
	 * @param registrationProfileScreen the registration profile screen
	 */
	ProfileTextWatcher(RegistrationProfileScreen registrationProfileScreen)
	{
		screen = registrationProfileScreen;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable editable)
	{
		// The editable argument is unused; all checking is left to validateFields.
		screen.validateFields();
	}
}
