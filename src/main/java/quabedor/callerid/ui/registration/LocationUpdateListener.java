package quabedor.callerid.ui.registration;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes each location fix to the profile screen, which looks up the user's city.
 */
class LocationUpdateListener implements LocationListener
{
	final RegistrationProfileScreen screen;

	LocationUpdateListener(RegistrationProfileScreen registrationProfileScreen)
	{
		screen = registrationProfileScreen;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		screen.handleLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
}
