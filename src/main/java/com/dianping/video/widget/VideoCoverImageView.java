/*
 * Shows a cover frame for a local video, identified by a media-store id, a file path or both,
 * loading it off the UI thread and optionally clipping the image to rounded corners. The setters
 * store the identity and, while the view is attached, call fetchVideoCover. That method checks the
 * supplied LruCache and otherwise queues a CoverFetchTask on the supplied executor. The task tries
 * the media-store thumbnail, then a frame read from the file, caches the result, and posts it to
 * the UI thread only if the view's current key still matches. pendingKeys records keys whose task
 * has not finished, so reattaching does not queue a duplicate.
 */
package com.dianping.video.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.R;
import com.dianping.video.log.VideoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ThreadPoolExecutor;

public class VideoCoverImageView extends ImageView {

  /**
   * ChangeQuickRedirect
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Runs CoverFetchTask instances; while it is null, fetchVideoCover neither queues work nor marks
   * a pending key, so only cache hits are shown.
   */
  private ThreadPoolExecutor coverExecutor;

  /**
   * Keyed by buildCacheKey; any view given the same cache reads bitmaps that another view's task
   * stored under the same key.
   */
  private LruCache<String, Bitmap> cacheManager;
  /**
   * Includes hashCode so log lines from different instances can be told apart.
   */
  public String tag = "VideoCoverImageView@" + hashCode();

  // video info
  public volatile String videoPath = null;
  /**
   * Volatile because worker threads read this and videoPath to compare with the values a task
   * captured.
   */
  public volatile int videoId = 0;

  /**
   * Holds keys whose task is queued or running; a concurrent set because keys are added on the
   * calling thread and removed on a worker thread.
   */
  public ConcurrentSkipListSet<String> pendingKeys = new ConcurrentSkipListSet<>();
  /**
   * Volatile because worker tasks read it before posting a bitmap.
   */
  public volatile boolean attached = false;

  // default cover
  private int defaultCoverResId = 0;

  // corner
  private boolean roundCorners = false;
  private int cornerRadius;
  /**
   * Created lazily in onDraw and rebuilt for the current bounds on every draw.
   */
  private Path clipPath;
  private Paint paint;
  private RectF clipRect = new RectF();

  /**
   * defaultCoverResId stays 0 here, so a failed fetch leaves the image cleared with no fallback.
   */
  public VideoCoverImageView(Context context){
    super(context);
    // Each method first asks PatchProxy.isSupport; when it returns true the call goes to
    // accessDispatch and the method body is skipped.
    if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a0ed297f4b23438283fe2979ac64c28c", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a0ed297f4b23438283fe2979ac64c28c");
      return;
    }
  }

  public VideoCoverImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if(PatchProxy.isSupport(new Object[]{context,attrs}, this, changeQuickRedirect, false, "2d85a060aba3504ad29634dd827667d6", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{context,attrs}, this, changeQuickRedirect, false, "2d85a060aba3504ad29634dd827667d6");
      return;
    }

    // A missing defaultcover attribute yields 0, which means no fallback image.
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VideoCoverImageView);
    if(typedArray != null){
      defaultCoverResId = typedArray.getResourceId(R.styleable.VideoCoverImageView_defaultcover, 0);
      typedArray.recycle();
    }
  }

  public void setCacheManager(LruCache<String, Bitmap> cacheManager){
    this.cacheManager = cacheManager;
  }

  /**
   * Null or unchanged paths are ignored. reset also clears videoId, so afterwards the key is
   * path#0, for example "/sdcard/a.mp4#0". When detached, the fetch waits for onAttachedToWindow.
   */
  public void setVideoPath(String videoPath){
    if(PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, "367a1ebb56b1565b9824248b990d9c55", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, "367a1ebb56b1565b9824248b990d9c55");
      return;
    }
    Log.d(tag, "setVideoPath video path=" + videoPath + " is attached=" + attached);
    if(videoPath != null && !videoPath.equals(this.videoPath)){
      reset();
      this.videoPath = videoPath;
      if(attached){
        fetchVideoCover();
      }
    }
  }

  /**
   * Zero or unchanged ids are ignored. reset also clears videoPath, so afterwards the key is
   * "null#42" for id 42.
   */
  public void setVideoId(int videoId){
    if(PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, "67df10653ec5b600fbb42e73e1b5c7cb", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, "67df10653ec5b600fbb42e73e1b5c7cb");
      return;
    }
    Log.d(tag, "setVideoId video id=" + videoId + " is attached=" + attached);
    if(videoId != 0 && videoId != this.videoId){
      reset();
      this.videoId = videoId;
      if(attached){
        fetchVideoCover();
      }
    }
  }

  /**
   * Updates only when the id is nonzero and both the id and the path differ from the current ones;
   * changing just one of them leaves the state as it was.
   */
  public void setVideo(int videoId, String videoPath){
    if(PatchProxy.isSupport(new Object[]{videoId,videoPath}, this, changeQuickRedirect, false, "8619c43f1ea497c6e0ff285e318c6a8d", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{videoId,videoPath}, this, changeQuickRedirect, false, "8619c43f1ea497c6e0ff285e318c6a8d");
      return;
    }
    Log.d(tag, "setVideoId video id=" + videoId + "video path=" + videoPath + " is attached=" + attached);
    if(videoId != 0 && videoId != this.videoId && !videoPath.equals(this.videoPath)){
      reset();
      this.videoId = videoId;
      this.videoPath = videoPath;
      if(attached){
        fetchVideoCover();
      }
    }
  }

  /**
   * Clearing the image removes the old cover while the new one loads. Clearing both fields also
   * makes in-flight tasks' keys mismatch, so their results are dropped.
   */
  private void reset(){
    if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "aada37d4cc65cd90fa59c4fa56aed758", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "aada37d4cc65cd90fa59c4fa56aed758");
      return;
    }
    videoPath = null;
    videoId = 0;
    setImageBitmap(null);
  }

  public void setCoverExecutor(ThreadPoolExecutor coverExecutor){
    this.coverExecutor = coverExecutor;
  }

  /**
   * The radius goes straight to addRoundRect; nothing invalidates here, so the clip appears on the
   * next draw.
   */
  public void setCorner(int radius){
    cornerRadius = radius;
    roundCorners = true;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "c1713b319cbc4a7c09edd0492f3e7af1", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "c1713b319cbc4a7c09edd0492f3e7af1");
      return;
    }
    if(roundCorners){
      if(paint == null) {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
      }
      if(clipPath == null){
        clipPath = new Path();
      }
      // Bounds are in the view's own coordinates, starting at its top-left.
      clipRect.set(0f, 0f, getWidth(), getHeight());
      // rebuild the clip for the current bounds instead of accumulating shapes
      clipPath.reset();
      clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CCW);
      // save and restore confine the clip to super.onDraw, so later drawing on the same canvas is
      // not clipped.
      canvas.save();
      canvas.clipPath(clipPath);
      super.onDraw(canvas);
      canvas.restore();
    } else{
      super.onDraw(canvas);
    }
  }

  @Override
  public void onAttachedToWindow() {
    if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5c6189c7a414e2f69975518c34cbb98f", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5c6189c7a414e2f69975518c34cbb98f");
      return;
    }
    super.onAttachedToWindow();
    Log.d(tag, "onAttachedToWindow");
    attached = true;
    // Skips fetching when a task for the current key is still unfinished, for example after a
    // quick detach and reattach. With no identity set, fetchVideoCover returns at once.
    if (!pendingKeys.contains(buildCacheKey(videoPath, videoId))) {
      fetchVideoCover();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5625b07130095d908d5e03973517c61d", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5625b07130095d908d5e03973517c61d");
      return;
    }
    super.onDetachedFromWindow();
    Log.d(tag, "onDetachedFromWindow");
    // A running task is not cancelled; it checks this flag before posting its bitmap.
    attached = false;
  }

  private void fetchVideoCover() {
    if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c3d482c19ae2cacb33f9629ece6544b1", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c3d482c19ae2cacb33f9629ece6544b1");
      return;
    }

    Log.d(tag, "fetchVideoCover video path=" + videoPath + " video id=" + videoId);

    if(videoPath == null && videoId == 0){
      return;
    }

    // get from cache
    if(cacheManager != null) {
      // A cache hit is applied synchronously on the calling thread, with no task queued.
      Bitmap bitmap = cacheManager.get(buildCacheKey(videoPath, videoId));
      if (bitmap != null) {
        setImageBitmap(bitmap);
        return;
      }
    }

    if(coverExecutor != null) {
      // The key is marked before execute, so onAttachedToWindow sees it as pending even before the
      // task starts.
      pendingKeys.add(buildCacheKey(videoPath, videoId));
      coverExecutor.execute(new CoverFetchTask(videoPath, videoId));
    }
  }

  /**
   * Joins path and id with '#'; a null path becomes "null", so (null, 42) gives "null#42". The
   * same key drives the cache, pendingKeys and every staleness check.
   */
  public static String buildCacheKey(String videoPath, int id){
    if(PatchProxy.isSupport(new Object[]{videoPath,id}, null, changeQuickRedirect, true, "917bb0f594525d100c212c2f0922bb02", 4611686018427387904L)){
      return (String) PatchProxy.accessDispatch(new Object[]{videoPath,id}, null, changeQuickRedirect, true, "917bb0f594525d100c212c2f0922bb02");
    }
    return videoPath+"#"+id;
  }

  private class CoverFetchTask implements Runnable{

    /**
     * ChangeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured when the task is queued, so the finished result can be compared against the view's
     * fields at that later time.
     */
    private String videoPath;
    private int videoId;

    public CoverFetchTask(String videoPath, int videoId){
      if(PatchProxy.isSupport(new Object[]{VideoCoverImageView.this,videoPath,videoId}, this, changeQuickRedirect, false, "cca719cd39da4baccf8fab69bcf90f20", 4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{VideoCoverImageView.this,videoPath,videoId}, this, changeQuickRedirect, false, "cca719cd39da4baccf8fab69bcf90f20");
        return;
      }
      this.videoPath = videoPath;
      this.videoId = videoId;
    }

    @Override
    public void run() {
      if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "088eec60cd1d459d3f52b5a338fcc02f", 4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "088eec60cd1d459d3f52b5a338fcc02f");
        return;
      }
      Log.d(tag, "start to fetch video cover. video path=" + videoPath + " video id=" + videoId);

      // try to get thumbnail
      Bitmap bitmap = null;
      // Only a nonzero id is looked up; RGB_565 stores 2 bytes per pixel. Exceptions are logged,
      // bitmap stays null, and the path fallback runs.
      if(videoId != 0) {
        ContentResolver cr = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
          bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
        } catch (Exception e) {
          e.printStackTrace();
          VideoLogger.getInstance().log(VideoCoverImageView.class, "VideoCoverImageView", "fail to get thumbnail for file:" + videoPath+ " videoId:" + videoId + ExceptionUtils.getStackTraceString(e));
        }
      }
      // Runs when the thumbnail lookup was skipped or produced nothing; the retriever is released
      // in finally whether or not reading the frame succeeded.
      if(bitmap == null && videoPath != null) {
        MediaMetadataRetriever retriever = null;
        try {
          retriever = new MediaMetadataRetriever();
          retriever.setDataSource(videoPath);
          bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if(retriever != null) {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
          }
        }
      }

      if(bitmap != null) {

        // store into cache
        if(cacheManager != null){
          // Stored even if the view no longer wants it, so a later request for the same key is a
          // cache hit.
          cacheManager.put(buildCacheKey(videoPath, videoId), bitmap);
        }

        // make sure it's still desired
        if(buildCacheKey(videoPath, videoId).equals(buildCacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
          if (attached) {
            final Bitmap bitmap1 = bitmap;
            // post runs the Runnable on the UI thread, where setImageBitmap must be called.
            post(new Runnable() {

              /**
               * ChangeQuickRedirect
               */
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void run() {
                if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ffe270235282e87097c4f5c7c5c006b4", 4611686018427387904L)){
                  PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ffe270235282e87097c4f5c7c5c006b4");
                  return;
                }
                // make sure it's still desired
                if(buildCacheKey(videoPath, videoId).equals(buildCacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
                  setImageBitmap(bitmap1);
                }
              }
            });
          } else {
            Log.d(tag, "no longer attached");
          }
        } else {
          Log.d(tag, "video id or video path is changed");
        }
      } else{
        // Posted only when a default cover was configured, and without checking attached; the
        // Runnable still applies the staleness check.
        if(defaultCoverResId != 0){
          post(new Runnable() {

            /**
             * ChangeQuickRedirect
             */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
              if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e29aeedc9902cf3aaed652876f056d74", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e29aeedc9902cf3aaed652876f056d74");
                return;
              }
              // make sure it's still desired
              if(buildCacheKey(videoPath, videoId).equals(buildCacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
                setImageResource(defaultCoverResId);
              }
            }
          });
        }
        Log.w(tag, "fail to get video cover. video path=" + videoPath + " video id=" + videoId);
      }

      // Removed after both success and failure, so a later attach can start a new fetch for this
      // key.
      pendingKeys.remove(buildCacheKey(videoPath, videoId));
      Log.d(tag, "finish fetching video cover. video path=" + videoPath + " video id=" + videoId);
    }
  }

}
