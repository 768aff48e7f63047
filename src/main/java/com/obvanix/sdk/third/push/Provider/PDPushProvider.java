/*
 * Content provider that forwards every insert, delete, query and update straight to the singleton
 * PDPushSQLiteHelper, passing the caller's selection, arguments and values through without looking
 * at the URI. Android calls onCreate, which runs initProvider to keep the application context,
 * fetch the helper and build the authority from the package name plus AUTH_PRIX, so no request can
 * be served before that step.
 */
package com.obvanix.sdk.third.push.Provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.sdk.third.push.sqlite.PDPushSQLiteHelper;

public class PDPushProvider extends ContentProvider {
    private static final UriMatcher mUriMatcher;

    public static String AUTHORITY = null;
    public static final String AUTH_PRIX = ".AUTH_PDPUSH";

    public static final String TAG = PDPushProvider.class.getSimpleName();
    public static final String STR_GET_PULLUP = "pullupxg";

    private Context mContext = null;
    private PDPushSQLiteHelper mPDPushSQLiteHelper;
    private String mPackageName;

    static {
        // A UriMatcher built with -1 returns -1 for any URI that matches none of its registered
        // patterns.
        mUriMatcher = new UriMatcher(-1);
    }

    public PDPushProvider() {
    }

    private void initProvider() {
        // The application context is kept instead of the provider's own context so that the helper
        // singleton is tied to the process-wide context.
        mContext = getContext().getApplicationContext();
        mPDPushSQLiteHelper = PDPushSQLiteHelper.getInstance(mContext);

        mPackageName = mContext.getPackageName();
        // AUTHORITY stays null until onCreate has run; for package "com.example.game" it becomes
        // "com.example.game.AUTH_PDPUSH", the same string PDPushResolverHelper builds.
        AUTHORITY = mPackageName + AUTH_PRIX;
        // The "#" pattern matches one numeric path segment and maps it to code 10.
        mUriMatcher.addURI(AUTHORITY, "#", 10);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        mPDPushSQLiteHelper.delete(selection, selectionArgs);
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        mPDPushSQLiteHelper.insert(values);
        return null;
    }

    @Override
    public boolean onCreate() {
        this.initProvider();
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The helper's cursor is handed back as is, so the caller owns it and must close it.
        return mPDPushSQLiteHelper.query( projection,  selection,  selectionArgs,  sortOrder);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        mPDPushSQLiteHelper.update( values, selection,  selectionArgs);
        return 0;
    }
}
