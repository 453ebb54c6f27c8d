package com.leon.assistivetouch.main.misc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public final class ImageUtils {

    /**
     * Chooses inSampleSize so that the decoded image has at most maxNumOfPixels pixels. A value of
     * -1 means no limit and gives 1.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
        final double w = options.outWidth;
        final double h = options.outHeight;
        int roundedSize;
        // Example: a 4000x3000 image with a limit of 1000000 gives ceil(sqrt(12)) = 4.
        int initialSize = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        if (128 >= initialSize && maxNumOfPixels == -1) {
            initialSize = 1;
        }
        // Values up to 8 round up to a power of two. For example, 3 becomes 4 and 5 becomes 8.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Values above 8 round up to a multiple of 8. For example, 9 becomes 16 and 17 becomes
            // 24.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * A utility method to get the package info of an installed package
     *
     * @param context android application context
     * @return package info or null if the package is not found
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // 获取程序的签名
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    /**
     * A utility method to decode a image file without out of memory exception
     *
     * @param imagePath   image file path
     * @param maxNumOfPixels maximum number of pixels, or -1 for no limit
     * @return decoded bitmap, or null when out of memory
     */
    public static Bitmap decodeSampledBitmap(String imagePath, int maxNumOfPixels) {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);

        o.inSampleSize = computeSampleSize(o, maxNumOfPixels);
        // Must be reset before the second decode, or no bitmap would be returned.
        o.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        try {
            // OutOfMemoryError is caught and logged, so the caller receives null.
            bitmap = BitmapFactory.decodeFile(imagePath, o);
        } catch (OutOfMemoryError e) {
            Logger.log("Util", "Out of memory....");
        }
        return bitmap;
    }

    /**
     * Get application version name
     *
     * @param context all kind of androin application context
     * @return version name
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.versionName;
    }

    /**
     * Detect whether platform SDK is at least 11
     */
    public static boolean isApi11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Detect whether platform SDK is at least 12
     */
    public static boolean isApi12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * Detect whether platform SDK is at least 16
     */
    public static boolean isApi16() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Detect whether platform SDK is at least 17
     */
    public static boolean isApi17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Detect whether platform SDK is at least 19
     */
    public static boolean isApi19() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * True for null or "". A string of only whitespace counts as not empty.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.equals("");
    }
}
