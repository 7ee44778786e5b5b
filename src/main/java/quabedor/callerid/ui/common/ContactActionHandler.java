/*
 * Carries out the actions of a contact's popup menu: calling, messaging, adding to the phone book,
 * blocking or unblocking, opening the stored contact, and sharing a vCard. onActionSelected reads
 * the ContactTag from the tapped view and picks the action by menu position. Sharing is
 * asynchronous: prepareVcard saves the tag in the contact field, shows a progress dialog and
 * queues a request. The request's ContactCardCallback then writes the .vcf file with
 * writeVcardFile, shares it with sendVcardFile and dismisses the dialog. The contact and
 * progressDialog fields are shared with that callback and with the show and dismiss tasks, which
 * run on the main thread.
 */
package quabedor.callerid.ui.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.controller.BlockedContactController;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.avatar.AvatarDao;
import quabedor.callerid.dao.contact.ContactDaoImpl;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.settings.BlockConfirmDialogFragment;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class ContactActionHandler
{
    /**
     * Used to start activities and show dialogs; the block and vCard actions need it to be an
     * Activity and return without acting otherwise.
     */
    Context context;

    /**
     * Tag of the contact being shared; set by prepareVcard and read by the vCard callback and
     * writers after the request returns.
     */
    ContactTag contact;

    /**
     * Created by ShowProgressTask and cleared by DismissProgressTask, both running on the main
     * thread.
     */
    ProgressDialog progressDialog = null;

    public ContactActionHandler(Context context)
    {
        this.context = context;
    }

    /**
     * Positions map to actions: 0 call, 1 message, 2 add to phone book, 3 block or unblock, 4 open
     * the stored contact, 5 share a vCard. Other positions and untagged views do nothing, and a
     * non-null tag must be a ContactTag or the cast throws.
     */
    public void onActionSelected(View view, int position, View targetView)
    {
        Object tag = targetView.getTag();
        if (tag != null)
        {
            ContactTag holder = (ContactTag) tag;
            // A contact already in the phone book can't be added again, so position 2 only shows a
            // toast for it.
            if(holder.isPhoneBookContact && position==2)
            {
                App.getInstance().showToast(context.getString(R.string.cotact_already_added), Toast.LENGTH_SHORT);
            }
            else
            {
               switch (position)
                {
                    case 0:
                        openUri(holder.getNumber());
                        break;
    
                    case 1:
                        openActivity(holder.getNumber());
                        break;
    
                    case 2:
                        addToPhonebook(holder);
                        break;
                        
                    case 3:
                        blockOrUnblock(holder);
                        break;
    
                    case 4:
                        openContact(holder);
                        break;
    
                    case 5:
                        prepareVcard(holder);
                        break;
                }
            }
            
            
        }
    }

    private void openUri(String phoneNumber)
    {
        try
        {
            final Intent intent = Intents.callIntent(phoneNumber);
            // Needed because the context may not be an Activity, and starting an activity from any
            // other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Logger.error(e.getMessage(), e);
            Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void openActivity(String phoneNumber)
    {
        try
        {
            context.startActivity(Intents.smsIntent(phoneNumber));
        }
        catch (ActivityNotFoundException e)
        {
            Logger.error(e.getMessage(), e);
            Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void addToPhonebook(ContactTag holder)
    {
        String phoneNumber = holder.getNumber();
        // This value is used later for the email lookup. When the contact has an avatar the plus
        // sign is stripped first, so the lookup form depends on avatarLoaded.
        String normalizedNumber = AvatarManager.getInstance().normalizeNumber(phoneNumber);
        Intent intent = Intents.addContactIntent(context);
        intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, phoneNumber);

        // A photo is attached only when an avatar was loaded. The stored avatar is tried first,
        // and the on-screen drawable is used only if no photo was fetched.
        if (holder.avatarLoaded)
        {
            normalizedNumber = AppUtils.removePlus(normalizedNumber);
            AvatarDao avatarDao = new AvatarDao();
            Bitmap avatarBitmap = avatarDao.getAvatar(normalizedNumber, 8).getBitmap();
            if (!holder.photoFetched && avatarBitmap == null)
            {
                // fall back to the bitmap currently shown in the avatar view
                Drawable drawable = holder.views.photoView.getDrawable();
                if (drawable != null)
                {
                    if (drawable instanceof BitmapDrawable)
                    {
                        avatarBitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                    else if (drawable instanceof CroppedAvatarDrawable)
                    {
                        avatarBitmap = ((CroppedAvatarDrawable) drawable).getBitmap();
                    }
                }
            }

            if (avatarBitmap != null)
            {
                // The insert screen accepts extra data rows as ContentValues; this adds a single
                // photo row holding the JPEG bytes from compressPhoto.
                ArrayList<ContentValues> data = new ArrayList<ContentValues>();

                ContentValues photo = new ContentValues();
                photo.put(StructuredName.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                photo.put(Photo.PHOTO, compressPhoto(avatarBitmap));
                data.add(photo);

                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
            }
        }
        String name = holder.name;
        String[] emails = holder.email;
        // The stored contact is searched for emails only when a name is known and the tag holds no
        // email array; an empty array skips the lookup.
        if (!AppUtils.isEmpty(name) && emails == null)
        {
            ContactDaoImpl daoImpl = new ContactDaoImpl();
            ContactModel model = daoImpl.findByPhoneNumber(normalizedNumber);
            if (model != null)
                emails = model.getEmailId();
        }
        if (emails != null && emails.length > 0)
        {
            // Only the first three emails fit the intent's primary, secondary and tertiary slots.
            // They get types 1, 2 and 3, which CommonDataKinds.Email defines as home, work and
            // other, and any further emails are dropped.
            for (int i = 0; i < emails.length; i++)
            {
                if (i == 0)
                {
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emails[i]);
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, i + 1);
                }
                else if (i == 1)
                {
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, emails[i]);
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, i + 1);
                }
                else if (i == 2)
                {
                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, emails[i]);
                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE, i + 1);
                }
            }
        }
        if (!AppUtils.isEmpty(name))
        {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Logger.error(e.getMessage(), e);
            Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void openContact(ContactTag holder)
    {
        String phoneNumber = holder.getNumber();
        Intent intent = Intents.editContactIntent();
        // The lookup returns null when the number isn't stored, and then a not-found toast is
        // shown instead of opening the editor.
        Uri contactUri = ContactStore.newInstance().getContactUri(phoneNumber);
        try
        {
            if (contactUri != null)
            {
                intent.setData(contactUri);
                context.startActivity(intent);
            }
            else
            {
                AppUtils.showAppToast(App.getInstance()
                        .getApplicationContext().getResources()
                        .getString(R.string.dialog_contact_not_found));
            }
        }
        catch (ActivityNotFoundException e)
        {
            Logger.error(e.getMessage(), e);
            Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void blockOrUnblock(ContactTag holder)
    {
        // Both the confirmation dialog and the request need an Activity context.
        if (context == null || !(context instanceof Activity))
            return;
        boolean isBlocked = holder.blocked;
        // Numbers that aren't blocked get a confirmation dialog first. Blocked ones skip the
        // dialog and send a block-status request, and on success BlockedListCallback broadcasts a
        // list refresh.
        if (!isBlocked)
        {
            BlockConfirmDialogFragment dialog = BlockConfirmDialogFragment
                .newInstance(holder.getNumber(), holder.name, holder.isPhoneBookContact);
            if (context != null && !((Activity)context).isFinishing())
            {
                try
                {
                    // show throws IllegalStateException once the activity has saved its state; the
                    // error is logged and no dialog appears.
                    dialog.show(((Activity)context).getFragmentManager(), "new_dialog");
                }
                catch (IllegalStateException e)
                {
                    Logger.error(e.getMessage(), e);
                }
            }
        }
        else
        {
            new BlockedContactController().requestBlockStatus(context, holder.getNumber(), 2, new BlockedListCallback(this));
        }
    }

    public void prepareVcard(final ContactTag contact)
    {
        if (context == null || !(context instanceof Activity))
            return;

        // Kept in the field because ContactCardCallback and writeVcardFile read it after the
        // request completes.
        this.contact = contact;
        // When offline, the callback's failure path runs at once, so a card holding only the
        // number is still written and shared, with no progress dialog shown.
        if (AppUtils.isNetworkConnected())
        {
            showProgressDialog();
            QueuedRequest queuedRequest = new QueuedRequest(new RequestBuilder(contact.getNumber(), 3, vcardCallback));
            RequestController.getInstance().runTask(queuedRequest);
        }
        else
        {
            vcardCallback.onFailure(null);
        }
    }

    /**
     * Serves both the queued request and the offline path of prepareVcard.
     */
    private Callback<ContactModel> vcardCallback = new ContactCardCallback(this);

    void sendVcardFile(final File vcardFile)
    {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = Intents.vcardShareIntent(App.getInstance().getApplicationContext(), Uri.fromFile(vcardFile));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The share text is "name : number" when a name exists, e.g. Ann and 12345 give "Ann :
        // 12345"; otherwise it is just the number.
        String contactInfo = !AppUtils.isEmpty(contact.name) ? contact.name + " : " + contact.getNumber() : contact.getNumber();
        intent.putExtra(Intent.EXTRA_TEXT, contactInfo);
        App.getInstance().startActivity(intent);
    }

    File writeVcardFile(ContactModel contactModel)
    {
        String displayName = contactModel.getDisplayName();
        String phoneNumber = contactModel.getPhoneNumber();
        FileOutputStream stream;
        File vcardFile = null;

        try
        {
            // generate the vcard
            String vcfName = new File(displayName.replaceAll(" ", "")).getName() + ".vcf";
            // The file name is the display name with spaces removed, and getName keeps only the
            // last path segment, so "a/b c" becomes "bc.vcf". An existing file with that name is
            // reused and overwritten.
            vcardFile = new File(new AvatarDao().getAvatarFolderModel((AvatarModel) null, 9).getPath(), vcfName);
            if (!vcardFile.exists())
            {
                vcardFile.createNewFile();
            }
            StringBuilder vcardString = new StringBuilder();
            // Each vCard 3.0 line ends with CRLF.
            vcardString.append("BEGIN:VCARD\r\n");
            vcardString.append("VERSION:3.0\r\n");
            // N and FN use the tag's name, or the tag's number when the name is empty, rather than
            // the model's display name. TEL uses the model's number.
            String name = null;
            if (!AppUtils.isEmpty(contact.name))
            {
                name = contact.name;
            }
            else
            {
                name = contact.getNumber();
            }
            vcardString.append("N:;" + name + ";;\r\n");
            vcardString.append("FN:" + name + "\r\n");
            vcardString.append("TEL;TYPE=WORK,VOICE:" + phoneNumber + "\r\n");
            if (contactModel.getEmailId() != null)
            {
                // Each email goes on its own EMAIL line; the first is marked preferred.
                String[] emailIds = contactModel.getEmailId();
                for (int i = 0; i < emailIds.length; i++)
                {
                    vcardString.append(i == 0 ? "EMAIL;TYPE=PREF:" : "EMAIL:");
                    vcardString.append(emailIds[i]);
                    vcardString.append("\r\n");
                }
            }
            // The avatar store is keyed by the number without its plus sign.
            phoneNumber = AppUtils.removePlus(phoneNumber);
            AvatarDao avatarDao = new AvatarDao();
            Bitmap avatarBitmap = avatarDao.getAvatar(phoneNumber, 6).getBitmap();
            // The on-screen avatar is used only when nothing is stored and the row showed a loaded
            // avatar.
            if (avatarBitmap == null && contact != null && contact.avatarLoaded)
            {
                // fall back to the bitmap currently shown in the avatar view
                Drawable drawable = contact.views.photoView.getDrawable();
                if (drawable != null)
                {
                    if (drawable instanceof BitmapDrawable)
                    {
                        avatarBitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                    else if (drawable instanceof CroppedAvatarDrawable)
                    {
                        avatarBitmap = ((CroppedAvatarDrawable) drawable).getBitmap();
                    }
                }
            }
            if (avatarBitmap != null)
            {
                ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect. NO_WRAP keeps the Base64
                // data on the single PHOTO line.
                avatarBitmap.compress(CompressFormat.PNG, 100, photoStream);
                byte[] byteArray = photoStream.toByteArray();
                vcardString.append("PHOTO;TYPE=PNG;ENCODING=b:" + Base64.encodeToString(byteArray, Base64.NO_WRAP) + "\r\n");
            }
            vcardString.append("END:VCARD\r\n");
            byte[] bytes = vcardString.toString().getBytes();
            // Write errors are only logged and the file is returned regardless, so the caller
            // shares whatever was written.
            try
            {
                stream = new FileOutputStream(vcardFile);
                stream.write(bytes);
                stream.flush();
                stream.close();
            }
            catch (FileNotFoundException e)
            {
                Logger.info("Unable to create contact card to file" + e.getMessage());
            }
        }
        catch (IOException e)
        {
            Logger.info("Unable to create contact card" + e.getMessage());
        }
        return vcardFile;
    }

    /**
     * Returns null for a null bitmap. Larger bitmaps get lower JPEG quality: above 2,048,000 bytes
     * 35, above 1,024,000 bytes 55, above 512,000 bytes 75, otherwise 100. For example, a
     * 1,500,000-byte bitmap is compressed at 55.
     */
    private byte[] compressPhoto(Bitmap bm)
    {
        ByteArrayOutputStream stream = null;
        byte[] byteArray = null;
        if (bm != null)
        {
            int quality = 100;
            int byteCount = AppUtils.bitmapSize(bm);
            if (byteCount > 2 * 1024 * 1000) // greater than 2mb
            {
                quality = 35;
            }
            else if (byteCount > 1 * 1024 * 1000) // 1 - 2 mb
            {
                quality = 55;
            }
            else if (byteCount > 512 * 1000) // .5 - 1 mb
            {
                quality = 75;
            }
            stream = new ByteArrayOutputStream();
            bm.compress(CompressFormat.JPEG, quality, stream);
            byteArray = stream.toByteArray();
        }

        return byteArray;
    }

    /**
     * Posting to the main looper lets the request callback call this from any thread; the dismiss
     * checks then run on the UI thread.
     */
    final void hideProgressDialog()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DismissProgressTask(this));
    }

    /**
     * Also posted to the main looper, so the dialog is always created on the UI thread.
     */
    private void showProgressDialog()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowProgressTask(this));
    }
}
