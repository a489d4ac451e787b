/*
 * Loads network images into ImageViews using a memory LruCache, files in a cache-directory folder,
 * and a url-to-file map kept in a small SQLite database. Loads run on a pool of three threads, and
 * results come back through a main-looper Handler. The files map is shared by those threads under
 * its own lock. It is read in the constructor and written only by saveDataToDb.
 */
package com.fenrilio.helper.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.fenrilio.helper.http.Http;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片异步加载类<br>
 * 先从内存缓存取，再从已下载的文件取，都没有时通过{@link Http}下载到文件。
 * 网址与文件的对应关系由{@link #saveDataToDb(Context)}保存，下次启动时读回。
 */
public final class UtilAsyncBitmap {

	private final int keyId;
	private final int defaultRes;
	private final int[] screen;
	private final File dir;
	private final String dbName;
	/** url -> 文件路径 */
	private final Map<String, String> files = new HashMap<String, String>();
	/**
	 * Capacity is counted in bytes and set to one eighth of the maximum heap, so 256 MB gives 32
	 * MB, with each entry measured by getByteCount.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * tag names the cache folder and the database; keyId is the view tag key of a per-view
	 * default image, defaultRes the default image otherwise.
	 */
	public UtilAsyncBitmap(Context context, String tag, int keyId, int defaultRes) {
		this.keyId = keyId;
		this.defaultRes = defaultRes;
		this.screen = UtilScreen.screenSize(context);
		this.dir = new File(context.getCacheDir(), tag);
		this.dbName = tag + "_bitmap.db";
		// Every saved row is loaded into files up front, and the database and its table are
		// created on first use.
		SQLiteDatabase db = openDb(context);
		Cursor cursor = db.rawQuery("select url,path from bitmap", null);
		while (cursor.moveToNext()) {
			files.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		db.close();
	}

	public void get(String url, View view, int defaultRes) {
		view.setTag(keyId, defaultRes);
		get(url, view);
	}

	/**
	 * Shows the default image at once unless the bitmap is in memory. A loaded bitmap is set only
	 * if the view's tag is still this url, so a reused row does not show an old picture.
	 */
	public void get(final String url, final View view) {
		// The plain tag is the request marker checked later on the main thread; the view must be
		// an ImageView, or the casts below throw.
		view.setTag(url);
		Bitmap bitmap = url == null ? null : memory.get(url);
		if (bitmap != null) {
			((ImageView) view).setImageBitmap(bitmap);
			return;
		}
		Object res = view.getTag(keyId);
		((ImageView) view).setImageResource(res != null ? (Integer) res : defaultRes);
		// A null or empty url keeps the default image and starts no work.
		if (url == null || url.equals("")) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				memory.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was given another url in the meantime, the bitmap stays
						// cached but is not shown.
						if (url.equals(view.getTag())) {
							((ImageView) view).setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/** 保存网址与文件的对应关系 */
	public void saveDataToDb(Context context) {
		SQLiteDatabase db = openDb(context);
		db.beginTransaction();
		try {
			// All rows are replaced by the current map; if anything throws before
			// setTransactionSuccessful, endTransaction rolls back the delete as well.
			db.delete("bitmap", null, null);
			synchronized (files) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					ContentValues values = new ContentValues();
					values.put("url", entry.getKey());
					values.put("path", entry.getValue());
					db.insert("bitmap", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	private SQLiteDatabase openDb(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		db.execSQL("create table if not exists bitmap(url text primary key,path text)");
		return db;
	}

	/** 从文件读取，没有文件时先下载；失败返回null */
	private Bitmap load(String url) {
		String path;
		synchronized (files) {
			path = files.get(url);
		}
		try {
			// A mapped file that no longer exists is downloaded again and the map entry is
			// updated.
			if (path == null || !new File(path).exists()) {
				path = download(url);
				if (path == null) {
					return null;
				}
				synchronized (files) {
					files.put(url, path);
				}
			}
			// Decoded through UtilBitmap with screen[0] and screen[1] from UtilScreen.screenSize
			// and 100 as the last argument; any exception yields null, which leaves the default
			// image.
			return UtilBitmap.compressZoomQuality(path, screen[0], screen[1], 100);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String download(String url) throws Exception {
		// Runs synchronously on the worker thread through the Http singleton; a response outside
		// 2xx closes the body and returns null.
		Response response = Http.getInstance().newCall(new Request.Builder().url(url).build()).execute();
		if (!response.isSuccessful()) {
			response.body().close();
			return null;
		}
		dir.mkdirs();
		// The file is named by UtilMD5 from the url inside the tag folder; the whole body is read
		// into memory and written in one call.
		File file = new File(dir, UtilMD5.MD5EncodeCount(url, "UTF-8", 1));
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(response.body().bytes());
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
