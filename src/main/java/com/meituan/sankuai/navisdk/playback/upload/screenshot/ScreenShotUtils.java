/*
 * Combines a map image and the view tree drawn over it into one bitmap, saves the result as a PNG,
 * and reports each stage through callbacks. getMapScreenShot asks MTMap for a map image and hands
 * the result to a background executor, which posts back to rootView's thread. There,
 * getScreenShotWithMap paints the map image onto a canvas the size of rootView and waits for the
 * next global layout pass before drawing rootView on top. The combined bitmap goes to
 * onScreenShot, then to savePic, and IScreenShotBack hears the outcome through onSaveSuccess or
 * onSaveFail. If no layout pass follows, no callback is delivered.
 */
package com.meituan.sankuai.navisdk.playback.upload.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScreenShotUtils {

	private static final String TAG = "ScreenShotUtils";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Core size 1 with an unbounded LinkedBlockingQueue means the pool never grows beyond one
	 * thread, because extra threads are only started when the queue refuses a task. Screenshot
	 * tasks therefore run one at a time, in the order they were submitted.
	 */
	public static ThreadPoolExecutor sScreenShotThreadPoolExecutor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());


	/**
	 * 保存图片到本地
	 */
	private static File savePic(Bitmap bitmap, String bk_path, String picName) {
		Object[] objects = new Object[]{bitmap, bk_path, picName};
		ChangeQuickRedirect changeQuickRedirect = ScreenShotUtils.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "5fb102fe4c098bf2755b0c89118c0be1", 4611686018427387904L)) {
			return (File)PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "5fb102fe4c098bf2755b0c89118c0be1");
		}
		// Returns null for a null bitmap, when compression fails, or when any exception occurs
		// while writing. Otherwise it returns the target file.
		if (bitmap == null) {
			return null;
		}
		// Missing parent folders are created here, but the mkdirs result is not checked. A folder
		// that cannot be created shows up instead as an exception from the FileOutputStream below,
		// which leads to a null return.
		File path = new File(bk_path);
		if (!path.exists()) {
			path.mkdirs();
		}
		File bk_file = new File(bk_path + File.separator + picName);
		try {
			FileOutputStream fos = new FileOutputStream(bk_file);
			boolean compressed;
			try {
				// PNG is lossless, so a quality of 100 does not change the output; the finally
				// block closes the stream whether compression succeeded or not.
				compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				if (compressed) {
					fos.flush();
				}
			} finally {
				fos.close();
			}
			// The bitmap is recycled once writing ends, whether or not it succeeded. If an
			// exception is thrown before this point, the bitmap is left unrecycled.
			bitmap.recycle();
			if (!compressed) {
				// A failed compress can leave a partial file behind, so it is deleted before
				// returning null.
				bk_file.delete();
				return null;
			}
			return bk_file;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * Must run on rootView's UI thread, and rootView must already have a nonzero width and height,
	 * because Bitmap.createBitmap rejects zero sizes and that call sits outside any try block.
	 */
	private static void getScreenShotWithMap(final Bitmap mtMapBitmap, final View rootView, final IScreenShot iScreenShot) {
		Object[] objects = new Object[]{mtMapBitmap, rootView, iScreenShot};
		ChangeQuickRedirect changeQuickRedirect = ScreenShotUtils.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "1600a9a5a50f4d757545e26ff44ea1dd", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "1600a9a5a50f4d757545e26ff44ea1dd");
			return;
		}
		final Bitmap screenBitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(screenBitmap);
		try {
			// The map image is drawn unscaled at the top-left corner. A null or recycled map
			// bitmap is only logged, and the capture continues with the view alone.
			canvas.drawBitmap(mtMapBitmap, 0, 0, null);
		} catch (Exception e) {
			LogUtils.debugWithThrowable(TAG, "⚠️getScreenShotWithMap() called with: mtMapBitmap = [" + mtMapBitmap + "], rootView = [" + rootView + "]", e);
		}

		// Drawing waits for the next layout pass, so if no layout happens, neither callback on
		// iScreenShot is ever called.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onGlobalLayout() {
				Object[] objects = new Object[0];
				ChangeQuickRedirect redirect = changeQuickRedirect;
				if (PatchProxy.isSupport(objects, this, redirect, false, "832773af3b231c84cc2ff4ab0c8475e5", 4611686018427387904L)) {
					PatchProxy.accessDispatch(objects, this, redirect, false, "832773af3b231c84cc2ff4ab0c8475e5");
					return;
				}
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// The listener removes itself before drawing so it fires only once;
						// removeOnGlobalLayoutListener exists from API 16 onward, and older
						// releases use the older spelling.
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					// rootView paints over the map image already on the canvas, so the map shows
					// through only where the view is transparent.
					rootView.draw(canvas);

					iScreenShot.onScreenShot(screenBitmap);
				} catch (Exception e) {
					// Any exception from drawing, or from inside onScreenShot, is sent to
					// onScreenShotFail, so an onScreenShot that throws is also reported as a
					// failure.
					LogUtils.debugWithThrowable(TAG, "⚠️onGlobalLayout() called", e);
					iScreenShot.onScreenShotFail(e);
				}
			}
		});
	}

	/**
	 * path is the folder and picName the file name that savePic writes to. iScreenShotBack may be
	 * null, in which case capture and save still run but nothing is reported.
	 */
	public static void getMapScreenShot(final MTMap map, final View rootView, final String path, final String picName, final IScreenShotBack iScreenShotBack) {
		Object[] objects = new Object[]{map, rootView, path, picName, iScreenShotBack};
		ChangeQuickRedirect changeQuickRedirect = ScreenShotUtils.changeQuickRedirect;
		if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "252966ead3c6bc598de540a6a42b19ab", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "252966ead3c6bc598de540a6a42b19ab");
			return;
		}
		map.getMapScreenShot(new MTMap.OnMapScreenShotListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onMapScreenShot(final Bitmap bitmap, int status) {
				Object[] objects1 = new Object[]{bitmap, Integer.valueOf(status)};
				ChangeQuickRedirect redirect = changeQuickRedirect;
				if (PatchProxy.isSupport(objects1, this, redirect, false, "5930626adc5e957bc2ddafa83e459743", 4611686018427387904L)) {
					PatchProxy.accessDispatch(objects1, this, redirect, false, "5930626adc5e957bc2ddafa83e459743");
					return;
				}
				// The bitmap goes to the executor without status being read, so every call of this
				// callback starts a capture attempt.
				sScreenShotThreadPoolExecutor.execute(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						Object[] objects = new Object[0];
						ChangeQuickRedirect redirect = changeQuickRedirect;
						if (PatchProxy.isSupport(objects, this, redirect, false, "60e194973db90cec2a287e874e9f7b7f", 4611686018427387904L)) {
							PatchProxy.accessDispatch(objects, this, redirect, false, "60e194973db90cec2a287e874e9f7b7f");
							return;
						}
						// View size and the tree observer are only touched on the UI thread.
						rootView.post(new Runnable() {
						@Override
						public void run() {
						getScreenShotWithMap(bitmap, rootView, new IScreenShot() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onScreenShot(Bitmap bitmap) {
								Object[] objects2 = new Object[]{bitmap};
								ChangeQuickRedirect redirect = changeQuickRedirect;
								if (PatchProxy.isSupport(objects2, this, redirect, false, "5931de841696e338f9315a7313a67bc2", 4611686018427387904L)) {
									PatchProxy.accessDispatch(objects2, this, redirect, false, "5931de841696e338f9315a7313a67bc2");
									return;
								}
								// savePic recycles this bitmap right after this call returns, so a
								// listener that needs the pixels later must copy them here.
								if (iScreenShotBack != null) {
									iScreenShotBack.onScreenShot(bitmap);
								}

								// This runs inside the layout callback on the UI thread, so PNG
								// encoding and file writing happen on that thread too.
								File bk_file = savePic(bitmap, path, picName);

								// A null result covers a null bitmap, a failed compress and any
								// write error, and all of them are reported with the same message.
								if (bk_file == null || !bk_file.exists()) {
									if (iScreenShotBack != null) {
										iScreenShotBack.onSaveFail("截图失败");
									}
								} else {
									if (iScreenShotBack != null) {
										iScreenShotBack.onSaveSuccess(bk_file.getAbsolutePath(), bk_file);
									}
								}
							}

							@Override
							public void onScreenShotFail(Exception e) {
								Object[] objects2 = new Object[]{e};
								ChangeQuickRedirect redirect = changeQuickRedirect;
								if (PatchProxy.isSupport(objects2, this, redirect, false, "5550de50260c0f14312a408d535b736c", 4611686018427387904L)) {
									PatchProxy.accessDispatch(objects2, this, redirect, false, "5550de50260c0f14312a408d535b736c");
									return;
								}
								if (iScreenShotBack != null) {
									iScreenShotBack.onScreenShotFail(e);
								}
							}
						});
						}
						});
					}
				});
			}

			@Override
			public void onMapScreenShot(Bitmap bitmap) {
			}
		});
	}


	/**
	 * Receives either the combined bitmap or the exception raised while drawing it.
	 */
	public interface IScreenShot {
		void onScreenShot(Bitmap bitmap);

		void onScreenShotFail(Exception e);
	}

	/**
	 * Extends IScreenShot with the outcome of saving the capture; onSaveSuccess receives both the
	 * absolute path and the File.
	 */
	public interface IScreenShotBack extends IScreenShot {
		void onSaveSuccess(String path, File file);

		void onSaveFail(String msg);
	}

}
