/*
 * Application subclass that sets up SDKs, server URLs, analytics and one-time install tasks when
 * the process starts, and then acts as a process-wide holder reached through getInstance. onCreate
 * runs in a fixed order: SDK init, then the default environment, which fills the urls array read
 * by the URL getters, then user controller init, analytics, and the handler used by
 * postToMainThread and showToast. After that come first-run steps guarded by preference flags, and
 * finally alarm scheduling. Trackers are cached in a static map keyed by TrackerType.
 */
package quabedor.callerid;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import b.a.a.a.f;

import com.digits.sdk.android.Digits;
import com.facebook.B;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import quabedor.callerid.android.receivers.FbPostDefaultAlarmService;
import quabedor.callerid.android.receivers.HoodleAlarmService;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Callback;
import quabedor.callerid.social.Contact;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.notification.registeration.RegistrationAlarmReceiver;
import quabedor.callerid.services.phonebook.CallLogSyncService;

public class App extends Application {
    /**
     * Set in the constructor, so it is non-null once the system has created the Application,
     * before onCreate runs.
     */
    private static App instance;
    /**
     * Filled lazily by getTracker, holding at most one tracker per TrackerType for the life of the
     * process.
     */
    private static HashMap<TrackerType, Tracker> trackers = new HashMap();
    private int environment;
    private DisplayMode mode;
    private Handler handler = null;
    /**
     * Indexes are 0 base, 1 avatar, 2 call log, 3 branding and 4 name search. Entries stay null
     * until applyEnvironment fills them, and a property that is missing is stored as null.
     */
    private String[] urls= new String[5];
    /**
     * An empty string means the agent is not built yet; getUserAgent builds it once and caches it
     * here.
     */
    private String userAgent="";
    private GoogleAnalytics analyticsTracker;
    /**
     * Null until setContactMap is called; the map is kept by reference.
     */
    private HashMap<String, Contact> contactMap;
    private Callback<Object> statLogCallback;

    public App() {
        this.mode = DisplayMode.MODE_NONE;
        // Sets sp_stat_logged_on_install on success, which is what stops onCreate from sending the
        // install stat again.
        this.statLogCallback = new InstallStatLogCallback(this);
        instance = this;
    }

    @Override
    public void onCreate() {
        boolean isPendingAlarm;
        super.onCreate();

        B.a(getApplicationContext());
        TwitterAuthConfig authConfig =
                new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        f.a(this, new com.a.a.a_2(), new TwitterCore(authConfig), new Digits());

        // Has to run before anything asks for a server URL, because this call is what fills urls.
        applyDefaultEnvironment();
        quabedor.callerid.controller.user.UserController.getInstance().initialize();
        this.analyticsTracker = GoogleAnalytics.getInstance(this);
        analyticsTracker.enableAutoActivityReports(this);
        // Created in onCreate, so posted runnables run on the thread that created it. Before this
        // point the handler is null: postToMainThread would throw a NullPointerException, while
        // showToast does nothing.
        handler = new Handler();

        // Skipped while offline and tried again on a later start. The flag is stored only after
        // both calls have been made.
        if (!hasRegisteredAppsFlyer() && AppUtils.isNetworkConnected()) {
            Logger.debug("Sending AppsFlyer Information");
            com.appsflyer.b_2.b("YOUR_APPSFLYER_DEV_KEY");
            com.appsflyer.b_2.a(getApplicationContext());
            markRegisteredAppsFlyer();
        }

        // The flag is written only by InstallStatLogCallback.onSuccess. A failed request therefore
        // means the stat is sent again on the next process start.
        if (!PrefsHelper.getBoolean("sp_stat_logged_on_install", false)) {
            Logger.debug("start STAT LOGGER: on install");
            logInstallStat();
        }

        // First-start block: it stores the registration timestamp and schedules the registration
        // alarm once. onRegistrationComplete later overwrites the same timestamp.
        if (!PrefsHelper.getBoolean("sp_app_installed", false)) {
            PrefsHelper.putBoolean("sp_app_installed", Boolean.valueOf(true));
            PrefsHelper.putLong("sp_registration_timestamp", Long.valueOf(System.currentTimeMillis()));
            new RegistrationAlarmReceiver().scheduleIfUnregistered();
        }
        // Alarms are checked and scheduled only while the app state is active; otherwise this
        // start schedules none.
        if (AppUtils.isAppStateActive()) {
            // PendingIntent.FLAG_NO_CREATE only checks whether the alarm is already scheduled
            if (!(!AppUtils.isFlagDisabled() || !AppUtils.isFacebookConnected() || PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("quabedor.callerid.action.show_deafult_fb_post"), PendingIntent.FLAG_NO_CREATE) != null)) {
                new FbPostDefaultAlarmService().scheduleDefaultPost();
            }
            // The lookup finds an alarm only if its PendingIntent used an equal Intent (same
            // action) and request code 0. If not, the weekly notification is registered again on
            // every active start.
            isPendingAlarm = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("quabedor.callerid.action.show_hoodle_notification"), PendingIntent.FLAG_NO_CREATE) != null;
            if (!isPendingAlarm) {
                new HoodleAlarmService().registerHoodleWeeklyNotification();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTrimMemory(int level) {
        super.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
    }

    /**
     * Returns null only if called before the system constructs the Application.
     */
    public static App getInstance() {
        return instance;
    }

    public String getTelephonyDeviceId() {
        TelephonyManager telephonyManager
                = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null, for example on a device without telephony. logInstallStat
        // then falls back to the Android ID.
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns the {@link Tracker} for the given type, creating and caching it on first use.
     * @return tracker
     */
    synchronized public Tracker getTracker(TrackerType trackerId) {
        // The method is synchronized on the single App instance, which guards this check-then-put.
        // Two threads asking for the same type therefore share one tracker.
        if (!trackers.containsKey(trackerId)) {
            Tracker t;
            // APP_TRACKER is built from an ID string. GLOBAL_TRACKER and ECOMMERCE_TRACKER both
            // come from the global_tracker XML config, yet each one is cached as its own tracker.
            if (trackerId == TrackerType.APP_TRACKER) {
                t = this.analyticsTracker.newTracker("YOUR_GA_TRACKING_ID");
            } else {
                t = this.analyticsTracker.newTracker(R.xml.global_tracker);
            }
            // The timeout is in seconds, so 300 ends a session after five minutes in the
            // background.
            t.setSessionTimeout(300L);
            t.enableExceptionReporting(true);
            t.enableAutoActivityTracking(true);

            trackers.put(trackerId, t);
        }

        return trackers.get(trackerId);
    }

    public String getUserAgent(){
        // Built once and cached. For example, app name "Caller!", Android 5.0, manufacturer X,
        // device y, build Z and locale en_US give "Caller/1.0.1 (Android 5.0; X y Build/Z;
        // en_US)", with the exclamation mark removed.
        if(userAgent.isEmpty())
        {
            final String deviceInfo = Build.MANUFACTURER +" "+ Build.DEVICE +" Build/"+ Build.ID+";";
            final String userAgentTemplate="%s/1.0.1 (Android %s; %s %s)";
            final String appName = App.getInstance().getString(R.string.app_name).replaceAll("!", "");
            userAgent = String.format(userAgentTemplate, appName, Build.VERSION.RELEASE, deviceInfo, Locale.getDefault().toString());
        }
        Logger.debug("USER AGENT:"+userAgent);
        return userAgent;
    }

    public void setMode(DisplayMode mode) {
        this.mode = mode;
    }

    public DisplayMode getMode() {
        return this.mode;
    }

    public void postToMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void showToast(String message, int duration){
        // Toasts must be created on the main thread, so the work is posted to the handler instead
        // of being shown directly.
        if(handler !=null)
           handler.post(new ToastRunnable(this, message, duration));
    }

    /**
     * The URLs are refilled at once. For a value outside 1 to 5, urls keep their previous entries.
     */
    public void setEnvironment(int env){
        this.environment=env;
        applyEnvironment();
    }

    public int getEnvironment(){ return this.environment; }

    public String getBaseUrl(){
        return  urls[0];
    }

    public String getAvatarUrl(){
        return  urls[1];
    }

    public String getCallLogUrl(){
        return  urls[2];
    }

    public String getBrandingUrl(){
        return urls[3];
    }

    public String getNameSearchUrl(){
        return urls[4];
    }

    public void applyDefaultEnvironment(){
        this.environment= 5;
        applyEnvironment();
    }

    /**
     * Runs after registration finishes. It resets the registration timestamp and sends the
     * registration event only when online; nothing is queued here if offline. Then it registers
     * the weekly notification and starts the call-log sync.
     */
    public void onRegistrationComplete(){
        PrefsHelper.putLong("sp_registration_timestamp", Long.valueOf(System.currentTimeMillis()));
        if(AppUtils.isNetworkConnected()){
            com.appsflyer.b_2.b("YOUR_APPSFLYER_DEV_KEY");
            com.appsflyer.b_2.a(getApplicationContext(), "registration", "");
        }
        new HoodleAlarmService().registerHoodleWeeklyNotification();
        startCallLogSync();
    }

    private void startCallLogSync(){
        Intent syncIntent= new Intent(this, CallLogSyncService.class);
        syncIntent.putExtra("sync", 1);
        startService(syncIntent);
    }

    // 1 = staging, 2 = voip, 3 = dev, 4 = custom hosts from preferences, 5 = release
    private void applyEnvironment(){
            // Cases 1, 2, 3 and 5 read the bundled properties file and case 4 reads preferences.
            // Any other value leaves urls untouched.
            switch(environment){
                case 1:
                case 2:
                case 3:
                case 5:
                    loadUrls(environment);
                    break;
                case 4:
                    // Custom hosts are read from preferences, and whatever getString returns for
                    // an unset key is stored as it is.
                    urls[0]=PrefsHelper.getString("sp_host_custom_base");
                    urls[1]=PrefsHelper.getString("sp_host_custom_avatar");
                    urls[2]=PrefsHelper.getString("sp_host_custom_call_log");
                    urls[3]=PrefsHelper.getString("sp_host_custom_branding");
                    urls[4]=PrefsHelper.getString("sp_host_custom_name_search");
                    break;
                default:
                    break;
            }
    }

    private void loadUrls(int env){
        // When loadProperties returns null, urls keep their previous values, which are null on the
        // first start.
        Properties properties = AppUtils.loadProperties(getApplicationContext(), "app.properties");
        if(properties!=null){
            switch(env){
                case 1:
                    // Each environment reads five keys that share a prefix, in the same index
                    // order that the URL getters use.
                    urls[0]=properties.getProperty("STAGING_URL_BASE");
                    urls[1]=properties.getProperty("STAGING_URL_AVATAR");
                    urls[2]=properties.getProperty("STAGING_URL_CALL_LOG");
                    urls[3]=properties.getProperty("STAGING_URL_BRANDING");
                    urls[4]=properties.getProperty("STAGING_URL_NAME_SEARCH");
                    break;
                case 2:
                    urls[0]=properties.getProperty("VOIPNIM_URL_BASE");
                    urls[1]=properties.getProperty("VOIPNIM_URL_AVATAR");
                    urls[2]=properties.getProperty("VOIPNIM_URL_CALL_LOG");
                    urls[3]=properties.getProperty("VOIPNIM_URL_BRANDING");
                    urls[4]=properties.getProperty("VOIPNIM_URL_NAME_SEARCH");
                    break;
                case 3:
                    urls[0]=properties.getProperty("DEV_URL_BASE");
                    urls[1]=properties.getProperty("DEV_URL_AVATAR");
                    urls[2]=properties.getProperty("DEV_URL_CALL_LOG");
                    urls[3]=properties.getProperty("DEV_URL_BRANDING");
                    urls[4]=properties.getProperty("DEV_URL_NAME_SEARCH");
                    break;
                case 5:
                    urls[0]=properties.getProperty("RELEASE_URL_BASE");
                    urls[1]=properties.getProperty("RELEASE_URL_AVATAR");
                    urls[2]=properties.getProperty("RELEASE_URL_CALL_LOG");
                    urls[3]=properties.getProperty("RELEASE_URL_BRANDING");
                    urls[4]=properties.getProperty("RELEASE_URL_NAME_SEARCH");
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasRegisteredAppsFlyer() {
        // This flag lives in the default SharedPreferences and is read directly, not through
        // PrefsHelper like the other flags here.
        boolean result = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sp_registered_apps_flyer", false);
        Logger.debug("isFirstRunAndRegisteredForAppsFlyerTracker :"+result);
        return result;
    }

    private void markRegisteredAppsFlyer() {
        // apply updates memory at once but writes to disk asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sp_registered_apps_flyer", true).apply();
    }

    public void setContactMap(HashMap<String, Contact> map) {
        this.contactMap=map;
    }

    public HashMap<String, Contact> getContactMap() {
        return this.contactMap;
    }

    /**
     * Indicates new user install/reinstall(for stat purpose)
     */
    private void logInstallStat() {
        // Identifiers are tried in order: the telephony device ID first, then
        // Settings.Secure.ANDROID_ID. If both are empty, the pair N.A.=N.A. is added so a request
        // is still sent.
        final String deviceId = getTelephonyDeviceId();
        final HashMap<String, String> params = new HashMap();
        if (!AppUtils.isEmpty(deviceId)) {
            params.put("DEVICE_ID", deviceId);
        }else {
            String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if(!AppUtils.isEmpty(androidId))
               params.put("ANDROID_ID", androidId);
        }

        if(params.size()<=0) {
            params.put("N.A.", "N.A.");
            Logger.debug("STAT LOGGER: on install: UNABLE TO GET UNIQUE DEVICE ID");
        }
        // Success is recorded only through statLogCallback, which sets the flag that onCreate
        // checks.
        RequestController.getInstance().sendStat(this.statLogCallback, params, 1);
    }
}
