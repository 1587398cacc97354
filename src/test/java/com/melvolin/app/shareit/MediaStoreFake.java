package com.melvolin.app.shareit;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * MediaStore for tests: a provider for authority "media" whose rows are files (_id is the position
 * plus one, _data the path). A query by a row's Uri or by "_data=?" answers that row; insert adds
 * one; openInputStream on a row's Uri reads its file. Call install() in each test, then add(...)
 * for the files a gallery would list.
 */
public class MediaStoreFake extends ContentProvider {

	static final List<String> paths = new ArrayList<>();

	public static void install() {
		paths.clear();
		Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
	}

	/** Adds the file to the collection (e.g. MediaStore.Images.Media.EXTERNAL_CONTENT_URI) and returns its row's Uri. */
	public static Uri add(Uri collection, File file) {
		paths.add(file.getAbsolutePath());
		Uri uri = ContentUris.withAppendedId(collection, paths.size());
		// Read through Robolectric: a ParcelFileDescriptor can't be closed on Java 17 here
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		});
		return uri;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA });
		boolean byId = uri.getLastPathSegment().matches("\\d+");
		for (int i = 0; i < paths.size(); i++) {
			if (byId ? Long.parseLong(uri.getLastPathSegment()) == i + 1 : args != null && args[0].equals(paths.get(i)))
				cursor.addRow(new Object[] { i + 1, paths.get(i) });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return add(uri, new File(values.getAsString(MediaStore.MediaColumns.DATA)));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
