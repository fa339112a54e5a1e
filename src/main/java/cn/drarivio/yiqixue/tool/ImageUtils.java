package cn.drarivio.yiqixue.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils
{
	/** Longest side of a photo sent with a comment, in pixels. */
	private static final int MAX_PHOTO_SIZE = 1024;

	/** Pixels on either side that fastBlur averages over. */
	private static final int BLUR_RADIUS = 10;

	/**
	 * A photo file made smaller (longest side at most 1024 pixels), turned upright and encoded in
	 * base64 as the format its extension names: PNG for .png, JPEG otherwise.
	 */
	public static String compressImageToBase64(String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size is read here; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles until the longest side fits: 3000x2000 gives 4 (750x500); exactly 2048 gives 2,
		// because 1024 itself is allowed.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PHOTO_SIZE)
		{
			options.inSampleSize *= 2;
		}
		// Must be reset, or the second decode would again return only the bounds.
		options.inJustDecodeBounds = false;
		// The extension is matched ignoring case, so .PNG also stays PNG.
		Bitmap.CompressFormat format = "png".equalsIgnoreCase(AppUtils.getFileExtension(path)) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		// The angle comes from the file's EXIF tag, because the decoded bitmap carries no
		// orientation.
		return encodeBitmapToBase64(rotateBitmap(readExifRotation(path), BitmapFactory.decodeFile(path, options)), format);
	}

	/**
	 * The file's bytes in base64, or null when it cannot be read.
	 */
	public static String encodeFileToBase64(String path)
	{
		try
		{
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				bos.write(buffer, 0, len);
			}
			in.close();
			// NO_WRAP: a single line with no line breaks.
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static String encodeBitmapToBase64(Bitmap bitmap)
	{
		return encodeBitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG);
	}

	public static String encodeBitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 80 applies to JPEG; PNG is lossless and ignores it.
		bitmap.compress(format, 80, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * How far the photo must be turned clockwise to stand upright: 0, 90, 180 or 270 degrees.
	 */
	public static int readExifRotation(String path)
	{
		try
		{
			// A missing tag counts as normal; mirrored and transposed orientations also end up as
			// 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		}
		catch (IOException e)
		{
			// An unreadable file is treated as upright.
			return 0;
		}
	}

	/**
	 * Returns the same bitmap for 0 degrees or null; otherwise a new rotated copy, leaving the
	 * source as it was.
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap)
	{
		if (degree == 0 || bitmap == null)
		{
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter=true smooths the rotated pixels; at 90 and 270 degrees width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * A blurred copy of the same size: a box blur along the rows, then along the columns.
	 */
	public static Bitmap fastBlur(Bitmap source)
	{
		int w = source.getWidth();
		int h = source.getHeight();
		// Two arrays of w*h ints: a 1000x1000 bitmap needs about 4 MB for each.
		int[] pixels = new int[w * h];
		int[] rows = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		// First pass: each line is a row (step 1, rows w apart), read from pixels and written to
		// rows.
		boxBlur(pixels, rows, w, h, 1, w);
		// Second pass: each line is a column (step w, columns 1 apart), read from rows and written
		// back to pixels, which is returned.
		boxBlur(rows, pixels, h, w, w, 1);
		// Always ARGB_8888, whatever the source config was.
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages every pixel of each line with the pixels up to BLUR_RADIUS away on the same line,
	 * keeping running sums of the four channels. A line has length pixels, step apart; lines start
	 * lineStep apart.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep)
	{
		for (int line = 0; line < lines; line++)
		{
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			// Primes the window with pixels 0..9; the loop below adds pixel i+10 before writing
			// pixel i, so pixel 0 averages pixels 0..10.
			for (int i = 0; i < BLUR_RADIUS && i < length; i++)
			{
				int c = in[start + i * step];
				// >>> keeps the alpha byte from sign-extending; a window sum is at most 21 × 255,
				// far inside int range.
				a += c >>> 24;
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int i = 0; i < length; i++)
			{
				int enter = i + BLUR_RADIUS;
				if (enter < length)
				{
					int c = in[start + enter * step];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				// Dropping pixel i-11 keeps the window at i-10..i+10, which is 21 pixels away from
				// the ends.
				int leave = i - BLUR_RADIUS - 1;
				if (leave >= 0)
				{
					int c = in[start + leave * step];
					a -= c >>> 24;
					r -= (c >> 16) & 0xff;
					g -= (c >> 8) & 0xff;
					b -= c & 0xff;
				}
				// The window size clipped at both ends: at i=0 of a 100-pixel line, min(99, 10) -
				// 0 + 1 = 11; in the middle it is 21.
				int count = Math.min(length - 1, enter) - Math.max(0, i - BLUR_RADIUS) + 1;
				// Each average lies in 0..255, so the shifted channels never overlap; the division
				// rounds down.
				out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
			}
		}
	}
}
