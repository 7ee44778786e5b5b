/*
 * Stores and reads avatar images as ".jpg" files named by phone number, one folder per integer
 * type. Each access first picks a base folder: the app's external pictures directory when external
 * storage is mounted, otherwise a private internal directory. getFolderName chooses the subfolder,
 * and getAvatarFileModel appends "<phoneNumber>.jpg" to that folder path. saveAvatar writes raw
 * bytes to that path, while getAvatar decodes the file into a bitmap with its last-modified time.
 * The storage check runs on every call, so reads and writes can land in different places if the
 * mount state changes between them.
 */
package quabedor.callerid.database.avatar;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import quabedor.callerid.App;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.AvatarModel;

public class AvatarDao {

    /**
     * Description:If data is present in Device Storage, returns AvatarModel
     * with StoredTime,Bitmap,Path and PhoneNumber. In case of error, AvatarModel
     * with null bitmap is returned
     */
    public AvatarModel getAvatar(String phoneNumber, int type) {
        AvatarModel avatarModel = null;
        avatarModel = loadAvatarBitmap(phoneNumber, type);
        // The file lookup uses the raw phoneNumber; only the number set on the returned model goes
        // through AppUtils.addPlus.
        avatarModel.setPhoneNumber(AppUtils.addPlus(phoneNumber));
        return avatarModel;
    }

    /**
     * Description: Stores the avatar into the device storage
     */
    public void saveAvatar(String fileName, byte[] avatarData, int type) {
        // fileName becomes the phone-number part of the file name, so it must equal the number
        // later passed to getAvatar, without ".jpg".
        writeAvatarFile(fileName, avatarData, type);
    }

    /**
     * returns true if external storage is mounted
     */
    private boolean isExternalStorageMounted() {
        try {
            // Only the fully mounted state counts; a read-only mount leads to internal storage.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                return true;
        } catch (NullPointerException e) {
            Logger.error(e.getMessage(), e);
        }
        return false;
    }

    private AvatarModel getExternalAvatarModel(int type) {
        String folder = getFolderName(type);
        File avatarDirectory = new File(App.getInstance().getApplicationContext().
                getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
        if (!avatarDirectory.exists())
            avatarDirectory.mkdir();

        AvatarModel avatarModel = new AvatarModel();
        // The path ends with a separator so getAvatarFileModel can append the file name directly.
        avatarModel.setPath(avatarDirectory.getAbsolutePath() + File.separator);
        return avatarModel;
    }

    /**
     * returns a model holding the path to the avatar folder in internal storage,
     * or null if the folder is not available
     */
    private AvatarModel getInternalAvatarModel(int type) {
        String folder = getFolderName(type);
        File internalAvatarStorageDir = App.getInstance().getApplicationContext().getDir(folder, Context.MODE_PRIVATE);
        AvatarModel avatarModel = null;
        if (internalAvatarStorageDir == null) {
            Logger.warn("avatar Folder is null. Returning null");
        } else {

            avatarModel = new AvatarModel();
            avatarModel.setPath(internalAvatarStorageDir.getAbsolutePath() + File.separator);
        }
        return avatarModel;
    }


    // Maps an avatar type to the name of its storage folder
    private String getFolderName(int type) {
        // Type 8 and any type not listed below both map to "avatar".
        String dir = "avatar";
        switch (type) {
            case 8:
                dir = "avatar";
                break;
            case 6:
                dir = "avatar_thumbnail";
                break;
            case 11:
                dir = "branding";
                break;
            case 9:
                dir = "contact_card";
                break;
            case 10:
                dir = "holaa_hoodle";
                break;
        }
        return dir;
    }

    /**
     * Description:Writes the avatar bytes into its file in the avatar folder
     */
    private void writeAvatarFile(String phoneNumber, byte[] avatarData, int type) {
        String avatarFilePath = getAvatarFileModel(phoneNumber, type).getPath();

        if (avatarFilePath != null) {
            File file = new File(avatarFilePath);
            // Opening and writing the stream below also updates the modification time, which
            // loadAvatarBitmap later reports as the avatar's timestamp.
            file.setLastModified(System.currentTimeMillis());
            FileOutputStream fos;
            try {
                // FileOutputStream truncates the file, so a new avatar replaces any earlier one
                // with the same name and type.
                fos = new FileOutputStream(file);
                fos.write(avatarData);
                fos.flush();
                fos.close();
                Logger.logWithTag("AvatarDaoImpl", "***saveAvatarInDeviceStorage **** File saved. :: avatarFolderPath:"+avatarFilePath);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.logWithTag("AvatarDaoImpl", "***saveAvatarInDeviceStorage **** File not found. :: avatarFolderPath:"+avatarFilePath);

            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    private AvatarModel getAvatarFileModel(String phoneNumber, int type) {
        // Returns the folder model with its path turned into the file path, e.g. folder
        // ".../avatar/" and number "123" give ".../avatar/123.jpg".
        AvatarModel avatarModel = getAvatarFolderModel(null, type);
        String avatarFolderPath = avatarModel.getPath();
        if (avatarFolderPath != null)
            avatarModel.setPath(avatarFolderPath + phoneNumber +
                    ".jpg");
        return avatarModel;
    }


    public AvatarModel getAvatarFolderModel(AvatarModel avatarFolderModel, int type) {
        if (isExternalStorageMounted()) {
            return getExternalAvatarModel(type);
        } else {
            return getInternalAvatarModel(type);
        }
    }


    private AvatarModel loadAvatarBitmap(String phoneNumber, int type) {
        AvatarModel avatarModel = getAvatarFileModel(phoneNumber, type);
        String fileName = avatarModel.getPath();
        if (fileName != null) {
            try {
                File file = new File(fileName);
                // A missing file leaves the model with only its path set, so callers get a null
                // bitmap and no timestamp.
                if (file.exists()) {
                    avatarModel.setBitmap(BitmapFactory.decodeStream(new FileInputStream(file)));
                    avatarModel.setTimestamp(file.lastModified());
                }
            } catch (Exception exe) {
                Logger.info("AvatarDaoImpl ::getAvatarFromDeviceStorage::error in fetching avatar");
                exe.printStackTrace();
            }
        }
        return avatarModel;
    }

}
