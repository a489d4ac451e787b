/*
 * Loads bitmaps from local file paths into ImageViews through a trinea ImageCache. On a miss,
 * GET_DATA decodes the file scaled to screen size. IMAGE_CALL_BACK shows a placeholder while
 * loading, sets the bitmap only if the view's tag still equals the requested path, and fades in
 * freshly loaded images. get must tag the view before requesting, and the constructor wires all of
 * this only when SignVerifier.verify passes.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.service.impl.PreloadDataCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;
import cn.trinea.android.common.util.FileUtils;

import com.fenrilio.helper.sign.SignVerifier;
import com.fenrilio.helper.sign.SignatureCheck;

/**
 * 图片读取缓存类,先从内存缓存取,如果没有,那么从SDCard中获取
 */
@SignatureCheck
@SuppressWarnings("deprecation")
public final class UtilAsyncSDCardBitmap {

	private int[] screen;
	private Drawable drawable;

	private int keyId;
	private final ImageCache IMAGE_CACHE = new ImageCache(1024 * 5, 10);
	private final PreloadDataCache.OnGetDataListener<String, Bitmap> GET_DATA = new PreloadDataCache.OnGetDataListener<String, Bitmap>() {

		private static final long serialVersionUID = 1L;

		@Override
		public CacheObject<Bitmap> onGetData(String data) {
			CacheObject<Bitmap> cacheObject = null;
			// Yields null for a missing file or a failed decode, leaving nothing cached for that
			// path.
			if (FileUtils.isFileExist(data)) {
				try {
					Bitmap bitmap = UtilBitmap.compressZoomQuality(data,
							screen[0], screen[1], 100);
					cacheObject = new CacheObject<Bitmap>(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return cacheObject;
		}
	};

	private final ImageMemoryCache.OnImageCallbackListener IMAGE_CALL_BACK = new ImageMemoryCache.OnImageCallbackListener() {

		@Override
		public void onPreGet(String data, View view) {

		}

		@Override
		public void onGetSuccess(String data, Bitmap bitmap, View view,
								 boolean isInCache) {
			// Views can be reused for another path before loading ends, so a tag mismatch drops
			// the entry instead of showing a stale image.
			if (view != null && bitmap != null
					&& view.getTag().equals(data)) {
				ImageView imageView = ((ImageView) view);
				imageView.setImageBitmap(bitmap);
				// Only images not already cached fade in, over 1000 ms.
				if (!isInCache) {
					imageView.startAnimation(getInAlphaAnimation(1000));
				}
			} else {
				remove(data);
			}
		}

		@Override
		public void onGetNotInCache(String data, View view) {
			if (view == null) {
				return;
			}
			if (view instanceof ImageView) {
				ImageView imageView = ((ImageView) view);
				// A per-view placeholder resource id stored under the keyId tag takes precedence
				// over the shared default drawable.
				Object obj = imageView.getTag(keyId);
				if (obj != null) {
					imageView.setImageResource((Integer) obj);
				} else {
					imageView.setImageDrawable(drawable);
				}
			}
		}

		@Override
		public void onGetFailed(String data, Bitmap bitmap, View view,
								FailedReason failedReason) {
			// Removing a failed path lets a later get try the file again.
			remove(data);
		}
	};

	public UtilAsyncSDCardBitmap(Context context, int keyId, int resource) {
		if (SignVerifier.verify(context, this)) {
			this.keyId = keyId;
			IMAGE_CACHE
					.setCacheFullRemoveTypeOfSecondaryCache(new RemoveTypeLastUsedTimeFirst<Bitmap>());
			IMAGE_CACHE.setOpenWaitingQueue(true);
			// 设置获取数据接口
			IMAGE_CACHE.setOnGetDataListener(GET_DATA);
			// 设置获取图片返回接口
			IMAGE_CACHE.setOnImageCallbackListener(IMAGE_CALL_BACK);
			screen = UtilScreen.screenSize(context); // 获取屏幕的大小
			drawable = context.getResources().getDrawable(resource);
		}
	}

	private AlphaAnimation getInAlphaAnimation(long durationMillis) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(durationMillis);
		return alphaAnimation;
	}

	public void getRelease(String url, View view) {
		// Evicts the path the view showed before, then loads the new one.
		remove((String) view.getTag());
		get(url, view);
	}

	/**
	 * 获取图片,如果有缓存那么直接从缓存获取,如果没有,那么从文件中获取。
	 *
	 * @param url
	 * @param view
	 */
	public void get(String url, View view) {
		try {
			// Must come before the cache request, because onGetSuccess compares this tag.
			view.setTag(url);
			IMAGE_CACHE.get(url, view);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns an empty string when the lookup throws.
	 */
	public String getImagePath(String url) {
		String ret = "";
		try {
			ret = IMAGE_CACHE.getImagePath(url);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 清除数据
	 *
	 * @param key
	 */
	public void remove(String key) {
		try {
			IMAGE_CACHE.remove(key);
		} catch (Exception e) {
		}
	}

	/**
	 * 清除缓存
	 */
	public void clear() {
		try {
			IMAGE_CACHE.clear();
		} catch (Exception e) {
		}
	}
}
