/*
 * Serves files bundled in the app's assets through content URIs, using the URI path as the asset
 * path. Reads go through AssetManager.openFd, which works only for assets stored uncompressed, and
 * any open failure becomes a FileNotFoundException with a localized message. Writes are not
 * supported: delete and update report 0 rows and insert returns null. Every file is reported as
 * image/jpeg, whatever its extension.
 */
package com.mivorio.dev623845.app739472;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Simple Content Provider that pulls files stored in the assets.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate, and every open and query call depends on it.
     */
    private AssetManager assetManager;

    private static String buildErrorMessage(final Uri uri) {
        final MivorioApplication application = MivorioApplication.getInstance();
        // The URI is passed as the format argument of the unable_to_open_file string.
        return application.getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Strips the leading "/" so the path is relative to the assets root, e.g. "/img/a.jpg"
     * becomes "img/a.jpg". A Uri without a path gives null.
     */
    private static String assetPath(final Uri uri) {
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    @Override
    public int delete(final Uri uri, final String selection,
            final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // The mode argument is not consulted; the same descriptor is returned for any mode.
        final String path = assetPath(uri);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
            Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored, so the result is the same as openAssetFile.
        final String path = assetPath(uri);
        if (path == null) throw new FileNotFoundException(buildErrorMessage(uri));

        try {
            return assetManager.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
            final String selection, final String[] selectionArgs,
            final String sortOrder) {
        // Projection, selection and sort order are ignored, and the cursor always has exactly one
        // row. Example: for a URI ending in /img/a.jpg that is 2048 bytes long, the row is
        // ("a.jpg", 2048, "image/jpeg", "a.jpg").
        final String path = assetPath(uri);
        long length = 0;

        // A length of 0 means the size column is left out.
        if (path != null) {
            AssetFileDescriptor file = null;
            try {
                // The descriptor is opened only to read its length, and the finally block closes
                // it even when reading fails.
                file = assetManager.openFd(path);
                if (file != null) {
                    length = file.getLength();
                }
            } catch (final IOException e) {
                // Nothing to do in this case.
            } finally {
                if (file != null) {
                    try {file.close();} catch (final IOException ignored) {}
                }
            }
        }

        final String[] columns;
        // Each column list must match its row below in length and order, so the paired branches
        // have to change together.
        if (length == 0)
            columns = new String[] { OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        else
            columns = new String[] { OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };

        final MatrixCursor cursor = new MatrixCursor(columns);
        // DATA is filled with the last path segment, not a filesystem path.
        if (length == 0)
            cursor.addRow(new Object[] { uri.getLastPathSegment(),
                    "image/jpeg", uri.getLastPathSegment() });
        else
            cursor.addRow(new Object[] { uri.getLastPathSegment(), length,
                    "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
            final String selection, final String[] selectionArgs) {
        return 0;
    }
}
