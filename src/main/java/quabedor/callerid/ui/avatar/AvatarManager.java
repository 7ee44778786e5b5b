/*
 * Lazily created singleton that maps phone numbers to cached contact data, avatar bitmaps and
 * fallback colors, and draws them into image views. Each entry point normalizes the number first,
 * so that cache keys, freshness marks and tracked views all use the same form. Bind calls draw
 * whatever is cached at once. On a miss, they track the views and queue a RequestController task.
 * That task's callback stores the bitmap and updates matching tracked views on the main thread.
 * ExpiryTracker marks stop repeat requests for the same number, and contact results notify
 * registered ContactDataListeners.
 */
package quabedor.callerid.ui.avatar;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.ui.common.ContactViews;
import quabedor.callerid.util.AppUtils;

public class AvatarManager {
  /**
   * Set by getInstance and nulled by clearAll through resetInstance, so the next getInstance after
   * clearAll builds fresh caches.
   */
  private static AvatarManager instance;
  private RequestController controller = RequestController.getInstance();
  private LinkedList<ContactDataListener> callbacks;
  private List<String> pendingNumbers;
  /**
   * Views waiting for a downloaded bitmap, guarded by locking this list. trackView fills it; the
   * notify runnables and clearViews empty it.
   */
  ArrayList<ContactViews> views;
  private ExpiryTracker expiryTracker;
  private AvatarColorIndex colorIndex;

  /**
   * Built with the same expiryTracker this class uses for freshness checks.
   */
  ContactCache contactCache;
  /**
   * Read once when the singleton is built; normalizeNumber applies it to numbers without a leading
   * plus.
   */
  private String countryCode;

  private AvatarManager() {
    callbacks = new LinkedList<ContactDataListener>();
    pendingNumbers = new ArrayList<>();
    views = new ArrayList<>();
    expiryTracker = new ExpiryTracker();
    colorIndex = new AvatarColorIndex();
    contactCache = new ContactCache(expiryTracker);
    countryCode = User.getInstance().getCountryCode();
  }

  /**
   * Builds the manager on first use, and the constructor reads the user's country code at that
   * moment.
   */
  public static AvatarManager getInstance() {
    if (instance == null) {
      instance = new AvatarManager();
    }
    return instance;
  }

  /**
   * Returns null for an empty number; otherwise it reads the cache under the normalized key and
   * never queues a request.
   */
  public ContactModel getContact(String phoneNumber) {

    if (AppUtils.isEmpty(phoneNumber)) {
      return null;
    }

    String number = normalizeNumber(phoneNumber);

    return contactCache.getContact(number);
  }

  /**
   * Fetches contact details through contactListener. The bitmap freshness mark is checked and then
   * set before queuing, so repeat calls for a number are dropped while the mark is fresh.
   */
  public void requestContactName(String phoneNumber) {
    Logger.debug("requestContactName:111::" + phoneNumber);

    if (AppUtils.isEmpty(phoneNumber)) {
      return;
    }

    String number = normalizeNumber(phoneNumber);

    if (expiryTracker.isBitmapFresh(number))
      return;

    expiryTracker.markBitmap(number);

    QueuedRequest queuedRequest =
        new QueuedRequest(new RequestBuilder(number, 1,
            contactListener));
    controller.runTask(queuedRequest);
  }

  /**
   * Draws into a single ImageView and returns true only when a cached bitmap was applied. A spam
   * number that is not a phone book contact gets the spam image, and with loadAvatar false nothing
   * is drawn for other numbers. A cache miss here shows a colored placeholder but queues no
   * request.
   */
  public boolean bindAvatar(ImageView photoView, ContactModel model, boolean loadAvatar) {

    if (model == null || AppUtils.isEmpty(model.getPhoneNumber())) {
      return false;
    }

    boolean bound = false;
    // Is this a spammer?
    if (!model.isPhoneBookContact() && model.isSpammer()) {
      photoView.setImageResource(R.drawable.spam);
    } else if (loadAvatar) {
      String number = normalizeNumber(model.getPhoneNumber());
      bound = applyCachedAvatar(photoView, number);
      if (!bound) {
        photoView.setBackgroundColor(getDefaultColor(number));
        photoView.setImageResource(R.drawable.contact_avtar);
      }
    }

    return bound;
  }

  /**
   * Same as the full overload with resourceId -1, which selects the default avatar drawable.
   */
  public boolean bindContactViews(ContactViews views, ContactModel model, long phoneBookId,
      boolean loadAvatar) {
    return bindContactViews(views, model, phoneBookId, loadAvatar, -1);
  }

  /**
   * Returns true when an image is shown, and the spam drawable counts as one. For other numbers a
   * cached bitmap wins. Without one, a display name is shown as a colored text badge; with no
   * name, the photo view shows resourceId, or the default drawable when it is -1, on the number's
   * color. A request is queued only on a miss with loadAvatar set.
   */
  public boolean bindContactViews(ContactViews views, ContactModel model, long phoneBookId,
      boolean loadAvatar, int resourceId) {
    if (model == null || AppUtils.isEmpty(model.getPhoneNumber())) {
      return false;
    }

    boolean hasImage = false;
    // Is this a spammer?
    if (!model.isPhoneBookContact() && model.isSpammer()) {
      views.photoView.setImageResource(R.drawable.spam);
      views.photoView.setScaleType(ScaleType.CENTER_CROP);
      views.badgeText.setVisibility(View.GONE);
      views.photoView.setVisibility(View.VISIBLE);
      hasImage = true;
    } else {
      String number = normalizeNumber(model.getPhoneNumber());
      hasImage = applyCachedThumbnail(views.photoView, number);

      // Computed even when a bitmap is found, so every number bound here takes a color slot in
      // colorIndex.
      int bgColor = getDefaultColor(number);
      if (!hasImage) {
        if (!AppUtils.isEmpty(model.getDisplayName())) {
          views.photoView.setVisibility(View.GONE);
          views.badgeText.setVisibility(View.VISIBLE);
          views.badgeText.setColor(bgColor);
          views.badgeText.setText(model.getDisplayName());
        } else {
          views.badgeText.setVisibility(View.GONE);
          views.photoView.setVisibility(View.VISIBLE);
          if (resourceId != -1)
            views.photoView.setImageResource(resourceId);
          else
            views.photoView.setImageResource(R.drawable.avtar);
          views.photoView.setScaleType(ScaleType.CENTER);
          views.photoView.setBackgroundColor(bgColor);
        }
      } else {
        views.badgeText.setVisibility(View.GONE);
        views.photoView.setVisibility(View.VISIBLE);
      }

      // Passes the raw number, because requestThumbnail normalizes it itself.
      if (!hasImage && loadAvatar) {
        requestThumbnail(views, model.getPhoneNumber(), phoneBookId);
      }
    }
    return hasImage;
  }

  /**
   * Fills one ImageView for a number and uses the spam drawable when the cached contact is a spam
   * number outside the phone book. On a cache miss it shows a placeholder and tracks a wrapper
   * that holds only photoView and name. It then requests the image through avatarListener unless
   * the contact mark is still fresh.
   */
  public void showAvatar(ImageView photoView, String phoneNumber) {
    if (AppUtils.isEmpty(phoneNumber)) {
      return;
    }

    String number = normalizeNumber(phoneNumber);
    ContactModel model = contactCache.getContact(number);
    boolean drawSpamImage =
        (model != null && !model.isPhoneBookContact() && model.isSpammer()) ? true : false;
    ContactViews views = new ContactViews();
    views.photoView = photoView;
    // notifyAvatar finds this wrapper by the normalized number stored here.
    views.name = number;
    if (!drawSpamImage) {
      boolean hasImage = applyCachedThumbnail(photoView, number);

      if (!hasImage) {
        photoView.setBackgroundColor(getDefaultColor(number));
        photoView.setImageResource(R.drawable.contact_share_avtar);
        photoView.setScaleType(ScaleType.CENTER);
        trackView(views);
        if (!expiryTracker.isContactFresh(number)) {
          expiryTracker.markContact(number);

          QueuedRequest queuedRequest =
              new QueuedRequest(new RequestBuilder(number,
                  6, avatarListener).withTimestamp(0L));
          controller.runTask(queuedRequest);
        }
      }
    } else {
      views.photoView.setImageResource(R.drawable.spam);
      views.photoView.setColorFilter(null);
    }
  }

  /**
   * Tracks the views for a later update and queues a thumbnail request that carries phoneBookId.
   * Spam contacts are skipped. The views are tracked even when the mark is fresh, so the result of
   * a request already in flight for the number still reaches them.
   */
  public void requestThumbnail(ContactViews views, String phoneNumber, long phoneBookId) {
    Logger.debug("requestThumbnailNew:111::" + phoneNumber + "::PhotoId::" + phoneBookId);
    if (AppUtils.isEmpty(phoneNumber)) {
      return;
    }

    String number = normalizeNumber(phoneNumber);

    ContactModel model = contactCache.getContact(number);
    boolean drawSpamImage =
        (model != null && !model.isPhoneBookContact() && model.isSpammer()) ? true : false;

    if (!drawSpamImage) {
      // notifyThumbnail finds the views by this name.
      views.name = number;
      trackView(views);

      // Marking before queuing means a second caller for the same number only tracks its views and
      // waits for the first request's result.
      if (!expiryTracker.isContactFresh(number)) {
        expiryTracker.markContact(number);

        QueuedRequest queuedRequest =
            new QueuedRequest(new RequestBuilder(number,
                6, thumbnailListener)
                .withTimestamp(phoneBookId));
        controller.runTask(queuedRequest);
      }
    }
  }

  /**
   * Reads the number's slot, counted from 1, from the color array, so slot 1 maps to array index 0
   * and slot 5 to index 4. An entry that does not exist yields 0. The TypedArray is recycled after
   * the single read.
   */
  public int getDefaultColor(String phoneNumber) {
    int idx = colorIndex.getIndex(phoneNumber);
    Resources res = App.getInstance().getApplicationContext().getResources();
    TypedArray array = res.obtainTypedArray(R.array.default_avatar_background_color);
    int defaultBackgroundColor = array.getColor(idx - 1, 0);
    array.recycle();
    return defaultBackgroundColor;
  }

  /**
   * Leaves the scale type unchanged, unlike applyCachedThumbnail, which switches to CENTER_CROP
   * before drawing.
   */
  private boolean applyCachedAvatar(ImageView photoView, String phoneNumber) {
    boolean result = false;
    BitmapDrawable cached = contactCache.getBitmap(phoneNumber);
    if (cached != null) {
      photoView.setImageDrawable(cached);
      result = true;
    }
    return result;
  }

  private boolean applyCachedThumbnail(ImageView photoView, String phoneNumber) {
    boolean result = false;
    BitmapDrawable cached = contactCache.getBitmap(phoneNumber);
    if (cached != null) {
      photoView.setScaleType(ScaleType.CENTER_CROP);
      photoView.setImageDrawable(cached);
      result = true;
    }
    return result;
  }

  /**
   * Drops the cached bitmap and the contact freshness mark so the next image request for this
   * number is sent again, then records the number as pending. The same number can be added more
   * than once.
   */
  public void addToPending(String phoneNumber) {
    String number = normalizeNumber(phoneNumber);
    contactCache.removeBitmap(number);
    expiryTracker.unmarkContact(number);
    pendingNumbers.add(number);
  }

  /**
   * Compares the normalized form, so callers may pass any format normalizeNumber accepts.
   */
  public boolean isPending(String phoneNumber) {
    String number = normalizeNumber(phoneNumber);
    return pendingNumbers.contains(number);
  }

  public boolean isPendingEmpty() {
    return (pendingNumbers.size() == 0);
  }

  public void clearPending() {
    pendingNumbers.clear();
  }

  public void clearViews() {
    synchronized (views) {
      views.clear();
    }
  }

  /**
   * Only asks contactCache to reload its blocked ids.
   */
  public void clearContacts() {
    contactCache.loadBlockedIds();
  }

  /**
   * Adds a ContactViews only if the list holds no equal entry, under the same lock the notify
   * runnables take.
   */
  private void trackView(final ContactViews views) {
    synchronized (this.views) {
      if (!this.views.contains(views)) {
        this.views.add(views);
      }
    }
  }

  /**
   * Posted to the main thread because it changes views. The walk runs backwards so that removing a
   * match does not skip the next entry. Each view whose name PhoneNumberUtils.compare matches gets
   * the bitmap when there is one and is untracked either way, so a failed load also ends the wait.
   */
  private void notifyAvatar(final String phoneNumber, final Bitmap bmp) {
    App.getInstance().postToMainThread(new Runnable() {
      @Override
      public void run() {
        synchronized (views) {
          for (int i = views.size() - 1; i >= 0; --i) {
            ContactViews v = views.get(i);
            if (PhoneNumberUtils.compare(v.name, phoneNumber)) {
              if (bmp != null) {
                v.photoView.setScaleType(ScaleType.CENTER_CROP);
                v.photoView.setImageBitmap(bmp);
              }
              views.remove(v);
            }
          }
        }
      }
    });
  }

  /**
   * Same walk as notifyAvatar, but on a bitmap it also hides the text badge and shows the photo
   * view, reversing the badge fallback of bindContactViews.
   */
  private void notifyThumbnail(final String phoneNumber, final Bitmap bmp) {
    App.getInstance().postToMainThread(new Runnable() {
      @Override
      public void run() {
        synchronized (views) {
          for (int i = views.size() - 1; i >= 0; --i) {
            ContactViews v = views.get(i);
            if (PhoneNumberUtils.compare(v.name, phoneNumber)) {
              if (bmp != null) {
                v.photoView.setScaleType(ScaleType.CENTER_CROP);
                v.photoView.setImageBitmap(bmp);
                v.badgeText.setVisibility(View.GONE);
                v.photoView.setVisibility(View.VISIBLE);
                v.photoView.invalidate();
              }
              views.remove(v);
            }
          }
        }
      }
    });
  }

  /**
   * Serves both success and failure of avatarListener and locks thumbnailListener, the same object
   * onThumbnailLoaded locks, so the two handlers never overlap. A non-null bitmap is cached under
   * the number the model reports. Tracked views are notified even with a null bitmap; for spam
   * contacts nothing is cached or notified.
   */
  private void onAvatarLoaded(Object data) {
    synchronized (thumbnailListener) {
      if (data != null && data instanceof AvatarModel) {
        AvatarModel avatarModel = (AvatarModel) data;
        String phoneNumber = avatarModel.getPhoneNumber();

        ContactModel model = contactCache.getContact(phoneNumber);

        boolean drawSpamImage =
            (model != null && !model.isPhoneBookContact() && model.isSpammer()) ? true : false;
        if (!drawSpamImage) {
          Bitmap bitmap = avatarModel.getBitmap();
          if (bitmap != null) {
            contactCache.putBitmap(phoneNumber, bitmap);
          }
          notifyAvatar(phoneNumber, bitmap);
        }
      }
    }
  }

  /**
   * Same steps as onAvatarLoaded, but it reports through notifyThumbnail.
   */
  private void onThumbnailLoaded(Object data) {
    synchronized (thumbnailListener) {
      if (!(data instanceof AvatarModel)) return;
      AvatarModel avatarModel = (AvatarModel) data;
      String phoneNumber = avatarModel.getPhoneNumber();
      ContactModel model = contactCache.getContact(phoneNumber);

      boolean drawSpamImage =
          (model != null && !model.isPhoneBookContact() && model.isSpammer()) ? true : false;
      if (!drawSpamImage) {
        Bitmap bitmap = avatarModel.getBitmap();
        if (bitmap != null) {
          contactCache.putBitmap(phoneNumber, bitmap);
        }
        notifyThumbnail(phoneNumber, bitmap);
      }
    }
  }

  /**
   * Both outcomes go to one handler, which acts only on an AvatarModel payload.
   */
  Callback<AvatarModel> avatarListener = new Callback<AvatarModel>() {
    @Override
    public void onSuccess(Object data) {
      onAvatarLoaded(data);
    }

    @Override
    public void onFailure(Object data) {
      onAvatarLoaded(data);
    }
  };

  Callback<AvatarModel> thumbnailListener = new Callback<AvatarModel>() {
    @Override
    public void onSuccess(Object data) {
      onThumbnailLoaded(data);
    }

    @Override
    public void onFailure(Object data) {
      onThumbnailLoaded(data);
    }
  };

  /**
   * Stores the returned contact under the number the model carries, then notifies every registered
   * listener. Failures are ignored, so the freshness mark set in requestContactName still holds
   * back retries.
   */
  private Callback<ContactModel> contactListener = new Callback<ContactModel>() {
    @Override
    public void onSuccess(Object data) {
      if (data != null) {
        ContactModel contactModel = (ContactModel) data;
        String phoneNumber = contactModel.getPhoneNumber();
        contactCache.putContact(phoneNumber, contactModel);

        notifyCallbacks();
      }
    }

    @Override
    public void onFailure(Object data) {}
  };

  /**
   * A number starting with a plus only has its formatting stripped; others go through contactCache
   * with the country code. An empty or null input is returned as it is.
   */
  public String normalizeNumber(String number) {
    if (!AppUtils.isEmpty(number)) {
      if (number.startsWith("+")) {
        number = AppUtils.stripFormatting(number);
      } else {
        number = contactCache.normalizeNumber(number, countryCode);
      }
    }
    return number;
  }

  /**
   * Blocked-number keys drop the leading plus after normalization, the same form used by
   * unmarkSpammer, isBlockedNumber, storeContact and getContactSafe.
   */
  public void markSpammer(String number) {
    number = normalizeNumber(number);
    contactCache.addBlockedNumber(AppUtils.removePlus(number));
  }

  public void unmarkSpammer(String number) {
    number = normalizeNumber(number);
    contactCache.removeBlockedNumber(AppUtils.removePlus(number));
  }

  /**
   * Empties every cache, stops the controller, and forgets the views, listeners and pending
   * numbers. It then drops the singleton so the next getInstance starts over, while any old
   * reference keeps this emptied state.
   */
  public void clearAll() {
    contactCache.clearAll();
    expiryTracker.clearAll();
    colorIndex.clear();
    controller.destroy();
    clearViews();
    callbacks.clear();
    clearPending();
    resetInstance();
  }

  public void addBlockedId(long id) {
    contactCache.addBlockedId(Long.valueOf(id));
  }

  public void addFlaggedId(int type) {
    contactCache.addFlaggedId(Integer.valueOf(type));
  }

  public boolean hasFlaggedId(int type) {
    return contactCache.hasFlaggedId(Integer.valueOf(type));
  }

  public boolean hasBlockedId(long id) {
    return contactCache.hasBlockedId(Long.valueOf(id));
  }

  public void storeContact(String phoneNumber, ContactModel contact) {
    phoneNumber = normalizeNumber(phoneNumber);
    contactCache.putContactOrSkip(AppUtils.removePlus(phoneNumber), contact);
  }

  public ContactModel getContactSafe(String phoneNumber) {
    phoneNumber = normalizeNumber(phoneNumber);
    return contactCache.getContactSafe(AppUtils.removePlus(phoneNumber));
  }

  public boolean isBlockedNumber(String number) {
    number = normalizeNumber(number);
    return contactCache.isBlockedNumber(AppUtils.removePlus(number));
  }

  /**
   * A listener already registered is not added twice.
   */
  public void addCallback(ContactDataListener callback) {
    synchronized (callbacks) {
      if (!callbacks.contains(callback)) {
        callbacks.add(callback);
      }
    }
  }

  public void removeCallback(ContactDataListener callback) {
    synchronized (callbacks) {
      if (callbacks.contains(callback)) {
        callbacks.remove(callback);
      }
    }
  }

  /**
   * Runs on whatever thread delivers contact results, so listeners that touch views must post to
   * the UI thread themselves.
   */
  final void notifyCallbacks() {
    synchronized (callbacks) {
      for (ContactDataListener listener : callbacks) {
        if (listener != null) {
          listener.onDataChanged();
        }
      }
    }
  }

  // Names the list adapters and screens call these methods by.

  public boolean loadAvatar(ContactViews views, ContactModel model, long phoneBookId, boolean loadAvatar) {
    return bindContactViews(views, model, phoneBookId, loadAvatar);
  }

  public void loadAvatar(ContactViews views, String phoneNumber, long phoneBookId) {
    requestThumbnail(views, phoneNumber, phoneBookId);
  }

  /**
   * Same check as isBlockedNumber, including normalization and removal of the plus.
   */
  public boolean isSpammer(String number) {
    return isBlockedNumber(number);
  }

  public void putContact(String phoneNumber, ContactModel contact) {
    storeContact(phoneNumber, contact);
  }

  private static void resetInstance() {
    instance = null;
  }
}
