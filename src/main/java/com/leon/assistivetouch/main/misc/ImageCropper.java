/*
 * Sends an image to the system crop action and records where the cropped result will be written.
 * cropImage picks the public pictures directory (StoragePaths.imageDir below API 8), creates it if
 * needed, names a timestamped JPEG inside it and stores that file in cropFile for the caller to
 * read when the crop returns. The intent is sent with request code 1002 through
 * startActivityForResultSafely, so the result goes to the fragment when one is set and to the
 * activity otherwise.
 */
package com.leon.assistivetouch.main.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.widget.Toast;

import com.leon.assistivetouch.main.root.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

// 图片裁剪
public final class ImageCropper{

    private Intent cropIntent;

    /**
     * Replaced on each call while storage is mounted. It is null when the directory could not be
     * created, and in that case no crop starts.
     */
    public File cropFile;
    public File cameraFile;

    private CharSequence dialogTitle = null;
    private Activity activity;

    public Fragment fragment;
    
    public ResultCallback resultCallback;

    public ImageCropper(Activity activity){
        this.activity=activity;
    }

    /**
     * When neither fragment nor activity is set, nothing starts. A launch failure, such as no app
     * handling the crop action, is shown as a long toast of the exception message.
     */
    public void startActivityForResultSafely(Intent intent, int requestCode){
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 要裁剪的图片的uri
     */
    public void cropImage(Uri uri){
        if (Logger.debug) {
            Logger.log("---->裁剪图片的uri:" + uri);
        }
        //裁剪图片
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //判断存储卡是否可用，存储裁剪后的图片
            File storageDir = null;
            boolean isMoreApi8 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
            if (isMoreApi8) {
                storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                storageDir = new File(StoragePaths.imageDir);
            }

            // If mkdirs fails, canWrite stays false and file stays null, so the method ends
            // without starting a crop.
            boolean needMkdir = !storageDir.exists();
            //创建文件，存储裁剪后图片
            boolean canWrite = false;
            File file = null;
            if (needMkdir) {
                canWrite = storageDir.mkdirs();
            } else {
                canWrite = true;
            }
            if (canWrite) {
                //图片命名规范：IMG_yyyyMMdd_HHmmss_毫秒.jpg
                Calendar cal = Calendar.getInstance();
                int mills = cal.get(Calendar.MILLISECOND);
                // Milliseconds are not zero-padded: at 14:05:09 plus 7 ms, the name ends in
                // _140509_7.jpg.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(cal.getTime()) + "_" + mills;
                String imageFileName = "IMG_" + timeStamp + ".jpg";
                file = new File(storageDir, imageFileName);
            }
            cropFile = file;

            //假如没有设置存储位置,则不会裁剪图片了
            if (cropFile != null) {
                //裁剪后的图片保存到cropFile
                Uri cropUri = Uri.fromFile(cropFile);
                Intent intent = null;
                if (cropIntent != null) {
                    // A preset cropIntent is copied so that its extras carry over. The action,
                    // data and output set below still replace its own.
                    intent = new Intent(cropIntent);
                } else {
                    // Converts 72 dp to pixels for a square output; at a density of 2.0 this gives
                    // 144 by 144.
                    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, activity.getResources().getDisplayMetrics());
                    intent = new Intent();
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);// 裁剪框比例
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", size);// 输出图片大小
                    intent.putExtra("outputY", size);
                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                }

                intent.setAction("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                // EXTRA_OUTPUT asks the crop app to write its result to cropFile's uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                startActivityForResultSafely(intent, 1002);
            }
        }
    }
}
