/*
 * Answers small questions about image files: whether external storage is mounted, whether a stream
 * or file decodes as an image, whether a non-empty file exists, and how many degrees its EXIF
 * orientation calls for. isImageFile opens the file and delegates to isImageStream, which reads
 * only the image bounds.
 */
package com.alsator.wifiwork_android.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static boolean isImageStream(
			InputStream inputStream) {
		boolean bool = false;
		if (inputStream == null)
			return bool;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream bufferedStream = inputStream;
		if (!(bufferedStream instanceof BufferedInputStream))
			bufferedStream = new BufferedInputStream(inputStream);
		BitmapFactory.decodeStream(bufferedStream, null, options);
		try {
			// The stream is closed here whatever the outcome, so the caller cannot read from it
			// afterwards.
			bufferedStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if ((options.outHeight > 0)
				&& (options.outWidth > 0)) {
			bool = true;
		}
		return bool;
	}

	public static boolean isImageFile(String pathName) {
		boolean bool = false;
		try {
			bool = isImageStream(new FileInputStream(pathName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bool = false;
		}
		return bool;
	}

	public static boolean isExistingFile(String filePath) {
		boolean exists = false;
		// The path is checked only while external storage is mounted; an empty path or a
		// zero-length file also gives false.
		if (isExternalStorageMounted()) {
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				if ((file.exists()) && (file.length() > 0L))
					exists = true;
			}
		}
		return exists;
	}

	public static int getExifRotation(String path) {
		int rotation = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(
					"Orientation", ExifInterface.ORIENTATION_NORMAL)) {
				// Only the three pure rotations map to degrees; normal, flipped or missing
				// orientation, and a file whose EXIF cannot be read, all give 0.
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
			}
			return rotation;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}
}
