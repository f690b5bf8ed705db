/*
 * Keeps a set of modules that need fresh data and fetches it on a worker thread. updateModule,
 * updateModules and delayUpdate feed either a pending queue or a lock-guarded delayed map; run()
 * drains the queue into localModules, POSTs the whole set as JSON encrypted with a key from
 * CryptoHelper, and hands the response bytes plus that key to the DataCallback. Delayed entries
 * reach the queue when the TimedBatchBuffer flushes or when an immediate update calls
 * flushDelayed. The worker sleeps on this object's monitor, either for a Fibonacci backoff after
 * network errors or indefinitely when idle, and wakeUp resets the backoff and notifies it. run()
 * never returns, so it needs a thread of its own.
 */
package com.dianping.luban;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class LubanModuleUpdater implements Runnable{
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String LOG_TAG = "luban-->";

  /**
   * Receives the raw response body together with the key that encrypted the request for it.
   */
  interface DataCallback{
    void onData(byte[] buffer,byte[]aesKey);
  }

  private DataCallback callback;
  public AtomicBoolean started = new AtomicBoolean();

  /**
   * Written from caller threads, drained by run() before each request, and refilled with the whole
   * set after an IOException.
   */
  private BlockingQueue<LubanModuleInfo> pendingModules = new LinkedBlockingQueue<LubanModuleInfo>();
  /**
   * Keyed by module name, so a later delayed call for the same name replaces the earlier one;
   * changes and iteration go through lock.
   */
  private HashMap<String,LubanModuleInfo> delayedModules = new HashMap<String,LubanModuleInfo>();
  private ReentrantLock lock = new ReentrantLock();
  /**
   * The set sent in the next request; run() rebuilds it from pendingModules and clears it after
   * each attempt, and the update methods compare against it to skip unchanged modules.
   */
  private Map<String,LubanModuleInfo> localModules = new ConcurrentHashMap<String,LubanModuleInfo>();

  /**
   * Backoff state in seconds: currentDelay is what run() waits before the next request,
   * previousDelay the prior Fibonacci term.
   */
  private int previousDelay = 0;
  private int currentDelay = 0;
  /**
   * True while run() sits in its backoff wait, so other threads can see it through isWaiting.
   */
  public volatile boolean waiting = false;

  private com.dianping.luban.utils.TimedBatchBuffer<LubanModuleInfo> delayedTask;
  public LubanModuleUpdater(DataCallback cb){
      // When PatchProxy reports support, the call goes to accessDispatch and the body below is
      // skipped; the same guard opens most methods here.
      if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, "96731571bfb65581b9aa1b54e7ffab38", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, "96731571bfb65581b9aa1b54e7ffab38");
          return;
      }
    callback = cb;

    // When the buffer flushes, parked delayed modules are moved to the queue and the worker is
    // woken.
    delayedTask = new com.dianping.luban.utils.TimedBatchBuffer<LubanModuleInfo>(30*1000,false) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFlush(List<LubanModuleInfo> objList) {
            if (PatchProxy.isSupport(new Object[]{objList}, this, changeQuickRedirect, false, "91061dc46cbd7280516341d4c0d39166", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{objList}, this, changeQuickRedirect, false, "91061dc46cbd7280516341d4c0d39166");
                return;
            }
            flushDelayed(true);
        }
    };
  }

  public void scheduleDelay(long delay){
      if (PatchProxy.isSupport(new Object[]{delay}, this, changeQuickRedirect, false, "863299053ae9aabaadd541bdc9f8d087", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, "863299053ae9aabaadd541bdc9f8d087");
          return;
      }
    delayedTask.configure(delay,Integer.MAX_VALUE);

  }
  private void wakeUp(){
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a4f18bf64422402ba2fdf659092123d", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a4f18bf64422402ba2fdf659092123d");
          return;
      }
    // Resetting first makes the woken worker skip the backoff wait and send its request at once.
    resetDelay();
    // notifyAll must hold this monitor, the same one run() waits on.
    synchronized (this){
      this.notifyAll();
    }
  }

  public boolean isWaiting(){
    return waiting;
  }

  private void resetDelay(){
    currentDelay = previousDelay = 0;
  }

  // Fibonacci-style backoff in seconds, capped at 53
  private void increaseDelay(){
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d64291349ab18a464f29d4ff4665cb1", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d64291349ab18a464f29d4ff4665cb1");
          return;
      }
    // Traced from zero, successive calls give 1, 1, 2, 3, 5, 8, 13, 21, 34 and 55 seconds, and
    // every call after that sets 53 because the value is then over 50.
    if (currentDelay == 0){
      previousDelay = 0;
      currentDelay = 1;
      return;
    }

    if (currentDelay > 50){
      currentDelay = 53;
      return;
    }

    int diff = currentDelay;
    currentDelay = diff + previousDelay;
    previousDelay = diff;
    return;
  }


  public void updateModule(LubanModuleInfo module){
      if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, false, "8d00978bceef7c15882b1119e783aa9b", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, false, "8d00978bceef7c15882b1119e783aa9b");
          return;
      }
      if(module == null){
          return;
      }
    Log.d(LOG_TAG,"luban update ---> " + module.moduleName);
    LubanModuleInfo m0 = localModules.get(module.moduleName);
    // Queued only when nothing is cached under this name, no dataVersion is given, the version
    // differs, or the params differ; an empty version always forces a request.
    if(m0 == null || TextUtils.isEmpty(module.dataVersion) || !module.dataVersion.equals(m0.dataVersion)
                    || !LubanModuleInfo.mapIsEquals(m0.moduleParam,module.moduleParam)){
      pendingModules.add(module);
    }
    lock.lock();
    // An immediate update supersedes any delayed one for the same name, so it is dropped before
    // the remaining delayed entries are flushed.
    delayedModules.remove(module.moduleName);
    lock.unlock();
    flushDelayed(false);
    wakeUp();
  }
  public void delayUpdate(LubanModuleInfo module){
      if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, false, "63021e341534db9caa90ed5efd0657b3", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, false, "63021e341534db9caa90ed5efd0657b3");
          return;
      }
      if(module == null){
          return;
      }
    Log.d(LOG_TAG,"luban delay update ---> " + module.moduleName);
    LubanModuleInfo m0 = localModules.get(module.moduleName);
    // Same change test as updateModule, but the module is parked in delayedModules instead of
    // going to the queue.
    if (m0 == null || TextUtils.isEmpty(module.dataVersion) || !module.dataVersion.equals(m0.dataVersion)
              || !LubanModuleInfo.mapIsEquals(m0.moduleParam,module.moduleParam)) {
      lock.lock();
      delayedModules.put(module.moduleName,module);
      lock.unlock();
    }
    //如果已经加入队列则不用再执行了
    boolean isTaskRun = delayedTask.isScheduled();
    if (!isTaskRun){
      delayedTask.schedule(false);
    }
  }

  private void flushDelayed(boolean isTaskCall){
      if (PatchProxy.isSupport(new Object[]{isTaskCall ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "195485be9a1a4440fe3d2f2ca6cb32da", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{new Byte(isTaskCall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "195485be9a1a4440fe3d2f2ca6cb32da");
          return;
      }
    // Early exit when nothing is parked, which leaves the buffer timer untouched.
    if (delayedModules.isEmpty()){
      return;
    }
    lock.lock();
    Set<String> keys = delayedModules.keySet();
    for (String key : keys){
      LubanModuleInfo module0 = localModules.get(key);
      LubanModuleInfo module1 = delayedModules.get(key);
      // Only params are compared here, not dataVersion, so a parked module whose params match the
      // cached copy is dropped.
      if (module0 == null || !LubanModuleInfo.mapIsEquals(module0.moduleParam,module1.moduleParam)) {
        pendingModules.add(module1);
      }
    }
    delayedModules.clear();
    lock.unlock();
    // The buffer timer is cancelled and scheduled again with true after each flush.
    delayedTask.cancelTimer();
    delayedTask.schedule(true);


    // updateModule and updateModules call wakeUp themselves right after this, so only the timer
    // path wakes the worker here.
    if(isTaskCall){
      wakeUp();
    }
  }
  public void updateModules(List<LubanModuleInfo> modules){
      if (PatchProxy.isSupport(new Object[]{modules}, this, changeQuickRedirect, false, "a456baacf8c3bbc47562450e741081fd", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{modules}, this, changeQuickRedirect, false, "a456baacf8c3bbc47562450e741081fd");
          return;
      }
      if(modules == null){
          return;
      }

    Iterator<LubanModuleInfo> iter = modules.iterator();

    while(iter.hasNext()){
      LubanModuleInfo module = iter.next();
      // Entries without a name are skipped; unlike updateModule, dataVersion is ignored and only
      // params decide whether to queue.
      if(module.moduleName == null){
          continue;
      }
      LubanModuleInfo m0 = localModules.get(module.moduleName);
      if (m0 == null || !LubanModuleInfo.mapIsEquals(m0.moduleParam,module.moduleParam)) {
        pendingModules.add(module);
      }
    }
      flushDelayed(false);
      wakeUp();
  }
  @Override
  public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cebe5f576e00a38c351db1134d348430", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cebe5f576e00a38c351db1134d348430");
          return;
      }
    while(true){
      // After a network failure currentDelay is positive, so the worker waits that many seconds;
      // wakeUp can end the wait early.
      if(currentDelay > 0){
        synchronized (this) {
          try {
            waiting = true;
            this.wait(currentDelay*1000);
            waiting = false;
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }

      while(true){
        LubanModuleInfo module = pendingModules.poll();
        if(module == null){
          break;
        }

        LubanModuleInfo m0 = localModules.get(module.moduleName);
        // A queued module replaces the cached one when none exists, its time is newer, or its
        // params differ; otherwise the cached entry stays.
        if(m0 == null || m0.time < module.time || !LubanModuleInfo.mapIsEquals(m0.moduleParam,module.moduleParam)){
          // data is nulled because the stored copy is what gets serialized into the request body,
          // and Gson leaves null fields out by default.
          module.data = null;
          localModules.put(module.moduleName,module);
        }
      }

      // A live view of localModules, so it is the same set that is serialized, requeued on failure
      // and cleared at the end.
      Collection<LubanModuleInfo> allModules = localModules.values();
      if(!allModules.isEmpty()) {

        HttpURLConnection connection = null;
        int responseCode;
        StringBuilder urlBuilder = new StringBuilder(this.getBaseUrl() + "/luban/luban.bin?");
        try {
          Log.d(LOG_TAG, "start pull data, modules size:" + allModules.size());

          urlBuilder.append("a=").append(LubanService.appId).append("&a1=").append(URLEncoder.encode(LubanService.appVersion)).append("&s=").append("2")
              .append("&u=").append(URLEncoder.encode(LubanService.unionidCallback.getUnionId())).append("&p=").append(1).append("&t=").append(0);

          com.dianping.networklog.d.a("luban request url " + urlBuilder.toString(), 12);

          Gson gson=new Gson();
          Map<String,Object> paramMap=new HashMap<>();
          // The request body is a JSON object whose only key, m, holds every module in
          // localModules.
          paramMap.put("m",allModules);
          byte[] aesKey = CryptoHelper.getAesKey();
          if(LubanManager.useAlternateHost){
            Log.d(LOG_TAG,"request: "+" "+gson.toJson(paramMap) +"");
          }
          urlBuilder.append("&k=").append(CryptoHelper.getEncodedPublicKey());
          Log.d(LOG_TAG, "start pull data, url " + urlBuilder.toString());

          String requestBody = gson.toJson(paramMap);
          com.dianping.networklog.d.a("luban request body: "+requestBody, 12);
          // aesKey is kept so the response handler receives the key that encrypted this request.
          byte[] encryptedBytes = CryptoHelper.encryptString(requestBody, aesKey);
          try {
            connection = (HttpURLConnection) com.meituan.metrics.traffic.hurl.HurlTrafficHooks.wrapConnection(LubanService.urlFactory.createUrl(urlBuilder.toString()).openConnection());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");

            OutputStream os = connection.getOutputStream();
            try {
              os.write(encryptedBytes);
            } finally {
              os.close();
            }
            responseCode = connection.getResponseCode();

            if(LubanManager.useAlternateHost){
              Log.d("luban_data", "resp code" + responseCode);
            }
            com.dianping.networklog.d.a("luban response code " + responseCode, 12);

            // Only a 200 is read; any other code still resets the backoff below, and the modules
            // are not requeued.
            if (responseCode == HttpURLConnection.HTTP_OK) {
              InputStream stream = null;
              try {
                stream = connection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until end of stream, so the callback gets the whole
                // body in one array.
                while (true) {
                  int n = stream.read(buffer);
                  if (n == -1) {
                    break;
                  }
                  bos.write(buffer, 0, n);
                }
                byte[] data = bos.toByteArray();
                callback.onData(data, aesKey);
                LubanService.notifyX();
              } finally {
                if (stream != null) {
                  stream.close();
                }
              }

            }
            resetDelay();
          } catch (IOException e) {
            e.printStackTrace();
            com.dianping.networklog.d.a("luban pull data failed ->error: "+e, 12);
            pendingModules.addAll(allModules);
            increaseDelay();
          } finally {
            if (connection != null) {
              connection.disconnect();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          com.dianping.networklog.d.a("luban sdk encrypt data ->error: "+e, 12);
          for(LubanModuleInfo module:allModules){
            module.dataVersion = "";
            this.delayUpdate(module);
          }
        }

        // Cleared after every attempt; unless a failed request was requeued, the next pass finds an
        // empty map and blocks in wait() until wakeUp().
        localModules.clear();

      }
      else{
        synchronized (this) {
          try {
            // Checked under the monitor so a module queued since the drain above is handled
            // without sleeping.
            if (pendingModules.isEmpty()) {
              this.wait();
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Picks the host by LubanManager.useAlternateHost, the same flag that turns on request and
   * response logging above.
   */
  private String getBaseUrl(){
    return LubanManager.useAlternateHost?"https://mapi.beta.example":"https://mapi.example";
  }

}
