/*
 * Acts as a static service locator over a built-in table that maps an interface's class name to
 * category keys, each naming one implementation class. Every lookup first calls ensureLoaded,
 * which builds the table once under the class monitor and then leaves initialized true even when
 * building failed. Lookups narrow the table through getServiceEntries and then either wrap the
 * matches in a ServiceRegistry or instantiate each match through ServiceInstantiator, passing
 * failures to the listener set by initSync. Asynchronous calls run on one lazily created executor.
 * The class loader comes from the context given to setContext or initSync, if any.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * All state is static and nothing here creates an instance. The class monitor is the one lock
 * shared by ensureLoaded, submitTask, loadServicesAsync and the synchronized block in
 * disableService.
 */
public class ServiceLoader {

  /**
   * Receives every failure passed to reportError: a RuntimeException wrapping whatever broke table
   * loading, or a plain Exception naming the key and class of an implementation that could not be
   * created. It is invoked on whichever thread hit the failure, which is an executor thread for
   * the asynchronous entry points.
   */
  public interface ErrorListener {
    void onError(Throwable error);
  }

  /**
   * Gets the result of loadServicesAsync on the Looper thread that made that call. The list comes
   * from loadServices, which gives an empty list rather than null when nothing matches or the
   * interface is null.
   */
  public interface LoadCallback<T> {
    void onLoaded(List<T> services);
  }

  /**
   * Patch redirect handed to the guard at the top of each method except isInitialized,
   * initMetaInfo and initPlaceholders. Being public and static, it can be assigned from outside
   * this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /** Null until ensureLoaded() has run. Interface class name -> (category -> implementation class name). */
  private static volatile Map<String, Map<String, String>> metaInfo;

  /** Implementation class names mapped to Void.class. */
  public static volatile Map<String, Object> placeholderMap;

  /**
   * Volatile so isInitialized can read it without the lock. It is set only at the end of
   * ensureLoaded and never cleared, so loading is attempted at most once while this class is
   * loaded.
   */
  private static volatile boolean initialized;

  /**
   * Holds only an application context, never the one passed in. It stays null until setContext
   * succeeds, and until then getClassLoader falls back to the loader of this class.
   */
  private static Context appContext;

  /**
   * Replaced only when initSync gets a non-null listener. While it is null, reportError drops
   * errors, including any from a load that runs before initSync.
   */
  private static ErrorListener errorListener;

  /**
   * Created on first use in submitTask under the class monitor, so concurrent first submissions
   * share one executor. Nothing here shuts it down.
   */
  private static ExecutorService executor;

  /**
   * Reads the volatile flag without locking. It is true even after a failed load, so it shows that
   * loading was attempted, not that the table is complete.
   */
  public static boolean isInitialized() {
    return initialized;
  }

  public static void setContext(Context context) {
    // Guard pattern repeated in each method below: when the patch redirect supports this call, the
    // call is dispatched there and the rest of the body is skipped. The code after the guard runs
    // only when no patch applies.
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "165cc1a3836df12e26169154d7470400", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "165cc1a3836df12e26169154d7470400");
      return;
    }
    // Keeps the previous context when the argument or its application context is null, so a later
    // null call cannot erase a context set earlier. Storing the application context avoids holding
    // a shorter-lived context such as an activity.
    if (context != null && context.getApplicationContext() != null) {
      appContext = context.getApplicationContext();
    }
  }

  /**
   * 返回元数据的拷贝，每个接口对应一份新的实现表。
   */
  public static Map<String, Map<String, String>> getServiceMap() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "edfb321d40ec0084bb24441f2f61300a", 4611686018427387904L)) {
      return (Map<String, Map<String, String>>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "edfb321d40ec0084bb24441f2f61300a");
    }
    // Loads the table first so the copy reflects the built-in entries. Each call returns a new,
    // independent copy.
    ensureLoaded();
    // Both levels are copied into fresh HashMaps, and the values are immutable strings, so changes
    // to the result never touch metaInfo. For example, removing a category from a returned inner
    // map leaves later lookups through getServiceEntries unchanged.
    Map<String, Map<String, String>> ret = new HashMap<>();
    if (metaInfo != null && !metaInfo.isEmpty()) {
      for (Map.Entry<String, Map<String, String>> intf : metaInfo.entrySet()) {
        Map<String, String> impls = new HashMap<>();
        // A null inner map still gets an empty entry, so every interface key present in metaInfo
        // appears in the result.
        if (intf.getValue() != null) {
          impls.putAll(intf.getValue());
        }
        ret.put(intf.getKey(), impls);
      }
    }
    return ret;
  }

  /**
   * 在后台线程中执行 initSync。
   */
  public static void initAsync(final Context context, final ErrorListener listener) {
    if (PatchProxy.isSupport(new Object[]{context, listener}, null, changeQuickRedirect, true, "81916dbbca4af1ac485d6b68e16b2135", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, true, "81916dbbca4af1ac485d6b68e16b2135");
      return;
    }
    // Returns at once and the load runs later on the shared executor. Callers must not assume the
    // table is ready when this returns, and failures arrive only through the listener, on the
    // executor thread.
    submitTask(
        new Runnable() {
          @Override
          public void run() {
            // initSync runs inside the task, so the listener is installed before loading starts on
            // that thread. A lookup from another thread meanwhile may load the table itself under
            // the lock, and the task then finds initialized already true.
            initSync(context, listener);
          }
        });
  }

  /**
   * Lazily builds the table. As a static synchronized method it locks ServiceLoader.class:
   * concurrent first callers wait, and the second one sees initialized true and returns. Every
   * lookup calls it, so after the first load each call costs one lock acquisition and a flag
   * check.
   */
  private static synchronized void ensureLoaded() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a525bbe7128ad5f622f88f095339b503", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a525bbe7128ad5f622f88f095339b503");
      return;
    }
    // Once the flag is set, no further loading is attempted, even if the previous attempt threw.
    if (initialized) {
      return;
    }
    // initMetaInfo runs first, and if it throws, initPlaceholders is skipped. Because initMetaInfo
    // assigns its map before filling it, a failure partway leaves the interfaces added so far in
    // metaInfo.
    try {
      initMetaInfo();
      initPlaceholders();
    } catch (Throwable t) {
      // Catches Throwable, including errors such as a failed class initialisation, so loading
      // never throws to the caller. The cause is wrapped and sent to the listener if one is set.
      reportError(new RuntimeException("ServiceLoader fail to load meta info.", t));
    }
    // Replacing null with an empty map lets the lookups call metaInfo.get without null checks.
    if (metaInfo == null) {
      metaInfo = Collections.emptyMap();
    }
    // Same fallback for placeholderMap, which is still null here when the try block failed before
    // initPlaceholders assigned it.
    if (placeholderMap == null) {
      placeholderMap = Collections.emptyMap();
    }
    // Set only after both maps are non-null. Since the flag is volatile, a thread that reads true
    // through isInitialized also sees those maps.
    initialized = true;
  }

  /**
   * 同步初始化：设置错误监听和 Context 后加载元数据。
   */
  public static void initSync(final Context context, final ErrorListener listener) {
    if (PatchProxy.isSupport(new Object[]{context, listener}, null, changeQuickRedirect, true, "282d536d8fc59b3c6167afa55c6bc9e3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, true, "282d536d8fc59b3c6167afa55c6bc9e3");
      return;
    }
    // A null listener keeps the existing one, so a second initSync with null does not remove a
    // listener installed earlier.
    if (listener != null) {
      errorListener = listener;
    }
    // Listener and context are set before ensureLoaded so errors from this load reach the new
    // listener. If the table was already loaded, ensureLoaded returns at once and only the
    // listener and context change.
    setContext(context);
    ensureLoaded();
  }

  /**
   * Used only when creating a registry or instances, never during table loading, because the table
   * holds class names rather than classes.
   */
  private static ClassLoader getClassLoader() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dc0fcc5ccc862b269f86b8055ad6e5dc", 4611686018427387904L)) {
      return (ClassLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dc0fcc5ccc862b269f86b8055ad6e5dc");
    }
    // Reads the field once into a local so the null check and the call use the same value even if
    // setContext runs concurrently.
    Context context = appContext;
    // With no context, the loader of ServiceLoader itself is used. The loader is looked up afresh
    // on each call, so a context set later affects only later lookups.
    return context == null ? ServiceLoader.class.getClassLoader() : context.getClassLoader();
  }

  /**
   * Returns the matching entries as a non-null map that may be immutable or may be the stored
   * table itself, so callers cannot rely on modifying it.
   */
  private static Map<String, String> getServiceEntries(String interfaceClassName, String category) {
    if (PatchProxy.isSupport(new Object[]{interfaceClassName, category}, null, changeQuickRedirect, true, "df33d9d6a176c130c0f44a35a6ee0917", 4611686018427387904L)) {
      return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{interfaceClassName, category}, null, changeQuickRedirect, true, "df33d9d6a176c130c0f44a35a6ee0917");
    }
    // Every lookup path passes through here, so this is where the table first gets loaded if
    // initSync was never called.
    ensureLoaded();
    // The key is the name from Class.getName, so a nested interface would have to be registered
    // under its binary name, with a dollar sign.
    Map<String, String> entryMap = metaInfo.get(interfaceClassName);
    // An unknown interface, or one with no categories, gives an immutable empty map whatever
    // category was asked for.
    if (entryMap == null || entryMap.isEmpty()) {
      return Collections.emptyMap();
    }
    // An empty or null category selects all implementations, and the stored inner map itself is
    // returned, not a copy. For the interface whose table holds hideKeyboard, insertInput,
    // removeInput and updateInput, a null category gives all four entries.
    if (TextUtils.isEmpty(category)) {
      return entryMap;
    }
    // With a category, at most one entry can match because keys are unique within a map. For that
    // same interface, insertInput gives a one-entry map to InputApi, while an unknown category
    // such as input gives an empty map. Matching is exact and case-sensitive.
    String implClass = entryMap.get(category);
    if (TextUtils.isEmpty(implClass)) {
      return Collections.emptyMap();
    }
    // The singleton map is immutable and keeps the category as its key, so callers can still tell
    // which category the class came from.
    return Collections.singletonMap(category, implClass);
  }

  /**
   * 返回接口对应类别的注册项，没有时返回 null
   *
   * @param interfaceClazz 接口类
   * @param category 类别
   * @param <T> 类型
   * @return 注册项
   */
  public static <T> ServiceRegistry<T> getLoader(Class<T> interfaceClazz, String category) {
    if (PatchProxy.isSupport(new Object[]{interfaceClazz, category}, null, changeQuickRedirect, true, "6a185c242c83b06aba6ff60711068f3d", 4611686018427387904L)) {
      return (ServiceRegistry<T>) PatchProxy.accessDispatch(new Object[]{interfaceClazz, category}, null, changeQuickRedirect, true, "6a185c242c83b06aba6ff60711068f3d");
    }
    // A null interface gives null, the same result as no match, so callers cannot tell these two
    // cases apart.
    if (interfaceClazz == null) {
      return null;
    }
    // Only the name is used; the Class object itself is not stored.
    String interfaceName = interfaceClazz.getName();
    Map<String, String> serviceEntryMap = getServiceEntries(interfaceName, category);
    // A registry is built only when at least one entry matched. The class loader is looked up now
    // and passed in together with the entries and the requested category.
    if (!serviceEntryMap.isEmpty()) {
      return new ServiceRegistry<T>(serviceEntryMap, category, getClassLoader());
    }
    return null;
  }

  /**
   * 返回所有的service
   *
   * @param interfaceClazz 接口
   * @param category 类别
   * @param <T> 类型
   * @return 结果
   */
  @SuppressWarnings("unused")
  public static <T> List<T> getServices(Class<T> interfaceClazz, String category) {
    if (PatchProxy.isSupport(new Object[]{interfaceClazz, category}, null, changeQuickRedirect, true, "4a704bff36098e75524e1f9dbd61597e", 4611686018427387904L)) {
      return (List<T>) PatchProxy.accessDispatch(new Object[]{interfaceClazz, category}, null, changeQuickRedirect, true, "4a704bff36098e75524e1f9dbd61597e");
    }
    // The cast makes initArgs itself null rather than an array holding one null element, so
    // ServiceInstantiator receives a null argument array.
    return loadServices(interfaceClazz, category, (Object[]) null);
  }

  /**
   * 返回所有的service
   *
   * @param interfaceClazz 接口
   * @param category 类别
   * @param initArgs 构造函数参数
   * @param <T> 类型
   * @return 结果
   */
  @Deprecated
  public static <T> List<T> loadServices(
      Class<T> interfaceClazz, String category, Object... initArgs) {
    if (PatchProxy.isSupport(new Object[]{interfaceClazz, category, initArgs}, null, changeQuickRedirect, true, "3a8e2fcc30b0b9377105ab83b2b42d79", 4611686018427387904L)) {
      return (List<T>) PatchProxy.accessDispatch(new Object[]{interfaceClazz, category, initArgs}, null, changeQuickRedirect, true, "3a8e2fcc30b0b9377105ab83b2b42d79");
    }
    // A null interface or no match gives an immutable empty list. The result is therefore never
    // null here, though it may reject add.
    if (interfaceClazz == null) {
      return Collections.emptyList();
    }
    String interfaceName = interfaceClazz.getName();
    Map<String, String> serviceEntryMap = getServiceEntries(interfaceName, category);
    if (serviceEntryMap.isEmpty()) {
      return Collections.emptyList();
    }

    // Sized to the entry count, which is an upper bound: entries with empty class names or failed
    // creation add nothing.
    List<T> result = new ArrayList<>(serviceEntryMap.size());
    // Fetched once so every instance in this call is created through the same class loader.
    ClassLoader classLoader = getClassLoader();
    // One createInstance call per entry, so a class registered under several categories is
    // requested several times; the four input categories lead to four calls for InputApi. The
    // order follows HashMap iteration, which is unspecified.
    for (Map.Entry<String, String> kv : serviceEntryMap.entrySet()) {
      String implName = kv.getValue();
      // Entries with an empty class name are skipped silently, without reaching the error
      // listener.
      if (TextUtils.isEmpty(implName)) {
        continue;
      }
      Object instance = ServiceInstantiator.createInstance(classLoader, implName, initArgs);
      // A null result counts as a failure: nothing is added, the listener is told, and the loop
      // goes on with the remaining entries, so the list can be shorter than the entry map.
      if (instance != null) {
        // The cast to T is unchecked under erasure. An object that does not implement T surfaces
        // as a ClassCastException only where a caller reads it as T.
        result.add((T) instance);
      } else {
        // The message carries both the category key and the class name, so the listener can tell
        // apart several categories that share one class.
        reportError(
            new Exception(
                "serviceloader fail to create instance for key="
                    + kv.getKey()
                    + " className="
                    + implName));
      }
    }
    return result;
  }

  /**
   * 异步加载，结果通过调用线程的 Looper 回调
   *
   * @param interfaceClazz 接口
   * @param category 类别
   * @param callback 回调
   * @param initArgs 参数
   * @param <T> 类型
   */
  @Deprecated
  synchronized public static <T> void loadServicesAsync(
      final Class<T> interfaceClazz,
      final String category,
      final LoadCallback<T> callback,
      final Object... initArgs) {
    if (PatchProxy.isSupport(new Object[]{interfaceClazz, category, callback, initArgs}, null, changeQuickRedirect, true, "7ba230dada64679f6933aced3ea394d4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{interfaceClazz, category, callback, initArgs}, null, changeQuickRedirect, true, "7ba230dada64679f6933aced3ea394d4");
      return;
    }
    // Checked before anything is submitted, because the Handler below must bind to the calling
    // thread's Looper. A thread without one gets a RuntimeException and no load starts.
    if (Looper.myLooper() == null) {
      throw new RuntimeException("Thread lacks looper!");
    }
    // The no-argument Handler constructor binds to the current thread's Looper, and that is what
    // routes the callback back to this thread.
    final Handler handler = new Handler();
    // The class lock of this method is held only while the task is submitted. The load itself runs
    // later on the executor without it, apart from the lock taken inside ensureLoaded.
    submitTask(
        new Runnable() {
          @Override
          public void run() {
            // Runs on the executor thread, so instance construction and any error reports happen
            // off the calling thread.
            final List<T> list = loadServices(interfaceClazz, category, initArgs);
            // Posting delivers the list through the calling thread's Looper. If that Looper has
            // quit by then, the message is not delivered.
            handler.post(
                new Runnable() {
                  @Override
                  public void run() {
                    // Runs after loadServices has returned, so all creation errors have already
                    // been reported on the executor thread before the callback sees the list.
                    callback.onLoaded(list);
                  }
                });
          }
        });
  }

  /**
   * 把该类别的实现类名记入 placeholderMap
   *
   * @param interfaceClazz 接口
   * @param category 类别
   */
  @SuppressWarnings("unused")
  public static void disableService(Class<?> interfaceClazz, String category) {
    if (PatchProxy.isSupport(new Object[]{interfaceClazz, category}, null, changeQuickRedirect, true, "81942837e4a8acc99a802281224c454d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{interfaceClazz, category}, null, changeQuickRedirect, true, "81942837e4a8acc99a802281224c454d");
      return;
    }
    // A null interface is ignored without loading the table.
    if (interfaceClazz == null) {
      return;
    }
    // Called outside the synchronized block, and ensureLoaded takes the same class lock itself.
    ensureLoaded();
    // Locking on the ServiceLoader class serialises all disableService calls, since they share
    // one placeholderMap.
    synchronized (ServiceLoader.class) {
      // Unlike getServiceEntries, a null or empty category does not select every entry here. It
      // looks up that exact key, which no built-in table contains, so nothing is recorded.
      Map<String, String> categoryMap = metaInfo.get(interfaceClazz.getName());
      if (categoryMap == null || categoryMap.size() == 0) {
        return;
      }
      // The category picks one class name, and the other categories of the same interface are left
      // alone.
      String implName = categoryMap.get(category);
      if (TextUtils.isEmpty(implName)) {
        return;
      }
      // Only the class name is recorded, not the interface or category. Disabling hideKeyboard
      // records InputApi, the same key that insertInput, removeInput or updateInput would produce.
      // Disabling category kernel of INetFactory records INetFactoryImpl, which initPlaceholders
      // already added, so put just stores the same value again.
      placeholderMap.put(implName, Void.class);
    }
  }

  private static synchronized void submitTask(Runnable runnable) {
    if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "93e45daad9b2d8bddf8a27f4173de599", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "93e45daad9b2d8bddf8a27f4173de599");
      return;
    }
    // Creation and submission both happen under the class lock, so two first callers cannot create
    // two executors.
    if (executor == null) {
      executor = TaskExecutor.newExecutor("service_loader");
    }
    // Tasks from initAsync and loadServicesAsync all go to this one executor.
    executor.submit(runnable);
  }

  public static void reportError(Throwable e) {
    if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "93cf5254629e41d53bc55bef738e1394", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "93cf5254629e41d53bc55bef738e1394");
      return;
    }
    // Reads the listener once into a local so a concurrent initSync cannot change it between the
    // null check and the call. With no listener, the error is dropped.
    ErrorListener listener = errorListener;
    if (listener != null) {
      listener.onError(e);
    }
  }

  private static void initMetaInfo() {
    // Assigns a fresh map to the field before filling it, so entries appear in metaInfo as they
    // are added. If any put throws, the entries already added stay.
    metaInfo = new HashMap<>();
    // Each interface gets its own inner map keyed by category. A class name is only a string here,
    // and no class is loaded until an instance is requested.
    Map<String, String> cat_0 = new HashMap<>();
    // This interface has two categories, so a lookup with no category yields two entries and
    // loadServices tries to create two objects.
    cat_0.put(
        "CatCodeInterceptor",
        "com.meituan.qcs.r.android.network.interceptors.CatCodeInterceptor");
    cat_0.put(
        "DisableLoganInterceptor",
        "com.meituan.qcs.r.android.network.interceptors.DisableLoganInterceptor");
    // The outer key must equal Class.getName of the interface passed to getLoader or loadServices.
    // Any typo makes that interface look unregistered, so the lookup gives null or an empty list.
    metaInfo.put("com.dianping.nvnetwork.RxInterceptor", cat_0);
    Map<String, String> cat_1 = new HashMap<>();
    // Category keys may contain dots. They are plain strings compared exactly, and the dot has no
    // meaning to this class.
    cat_1.put(
        "MRN.closePage",
        "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
    cat_1.put(
        "MRN.currentSNTPTimeInterval",
        "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
    cat_1.put(
        "MRN.getABStrategy",
        "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
    cat_1.put(
        "MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
    cat_1.put(
        "MRN.listContainers",
        "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
    cat_1.put(
        "MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
    cat_1.put(
        "MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
    cat_1.put(
        "MRN.openPage",
        "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
    cat_1.put(
        "MRN.preLoadByPageURL",
        "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
    cat_1.put(
        "MRN.registerHorn",
        "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
    cat_1.put(
        "MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
    cat_1.put(
        "MRN.switchPage",
        "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
    cat_1.put(
        "MRN.toast", "com.meituan.android.mrn.module.jshandler.MRNToastJsHandler");
    cat_1.put(
        "arcamera.startCardScanner",
        "com.meituan.android.edfu.cardscanner.JsHandler.CardScanJsHandler");
    cat_1.put(
        "location.getLocationFingerprint",
        "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
    cat_1.put(
        "meituan.bindQQ", "com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler");
    cat_1.put(
        "meituan.bindWechat",
        "com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler");
    cat_1.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
    cat_1.put(
        "meituan.getWXCode",
        "com.meituan.passport.oauthlogin.jsbridge.WechatBaseDataJSHandler");
    cat_1.put(
        "meituan.loginByWechat",
        "com.meituan.passport.oauthlogin.jsbridge.WechatLoginJSHandler");
    cat_1.put(
        "meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
    cat_1.put(
        "privacy.getHistories",
        "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
    cat_1.put(
        "qcsr.chooseImage",
        "com.meituan.qcs.r.module.knb.jshandlers.QcsrChooseImageJsHandler");
    cat_1.put(
        "qcsr.openSessionDetail",
        "com.meituan.qcs.r.module.im.inner.handler.OpenImDetailJsHandler");
    cat_1.put(
        "qcsr.openYodaConfirm",
        "com.meituan.qcs.r.module.face.yoda.QcsrOpenYodaJsHandler");
    cat_1.put(
        "qcsr.selectChangeCity",
        "com.meituan.qcs.r.module.homepage.provider.SelectChangeCityJsHandler");
    // Keys in one inner map need not share a prefix. This one has none and is still found by its
    // exact string.
    cat_1.put("scanQRCode", "com.meituan.qcs.ride.module.qrscan.KNBScanQRCodeJsHandler");
    cat_1.put(
        "yoda.resizeDialogVerifySize",
        "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
    // Each put adds a new interface key. If two puts used the same interface name, the later inner
    // map would replace the earlier one whole rather than merge with it.
    metaInfo.put("com.dianping.titans.js.jshandler.BaseJsHandler", cat_1);
    Map<String, String> cat_2 = new HashMap<>();
    cat_2.put(
        "CameraHookImpl", "com.meituan.qcs.r.android.moduleconfig.camera.CameraHookImpl");
    // A single-entry table like this one is the common case: a null category and the category
    // CameraHookImpl both yield the same one entry.
    metaInfo.put("com.google.android.cameraview.hook.ICameraHook", cat_2);
    Map<String, String> cat_3 = new HashMap<>();
    cat_3.put("map_sdk", "com.sankuai.meituan.mapsdk.maps.business.MapStorageManager");
    metaInfo.put("com.meituan.android.cipstorage.CIPSBusinessCleaner", cat_3);
    Map<String, String> cat_4 = new HashMap<>();
    cat_4.put("ConfigInit", "com.meituan.android.httpdns.business.ConfigInitImpl");
    metaInfo.put("com.meituan.android.httpdns.IConfigInit", cat_4);
    Map<String, String> cat_5 = new HashMap<>();
    cat_5.put("DnsListener", "com.meituan.android.httpdns.business.DefaultDnsListener");
    metaInfo.put("com.meituan.android.httpdns.IDnsListener", cat_5);
    Map<String, String> cat_6 = new HashMap<>();
    cat_6.put(
        "aidata", "com.meituan.android.common.aidata.mrn.RNAIDataConfigProvider");
    metaInfo.put("com.meituan.android.mrn.config.IMRNConfigProvider", cat_6);
    Map<String, String> cat_7 = new HashMap<>();
    // The same class name may appear under several categories. Each category still counts as its
    // own entry, so a lookup of all four yields four creation requests for InputApi.
    cat_7.put("hideKeyboard", "com.meituan.mmp.lib.api.input.InputApi");
    cat_7.put("insertInput", "com.meituan.mmp.lib.api.input.InputApi");
    cat_7.put("removeInput", "com.meituan.mmp.lib.api.input.InputApi");
    cat_7.put("updateInput", "com.meituan.mmp.lib.api.input.InputApi");
    metaInfo.put("com.meituan.mmp.lib.api.ActivityApi", cat_7);
    Map<String, String> cat_8 = new HashMap<>();
    cat_8.put("getAccountInfoSync", "com.meituan.mmp.lib.api.info.AppInfoModule");
    // BatteryModule, ClipboardModule and VibrateModule are each listed twice in this table, each
    // time under a different category key.
    cat_8.put("getBatteryInfo", "com.meituan.mmp.lib.api.device.BatteryModule");
    cat_8.put("getBatteryInfoSync", "com.meituan.mmp.lib.api.device.BatteryModule");
    cat_8.put(
        "getClipboardData", "com.meituan.mmp.lib.api.device.ClipboardModule");
    cat_8.put("makePhoneCall", "com.meituan.mmp.lib.api.device.PhoneCallModule");
    cat_8.put("sendAutoMessage", "com.meituan.mmp.dev.automator.AutoMessageModule");
    cat_8.put(
        "setClipboardData", "com.meituan.mmp.lib.api.device.ClipboardModule");
    cat_8.put("vibrateLong", "com.meituan.mmp.lib.api.device.VibrateModule");
    cat_8.put("vibrateShort", "com.meituan.mmp.lib.api.device.VibrateModule");
    metaInfo.put("com.meituan.mmp.lib.api.ServiceApi", cat_8);
    Map<String, String> cat_9 = new HashMap<>();
    cat_9.put("authorizeFail", "com.meituan.mmp.user.apis.AuthorizeFailApi");
    cat_9.put("checkSession", "com.meituan.mmp.user.apis.CheckSessionApi");
    cat_9.put("getMTUserInfo", "com.meituan.mmp.user.apis.GetMtUserInfoApi");
    cat_9.put("getPhoneNumber", "com.meituan.mmp.user.apis.GetPhoneNumberApi");
    cat_9.put("getUserInfo", "com.meituan.mmp.user.apis.GetUserInfoApi");
    cat_9.put("login", "com.meituan.mmp.user.apis.LoginApi");
    cat_9.put("mtCheckSession", "com.meituan.mmp.user.apis.MtCheckSessionApi");
    cat_9.put("mtLogin", "com.meituan.mmp.user.apis.MtLoginApi");
    cat_9.put("mtLogout", "com.meituan.mmp.user.apis.MtLogoutApi");
    metaInfo.put(
        "com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory", cat_9);
    Map<String, String> cat_10 = new HashMap<>();
    cat_10.put(
        "mmp_devtools_provider", "com.meituan.mmp.dev.devtools.DevToolsProvider");
    metaInfo.put("com.meituan.mmp.lib.devtools.IDevToolsProvider", cat_10);
    Map<String, String> cat_11 = new HashMap<>();
    cat_11.put(
        "mmp_performance_provider",
        "com.meituan.mmp.dev.performance.PerformanceProvider");
    metaInfo.put(
        "com.meituan.mmp.lib.devtools.IPerformanceManagerProvider", cat_11);
    Map<String, String> cat_12 = new HashMap<>();
    cat_12.put(
        "mmp_automator_provider",
        "com.meituan.mmp.dev.automator.AutomatorManager");
    metaInfo.put(
        "com.meituan.mmp.lib.devtools.automator.IAutomatorManager", cat_12);
    Map<String, String> cat_13 = new HashMap<>();
    cat_13.put(
        "mock_location_loader_creator",
        "com.meituan.mmp.dev.automator.mocklocation.MockLocationLoaderCreator");
    metaInfo.put(
        "com.meituan.mmp.lib.devtools.automator.IMockLocationLoaderCreator", cat_13);
    Map<String, String> cat_14 = new HashMap<>();
    cat_14.put("mmp_x5_provider", "com.meituan.mmp.lib.web.X5Provider");
    metaInfo.put("com.meituan.mmp.lib.web.IX5Provider", cat_14);
    Map<String, String> cat_15 = new HashMap<>();
    cat_15.put("mmp_user_center", "com.meituan.mmp.user.MMPUserCenter");
    metaInfo.put("com.meituan.mmp.main.IMMPUserCenter", cat_15);
    Map<String, String> cat_16 = new HashMap<>();
    // Keys are case-sensitive: Record starts with a capital letter while most keys here do not, so
    // a request for category record would not match it.
    cat_16.put("Record", "com.meituan.msi.api.record.RecordApi");
    cat_16.put(
        "accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
    cat_16.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
    cat_16.put("address", "com.meituan.msi.api.address.ChooseAddress");
    cat_16.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
    cat_16.put("audio", "com.meituan.msi.api.audio.AudioApi");
    cat_16.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
    cat_16.put(
        "batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
    cat_16.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
    cat_16.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
    cat_16.put(
        "captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
    cat_16.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
    cat_16.put("compass", "com.meituan.msi.api.compass.CompassApi");
    cat_16.put(
        "devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
    cat_16.put("download", "com.meituan.msi.api.download.DownloadApi");
    cat_16.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
    cat_16.put("image", "com.meituan.msi.api.image.ImageApi");
    cat_16.put("location", "com.meituan.msi.api.location.LocationApi");
    cat_16.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
    cat_16.put("media", "com.meituan.msi.api.video.MediaAPI");
    cat_16.put("modal", "com.meituan.msi.api.dialog.ModalApi");
    cat_16.put("msiGetCityInfo", "com.meituan.msi.api.cityinfo.GetCityInfo");
    cat_16.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
    cat_16.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
    cat_16.put("report", "com.meituan.msi.api.report.ReportApi");
    cat_16.put("request", "com.meituan.msi.api.request.RequestApi");
    cat_16.put("scancode", "com.meituan.msi.api.scancode.ScanCodeApi");
    cat_16.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
    cat_16.put("screen", "com.meituan.msi.api.screen.ScreenApi");
    cat_16.put("setting", "com.meituan.msi.api.setting.SettingApi");
    cat_16.put(
        "sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
    cat_16.put("storage", "com.meituan.msi.api.storage.StorageApi");
    cat_16.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
    // A category's class may sit in any package; only the class loader chosen at lookup time has
    // to find it.
    cat_16.put("tabbar", "com.meituan.mmp.lib.msi.tabbar.TabBarApi");
    cat_16.put("time", "com.meituan.msi.api.time.TimeApi");
    cat_16.put("toast", "com.meituan.msi.api.toast.ToastApi");
    cat_16.put("upload", "com.meituan.msi.api.upload.UploadApi");
    cat_16.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
    cat_16.put("video", "com.meituan.msi.api.video.VideoApi");
    cat_16.put("webSocket", "com.meituan.msi.api.websocket.WebSocketApi");
    cat_16.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
    metaInfo.put("com.meituan.msi.api.IMsiApi", cat_16);
    Map<String, String> cat_17 = new HashMap<>();
    cat_17.put(
        "passport.check.logout.service",
        "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
    metaInfo.put(
        "com.meituan.passport.api.CheckLogoutServiceProvider", cat_17);
    Map<String, String> cat_18 = new HashMap<>();
    cat_18.put(
        "passport.status.debug",
        "com.meituan.passport.moduleinterface.PassportProviderImpl");
    metaInfo.put("com.meituan.passport.api.IPassportProvider", cat_18);
    Map<String, String> cat_19 = new HashMap<>();
    cat_19.put(
        "passport.oauthlogin",
        "com.meituan.passport.oauthlogin.moduleinterface.OAuthModuleInterface");
    metaInfo.put("com.meituan.passport.interfaces.OAuthProvider", cat_19);
    Map<String, String> cat_20 = new HashMap<>();
    cat_20.put(
        "QcsCameraConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.camera.QcsCameraConfigImpl");
    metaInfo.put("com.meituan.qcs.android.camera.ICameraConfig", cat_20);
    Map<String, String> cat_21 = new HashMap<>();
    cat_21.put(
        "InitPlayerImpl", "com.meituan.qcs.r.android.sound.impl.InitPlayerImpl");
    metaInfo.put(
        "com.meituan.qcs.android.voice.base.business.InitPlayerListener", cat_21);
    Map<String, String> cat_22 = new HashMap<>();
    cat_22.put(
        "BdIndicator", "com.meituan.qcs.r.android.sound.impl.BdIndicator");
    // Two implementations under one interface: without a category both are returned, while
    // BdIndicator or MtIndicator alone selects one.
    cat_22.put(
        "MtIndicator", "com.meituan.qcs.r.android.sound.impl.MtIndicator");
    metaInfo.put(
        "com.meituan.qcs.android.voice.base.business.switchmeituan.ISwitchIndicator",
        cat_22);
    Map<String, String> cat_23 = new HashMap<>();
    cat_23.put(
        "OrderRealHookImpl",
        "com.meituan.qcs.r.module.homepage.ccfinishorder.OrderRealTimerHookImpl");
    metaInfo.put(
        "com.meituan.qcs.r.andorid.order.datasource.IOrderRealTimerHook", cat_23);
    Map<String, String> cat_24 = new HashMap<>();
    cat_24.put(
        "CancelOrderPushConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.ordercancel.CancelOrderPushConfigImpl");
    metaInfo.put(
        "com.meituan.qcs.r.andorid.order.datasource.IOrderSourceConfig", cat_24);
    Map<String, String> cat_25 = new HashMap<>();
    cat_25.put(
        "MMPHelperImpl", "com.meituan.qcs.rider.android.mmp.MMPHelperImpl");
    metaInfo.put("com.meituan.qcs.r.android.mmp.api.IMMPHelper", cat_25);
    Map<String, String> cat_26 = new HashMap<>();
    cat_26.put(
        "ActivityRouterImp",
        "com.meituan.qcs.r.android.module.feedback.impl.ActivityRouterImp");
    metaInfo.put(
        "com.meituan.qcs.r.android.module.feedback.api.IActivityRouter", cat_26);
    Map<String, String> cat_27 = new HashMap<>();
    cat_27.put(
        "SettingHookConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.setting.SettingHookConfigImpl");
    metaInfo.put(
        "com.meituan.qcs.r.android.module.setting.ISettingHookConfig", cat_27);
    Map<String, String> cat_28 = new HashMap<>();
    cat_28.put(
        "SettingsRouterImpl",
        "com.meituan.qcs.r.android.module.setting.impl.SettingsRouterImpl");
    metaInfo.put(
        "com.meituan.qcs.r.android.module.setting.api.ISettingRouter", cat_28);
    Map<String, String> cat_29 = new HashMap<>();
    // The key ActivityRouterImp is reused under other interfaces with different classes. Keys are
    // unique only within one inner map, so these do not collide.
    cat_29.put(
        "ActivityRouterImp",
        "com.meituan.qcs.r.android.module.share.ShareActivityImpl");
    metaInfo.put(
        "com.meituan.qcs.r.android.module.share.api.IShareActivityRouter", cat_29);
    Map<String, String> cat_30 = new HashMap<>();
    cat_30.put(
        "NewOrderRequestConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.neworder.NewOrderRequestConfigImpl");
    metaInfo.put(
        "com.meituan.qcs.r.android.neworder.datasource.request.NewOrderRequestConfig",
        cat_30);
    Map<String, String> cat_31 = new HashMap<>();
    cat_31.put(
        "OrderServiceForLocation",
        "com.meituan.qcs.r.android.moduleconfig.location.OrderServiceForLocation");
    metaInfo.put("com.meituan.qcs.r.location.IOrderCenterService", cat_31);
    Map<String, String> cat_32 = new HashMap<>();
    cat_32.put(
        "OnCommonLocationSuccessReportImpl",
        "com.meituan.qcs.r.android.moduleconfig.location.OnCommonLocationSuccessReportImpl");
    metaInfo.put(
        "com.meituan.qcs.r.location.OnCommonLocationSuccessReporter", cat_32);
    Map<String, String> cat_33 = new HashMap<>();
    cat_33.put(
        "OrderCancelConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.ordercancel.OrderCancelConfigImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.cancelorder.ICancelOrderModuleConfig", cat_33);
    Map<String, String> cat_34 = new HashMap<>();
    cat_34.put(
        "CancelOrderFlutterServiceImpl",
        "com.meituan.qcs.r.module.cancelorder.cancerorderflutterimpl.CancelOrderFlutterServiceImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.cancelorder.api.ICancelOrderFlutterService",
        cat_34);
    Map<String, String> cat_35 = new HashMap<>();
    cat_35.put(
        "ICancelOrderRouterImpl",
        "com.meituan.qcs.r.module.cancelorder.ICancelOrderRouterImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.cancelorder.api.ICancelOrderRouter", cat_35);
    Map<String, String> cat_36 = new HashMap<>();
    cat_36.put(
        "ConfigHookImpl",
        "com.meituan.qcs.r.android.moduleconfig.config.ConfigHookImpl");
    metaInfo.put("com.meituan.qcs.rider.module.config.IConfigHook", cat_36);
    Map<String, String> cat_37 = new HashMap<>();
    cat_37.put(
        "DetectionPollingHolder",
        "com.meituan.qcs.r.module.detection.polling.DetectionPollingHolder");
    metaInfo.put(
        "com.meituan.qcs.r.module.detection.api.DetectionPollingService", cat_37);
    Map<String, String> cat_38 = new HashMap<>();
    cat_38.put(
        "DetectionRouterImpl",
        "com.meituan.qcs.r.module.detection.impl.DetectionRouterImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.detection.api.DetectionRouter", cat_38);
    Map<String, String> cat_39 = new HashMap<>();
    cat_39.put(
        "IDetectionModuleConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.detection.IDetectionModuleConfigImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.detection.config.IDetectionModuleConfig", cat_39);
    Map<String, String> cat_40 = new HashMap<>();
    cat_40.put("DevConfigImpl", "com.meituan.qcs.r.module.dev.DevConfigImpl");
    metaInfo.put("com.meituan.qcs.r.module.dev.api.IDevConfig", cat_40);
    Map<String, String> cat_41 = new HashMap<>();
    cat_41.put("DevConfigImpl", "com.meituan.qcs.r.module.dev.DevDataImpl");
    metaInfo.put("com.meituan.qcs.r.module.dev.api.IDevData", cat_41);
    Map<String, String> cat_42 = new HashMap<>();
    cat_42.put("DevRouterImpl", "com.meituan.qcs.r.module.dev.DevRouterImpl");
    metaInfo.put("com.meituan.qcs.r.module.dev.api.IDevRouter", cat_42);
    Map<String, String> cat_43 = new HashMap<>();
    cat_43.put(
        "PushFakeFacadeImpl", "com.meituan.qcs.r.android.dev.PushFakeFacadeImpl");
    metaInfo.put("com.meituan.qcs.r.module.dev.api.IFakePushFacade", cat_43);
    Map<String, String> cat_44 = new HashMap<>();
    cat_44.put(
        "ILbsDebugConfigImpl",
        "com.meituan.qcs.r.module.dev.core.lbs.ILbsDebugConfigImpl");
    metaInfo.put("com.meituan.qcs.r.module.dev.api.ILbsDebugConfig", cat_44);
    Map<String, String> cat_45 = new HashMap<>();
    cat_45.put(
        "DayNightManagerImpl", "com.meituan.module_day_night.DayNightManagerImpl");
    metaInfo.put("com.meituan.qcs.r.module.dn.api.DayNightManager", cat_45);
    Map<String, String> cat_46 = new HashMap<>();
    cat_46.put(
        "ColdBootObserverImpl",
        "com.meituan.qcs.r.android.coldboot.ColdBootObserverImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.flutter.api.IColdBootObserver", cat_46);
    Map<String, String> cat_47 = new HashMap<>();
    cat_47.put(
        "FlutterBridgeImpl",
        "com.meituan.qcs.r.module.flutter.impl.FlutterBridgeImpl");
    metaInfo.put("com.meituan.qcs.r.module.flutter.api.IFlutterBridge", cat_47);
    Map<String, String> cat_48 = new HashMap<>();
    cat_48.put(
        "FlutterRouterImpl",
        "com.meituan.qcs.r.module.flutter.impl.FlutterRouterImpl");
    metaInfo.put("com.meituan.qcs.r.module.flutter.api.IFlutterRouter", cat_48);
    Map<String, String> cat_49 = new HashMap<>();
    cat_49.put(
        "QcsrFlutterHookImpl",
        "com.meituan.qcs.r.android.moduleconfig.flutter.QcsrFlutterHookImpl");
    metaInfo.put("com.meituan.qcs.r.module.flutter.inter.IFlutterHook", cat_49);
    Map<String, String> cat_50 = new HashMap<>();
    cat_50.put(
        "AgreementLegalImpl",
        "com.meituan.qcs.r.android.general.AgreementLegalImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.general.api.IAgreementLegalRouter", cat_50);
    Map<String, String> cat_51 = new HashMap<>();
    cat_51.put("FlavorImpl", "com.meituan.qcs.r.android.general.FlavorImpl");
    metaInfo.put("com.meituan.qcs.r.module.general.api.flavor.IFlavor", cat_51);
    Map<String, String> cat_52 = new HashMap<>();
    cat_52.put(
        "HomePageModuleConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.homepage.HomePageModuleConfigImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.IHomePageConfig", cat_52);
    Map<String, String> cat_53 = new HashMap<>();
    // AgreementLegalImpl is also a key under another interface with a different class. Lookups
    // pick the interface map first, so each key resolves to its own class.
    cat_53.put(
        "AgreementLegalImpl",
        "com.meituan.qcs.r.module.homepage.homeflutterimpl.AgreementLegalImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IAgreementLegal", cat_53);
    Map<String, String> cat_54 = new HashMap<>();
    cat_54.put(
        "WorkBenchPermissionImpl",
        "com.meituan.qcs.r.module.homepage.homeflutterimpl.WorkBenchPermissionImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IApplyPermission", cat_54);
    Map<String, String> cat_55 = new HashMap<>();
    cat_55.put(
        "BaseUrlConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.flutter.BaseUrlConfigImpl");
    metaInfo.put("com.meituan.qcs.r.module.homepage.api.IBaseWebUrl", cat_55);
    Map<String, String> cat_56 = new HashMap<>();
    cat_56.put(
        "ConfigModuleCacheImpl",
        "com.meituan.qcs.r.module.homepage.homeflutterimpl.ConfigModuleCacheImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IConfigModuleCache", cat_56);
    Map<String, String> cat_57 = new HashMap<>();
    cat_57.put(
        "GuidePermissionImpl",
        "com.meituan.qcs.r.module.homepage.homeflutterimpl.GuidePermissionImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IGuidePermission", cat_57);
    Map<String, String> cat_58 = new HashMap<>();
    cat_58.put(
        "HomePageFlutterServiceImpl",
        "com.meituan.qcs.r.module.homepage.homeflutterimpl.HomePageFlutterServiceImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService", cat_58);
    Map<String, String> cat_59 = new HashMap<>();
    cat_59.put(
        "WorkBenchMsgImpl",
        "com.meituan.qcs.r.module.homepage.homeflutterimpl.WorkBenchMsgImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IHomePageMessage", cat_59);
    Map<String, String> cat_60 = new HashMap<>();
    // Two observer implementations are registered here, so asking without a category yields both,
    // in HashMap order.
    cat_60.put(
        "MainPermissionLifeObserver",
        "com.meituan.qcs.r.module.homepage.permission.danger.MainPermissionLifeObserver");
    cat_60.put(
        "QcsMainActivityLifeObserver",
        "com.meituan.qcs.r.android.moduleconfig.homepage.QcsMainActivityLifeObserver");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IMainActivityLifeObserver",
        cat_60);
    Map<String, String> cat_61 = new HashMap<>();
    cat_61.put(
        "MainActivityRouterImp",
        "com.meituan.qcs.r.module.homepage.MainActivityRouterImp");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IMainActivityRouter", cat_61);
    Map<String, String> cat_62 = new HashMap<>();
    cat_62.put(
        "OilCzbRouterImpl",
        "com.meituan.qcs.r.module.homepage.oil.OilCzbRouterImpl");
    metaInfo.put("com.meituan.qcs.r.module.homepage.api.IOilCzbRouter", cat_62);
    Map<String, String> cat_63 = new HashMap<>();
    cat_63.put(
        "PermissionWinManagerImp",
        "com.meituan.qcs.r.module.homepage.PermissionWinManager");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IPermissionWinManager", cat_63);
    Map<String, String> cat_64 = new HashMap<>();
    cat_64.put(
        "VersionUpdateImpl",
        "com.meituan.qcs.r.module.homepage.homeflutterimpl.VersionUpdateImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.IVersionUpdateFlutter", cat_64);
    Map<String, String> cat_65 = new HashMap<>();
    cat_65.put(
        "MainActivityConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.homepage.MainActivityConfigImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.MainActivityConfig", cat_65);
    Map<String, String> cat_66 = new HashMap<>();
    cat_66.put(
        "QcsrCommonPushData",
        "com.meituan.qcs.driver.plugins.data.impl.QcsrCommonPushData");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.api.listener.IReceiveMessageListener",
        cat_66);
    Map<String, String> cat_67 = new HashMap<>();
    cat_67.put(
        "HomePageUrlImpl", "com.meituan.qcs.r.android.general.HomePageUrlImpl");
    metaInfo.put("com.meituan.qcs.r.module.homepage.flavor.IHomePageUrl", cat_67);
    Map<String, String> cat_68 = new HashMap<>();
    cat_68.put(
        "HomePageFingerProintHook",
        "com.meituan.qcs.r.android.moduleconfig.homepage.preoptimization.HomePageFingerProintHook");
    metaInfo.put(
        "com.meituan.qcs.r.module.homepage.interfaces.IMTFingerPrint", cat_68);
    Map<String, String> cat_69 = new HashMap<>();
    cat_69.put(
        "IDriverSessionListImpl",
        "com.meituan.qcs.r.module.im.imservicepl.IDriverSessionListImpl");
    metaInfo.put("com.meituan.qcs.r.module.im.api.IDriverSessionList", cat_69);
    Map<String, String> cat_70 = new HashMap<>();
    cat_70.put(
        "IMClientServiceImpl",
        "com.meituan.qcs.r.module.im.imservicepl.IMClientServiceImpl");
    metaInfo.put("com.meituan.qcs.r.module.im.api.IMClientService", cat_70);
    Map<String, String> cat_71 = new HashMap<>();
    cat_71.put(
        "ImServiceImpl", "com.meituan.qcs.r.module.im.imservicepl.ImServiceImpl");
    metaInfo.put("com.meituan.qcs.r.module.im.api.IMService", cat_71);
    Map<String, String> cat_72 = new HashMap<>();
    cat_72.put(
        "IMConfigService",
        "com.meituan.qcs.r.android.moduleconfig.im.IMConfigService");
    metaInfo.put("com.meituan.qcs.r.module.im.inner.IIMConfig", cat_72);
    Map<String, String> cat_73 = new HashMap<>();
    cat_73.put(
        "IMCatReportImpl",
        "com.meituan.qcs.r.android.moduleconfig.im.IMCatReportImpl");
    metaInfo.put("com.meituan.qcs.r.module.im.inner.report.IMCatReport", cat_73);
    Map<String, String> cat_74 = new HashMap<>();
    cat_74.put(
        "QcsKnbCatImpl",
        "com.meituan.qcs.r.android.moduleconfig.knb.QcsKnbCatImpl");
    metaInfo.put("com.meituan.qcs.r.module.knb.ICatReport", cat_74);
    Map<String, String> cat_75 = new HashMap<>();
    cat_75.put(
        "KnbConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.knb.KnbConfigImpl");
    metaInfo.put("com.meituan.qcs.r.module.knb.IKnbConfig", cat_75);
    Map<String, String> cat_76 = new HashMap<>();
    cat_76.put(
        "RouterDispatcherImpl",
        "com.meituan.qcs.r.android.moduleconfig.schema.RouterDispatcherImpl");
    metaInfo.put("com.meituan.qcs.r.module.knb.IRouterDispatcher", cat_76);
    Map<String, String> cat_77 = new HashMap<>();
    cat_77.put(
        "EnvironmentServiceImp",
        "com.meituan.qcs.r.module.knb.EnvironmentServiceImp");
    metaInfo.put("com.meituan.qcs.r.module.knb.api.IEnvironmentService", cat_77);
    Map<String, String> cat_78 = new HashMap<>();
    cat_78.put(
        "WebViewServiceImp",
        "com.meituan.qcs.r.module.knb.WebViewServiceImp");
    metaInfo.put("com.meituan.qcs.r.module.knb.api.IWebViewService", cat_78);
    Map<String, String> cat_79 = new HashMap<>();
    cat_79.put("LoginHookImpl", "com.meituan.qcs.r.android.LoginHookImpl");
    metaInfo.put("com.meituan.qcs.r.module.login.api.baseservice.ILoginHook", cat_79);
    Map<String, String> cat_80 = new HashMap<>();
    cat_80.put(
        "LoginModuleImpl",
        "com.meituan.qcs.r.module.login.impl.LoginModuleImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.login.api.baseservice.ILoginModule", cat_80);
    Map<String, String> cat_81 = new HashMap<>();
    cat_81.put(
        "LoginRouterImpl", "com.meituan.qcs.r.module.login.impl.LoginRouterImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter", cat_81);
    Map<String, String> cat_82 = new HashMap<>();
    cat_82.put(
        "LoginServiceImpl",
        "com.meituan.qcs.r.module.login.impl.LoginServiceImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.login.api.baseservice.ILoginService", cat_82);
    Map<String, String> cat_83 = new HashMap<>();
    cat_83.put(
        "PushModelConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.push.PushModelConfigImpl");
    metaInfo.put("com.meituan.qcs.rider.module.push.IPushModuleConfig", cat_83);
    Map<String, String> cat_84 = new HashMap<>();
    cat_84.put(
        "MSCameraDebugTaskRouterImpl",
        "com.meituan.qcs.r.module.meishi.base.init.MSCameraDebugTaskRouterImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.safety.api.IMSCameraDebugTaskRouter", cat_84);
    Map<String, String> cat_85 = new HashMap<>();
    cat_85.put(
        "MapTypeProvider",
        "com.meituan.qcs.r.android.searchpoi.MapTypeProvider");
    metaInfo.put("com.meituan.qcs.r.module.searchpoi.api.IMapTypeProvider", cat_85);
    Map<String, String> cat_86 = new HashMap<>();
    cat_86.put(
        "SearchPoiRouterImpl",
        "com.meituan.qcs.r.module.searchpoi.SearchPoiRouterImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.searchpoi.api.SearchPoiRouter", cat_86);
    Map<String, String> cat_87 = new HashMap<>();
    cat_87.put(
        "SplashConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.splash.SplashConfigImpl");
    metaInfo.put("com.meituan.qcs.r.module.splash.SplashConfig", cat_87);
    Map<String, String> cat_88 = new HashMap<>();
    cat_88.put(
        "SplashLifeObserverImpl",
        "com.meituan.qcs.r.android.moduleconfig.splash.SplashLifeObserverImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.splash.api.ISplashLifeObserver", cat_88);
    Map<String, String> cat_89 = new HashMap<>();
    cat_89.put(
        "SplashRouterImpl",
        "com.meituan.qcs.r.module.splash.routerimpl.SplashRouterImpl");
    metaInfo.put("com.meituan.qcs.r.module.splash.api.SplashRouter", cat_89);
    Map<String, String> cat_90 = new HashMap<>();
    cat_90.put(
        "VersionUpdateServiceImpl",
        "com.meituan.qcs.r.module.update.defaultimpl.VersionUpdateServiceImpl");
    metaInfo.put(
        "com.meituan.qcs.r.module.update.api.IVersionUpdateService", cat_90);
    Map<String, String> cat_91 = new HashMap<>();
    cat_91.put(
        "VirtualTelServiceImpl",
        "com.meituan.qcs.r.moudle.virtualtelprotect.impl.VirtualTelServiceImpl");
    metaInfo.put(
        "com.meituan.qcs.r.moudle.virtualtelprotect.api.VirtualTelService",
        cat_91);
    Map<String, String> cat_92 = new HashMap<>();
    cat_92.put(
        "FlutterMtRiskImpl",
        "com.meituan.qcs.r.android.fingerprint.FlutterMtRiskImpl");
    metaInfo.put("com.meituan.qcs.r.plugins.inter.IFlutterMtRisk", cat_92);
    Map<String, String> cat_93 = new HashMap<>();
    cat_93.put(
        "INewOrderPushServiceImpl",
        "com.meituan.qcs.r.android.push.neworder.INewOrderPushServiceImpl");
    metaInfo.put(
        "com.meituan.qcs.r.plugins.inter.INewOrderPushService", cat_93);
    Map<String, String> cat_94 = new HashMap<>();
    cat_94.put(
        "SchemaConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.schema.SchemaConfigImpl");
    metaInfo.put("com.meituan.qcs.r.schema.config.ISchemeConfig", cat_94);
    Map<String, String> cat_95 = new HashMap<>();
    cat_95.put(
        "OnRoadServiceConfigImpl",
        "com.meituan.qcs.r.android.moduleconfig.onroadservice.OnRoadServiceConfigImpl");
    metaInfo.put(
        "com.meituan.qcs.rider.service.OnRoadServiceConfig", cat_95);
    Map<String, String> cat_96 = new HashMap<>();
    cat_96.put(
        "OnRoadServiceReportImpl",
        "com.meituan.qcs.r.android.moduleconfig.onroadservice.OnRoadServiceReportImpl");
    metaInfo.put(
        "com.meituan.qcs.rider.service.OnRoadServiceReportAdapter", cat_96);
    Map<String, String> cat_97 = new HashMap<>();
    cat_97.put(
        "OnroadServiceController",
        "com.meituan.qcs.rider.service.OnroadServiceController");
    metaInfo.put("com.meituan.qcs.r.service.api.IOnroadServiceInterface", cat_97);
    Map<String, String> cat_98 = new HashMap<>();
    cat_98.put(
        "UploadLocMonitorImpl",
        "com.meituan.qcs.driver.service.monitor.UploadLocMonitorImpl");
    metaInfo.put("com.meituan.qcs.r.service.api.IUploadLocMonitor", cat_98);
    Map<String, String> cat_99 = new HashMap<>();
    cat_99.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
    metaInfo.put("com.sankuai.meituan.ipredownload.IPreDownloadDDD", cat_99);
    Map<String, String> cat_100 = new HashMap<>();
    // This class is also the one entry that initPlaceholders puts in placeholderMap.
    cat_100.put(
        "kernel", "com.sankuai.meituan.kernel.netimpl.INetFactoryImpl");
    metaInfo.put("com.sankuai.meituan.kernel.net.INetFactory", cat_100);
    Map<String, String> cat_101 = new HashMap<>();
    // Nine interceptor categories share this interface, so a lookup with no category yields nine
    // entries. loadServices returns them in HashMap iteration order, not in the order of these
    // puts.
    cat_101.put(
        "AuthInterceptor",
        "com.meituan.qcs.r.android.network.interceptors.AuthInterceptor");
    cat_101.put(
        "DeviceSecurityInterceptor",
        "com.meituan.qcs.r.android.network.interceptors.DeviceSecurityInterceptor");
    cat_101.put(
        "QcsAopInterceptor",
        "com.meituan.qcs.r.android.network.interceptors.QcsAopInterceptor");
    cat_101.put(
        "QcsDnsMonitorInterceptor",
        "com.meituan.qcs.r.android.network.interceptors.QcsDnsMonitorInterceptor");
    cat_101.put(
        "QcsInterceptor",
        "com.meituan.qcs.r.android.network.interceptors.QcsInterceptor");
    cat_101.put(
        "QcsNVNetworkMockInterceptor",
        "com.meituan.qcs.r.module.dev.core.network.QcsNVNetworkMockInterceptor");
    cat_101.put(
        "RiskInterceptor",
        "com.meituan.qcs.r.android.network.interceptors.RiskInterceptor");
    cat_101.put(
        "SwimLaneTestEnvInterceptor",
        "com.meituan.qcs.r.module.dev.core.network.SwimLaneTestEnvInterceptor");
    cat_101.put(
        "WsInterceptor", "com.meituan.qcs.r.android.network.interceptors.WsInterceptor");
    metaInfo.put("com.sankuai.meituan.retrofit2.Interceptor", cat_101);
    Map<String, String> cat_102 = new HashMap<>();
    cat_102.put(
        "skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
    metaInfo.put(
        "com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", cat_102);
    Map<String, String> cat_103 = new HashMap<>();
    cat_103.put(
        "addTitleBarElement",
        "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
    cat_103.put(
        "basic.webview.setHtmlTitle",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
    cat_103.put(
        "checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
    cat_103.put(
        "closeWindow",
        "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
    cat_103.put(
        "dismissLoadingView",
        "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
    cat_103.put(
        "getPageState",
        "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
    cat_103.put(
        "getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
    cat_103.put(
        "postMessage", "com.sankuai.titans.jsbridges.base.knb.PostMessageJsHandler");
    cat_103.put(
        "publish",
        "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
    cat_103.put(
        "ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
    cat_103.put(
        "removeTitleBarElement",
        "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
    cat_103.put(
        "replaceTitleBarElement",
        "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
    cat_103.put(
        "resetTitleBar",
        "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
    cat_103.put(
        "setBackgroundColor",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
    cat_103.put(
        "setImageTitle",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
    cat_103.put(
        "setLLButton",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
    cat_103.put(
        "setLRButton",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
    cat_103.put(
        "setNavigationBar",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
    cat_103.put(
        "setNavigationBarHidden",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
    cat_103.put(
        "setRLButton",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
    cat_103.put(
        "setRRButton",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
    cat_103.put(
        "setSearchBar",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
    cat_103.put(
        "setStatusBarStyle",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
    cat_103.put(
        "setTitle",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
    cat_103.put(
        "setTitleBar",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
    cat_103.put(
        "setTitleBarAction",
        "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
    cat_103.put(
        "subscribe",
        "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
    cat_103.put(
        "unsubscribe",
        "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");
    metaInfo.put("com.sankuai.titans.protocol.jsbridge.AbsJsHandler", cat_103);
    Map<String, String> cat_104 = new HashMap<>();
    cat_104.put(
        "knb-web-bridge-delegate",
        "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
    metaInfo.put(
        "com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", cat_104);
    Map<String, String> cat_105 = new HashMap<>();
    cat_105.put(
        "TitansThreadPoolManager", "com.sankuai.titans.adapter.base.ThreadPoolService");
    metaInfo.put(
        "com.sankuai.titans.protocol.services.IThreadPoolService", cat_105);
    Map<String, String> cat_106 = new HashMap<>();
    cat_106.put("TitansToastService", "com.sankuai.titans.adapter.base.ToastService");
    metaInfo.put("com.sankuai.titans.protocol.services.IToastService", cat_106);
    // Implementations that the project holds for interfaces the locator is asked for, which the
    // table above did not name.
    Map<String, String> cat_107 = new HashMap<>();
    cat_107.put("ActivityRouterImp", "com.meituan.taxi.android.homepage.ActivityRouterImp");
    // These entries have the same shape as the rest, one category per interface. They are added
    // after everything above, so they are registered only if initMetaInfo gets this far without
    // throwing.
    metaInfo.put("com.meituan.qcs.r.module.homepage.interfaces.IActivityRouter", cat_107);
    Map<String, String> cat_108 = new HashMap<>();
    cat_108.put("NotificationUtilsImp", "com.meituan.taxi.android.homepage.NotificationUtilsImp");
    metaInfo.put("com.meituan.qcs.r.module.homepage.interfaces.INotificationUtils", cat_108);
    Map<String, String> cat_109 = new HashMap<>();
    cat_109.put("StatusHandlerImp", "com.meituan.taxi.android.homepage.StatusHandlerImp");
    metaInfo.put("com.meituan.qcs.r.module.homepage.interfaces.IStatusHandler", cat_109);
    Map<String, String> cat_110 = new HashMap<>();
    cat_110.put("LoginManagerServiceImpl", "com.meituan.taxi.android.authorization.LoginManagerServiceImpl");
    metaInfo.put("com.meituan.qcs.r.module.login.api.baseservice.ILoginManagerService", cat_110);
    Map<String, String> cat_111 = new HashMap<>();
    cat_111.put("NvCallFactory", "com.meituan.qcs.r.module.network.NvCallFactory");
    metaInfo.put("com.meituan.qcs.r.module.network.api.CallFactory", cat_111);
    Map<String, String> cat_112 = new HashMap<>();
    cat_112.put("NetworkServiceSingleton", "com.meituan.qcs.r.module.network.NetworkServiceSingleton");
    metaInfo.put("com.meituan.qcs.r.module.network.api.NetworkApi", cat_112);
    Map<String, String> cat_113 = new HashMap<>();
    cat_113.put("OnroadActivityRouter", "com.meituan.taxi.android.ui.onroad.OnroadActivityRouter");
    metaInfo.put("com.meituan.qcs.r.onroad.api.IOnRoadRouter", cat_113);
    Map<String, String> cat_114 = new HashMap<>();
    cat_114.put("DriverInfoManagerServiceImpl", "com.meituan.qcs.r.user.impl.DriverInfoManagerServiceImpl");
    // This is the last put of the table, so reaching it means every interface above is registered
    // before initPlaceholders runs.
    metaInfo.put("com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService", cat_114);
  }

  private static void initPlaceholders() {
    // A fresh HashMap replaces the field. Because ensureLoaded calls this at most once and only
    // after initMetaInfo succeeded, the map starts with exactly one entry.
    placeholderMap =  new HashMap<>();
    // Void.class is the marker value here, the same one disableService stores. The key is the
    // class registered under category kernel of INetFactory.
    placeholderMap.put("com.sankuai.meituan.kernel.netimpl.INetFactoryImpl", Void.class);
  }
}
