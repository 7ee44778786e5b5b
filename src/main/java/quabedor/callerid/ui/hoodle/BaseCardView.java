/*
 * Supplies the shared frame for the hoodle cards. It inflates a common card layout, loads the
 * stored hoodle records once into a static list that all cards share, and appends a merged record
 * for all entries. It then sets up the title, share buttons, range picker and info icon.
 * Subclasses build their body in initView, which both constructors call after initAttributes so
 * that noData is already known, and they fill it from one record in bindData. Sharing turns the
 * card container into a bitmap and hands it to a HoodleImageSaver; onHoodleShare later posts a
 * HoodleShareRunnable to the main thread. release unregisters the avatar callback and drops the
 * shared list.
 */
package quabedor.callerid.ui.hoodle;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import com.google.android.gms.analytics.HitBuilders;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.StyleableAttrs;
import quabedor.callerid.TrackerType;
import quabedor.callerid.dao.hoodle.HoodleDaoImpl;
import quabedor.callerid.hoodle.HoodleFactory;
import quabedor.callerid.hoodle.HoodleRemovedIdsStore;
import quabedor.callerid.model.HoodleDataModel;
import quabedor.callerid.model.TopContactModel;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;

public abstract class BaseCardView extends CardView{

    /**
     * Created by registerListener and added to the AvatarManager singleton. release removes it
     * only when it is non-null, so cards that never register skip that step.
     */
    protected HoodleDialogCallback dataListener;
    protected LayoutInflater inflater;
    protected static boolean dataLoaded = false;
    protected FrameLayout dataContainer;
    protected RelativeLayout baseContainer;
    protected TextView title;
    protected TextView subTitle;
    protected TextView shareTitle;
    /**
     * True when loadData found no records. It is set in initAttributes before initView runs, so
     * subclasses can choose between their data view and their empty view while building the body.
     */
    protected boolean noData = false;
    /**
     * Static, so every card instance reads one list: the stored records in reversed queue order,
     * then one merged record at the end. A release on any card clears and nulls it for all of
     * them, and the next card built reloads it from the DAO.
     */
    protected static ArrayList<HoodleDataModel> hoodles;
    protected Spinner rangePicker;
    protected RelativeLayout hoodleContainer;
    protected ByteCallback callback;
    protected Context context;

    /**
     * The context is stored as given, as the other constructor also does.
     */
    public BaseCardView(Context context) {
        super(context);
        this.context = context;
        initAttributes(context, null);
        initView();
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initAttributes must come first. It inflates the base layout that contains dataContainer,
        // which inflateLayout needs, and it computes noData, which initView reads.
        initAttributes(context, attrs);
        // Java runs subclass field initializers only after this constructor returns. A subclass
        // field that initView sets must therefore have no initializer, or the initializer would
        // overwrite the value.
        initView();
    }

    protected abstract byte getHoodleType();
    protected abstract void bindData(HoodleDataModel mDataModel);
    protected abstract void setCallback(ByteCallback callback);
    protected abstract void initView();
    protected abstract String getShareMessage();
    protected abstract void refresh();
    protected abstract void clearData();
    protected abstract String getTrackingName();

    /**
     * Binds a new HoodleDialogCallback to this card and adds it to the AvatarManager singleton;
     * release must be called later to remove it again.
     */
    protected void registerListener(){
        dataListener = new HoodleDialogCallback(this);
        AvatarManager.getInstance().addCallback(dataListener);
    }

    /**
     * After clearData, the shared list is emptied and set to null, so the next loadData from any
     * card queries the DAO again.
     */
    public void release(){
        if(dataListener != null){
            AvatarManager.getInstance().removeCallback(dataListener);
        }
        clearData();
        if(hoodles != null){
            hoodles.clear();
            hoodles = null;
        }
    }

    /**
     * Every target currently leads to a capture (see shouldCapture), so each share starts with a
     * screenshot of the card.
     */
    protected void shareCard(int shareTarget) {
        if (shouldCapture(shareTarget)) {
            captureScreenshot(shareTarget);
        }
    }

    /**
     * Looks the view up on each call and makes it visible, because the layout keeps it hidden
     * until a title is given.
     */
    public void setTitle(String title){
        this.title = (TextView) findViewById(R.id.card_view_title);
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
    }

    public void setSubTitle(String subTitle){
        this.subTitle = (TextView) findViewById(R.id.card_view_sub_title);
        this.subTitle.setVisibility(View.VISIBLE);
        this.subTitle.setText(subTitle);
    }

    public void enableRangePicker(boolean enable){
        if(enable){
            setupRangePicker();
        }
    }

    public void showShareOptions(String shareText){
        LinearLayout layout = (LinearLayout) findViewById(R.id.share_layout);
        layout.setVisibility(View.VISIBLE);
        shareTitle = (TextView) findViewById(R.id.card_view_share_title);
        shareTitle.setText(shareText);
        setupShareButtons();
    }

    /**
     * Styled attribute indices: 0 is the title, 1 the subtitle, 2 the share text and 3 the
     * range-picker flag (default false). Title and subtitle are applied whenever present; share
     * options and the picker only when records exist. The TypedArray is recycled once it has been
     * read.
     */
    private void initAttributes(Context context, AttributeSet attrs){
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.base_card_view_layout, this, true);
        dataContainer = (FrameLayout) findViewById(R.id.card_data_container);
        baseContainer = (RelativeLayout) findViewById(R.id.base_card_view_container);
        hoodleContainer = (RelativeLayout) findViewById(R.id.hoodle_view_container);
        // Data is loaded before the attributes are read, because whether the share options and the
        // picker appear depends on noData.
        noData = loadData() == 0;
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.STYLEABLE_IDS_13);
            String titleStr = typedArray.getString(0);
            if (!AppUtils.isEmpty(titleStr)) {
                setTitle(titleStr);
            }
            String subStr = typedArray.getString(1);
            if (!AppUtils.isEmpty(subStr)) {
                setSubTitle(subStr);
            }
            if(!noData) {
                String shareStr = typedArray.getString(2);
                if (!AppUtils.isEmpty(shareStr)) {
                    showShareOptions(shareStr);
                }
                boolean rangePickerEnabled = typedArray.getBoolean(3, false);
                enableRangePicker(rangePickerEnabled);
            }
            typedArray.recycle();
        }

        // The secondary icon is the card's info button; it is also hidden briefly during
        // captureScreenshot.
        ImageView info_icon=(ImageView)this.findViewById(R.id.secondaryIconView);

        info_icon.setOnClickListener(new CardClickListener(this));
    }

    /**
     * getRangeLabels yields exactly one label per entry of hoodles, in the same order, so spinner
     * position i matches hoodles index i. The last position is the merged record.
     */
    private void setupRangePicker(){
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(),R.layout.hoodle_range_picker_text, getRangeLabels());
        LinearLayout rangePickerLayout = (LinearLayout) findViewById(R.id.hoodle_range_picker_layout);
        rangePickerLayout.setVisibility(View.VISIBLE);
        rangePicker = (Spinner) findViewById(R.id.hoodle_range_picker);
        rangePicker.setVisibility(View.VISIBLE);
        rangePicker.setAdapter(adapter);
        rangePicker.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }


    /**
     * The first share row always gets a listener. The second and third rows, each with its
     * separator, are hidden when AppUtils reports their app as not installed.
     */
    private void setupShareButtons(){
        ((LinearLayout)findViewById(R.id.share_on_facebook_layout)).setOnClickListener(new FirstOptionClickListener(this));
        if(AppUtils.isMessengerInstalled()){
            ((LinearLayout) findViewById(R.id.share_on_quabedor_layout)).setOnClickListener(new SecondOptionClickListener(this));
        } else {
            ((LinearLayout) findViewById(R.id.share_on_quabedor_layout)).setVisibility(View.GONE);
            View seperator = findViewById(R.id.view_seperator2);
            seperator.setVisibility(View.GONE);
        }

        if (AppUtils.isWhatsAppInstalled()) {
            ( (LinearLayout) findViewById(R.id.share_on_whatsapp_layout)).setOnClickListener(new ThirdOptionClickListener(this));
        }else {
            ((LinearLayout) findViewById(R.id.share_on_whatsapp_layout)).setVisibility(View.GONE);
            View seperator = findViewById(R.id.view_seperator1);
            seperator.setVisibility(View.GONE);
        }
    }

    /**
     * With attachToRoot set to true, LayoutInflater returns the root, so the returned view is
     * dataContainer itself and subclasses search their views inside it.
     */
    protected View inflateLayout(int id){
        return inflater.inflate(id, dataContainer, true);
    }

    /**
     * Queries the DAO only when the shared list is null or empty; otherwise it reuses the list. An
     * empty queue leaves hoodles null and returns 0. Any stored record yields a size of at least
     * 2, because the merged record is added as well.
     */
    private int loadData(){
        if(hoodles == null || hoodles.isEmpty()) {
            HoodleDaoImpl dao = new HoodleDaoImpl();
            Queue<HoodleDataModel> queue = dao.listAll();
            if(!queue.isEmpty()) {
                hoodles = new ArrayList<HoodleDataModel>(queue);
                Collections.reverse(hoodles);
                // The merge works on a clone taken before the merged record is appended, so the
                // merged record is built only from the stored records.
                HoodleDataModel model = mergeHoodles((ArrayList<HoodleDataModel>) hoodles.clone());
                hoodles.add(model); // add to end of the array!
            }
        }
        return hoodles == null ? 0 :hoodles.size();
    }

    /**
     * Averages the score and nirvana time and sums the call durations and call counts. For
     * example, two records with scores 100 and 200 sum to 300, and 300 / 2 gives 150. The start is
     * the first record's end and the end is the last record's start; when the first ends after the
     * last starts, the range is inverted.
     */
    private HoodleDataModel mergeHoodles(ArrayList<HoodleDataModel> list){
        HashMap<String, TopContactModel> mapOfTopContacts = new HashMap<String, TopContactModel>();
        HoodleDataModel data = new HoodleDataModel();
        // Returns a blank model for a null or empty list; loadData only calls this after checking
        // that the queue is non-empty.
        if(list == null || list.isEmpty()) return data;
        data.setStartTime(list.get(0).getEndTime());
        data.setEndTime(list.get(list.size() - 1).getStartTime());
        for(HoodleDataModel model : list){
            mapOfTopContacts = mergeTopContacts(mapOfTopContacts, model.getTopContacts());
            data.setHoodleScore(data.getHoodleScore() + model.getHoodleScore());
            data.setNirvanaTime(data.getNirvanaTime() + model.getNirvanaTime());
            data.setIncomingCallsDuration(data.getIncomingCallsDuration() + model.getIncomingCallsDuration());
            data.setOutgoingCallsDuration(data.getOutgoingCallsDuration() + model.getOutgoingCallsDuration());
            data.setNumOfIncomingCalls(data.getNumOfIncomingCalls() + model.getNumOfIncomingCalls());
            data.setNumOfOutgoingCalls(data.getNumOfOutgoingCalls() + model.getNumOfOutgoingCalls());
        }
        data.setHoodleScore(data.getHoodleScore()/list.size());
        data.setNirvanaTime(data.getNirvanaTime()/list.size());
        ArrayList<TopContactModel> topContacts = new ArrayList<TopContactModel>(mapOfTopContacts.values());
        // Contacts from all records, merged by phone number, are ordered with
        // TopContactDurationComparator before being stored on the merged model.
        Collections.sort(topContacts, new TopContactDurationComparator(this));
        data.setTopContacts(topContacts);
        return data;
    }

    /**
     * Keys contacts by phone number. The first sighting stores the given model object. A repeat
     * replaces it with a new model that carries only the number and the summed duration, so the
     * input models are not changed. For example, A with 60 then A with 30 leaves a new A with 90.
     * A null list returns the map unchanged.
     */
    private HashMap<String, TopContactModel> mergeTopContacts(HashMap<String, TopContactModel> existingContacts, ArrayList<TopContactModel> contacts){
        if(contacts != null){
            for(TopContactModel model : contacts){
                if(existingContacts.containsKey(model.getPhoneNumber())){
                    TopContactModel contact = existingContacts.get(model.getPhoneNumber());
                    int duration = contact.getDuration();
                    int newDuration = duration + model.getDuration();
                    TopContactModel newContact = new TopContactModel(contact.getPhoneNumber());
                    newContact.setDuration(newDuration);
                    existingContacts.put(newContact.getPhoneNumber(), newContact);
                } else {
                    existingContacts.put(model.getPhoneNumber(), model);
                }
            }
        }
        return existingContacts;
    }

    /**
     * Each label reads "start - end". An end time later than now is shown as the "recently" string
     * instead of a date.
     */
    private List<String> getRangeLabels(){
        List<String> items = new ArrayList<String>();
        if(hoodles != null && !hoodles.isEmpty()) {
            for (HoodleDataModel model : hoodles) {
                long endDate = model.getEndTime();
                String dateStr = AppUtils.formatDate(endDate);
                if(endDate > System.currentTimeMillis()){
                    dateStr = getResources().getString(R.string.hoodle_recently);
                }
                String result = AppUtils.formatDate(model.getStartTime()) + " - " + dateStr;
                // The week limit below is 604,800,000 ms, which still fits in int arithmetic.
                long difference = (model.getEndTime() - model.getStartTime());
                // ranges longer than a week (or inverted) are the merged all-time entry
                if(difference > 7 * 24 * 60 * 60 * 1000 || model.getStartTime() > model.getEndTime()){
                    items.add(App.getInstance().getString(R.string.hoodle_range_all_time));
                } else {
                    items.add(result);
                }
            }
        }
        return items;
    }

    /**
     * The secondary icon is made invisible while the drawing cache is built, so it does not appear
     * in the bitmap, and is shown again afterwards. A null bitmap means nothing is saved or
     * shared.
     */
    public void captureScreenshot(int shareTarget){
        ImageView circledImageView = (ImageView) BaseCardView.this.findViewById(R.id.secondaryIconView);
        circledImageView.setVisibility(View.INVISIBLE);
        hoodleContainer.setDrawingCacheEnabled(true);
        hoodleContainer.buildDrawingCache();
        Bitmap bm = hoodleContainer.getDrawingCache();
        circledImageView.setVisibility(View.VISIBLE);
        if(bm != null){
            saveScreenshot(bm, shareTarget);
        }
    }

    private void saveScreenshot(final Bitmap bm, final int shareTarget){
        HoodleImageSaver saver = new HoodleImageSaver(this, bm, shareTarget);
        saver.start();
    }

    /**
     * time is in seconds: for example, 5400 gives 1 hour and 30 minutes. The dialog uses the
     * 24-hour view and passes the chosen time to the callback through TimePickerListener.
     */
    protected void showTimePicker(int time, String message, SecondsCallback callback){
        int hours = time/(60*60);
        int minutes = (time % (60*60))/60;
        TimePickerDialog dialog =  new TimePickerDialog(context, new TimePickerListener(this, callback), hours, minutes, true);
        dialog.setTitle(message);
        dialog.show();
    }

    /**
     * The hoodle type is not used. Dismissing is allowed only while more than one entry of
     * alternateOrder has not been removed, so at least one card stays.
     */
    public boolean canDismiss(byte hoodleType){
        List<Byte> hoodleRemovedIds = HoodleRemovedIdsStore.getInstance().getRemovedIds();
        int remaining = HoodleFactory.alternateOrder.length - hoodleRemovedIds.size();
        return remaining > 1;
    }

    /**
     * The toast names the card using getHoodleName, so hoodleType must be a valid 1-based index
     * into the hoodle_name array.
     */
    public void showCannotDismiss(byte hoodleType){
        String name = getHoodleName(hoodleType);
        AppUtils.showAppToast(context.getString(R.string.hoodle_can_not_dismiss_text, name));
    }

    /**
     * hoodleType is 1-based, so a type of 0 would index -1.
     */
    private String getHoodleName(byte hoodleType){
        String[] names = getResources().getStringArray(R.array.hoodle_name);
        return names[hoodleType - 1]; //-1 because of hoodleType being 1 indexed
    }

    /**
     * Every share target currently returns true.
     */
    private boolean shouldCapture(int shareTarget){
        switch (shareTarget){
            default:
                return true;
        }
    }

    /**
     * Posting to the main thread means the share step runs there, whichever thread calls this.
     */
    void onHoodleShare(int shareTarget, String filePath){
        App.getInstance().postToMainThread(new HoodleShareRunnable(this, shareTarget, filePath));
    }

    /**
     * The action is the subclass's tracking name, and the label gets the fixed suffix ":TAG:1", so
     * "fb" is sent as "fb:TAG:1".
     */
    void sendTrackingEvent(String label){
        App.getInstance().getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory(
                "hoodle_share_event")
                .setAction(getTrackingName())
                .setLabel(label + ":TAG:" + 1).build());
    }

    /**
     * Returns null when the subclass has no share message; otherwise the message is prefixed with
     * the hashtag and followed by the app link.
     */
    String createMessage(int shareTarget){
        return getShareMessage() != null ? "#Hoodle "+getShareMessage() + " @ https://link.example/app" : null;
    }
}
