/*
 * Lets the game pick an image from the gallery or take a photo and get back a file path, and saves
 * an image from a URL or path into the shared Pictures collection. A pick spans two calls:
 * ShowFileChoose records the request code and, for the camera, the target file in static fields;
 * the host activity then forwards its onActivityResult here, which matches the code, clears that
 * state and reports once through callBackImagePath. getPath turns the returned Uri into a readable
 * path, copying content it cannot resolve into the cache. Saving checks storage permission on
 * older systems, copies on a background thread and reports on the UI thread.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.tools.PlatformShareProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 选择图片并把路径回调给游戏(1400/1401),以及把图片保存到相册(1500/1501)
 */
public class ImageFilePath {

    /**
     * ShowFileChoose的requestType: 0 从相册选择, 1 拍照
     */
    public static final int REQUEST_TYPE_ALBUM = 0;
    public static final int REQUEST_TYPE_CAMERA = 1;

    /**
     * -1 means no pick is pending, so a caller passing -1 as requestCode would never get a result.
     */
    private static int mRequestCode = -1;
    /**
     * Non-null only while a camera capture is pending; onActivityResult uses it to tell a photo
     * from a gallery pick.
     */
    private static String mCameraFilePath = null;

    /**
     * 打开相册或相机,结果在onActivityResult里按requestCode取回
     */
    public static void ShowFileChoose(Activity activity, int requestType, int requestCode) {
        PlatformLog.d("ShowFileChoose requestType:" + requestType + " requestCode:" + requestCode);
        // A new call overwrites any pick still pending, since only one can be tracked; the old
        // camera path is cleared so a gallery pick is not read as a photo.
        mRequestCode = requestCode;
        mCameraFilePath = null;
        try {
            Intent intent;
            // Any requestType other than REQUEST_TYPE_CAMERA opens the gallery.
            if (requestType == REQUEST_TYPE_CAMERA) {
                // When shared storage is unavailable this is null, and the photo goes to internal
                // app storage instead.
                File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = activity.getFilesDir();
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File photo = new File(dir, "pd_photo_" + System.currentTimeMillis() + ".jpg");
                mCameraFilePath = photo.getAbsolutePath();
                Uri uri = Build.VERSION.SDK_INT > 23 ? PlatformShareProvider.getUriForFile(activity,
                        activity.getPackageName() + ".PlatformShareProvider", photo) : Uri.fromFile(photo);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The grants let the camera app write the photo through that Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            // The result returns to the host activity, which has to pass it on to onActivityResult
            // below.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            PlatformLog.e(e);
            // If launching fails, e.g. no app handles the intent, the pending code is cleared and
            // failure is reported at once, so the game still gets exactly one answer.
            mRequestCode = -1;
            PlatformCallbackHandle.callBackImagePath(Result.FAILED, "");
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or when nothing is pending, are ignored and leave any
        // pending pick in place.
        if (mRequestCode == -1 || requestCode != mRequestCode) {
            return;
        }
        // Cleared before reporting, so a repeated delivery of the same result reports nothing.
        mRequestCode = -1;
        String path = null;
        // A cancelled pick or capture leaves path null and ends in the failure callback.
        if (resultCode == Activity.RESULT_OK) {
            if (mCameraFilePath != null) {
                File photo = new File(mCameraFilePath);
                // A camera may return OK without writing; a missing or empty file counts as
                // failure, and the returned intent is not consulted on this branch.
                if (photo.exists() && photo.length() > 0) {
                    path = mCameraFilePath;
                }
            } else if (data != null && data.getData() != null) {
                path = getPath(activity, data.getData());
            }
        }
        mCameraFilePath = null;
        PlatformLog.d("ImageFilePath onActivityResult path:" + path);
        // Failure always passes an empty string, never null.
        if (TextUtils.isEmpty(path)) {
            PlatformCallbackHandle.callBackImagePath(Result.FAILED, "");
        } else {
            PlatformCallbackHandle.callBackImagePath(Result.SUCCESS, path);
        }
    }

    /**
     * 由Uri得到文件的绝对路径;取不到真实路径的content Uri复制到缓存目录后返回副本路径
     */
    public static String getPath(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            // Storage Access Framework documents (API 19+): three known providers are mapped to
            // real paths, and anything unmatched falls through to the copy below.
            if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.externalstorage.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    // A docId such as "primary:Pictures/a.jpg" becomes the external storage root
                    // plus "/Pictures/a.jpg"; other volumes, or a path that does not exist, fall
                    // through.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        String path = Environment.getExternalStorageDirectory() + "/" + split[1];
                        if (new File(path).exists()) {
                            return path;
                        }
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" id carries the absolute path after its four-character prefix.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    try {
                        // A numeric id is looked up in public downloads; a non-numeric one throws
                        // NumberFormatException, is logged, and falls through to the copy.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        String path = getDataColumn(context, contentUri, null, null);
                        // A stored path is used only if this app can read it; otherwise the
                        // content is copied instead.
                        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                            return path;
                        }
                    } catch (NumberFormatException e) {
                        PlatformLog.e(e);
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // A docId such as "image:42" queries the images collection for _id 42; types
                    // other than image, video or audio leave contentUri null.
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri != null && split.length > 1) {
                        String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                            return path;
                        }
                    }
                }
            } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                // file Uris return their path without checking that the file exists.
                return uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                String path = getDataColumn(context, uri, null, null);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
            // Every content Uri not resolved above, document Uris included, is copied; other
            // schemes end with null.
            if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                return copyToCache(context, uri);
            }
        } catch (Exception e) {
            // Any failure here, including a SecurityException from a provider, yields null.
            PlatformLog.e(e);
        }
        return null;
    }

    /**
     * Reads the _data column of the first matching row; null when there is no row, no such column,
     * or the query fails, and the cursor is closed on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the content into the cache dir's pd_images folder and returns the copy's path, or
     * null if the stream cannot be opened or copying fails.
     */
    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, for example when the provider has crashed.
            if (in == null) {
                return null;
            }
            // The extension comes from the MIME type, e.g. "image/png" gives "png"; an unknown
            // type ends as "jpg" below.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            File dir = new File(context.getCacheDir(), "pd_images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "pd_image_" + System.currentTimeMillis() + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
            out = new FileOutputStream(file);
            copy(in, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            PlatformLog.e(e);
        } finally {
            close(in);
            close(out);
        }
        return null;
    }

    /**
     * 保存图片到相册: Android 10以下需要存储权限,没有权限时先申请并回调失败,授权后游戏可再次调用
     */
    public static void checkStoragePermissionAndSave(final Activity activity, final String pictureUrl) {
        PlatformLog.d("checkStoragePermissionAndSave pictureUrl:" + pictureUrl);
        // An empty or null URL fails at once without touching permissions.
        if (TextUtils.isEmpty(pictureUrl)) {
            PlatformCallbackHandle.callBackDoSaveImageToPhotoLibrary(Result.FAILED);
            return;
        }
        // From API 29 the save goes through MediaStore with RELATIVE_PATH and needs no storage
        // permission; below that, writing to the public Pictures folder needs
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PlatformLog.d("no storage permission, request it");
            // The grant answer arrives at the activity's onRequestPermissionsResult under
            // PermissionCheckUtils' request code; this call does not wait for it.
            ActivityCompat.requestPermissions(activity, PermissionCheckUtils.PLATFORM_STORAGE_PERMISSIONS,
                    PermissionCheckUtils.PLATFORM_STORAGE_PERMISSION_REQUEST_CODE);
            PlatformCallbackHandle.callBackDoSaveImageToPhotoLibrary(Result.FAILED);
            return;
        }
        // Network and file work stay off the UI thread, where a network call would throw; each
        // call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = saveImage(activity, pictureUrl);
                // The result is posted back so the game's callback runs on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlatformCallbackHandle.callBackDoSaveImageToPhotoLibrary(saved ? Result.SUCCESS : Result.FAILED);
                    }
                });
            }
        }).start();
    }

    private static boolean saveImage(Context context, String pictureUrl) {
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            if (pictureUrl.startsWith("http://") || pictureUrl.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(pictureUrl).openConnection();
                // Waits up to 10 s to connect and 20 s between reads.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                // Any status other than 200 fails, including a redirect that was not followed.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    PlatformLog.e("save image http code:" + connection.getResponseCode());
                    return false;
                }
                in = connection.getInputStream();
            } else if (pictureUrl.startsWith("content://")) {
                in = context.getContentResolver().openInputStream(Uri.parse(pictureUrl));
            } else {
                String path = pictureUrl.startsWith("file://") ? Uri.parse(pictureUrl).getPath() : pictureUrl;
                in = new FileInputStream(path);
            }
            if (in == null) {
                return false;
            }
            // For a URL with path "/a/b.PNG" and a ?x=1 query, getExtension gives ".png", so the
            // file becomes "pd_<millis>.png" with MIME type image/png.
            String fileName = "pd_" + System.currentTimeMillis() + getExtension(pictureUrl);
            // getExtension always returns a leading dot, so substring(1) leaves the bare
            // extension; an unmapped one falls back to image/jpeg below.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(pictureUrl).substring(1));
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType == null ? "image/jpeg" : mimeType);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null from insert or openOutputStream means the row or stream could not be
                // created, and the save fails.
                if (uri == null) {
                    return false;
                }
                out = context.getContentResolver().openOutputStream(uri);
                if (out == null) {
                    return false;
                }
                copy(in, out);
            } else {
                // Below API 29 the file is written straight into the public Pictures folder, then
                // a scan broadcast asks the media scanner to index it so galleries show it.
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                out = new FileOutputStream(file);
                copy(in, out);
                Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                context.sendBroadcast(scan);
            }
            return true;
        } catch (Exception e) {
            PlatformLog.e(e);
        } finally {
            // The return statements inside try still run this block, so streams and the connection
            // are released on every path.
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * Keeps the extension of the URL's last path segment when it is one of five image types,
     * lower-cased, and otherwise returns ".jpg"; for "/v1.2/img" the dot lies before the last
     * slash, so ".jpg" is returned.
     */
    private static String getExtension(String pictureUrl) {
        String path = Uri.parse(pictureUrl).getPath();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot > path.lastIndexOf('/')) {
                String extension = path.substring(dot).toLowerCase();
                if (extension.equals(".png") || extension.equals(".jpg") || extension.equals(".jpeg")
                        || extension.equals(".gif") || extension.equals(".webp")) {
                    return extension;
                }
            }
        }
        return ".jpg";
    }

    /**
     * Copies in 8 KB chunks and flushes, but closes neither stream; callers close them.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * Null-safe, and a failed close is logged rather than thrown, so closing out still runs after
     * closing in fails.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                PlatformLog.e(e);
            }
        }
    }
}
