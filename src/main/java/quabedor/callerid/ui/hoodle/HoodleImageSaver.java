/*
 * Worker thread that writes a card's bitmap to a fixed file in the avatar folder and, once the
 * file is written, hands the file path and share target to the card's onHoodleShare. The bitmap is
 * first compressed as PNG into a memory buffer and then written in one go. Any I/O error is logged
 * and printed, and the card is not called.
 */
package quabedor.callerid.ui.hoodle;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import quabedor.callerid.database.avatar.AvatarDao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.AvatarModel;

class HoodleImageSaver extends Thread {

    final BaseCardView cardView;

    final Bitmap bitmap;

    final int shareTarget;

    HoodleImageSaver(BaseCardView cardView, Bitmap bitmap, int shareTarget) {
        this.cardView = cardView;
        this.bitmap = bitmap;
        this.shareTarget = shareTarget;
    }

    @Override
    public void run() {
        // The folder comes from AvatarDao with no avatar and folder code 10; the same file name is
        // reused, and FileOutputStream truncates it, so each save replaces the previous image.
        File hoodleImageFile = new File(new AvatarDao().getAvatarFolderModel((AvatarModel) null, 10).getPath(),
                "HOODLE.jpg");
        if (!hoodleImageFile.exists()) {
            try {
                // A failed create is only printed; the FileOutputStream below still tries to open
                // the file and reports its own error.
                hoodleImageFile.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(hoodleImageFile);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
            fileOutputStream.write(stream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            // Runs on this worker thread, not the UI thread, and only after the file has been
            // flushed and closed.
            cardView.onHoodleShare(shareTarget, hoodleImageFile.getPath());
            Logger.logWithTag("BaseCardView", (new StringBuilder()).append(
                    "***onHoodleShare **** File saved. :: hoodleImageFile:").append(hoodleImageFile.getPath())
                    .toString());
        } catch (FileNotFoundException e) {
            Logger.logWithTag("BaseCardView", (new StringBuilder()).append(
                    "***onHoodleShare **** File NOT saved. :: hoodleImageFile:").append(
                    hoodleImageFile.getPath()).toString());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.logWithTag("BaseCardView", (new StringBuilder()).append(
                    "***onHoodleShare **** File NOT saved. :: hoodleImageFile:").append(
                    hoodleImageFile.getPath()).toString());
            e.printStackTrace();
        }
    }
}
