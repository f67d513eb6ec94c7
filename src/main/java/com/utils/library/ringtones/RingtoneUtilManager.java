package com.utils.library.ringtones;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a raw sound the phone's default ringtone, notification or alarm.
 */
public class RingtoneUtilManager {

	private Context context;

	public RingtoneUtilManager(Context context) {
		this.context = context;
	}

	/**
	 * Copies the raw sound into the ringtones folder, adds it to the MediaStore marked with the
	 * RingtoneManager type and makes it the default of that type; false when any step fails.
	 */
	public boolean setMediaRingtone(int soundId, int ringtoneType) {
		try {
			// The file keeps the raw resource's own name and extension
			TypedValue value = new TypedValue();
			context.getResources().getValue(soundId, value, true);
			String fileName = new File(value.string.toString()).getName();
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), fileName);
			file.getParentFile().mkdirs();

			InputStream in = context.getResources().openRawResource(soundId);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
			in.close();
			out.close();

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, context.getResources().getResourceEntryName(soundId));
			values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName)));
			values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtoneType == RingtoneManager.TYPE_RINGTONE);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, ringtoneType == RingtoneManager.TYPE_NOTIFICATION);
			values.put(MediaStore.Audio.Media.IS_ALARM, ringtoneType == RingtoneManager.TYPE_ALARM);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
			if (uri == null)
				return false;

			RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
