/*
 * Runs the profile step of registration, and edits an existing profile when started with
 * launch_type 1. onCreate binds the fields and fills them from the shared User instance. It then
 * either locks the name fields for editing or offers the device's account emails, and starts
 * network location to fill the user's city. Avatar changes pass through onActivityResult: a camera
 * or gallery image goes to a crop intent whose output becomes the avatar, and the view's tag set
 * to true marks it for saving. saveProfile copies the fields back into User, and onDoneClicked
 * uploads a changed avatar or submits an update request behind a progress dialog.
 */
package quabedor.callerid.ui.registration;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.controller.user.UserController;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.services.avatar.AvatarUploader;
import quabedor.callerid.services.auth.GoogleAuthHelper;
import quabedor.callerid.services.registration.RegistrationModel;
import quabedor.callerid.social.ContactMatcher;
import quabedor.callerid.social.FacebookProvider;
import quabedor.callerid.ui.registration.RegistrationSocialLinkCallback;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.ui.FacebookLoginButton;
import quabedor.callerid.ui.common.AlertDialogFragment;
import quabedor.callerid.ui.common.CroppedAvatarDrawable;
import quabedor.callerid.ui.common.RoundedImageView;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.FacebookPermissions;
import quabedor.callerid.util.InputValidator;
import quabedor.callerid.util.Intents;

/**
 * This class provides the functionality for setting up a user profile
 */
public class RegistrationProfileScreen extends BaseAppActivity 
	implements AdapterView.OnItemSelectedListener, RegistrationEmailUpdateListener {

	protected final static String TAG = RegistrationProfileScreen.class.getSimpleName();

	private Toolbar toolbar;
	/**
	 * User Avatar View
	 */
	RoundedImageView avatarView = null;
	
	/**
	 * First name field
	 */
	EditText firstNameField = null;
	
	/**
	 * Last name field
	 */
	EditText lastNameField = null;
	
	/**
	 * Email field
	 */
	private EditText emailField = null;
	
	/**
	 * Phone field
	 */
	private EditText phoneField = null;
	
	/**
	 * Done button
	 */
	private Button doneButton;
	
	/**
	 * Facebook Sign Up/Sign In  Button
	 */
	private FacebookLoginButton fbLoginButton;
	
	/**
	 * Helper class to interact with Facebook
	 */
	private ContactMatcher socialLoginHelper;
	
	/**
	 * Email Spinner
	 */
	private Spinner emailSpinner;
	
	/**
	 * Layout holding the email spinner
	 */
	private LinearLayout emailSpinnerLayout;
	
	/**
	 * Terms
	 */
	private TextView termsText = null;
	
	/**
	 * Can be set up or edit profile.
	 */
	private boolean isFirstSetup = true;
	
	/**
	 * onDoneClicked compares this with the shown avatar bitmap by reference, not by pixels, so any
	 * newly set bitmap counts as a change.
	 */
	Bitmap originalAvatar = null;
	
	/**
	 * The dialog to show progress whenever required.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Callback for phone verification with Digits
	 */
	private com.digits.sdk.android.g digitsCallback;
	
	/**
	 * Whether it is a first time registration or user is coming from settings
	 */
	int launchType;
	
	/**
	 * Kept as a field so the listener can be removed once the first fix arrives, and again in
	 * onDestroy.
	 */
	private LocationManager locationManager;
	private LocationListener locationListener;
	/**
	 * Written from the geocoder thread started in handleLocation, then copied into User.
	 */
	private String city;
	/**
	 * Hidden when the social sync flag is already set.
	 */
	LinearLayout fbLayout;
	
	/**
	 * Output Uri of the camera and cropping intents
	 */
	Uri cameraUri;
	
	/**
	 * Absolute path of the last created avatar file
	 */
	private String imagePath;
	
	
	@Override
	protected void onCreate(Bundle savedInstance) {
	    super.onCreate(savedInstance);
		final Intent intent = getIntent();
	    setContentView(R.layout.registration_setup_profile);
	    
	    // A missing extra gives 0, which takes the first-setup path; only 1 switches to editing an
	    // existing profile.
	    launchType = intent.getIntExtra("launch_type", 0);
	    
        phoneField = (EditText) findViewById(R.id.phone_number);
        emailField = (EditText) findViewById(R.id.email_address);
        emailSpinner = (Spinner) findViewById(R.id.email_address_spinner);
        emailSpinnerLayout = (LinearLayout) findViewById(R.id.email_address_spinner_layout);
        lastNameField = (EditText) findViewById(R.id.last_name);
        firstNameField = (EditText) findViewById(R.id.first_name);
        avatarView = (RoundedImageView) findViewById(R.id.user_avatar);
        termsText = (TextView) findViewById(R.id.accept_term_condition);
        doneButton = (Button)findViewById(R.id.profile_done_button);
        doneButton.setOnClickListener(clickListener);
        
        // When the sync flag is set, socialLoginHelper stays null; onActivityResult and
        // onSaveInstanceState check for that.
        boolean isSyncDone = KnowCallerPrefs.getBoolean("user_sync_facebook");
        fbLayout = (LinearLayout) findViewById(R.id.fb_layout);
        if(isSyncDone) {
        		fbLayout.setVisibility(View.GONE);
        }else {
	        fbLoginButton = (FacebookLoginButton) findViewById(R.id.authButton);
	        fbLoginButton.setReadPermissions(FacebookPermissions.READ_PERMISSIONS);
	        socialLoginHelper = FacebookProvider.getInstanceWithListener(this, socialCallback);
        }
	    // Listeners are attached before the fields are filled, so the text watcher also sees the
	    // values set by populateFields.
	    setupListeners();
	    populateFields();
	    
	    if(launchType == 1) {
	    		// Posting defers the avatar load until after onCreate has returned.
	    		new Handler().post(new AvatarLoadRunnable(this));
	    		isFirstSetup = false;
			firstNameField.setEnabled(false);
			firstNameField.setFocusable(false);
			firstNameField.setBackgroundResource(R.drawable.edit_text_rectangle_background);
			firstNameField.setTextColor(getResources().getColor(R.color.regitration_phonenumber_color));
			
			lastNameField.setEnabled(false);
			lastNameField.setFocusable(false);
			lastNameField.setBackgroundResource(R.drawable.edit_text_rectangle_background);
			lastNameField.setTextColor(getResources().getColor(R.color.regitration_phonenumber_color));
			
			emailSpinnerLayout.setVisibility(View.GONE);
			emailField.setVisibility(View.VISIBLE);
        }else {
	        // Stores the app state for this step; onRegistered later stores 3.
	        KnowCallerPrefs.putInt("app_state", 2);
	        setupEmailSpinner();
        }
        
        // Location is requested in both modes.
        startLocationUpdates();
        
        // Create verification callback object
        digitsCallback = new DigitsProfileCallback(this);
        
        // The screen-created event is tracked only on first setup, not when editing.
        if(launchType != 1)
        		AppUtils.trackEvent("profile_screen_event", "action_profile_screen_create", "true");
	}
	
	/**
	 * Both branches set the same title; only edit mode (launch_type 1) enables the up button,
	 * which onOptionsItemSelected turns into finish.
	 */
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_profileScreen);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			if(launchType == 1) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.set_up_profile_title));
			}else {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar().setHomeButtonEnabled(false);
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setTitle(getResources().getString(R.string.set_up_profile_title));
			}
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle;
        switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
        	handle = true;
            break;
        default:
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }
	
	/**
	 * Only the network provider is used, and only if the device lists it. A minimum time and
	 * distance of 0 deliver every update, but handleLocation unregisters after the first. A
	 * SecurityException when location permission is missing is logged, and the screen goes on
	 * without a city.
	 */
	private void startLocationUpdates() {
		try {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locationListener = new LocationUpdateListener(this);
			List<String> allProviders = locationManager.getAllProviders();
			if(allProviders.contains(LocationManager.NETWORK_PROVIDER))				
			    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		} catch(SecurityException  ex) {
			Logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * A blank value, or one equal to the current email ignoring case, changes nothing. Otherwise
	 * every field is refilled from User, not just the email.
	 */
	private void updateEmail(final String emailId) {
		final User user = User.getInstance();
		final String currentEmailId = user.getEmailId();
		
		if(!AppUtils.isEmpty(emailId) && !emailId.equalsIgnoreCase(currentEmailId)) {
			user.setEmailId(emailId);
			populateFields();
		}
	}
	
	@SuppressLint("NewApi")
	protected void handleLocation(final Location location) {
		// Returns when there is no fix or no manager. Otherwise it unregisters right away, so only
		// the first fix is turned into a city.
		if(location == null || locationManager == null)
			return;
		
		locationManager.removeUpdates(locationListener);
		
		// The geocoder runs only above Froyo and when the platform has one; otherwise the city
		// stays unset.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO 
				&& Geocoder.isPresent()) {
			final Geocoder geocoder = new Geocoder(this); 
			// The lookup goes over the network, so it runs off the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Asks for at most one address. Locality is preferred, with the sub-admin
						// area as fallback when it is empty.
						List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);			
						if(addresses != null && addresses.size() > 0) {
							Address address = addresses.get(0);
							city = address.getLocality();
							if(AppUtils.isEmpty(city)) {
								city = address.getSubAdminArea();
							}
							User.getInstance().setCity(city);
						}
					} catch (IOException ex) {
						Logger.info(ex.getMessage());
					}
				}
			}).start();
		}
	}
	
    /**
     * Attaches listeners
     */
    private void setupListeners() {
        setupToolbar();
        avatarView.setOnClickListener(clickListener);
        firstNameField.addTextChangedListener(textWatcher);
        lastNameField.addTextChangedListener(textWatcher);
        phoneField.addTextChangedListener(textWatcher);
        termsText.setOnClickListener(clickListener);
    }
    
    /**
     * Copies User into the form. Each non-empty name or email replaces the field text, with the
     * cursor at its end. Empty values leave the field as it was.
     */
    final void populateFields() {
    		final User user = User.getInstance();
    		final String firstName = user.getFirstName();
    		if(!AppUtils.isEmpty(firstName)) {
    			firstNameField.setText(firstName);
    			firstNameField.setSelection(firstName.length());
    		}
    		
    		firstNameField.setNextFocusRightId(R.id.last_name);
    		
    		final String lastName = user.getLastName();
    		if(!AppUtils.isEmpty(lastName)) {
    			lastNameField.setText(lastName);
    			lastNameField.setSelection(lastName.length());
    		}
    		
    		final String emailId = user.getEmailId();
    		if(!AppUtils.isEmpty(emailId))
    			emailField.setText(emailId);
    		
    		// The phone is always written, even when empty, after normalizing with the user's
    		// country code.
    		final String phone = AppUtils.normalizeNumber(User.getInstance().getPhoneNumber(), User.getInstance().getCountryCode());
    		phoneField.setText(phone);
    		
    		final byte[] avatarData = user.getAvatar();
    		if(avatarData != null) {
			Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(avatarData));
			avatarView.setImageBitmap(bmp);
			// The true tag marks the shown image as one saveProfile should store.
			avatarView.setTag(true);
    		}else {
        		avatarView.setImageResource(R.drawable.camera);
    		}
    		
    		firstNameField.requestFocus();
    }
    
    /**
     * Names and email are always copied from the fields into User. The avatar is copied only when
     * the view's tag is true, so the camera placeholder is never saved.
     */
    private void saveProfile() {
    		final User user = User.getInstance();
		user.setFirstName(firstNameField.getText().toString());
		user.setLastName(lastNameField.getText().toString());
		user.setEmailId(emailField.getText().toString());
		
		final Object tag = avatarView.getTag();
		if(tag == null  || (Boolean) tag == false)
			return;
		
    		if(avatarView != null && avatarView.getDrawable() != null) {
	    		// The cast requires the view to hold a CroppedAvatarDrawable.
	    		final Bitmap bitmap = ((CroppedAvatarDrawable) avatarView.getDrawable()).getBitmap();
	    		if(bitmap != null) {
	    			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Stored on User as full-quality JPEG bytes.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				user.setAvatar(stream.toByteArray());
	    		}
    		}
    }
    
    /**
     * Pick avatar from gallery or camera.
     */
    final void showAvatarOptions() {
    		// A failure while building or showing the dialog is only printed; the screen stays as
    		// it was.
    		try {
        		final AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        		dialog.setTitleRes(R.string.select_picture_options);
        		dialog.setItemsRes(R.array.select_avatar);
        		dialog.setItemsListener(new RegistrationProfileDialogListener(this));
        		dialog.show(getFragmentManager(), "dialog");
		}catch(Exception ex) {
			ex.printStackTrace();
		}
    }
    
	public void capturePhoto() {
		new RegistrationPhotoCaptureTask(this).execute();
	}
	
	/**
	 * Starts an image picker to choose an avatar from the gallery.
	 */
	public void pickFromGallery() {
		final Intent intent = Intents.pickImageIntent();
		try {
			// Request code 1 is matched in onActivityResult as the gallery result.
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException ex) {
			AppUtils.showAppToast(getString(R.string.feature_not_available));
		} catch(Exception ex ) {
			AppUtils.showAppToast(getString(R.string.content_unknown));
		}
	}
	
	/**
	 * Cropping the image using system gallery/camera image selection using cropping intent.
	 * Passing cameraUri as output so that the cropping result is stored at that URI.
	 */
	public void cropImage(Uri imageUri) {
		// cameraUri is replaced only when a crop file could be created; otherwise the crop writes
		// to the previous cameraUri, which may be null.
		File cropped = createCroppedAvatarFile();
		if(cropped != null) {
			cameraUri = Uri.fromFile(cropped);
		}
		
		final Intent intent = Intents.cropImageIntent(cameraUri);
		
		// Sets the input image; cameraUri, already passed to the crop intent, is where the result
		// is written.
		intent.setDataAndType(imageUri, "image/*"); 

		try {
			// Request code 2 is matched in onActivityResult as the crop result.
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException ex) {
			AppUtils.showAppToast(getString(R.string.feature_not_available));
		} catch(Exception ex ) {
			AppUtils.showAppToast(getString(R.string.content_unknown));
		}
	}
	
	/**
	 * Creates a uniquely named temp file in the public Pictures folder and records its path in
	 * imagePath. Returns null when storage is not mounted or creation fails.
	 */
	final File createAvatarFile() {
		if(isStorageMounted()) {
			File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			storageDir.mkdirs();
			File file;
			try {
				file = File.createTempFile(
						"Avatar",  /* prefix */
						".jpg",         /* suffix */
						storageDir      /* directory */
						);
				imagePath = file.getAbsolutePath();
				return file;
			} catch (IOException ex) {
				Logger.info(ex.getMessage());
			}
		}
		
		return null;
	}
	
	private File createCroppedAvatarFile() {
		if(isStorageMounted()) {
			File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			storageDir.mkdirs();
			File file;
			try {
				file = File.createTempFile(
						"CroppedAvatar",  /* prefix */
						".jpg",         /* suffix */
						storageDir      /* directory */
						);
				// imagePath is overwritten here, so the crop result is later decoded from this
				// file rather than from the camera file.
				imagePath = file.getAbsolutePath();
				return file;
			} catch (IOException ex) {
				Logger.info(ex.getMessage());
			}
		}
		
		return null;
	}

	private boolean isStorageMounted() 	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	
    
    /**
     * Listeners for various views
     */
    private View.OnClickListener clickListener = new RegistrationProfileClickListener(this);
    
    /**
     * Callbacks for Facebook
     */
    private RegistrationSocialLinkCallback socialCallback = new RegistrationSocialLinkCallback(this);
    
    /**
     * Callback for the upload profile request.
     */
    private Callback<Object> uploadCallback = new EmailUpdateCallback(this);
    
    /**
     * Request code 1223 carries an account name. The social helper sees every other result. On
     * success, codes 0 (camera) and 1 (gallery) lead to cropImage, and code 2 (crop) sets the
     * avatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    		super.onActivityResult(requestCode, resultCode, data);
    		
    		// Handled first and returned from, so the social helper never sees this code.
    		if(requestCode == 1223) {
    			if (resultCode == Activity.RESULT_OK) {
    	            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    	            updateEmail(accountName);
    	        }else {
    	        		String message = getString(R.string.configure_google_account);
    	        		App.getInstance().showToast(message, Toast.LENGTH_LONG);
    	        }
    			return;
    		}
    		
    		/*
    		 * For Facebook Login
    		 */
    		if(socialLoginHelper !=null  
    				&& this != null && !isFinishing()) {
    			socialLoginHelper.onActivityResult(requestCode, resultCode, data);
    		}
    		
    		if (resultCode == Activity.RESULT_OK) {
    			if(requestCode == 0) {
    				// Uses the file the camera wrote to. If there is none, the thumbnail in the
    				// "data" extra is saved to the media store first, to obtain a Uri the crop
    				// intent can read.
    				if(cameraUri != null) {
    					cropImage(cameraUri);
    				}else {
	    				/*
	    				 * To handle case when some camera apps returns data instead of save
	    				 * it on the given file path.
	    				 */
    					if(data != null) {
    						Bundle extras = data.getExtras();
		        			if(extras != null) {
		        				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
		        				if(bitmap != null) {
		        					Uri bitmapUri = saveBitmapToMediaStore(bitmap);
		        					if(bitmapUri != null)
		        						cropImage(bitmapUri);
		        				}
		        			}	
    					}
    				}
    			}else if(requestCode == 1 
    					&& data != null) {
    				// Same fallback as the camera case when the picker returns a bitmap extra
    				// instead of a Uri.
    				Uri imageUri = data.getData();
    				if(imageUri != null) {
    					cropImage(imageUri);
    				}else {
    					/*
	    				 * To handle the case when some of the gallery apps not returning image Uri.
	    				 */
    					Bundle extras = data.getExtras();
	        			if(extras != null) {
	        				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
	        				if(bitmap != null) {
	        					Uri bitmapUri = saveBitmapToMediaStore(bitmap);
	        					if(bitmapUri != null)
	        						cropImage(bitmapUri);
	        				}
	        			}
    				}
    			}else if(requestCode == 2) {
    				
    				if(cameraUri != null) {
    					/*
    					 * Creating Bitmap from the file instead of requesting image from
    					 * intent result. 
    					 */
    					BitmapFactory.Options options = new BitmapFactory.Options();
    					options.inJustDecodeBounds = false;
    					options.inPurgeable = true;
    					// Reads the cropped file named by imagePath, which createCroppedAvatarFile
    					// set for this crop.
    					Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
    					avatarView.setImageBitmap(bmp);
    					avatarView.setTag(true);
    					// Broadcasts the file so the media scanner indexes the new picture.
    					scanMediaFile(cameraUri);
    				}else {
    					if(data != null) {
    						Bundle extras = data.getExtras();
		        			if(extras != null) {
		        				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
		        				if(bitmap != null) {
		        					avatarView.setImageBitmap(bitmap);
		        					avatarView.setTag(true);
		        				}
		        			}	
    					}
    				}
    			}
    		}        
	}
	
	private void scanMediaFile(Uri imageUri) {
		Intent scanfilesIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanfilesIntent.setData(imageUri);
		sendBroadcast(scanfilesIntent);
	}
	
	/**
	 * Save a bitmap to the media store and returning content Uri
	 */
	public Uri saveBitmapToMediaStore(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
		        getContentResolver(), bitmap, "Title", null);
		if(!AppUtils.isEmpty(path))
			return Uri.parse(path);
		return null;
	}
	
	/**
	 * Called on phone registration success. Stores the normalized phone number
	 * on the registered user, opens the social accounts screen and uploads the avatar.
	 * @param model The {@link RegistrationModel}
	 */
	void onRegistered(RegistrationModel model) {
		// The state and verified flag are stored before the user is saved and the next screen
		// opens.
		KnowCallerPrefs.putInt("app_state", 3);
		PrefsHelper.saveVerifiedUser();
	
		String phone = model.getNormalizedPhoneNumber();	        
	    
		final User user = User.getInstance();
		user.setPhoneNumber(phone);
		user.setRegistered(true);
		
		// Saved before the social accounts screen starts, so that screen sees the registered user.
		UserController.getInstance().save(user);
	
		Intent intent = Intents.socialAccountsIntent(this);
		intent.putExtra("IS_FROM_REGISTRATION", true);
		startActivity(intent);
		
		// The avatar upload starts after the next screen is launched; RegistrationUploadListener
		// receives its result.
		AvatarUploader uploader = new AvatarUploader(new RegistrationUploadListener(this));
		uploader.uploadAvatar();
	
		App.getInstance().onRegistrationComplete();
	}
	
	void fetchProfile(String emailId) {
		// FacebookProfileCallback receives the fetched profile.
		socialLoginHelper.fetchProfile(new FacebookProfileCallback(this));
	}
    
    /**
     * Validates input fields
     * @return true if the validation succeeded,
     * false otherwise.
     */
    final boolean validateFields() {
		// All four checks must pass, evaluated left to right with short-circuit; the email must be
		// a valid address, not just non-blank.
		return InputValidator.isNotBlank(firstNameField.getText()) 
				&& InputValidator.isNotBlank(lastNameField.getText()) 
				&& InputValidator.isEmail(emailField.getText())
				&& InputValidator.isNotBlank(phoneField.getText());
    }

	/**
	 * A callback that watches changes in textfields
	 */
	private TextWatcher textWatcher = new ProfileTextWatcher(this);
    
    @Override
    protected void onDestroy() {
	    	super.onDestroy();
		// Stops location updates and dismisses any open progress dialog, so neither outlives the
		// screen.
		firstNameField.removeTextChangedListener(textWatcher);
		phoneField.removeTextChangedListener(textWatcher);
		if(locationManager != null)
			locationManager.removeUpdates(locationListener);
		dismissProgress();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	    // On first setup, leaving the screen copies the fields into User and saves it, so partial
	    // input survives. In edit mode nothing is saved here; only Done saves.
	    if(launchType != 1) {
			// Save the user so that recently updated fields are not lost
			saveProfile();
	        final User user = User.getInstance();
	        UserController.getInstance().save(user);
	    }
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
	    	super.onSaveInstanceState(outState);
	    	/*
	    	 * For social handling.
	    	 */
	    	if(socialLoginHelper != null)
	    		socialLoginHelper.onCreate(outState);
    }
    
    final void dismissProgress() {
    		// Clearing the field makes the next showProgress create a fresh dialog.
    		if(progressDialog != null && progressDialog.isShowing()) {
    			progressDialog.dismiss();
    			progressDialog = null;
    		}
    }
    
    void showProgress(int message) {
    		// Any earlier dialog is closed first, so at most one is open. Nothing is shown once
    		// the screen is finishing.
    		dismissProgress();
    		
    		if(this == null || this.isFinishing())
    			return;
    		
		progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays until a callback or onDestroy dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(message));
        progressDialog.show();
    }
    
    private void setupEmailSpinner() {
	     GoogleAuthHelper authHelper = new GoogleAuthHelper(this);
	     final String[] accountNames = authHelper.getAccountNames();
	     if(accountNames != null) {
		     // With more than one account, a spinner replaces the email field. Otherwise the text
		     // field stays and is filled from the first account name.
		     if( accountNames.length > 1) {
		    	 	emailSpinnerLayout.setVisibility(View.VISIBLE);
		    	 	emailField.setVisibility(View.GONE);
		    	 	
		    	 	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		    	 	        android.R.layout.simple_spinner_dropdown_item, accountNames);
		    	 	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	 	
		    	 	emailSpinner.setAdapter(adapter);
		    	 	emailSpinner.setOnItemSelectedListener(this);
		     }else {
		    	 	emailSpinnerLayout.setVisibility(View.GONE);
		        emailField.setVisibility(View.VISIBLE);
		        updateEmail(accountNames[0]);
		     }
	     }
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Each spinner choice goes through updateEmail, so picking the current email changes
		// nothing.
		updateEmail((String) parent.getAdapter().getItem(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	final void showEmailDialog() {
		try {
		    	if(this == null || this.isFinishing())
		    		return;
		    
		    	RegistrationEmailUpdateDialog dialog = RegistrationEmailUpdateDialog.newInstance();
				dialog.show(getFragmentManager(), "new_email_dialog");
		}catch(IllegalStateException ex) {
			Logger.error(ex.getMessage(), ex);
		}
	}

	
	@Override
	public void onEmailUpdateConfirmed() {
		// Confirming the email starts phone verification, with digitsCallback receiving the result.
		AppUtils.startPhoneVerification(digitsCallback);
		AppUtils.trackEvent("profile_screen_event", "action_email_update_dialog_yes_btn_click", "true");
		
	}

	@Override
	public void onEmailUpdateCancelled() {
		
	}
	
	/**
	 * Callback listener for notifying various states during the registration process.
	 */
	private Callback<Object> registerCallback = new RegistrationSignupCallback(this);

	/**
	 * Refreshes the form from User before the network request. registerCallback receives the
	 * result and is expected to end the progress dialog.
	 */
	public void submitRegistration() {
		if(this == null || this.isFinishing())
    			return;
		
    		showProgress(R.string.progress_bar_registering);
    		populateFields();
    		
    		RequestController.getInstance().submitNetworkRequest(registerCallback);
	}
	
	public void attachUploadListener() {
    		RequestController.getInstance().submitUpdateRequest(uploadCallback);
	}
	
	public void onDoneClicked() {
		if(!isFirstSetup){
			// In edit mode, only a changed avatar bitmap is saved and uploaded, with
			// AvatarUploadCallback handling the result. Otherwise the screen simply closes.
			if(avatarView != null && 
					avatarView.getDrawable() != null && 
					originalAvatar != ((CroppedAvatarDrawable) 
							avatarView.getDrawable()).getBitmap()) {
				
    				saveProfile();
    				AvatarUploader avatarUploader = new AvatarUploader(new AvatarUploadCallback(this));
    				avatarUploader.uploadAvatar();
    				showProgress(R.string.avatar_uploading);
				
    			} else { // avatar has not changed
    				finish();
    			}
		}else { // send update-user request
			
			/*
			 * Refresh the Google auth token.
			 */
			new GoogleAuthHelper(this).refreshToken();
			
			showProgress(R.string.progress_bar_registering);
			saveProfile();
			
			RequestController.getInstance().submitUpdateRequest(uploadCallback);
		}
	}
}
