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

	/**
	 * Always closes the stream it is given, including on the false path. A null stream gives false
	 * without reading.
	 */
	public static boolean isImageStream(
			InputStream paramInputStream) {
		boolean bool = false;
		if (paramInputStream == null)
			return bool;
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inJustDecodeBounds = true;
		InputStream localInputStream = paramInputStream;
		// Unbuffered streams are wrapped before decoding. Closing the wrapper also closes the
		// original stream.
		if (!(localInputStream instanceof BufferedInputStream))
			localInputStream = new BufferedInputStream(paramInputStream);
		BitmapFactory.decodeStream(localInputStream, null, localOptions);
		try {
			localInputStream.close();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		// Only a positive width and a positive height count as an image.
		if ((localOptions.outHeight > 0)
				&& (localOptions.outWidth > 0)) {
			bool = true;
		}
		return bool;
	}

	/**
	 * A missing file gives false. The opened stream is closed by isImageStream.
	 */
	public static boolean isImageFile(String pathName) {
		boolean bool = false;
		try {
			bool = isImageStream(new FileInputStream(pathName));
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
			bool = false;
		}
		return bool;
	}

	/**
	 * Returns false whenever external storage is not mounted, wherever the path points.
	 * Zero-length files count as missing.
	 */
	public static boolean isExistingFile(String filePath) {
		boolean exists = false;
		if (isExternalStorageMounted()) {
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				if ((file.exists()) && (file.length() > 0L))
					exists = true;
			}
		}
		return exists;
	}

	/**
	 * Only the three plain rotation tags map to degrees. Any other orientation, or an unreadable
	 * file, gives 0.
	 */
	public static int getExifRotation(String path) {
		int rotation = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(
					"Orientation", ExifInterface.ORIENTATION_NORMAL)) {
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
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return rotation;
	}
}
