/*
 * Keeps the signed-in driver's profile in memory as one QcsDriver and saves each accepted change
 * to a DriverCache backed by preferences. Each setter compares the new value with the stored one
 * and returns early on a match. On a change it updates the model, saves the whole driver, fires
 * the matching notification if the field has one, and writes a trace log. Driver id, work status,
 * city id, account status and dispatch type changes reach their listeners through runOnMainThread,
 * while login, logout and info-update events go to the UserListener list on the caller's thread.
 * Account binding values are also mirrored into UserPrefs, which the getters fall back on when the
 * in-memory value is empty, and isLogin reads its answer from there. Every method except
 * refreshUserInfo first asks PatchProxy.isSupport about changeQuickRedirect and, when it answers
 * yes, passes the arguments to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.qcs.driver.user;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.user.bean.DefaultQcsDriver;
import com.meituan.qcs.r.user.bean.QcsDriver;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.r.user.cache.DriverCache;
import com.meituan.qcs.r.user.cache.PrefsDriverCache;
import com.meituan.qcs.r.user.listener.AccountStatusListener;
import com.meituan.qcs.r.user.listener.CityListener;
import com.meituan.qcs.r.user.listener.DispatchTypeListener;
import com.meituan.qcs.r.user.listener.DriverIdListener;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The profile lives in the single qcsDriver field, which is mutated in place and replaced as a
 * whole only by reset. Reads and writes of that field take no lock; only the listener lists are
 * copy-on-write collections.
 */
public class DriverImpl implements UserProfile {

    /**
     * Passed as the tag to every Logger.trace and Logger.error call below, so all log lines from
     * this class can be filtered together.
     */
    private static final String TAG = "DriverImpl";

    /**
     * Read by each PatchProxy.isSupport check in the outer class. Each anonymous Runnable below
     * declares its own static field of the same name, and inside run() that field hides this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receivers of onAccountStatusChanged. addAccountListener skips a listener that is already
     * present, so a registered listener is called once per change.
     */
    private List<AccountStatusListener> accountListeners;

    /**
     * Receivers of onDispatchTypeChanged. Like accountListeners, additions skip listeners already
     * in the list.
     */
    private List<DispatchTypeListener> dispatchTypeListeners;

    /**
     * Receivers of onWorkStatusChanged, called only when the work flag actually flips between on
     * and off.
     */
    private List<WorkStatusListener> workStatusListeners;

    /**
     * Receivers of onLogin, onLogout and onLogUpdate. Unlike the lists above, addLogListener does
     * not check for duplicates, and these callbacks run on whatever thread triggers them rather
     * than through runOnMainThread.
     */
    private List<UserListener> logListeners;

    /**
     * Receivers of onDriverIdChanged with the old and new id. Additions are not de-duplicated.
     */
    private List<DriverIdListener> driverIdListeners;

    /**
     * Receivers of onCityIdChanged. Only city id changes reach them; city name changes do not.
     */
    private List<CityListener> cityListeners;


    /**
     * Bound to the main looper at construction, so runOnMainThread can post to the UI thread from
     * any calling thread.
     */
    private Handler mainHandler;

    /**
     * The live profile that every getter reads and every setter mutates. The same object is handed
     * to driverCache.saveDriver after each change, so the cache always receives the full current
     * state rather than a single field.
     */
    @NonNull
    private QcsDriver qcsDriver;

    /**
     * Persists the driver between sessions. The constructor reads from it once, and the setters
     * and reset write the whole driver back.
     */
    @NonNull
    private DriverCache driverCache;

    /**
     * The order of steps matters: the cache must exist before getDriver can load the saved profile
     * into qcsDriver. Because the lists are CopyOnWriteArrayList, a listener that adds or removes
     * listeners during a callback does not break the loop that is currently iterating; that loop
     * keeps working on its snapshot.
     */
    public DriverImpl() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67df6ff3e57c6bd349e0da77425c293e", 4611686018427387904L)) {
            this.accountListeners = new CopyOnWriteArrayList();
            this.dispatchTypeListeners = new CopyOnWriteArrayList();
            this.workStatusListeners = new CopyOnWriteArrayList();
            this.logListeners = new CopyOnWriteArrayList();
            this.driverIdListeners = new CopyOnWriteArrayList();
            this.cityListeners = new CopyOnWriteArrayList();
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.driverCache = new PrefsDriverCache();
            // Loading from the cache here lets values saved in an earlier session, such as the
            // work flag or the city id, be read right after construction without any network call.
            this.qcsDriver = this.driverCache.getDriver();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67df6ff3e57c6bd349e0da77425c293e");
    }

    /**
     * Returns the id held in the model, falling back to the copy in UserPrefs when the model's id
     * is null or empty. For example, if the model holds "" and UserPrefs.getUid returns "123", the
     * result is "123".
     */
    @Override
    public String getDriverId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5bed4d663c9d8e4f7a3730a60debad3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5bed4d663c9d8e4f7a3730a60debad3");
        }
        String driverId = this.qcsDriver.getDriverId();
        return TextUtils.isEmpty(driverId) ? UserPrefs.getUid() : driverId;
    }

    @Override
    public void setDriverId(String driverId) {
        if (!PatchProxy.isSupport(new Object[]{driverId}, this, changeQuickRedirect, false, "d4b9651c7105cb84318529d734ec3812", 4611686018427387904L)) {
            // The old id is captured before it is overwritten, because the notification reports
            // both values.
            String oldDriverId = this.qcsDriver.getDriverId();
            // TextUtils.equals treats two nulls as equal and null as different from "". So
            // setDriverId(null) on a driver whose id is null does nothing, while going from "" to
            // null counts as a change.
            if (!TextUtils.equals(driverId, oldDriverId)) {
                this.qcsDriver.setDriverId(driverId);
                // The model is saved and the UserPrefs uid written before listeners are notified,
                // so a listener that calls getDriverId sees the new value. If this runs off the
                // main thread, the notification is posted and arrives after this method returns.
                this.driverCache.saveDriver(this.qcsDriver);
                UserPrefs.setUid(driverId);
                notifyDriverIdChanged(oldDriverId, driverId);
                Logger.trace(TAG, "setDriverId,id:" + driverId + ",oldId:" + oldDriverId);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{driverId}, this, changeQuickRedirect, false, "d4b9651c7105cb84318529d734ec3812");
    }

    @Override
    public String getDriverName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0096d88eda58d8b7dbe8e1ee048657b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0096d88eda58d8b7dbe8e1ee048657b");
        }
        // Read straight from the model with no fallback; returns whatever the cache loaded or a
        // setter last stored.
        return this.qcsDriver.getUserName();
    }

    @Override
    public void setDriverName(String name) {
        // No listener exists for name changes, so code that shows the name must read it again
        // itself. One option is to do so in onLogUpdate after refreshUserInfo or updateMtInfo.
        if (!PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "07890fa47c442ac9c64338c437a9ed97", 4611686018427387904L)) {
            if (!TextUtils.equals(name, this.qcsDriver.getUserName())) {
                this.qcsDriver.setUserName(name);
                // saveDriver writes the whole object. Any in-memory change not yet saved, such as
                // values set by setMtId, setMtToken or setMtExtra, which do not save on their own,
                // is persisted here too.
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setDriverName,name:" + name);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "07890fa47c442ac9c64338c437a9ed97");
    }

    @Override
    public String getDriverPortrait() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad1500d19d96d6914830b15e9af83237", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad1500d19d96d6914830b15e9af83237");
        }
        // Plain read of the stored portrait string; no fallback source is consulted.
        return this.qcsDriver.getPortrait();
    }

    @Override
    public void setDriverPortrait(String portrait) {
        // Compared by string content, so setting an equal string in a new object causes no save
        // and no log.
        if (!PatchProxy.isSupport(new Object[]{portrait}, this, changeQuickRedirect, false, "a0c5049084c3d1c528e3ab6bf834f0d8", 4611686018427387904L)) {
            if (!TextUtils.equals(portrait, this.qcsDriver.getPortrait())) {
                this.qcsDriver.setPortrait(portrait);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setDriverPortrait,driverPortrait:" + portrait);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{portrait}, this, changeQuickRedirect, false, "a0c5049084c3d1c528e3ab6bf834f0d8");
    }

    @Override
    public String getDriverPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d546fe4cf6bce498de343f2402691561", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d546fe4cf6bce498de343f2402691561");
        }
        // Plain read of the stored phone.
        return this.qcsDriver.getPhone();
    }

    @Override
    public void setDriverPhone(String phone) {
        // Same compare, save and log sequence as the name setter; no listener is told about phone
        // changes.
        if (!PatchProxy.isSupport(new Object[]{phone}, this, changeQuickRedirect, false, "d01371bc058a61ff5152cd57d7335969", 4611686018427387904L)) {
            if (!TextUtils.equals(phone, this.qcsDriver.getPhone())) {
                this.qcsDriver.setPhone(phone);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setDriverPhone,driverPhone:" + phone);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{phone}, this, changeQuickRedirect, false, "d01371bc058a61ff5152cd57d7335969");
    }

    /**
     * Reflects the stored flag, which survives restarts because the setters save it to the cache.
     */
    @Override
    public boolean isWorkStatusOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef5bf95c5b8294ac7f49902f216a3aca", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef5bf95c5b8294ac7f49902f216a3aca")).booleanValue();
        }
        return this.qcsDriver.isWorkOn();
    }

    /**
     * Acts only on a transition from off to on. Calling setWorkStatusOn twice in a row saves and
     * notifies once, and the second call returns at the check.
     */
    @Override
    public void setWorkStatusOn() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ff0c6bc472ee9c8b5d7e0a903b0a8a2", 4611686018427387904L)) {
            if (!this.qcsDriver.isWorkOn()) {
                this.qcsDriver.setWorkOn(true);
                this.driverCache.saveDriver(this.qcsDriver);
                // The change is saved before listeners are told, so a restart right after the
                // callback still finds the driver marked on.
                notifyWorkStatusChanged(true);
                Logger.trace(TAG, "setWorkStatusOn,notify:");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ff0c6bc472ee9c8b5d7e0a903b0a8a2");
    }

    /**
     * The mirror image of setWorkStatusOn: only a transition from on to off saves and then
     * notifies with false.
     */
    @Override
    public void setWorkStatusOff() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35e856005e77dc8053241ed275a2c213", 4611686018427387904L)) {
            if (this.qcsDriver.isWorkOn()) {
                this.qcsDriver.setWorkOn(false);
                this.driverCache.saveDriver(this.qcsDriver);
                notifyWorkStatusChanged(false);
                Logger.trace(TAG, "setWorkStatusOff,notify:");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35e856005e77dc8053241ed275a2c213");
    }

    @Override
    public void setDriverCityName(String cityName) {
        // City name changes are saved but not broadcast; only setDriverCityId notifies
        // CityListener.
        if (!PatchProxy.isSupport(new Object[]{cityName}, this, changeQuickRedirect, false, "b37fb875c8e8f438f92f53ed1003018c", 4611686018427387904L)) {
            if (!TextUtils.equals(cityName, this.qcsDriver.getCityName())) {
                this.qcsDriver.setCityName(cityName);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setDriverCityName,cityName:" + cityName);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{cityName}, this, changeQuickRedirect, false, "b37fb875c8e8f438f92f53ed1003018c");
    }

    @Override
    public String getDriverCityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d5ce6ca6876df0e73fe1c67a66ca4e2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d5ce6ca6876df0e73fe1c67a66ca4e2");
        }
        // Plain read of the stored city name.
        return this.qcsDriver.getCityName();
    }

    /**
     * Integer comparison, so 0 is handled like any other value. For example, going from 10 to 20
     * saves and calls onCityIdChanged(10, 20), and a second call with 20 is a no-op.
     */
    @Override
    public void setDriverCityId(int cityId) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(cityId)}, this, changeQuickRedirect, false, "5722bc7c1161a733b8d4daa30d80a5ca", 4611686018427387904L)) {
            int oldCityId = this.qcsDriver.getCityId();
            if (oldCityId != cityId) {
                this.qcsDriver.setCityId(cityId);
                this.driverCache.saveDriver(this.qcsDriver);
                // Notification comes after the save, mirroring setDriverId, so listeners reading
                // getDriverCityId see the new id.
                notifyCityIdChanged(oldCityId, cityId);
                Logger.trace(TAG, "setDriverCityId,cityId:" + cityId);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cityId)}, this, changeQuickRedirect, false, "5722bc7c1161a733b8d4daa30d80a5ca");
    }

    /**
     * Both ids are final so the Runnable can capture them. The values delivered are the ones from
     * this call even if the city changes again before a posted Runnable runs.
     */
    private void notifyCityIdChanged(final int oldCityId, final int newCityId) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(oldCityId), Integer.valueOf(newCityId)}, this, changeQuickRedirect, false, "f96e5945ddcbd3a7eba799210bbd06b4", 4611686018427387904L)) {
            runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8396db04830f93b64c299af923c7b91b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8396db04830f93b64c299af923c7b91b");
                        return;
                    }
                    // Iterates a snapshot of the copy-on-write list and skips null entries, which
                    // add does not stop from being stored.
                    for (CityListener listener : DriverImpl.this.cityListeners) {
                        if (listener != null) {
                            listener.onCityIdChanged(oldCityId, newCityId);
                        }
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(oldCityId), Integer.valueOf(newCityId)}, this, changeQuickRedirect, false, "f96e5945ddcbd3a7eba799210bbd06b4");
    }

    @Override
    public int getDriverCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1eaca5ca685a42e6fff7778504a765a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1eaca5ca685a42e6fff7778504a765a")).intValue();
        }
        // Reading the city id has a side effect: reportEmptyCityId may send a metric and, through
        // isLogin, writes a trace log on every read.
        int cityId = this.qcsDriver.getCityId();
        reportEmptyCityId(cityId);
        return cityId;
    }

    /**
     * Treats 0 as a missing city id, but only for a logged-in driver, so the logged-out default
     * does not count. No throttling is applied: three reads while logged in with city 0 send three
     * reports.
     */
    private void reportEmptyCityId(int cityId) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(cityId)}, this, changeQuickRedirect, false, "21f46556d6200261aa015be30f0151c4", 4611686018427387904L)) {
            // isLogin is checked first, so its trace log is written on every call, including when
            // cityId is non-zero.
            if (isLogin() && cityId == 0) {
                // Sends one event to the shared MetricsReporter instance, identified by three
                // fixed strings.
                MetricsReporter.getInstance().report("qcs_r", "module_usercenter", "type_city_id_empty");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cityId)}, this, changeQuickRedirect, false, "21f46556d6200261aa015be30f0151c4");
    }

    @Override
    public void setCarBrandName(String carBrandName) {
        if (!PatchProxy.isSupport(new Object[]{carBrandName}, this, changeQuickRedirect, false, "0592842f38e742397ca7f00a3e343fd2", 4611686018427387904L)) {
            // The argument order in TextUtils.equals is reversed compared with the driver setters
            // above. This makes no difference, because the comparison is symmetric and null-safe.
            if (!TextUtils.equals(this.qcsDriver.getCarBrandName(), carBrandName)) {
                this.qcsDriver.setCarBrandName(carBrandName);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setCarBrandName,carBrandName:" + carBrandName);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{carBrandName}, this, changeQuickRedirect, false, "0592842f38e742397ca7f00a3e343fd2");
    }

    @Override
    public String getCarBrandName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69b55050995c5fed35447843186732cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69b55050995c5fed35447843186732cf");
        }
        // Plain read of the stored brand name.
        return this.qcsDriver.getCarBrandName();
    }

    @Override
    public void setCarTypeName(String carTypeName) {
        // Same compare, save and log sequence with no listener; a null argument over a non-null
        // stored name counts as a change and is saved.
        if (!PatchProxy.isSupport(new Object[]{carTypeName}, this, changeQuickRedirect, false, "f25641880d1e3060f62430b67d7dee7a", 4611686018427387904L)) {
            if (!TextUtils.equals(this.qcsDriver.getCarTypeName(), carTypeName)) {
                this.qcsDriver.setCarTypeName(carTypeName);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setCarTypeName,carTypeName:" + carTypeName);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{carTypeName}, this, changeQuickRedirect, false, "f25641880d1e3060f62430b67d7dee7a");
    }

    @Override
    public String getCarTypeName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad5eb7a80e98abc3e5a36a325938a915", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad5eb7a80e98abc3e5a36a325938a915");
        }
        // Plain read of the stored car type name.
        return this.qcsDriver.getCarTypeName();
    }

    @Override
    public void setCarPic(String carPic) {
        // Compared by string content; an unchanged picture string leaves the cache untouched.
        if (!PatchProxy.isSupport(new Object[]{carPic}, this, changeQuickRedirect, false, "bbf04cd8a7c747cdab6b0c2c749f034c", 4611686018427387904L)) {
            if (!TextUtils.equals(this.qcsDriver.getCarPic(), carPic)) {
                this.qcsDriver.setCarPic(carPic);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setCarPic,carPic:" + carPic);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{carPic}, this, changeQuickRedirect, false, "bbf04cd8a7c747cdab6b0c2c749f034c");
    }

    @Override
    public String getCarPic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c9a931de25c2201b4b450b8a6cd960b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c9a931de25c2201b4b450b8a6cd960b");
        }
        // Plain read of the stored car picture string.
        return this.qcsDriver.getCarPic();
    }

    @Override
    public void setCarColor(String carColor) {
        // Stored through the model's color accessors, which getCarColor reads back.
        if (!PatchProxy.isSupport(new Object[]{carColor}, this, changeQuickRedirect, false, "875e603eb1ae6ac7965aea746b31ba62", 4611686018427387904L)) {
            if (!TextUtils.equals(this.qcsDriver.getColor(), carColor)) {
                this.qcsDriver.setColor(carColor);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setCarColor,carColor:" + carColor);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{carColor}, this, changeQuickRedirect, false, "875e603eb1ae6ac7965aea746b31ba62");
    }

    @Override
    public String getCarColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b6e112b172a6f5f3503517e886f4b9e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b6e112b172a6f5f3503517e886f4b9e");
        }
        // Returns the model's color field, the same one setCarColor writes.
        return this.qcsDriver.getColor();
    }

    @Override
    public void setPlateNo(String plateNo) {
        // Only a differing plate string triggers a save and a trace line that contains the new
        // plate.
        if (!PatchProxy.isSupport(new Object[]{plateNo}, this, changeQuickRedirect, false, "ee2ddcefd5af1e19b0082ceeecad17d9", 4611686018427387904L)) {
            if (!TextUtils.equals(this.qcsDriver.getPlateNo(), plateNo)) {
                this.qcsDriver.setPlateNo(plateNo);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setPlateNo,plateNo:" + plateNo);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{plateNo}, this, changeQuickRedirect, false, "ee2ddcefd5af1e19b0082ceeecad17d9");
    }

    @Override
    public String getPlateNo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24edfaa7ad322a006bfa4d81aef1d4de", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24edfaa7ad322a006bfa4d81aef1d4de");
        }
        // Plain read of the stored plate.
        return this.qcsDriver.getPlateNo();
    }

    @Override
    public void setRejectReason(String rejectReason) {
        // Saved like the other text fields; nothing is notified, so screens showing the reason
        // must read it again.
        if (!PatchProxy.isSupport(new Object[]{rejectReason}, this, changeQuickRedirect, false, "a8194221438cb8d1967e58cfe97145c8", 4611686018427387904L)) {
            if (!TextUtils.equals(this.qcsDriver.getRejectReason(), rejectReason)) {
                this.qcsDriver.setRejectReason(rejectReason);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setRejectReason,rejectReason:" + rejectReason);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{rejectReason}, this, changeQuickRedirect, false, "a8194221438cb8d1967e58cfe97145c8");
    }

    @Override
    public String getRejectReason() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52cd347936937ceeef3bf5a35cecf5e4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52cd347936937ceeef3bf5a35cecf5e4");
        }
        // Plain read of the stored reason; it may be null if none was ever set.
        return this.qcsDriver.getRejectReason();
    }

    @Override
    public String getCarCityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8227e206af6b6a4ea014cf4ba69e6774", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8227e206af6b6a4ea014cf4ba69e6774");
        }
        // A separate field from getDriverCityName; the two city names are stored and compared
        // independently.
        return this.qcsDriver.getCarCityName();
    }

    @Override
    public void setCarCityName(String carCityName) {
        // Writes only the car's city name and never touches the driver's city name or city id.
        if (!PatchProxy.isSupport(new Object[]{carCityName}, this, changeQuickRedirect, false, "c2fb5cbb842ac6b0d4ef5b6aef2a708f", 4611686018427387904L)) {
            if (!TextUtils.equals(this.qcsDriver.getCarCityName(), carCityName)) {
                this.qcsDriver.setCarCityName(carCityName);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setCarCityName,carCityName:" + carCityName);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{carCityName}, this, changeQuickRedirect, false, "c2fb5cbb842ac6b0d4ef5b6aef2a708f");
    }

    @Override
    public void setAuditStatus(int auditStatus) {
        // Integer comparison; the value is stored as given with no range check.
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(auditStatus)}, this, changeQuickRedirect, false, "a7d68fa95bf0f66b0ac420df80274943", 4611686018427387904L)) {
            if (this.qcsDriver.getAuditStatus() != auditStatus) {
                this.qcsDriver.setAuditStatus(auditStatus);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setAuditStatus,auditStatus:" + auditStatus);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(auditStatus)}, this, changeQuickRedirect, false, "a7d68fa95bf0f66b0ac420df80274943");
    }

    @Override
    public int getAuditStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e4aa1574bc0537561a6939ae120d952", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e4aa1574bc0537561a6939ae120d952")).intValue();
        }
        // Plain read of the stored audit status.
        return this.qcsDriver.getAuditStatus();
    }

    @Override
    public void setBanStatus(int banStatus) {
        // Integer comparison and save, with no listener, like the audit status setter.
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(banStatus)}, this, changeQuickRedirect, false, "75e2e9665f00022b563370460a6d1c7b", 4611686018427387904L)) {
            if (this.qcsDriver.getBanStatus() != banStatus) {
                this.qcsDriver.setBanStatus(banStatus);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setAuditStatus,banStatus:" + banStatus);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(banStatus)}, this, changeQuickRedirect, false, "75e2e9665f00022b563370460a6d1c7b");
    }

    @Override
    public int getBanStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e75dc5841b1eebfcab6d1c782026f154", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e75dc5841b1eebfcab6d1c782026f154")).intValue();
        }
        // Plain read of the stored ban status.
        return this.qcsDriver.getBanStatus();
    }

    @Override
    public void setRegStatus(int regStatus) {
        // Stored as given with no validation; only a differing value is saved.
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(regStatus)}, this, changeQuickRedirect, false, "d4edd3db455b8b13696220618174a3e3", 4611686018427387904L)) {
            if (this.qcsDriver.getRegStatus() != regStatus) {
                this.qcsDriver.setRegStatus(regStatus);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setAuditStatus,regStatus:" + regStatus);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(regStatus)}, this, changeQuickRedirect, false, "d4edd3db455b8b13696220618174a3e3");
    }

    @Override
    public int getRegStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a73cf8256c1c5f4ff038b76486b5ddc6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a73cf8256c1c5f4ff038b76486b5ddc6")).intValue();
        }
        // Plain read of the stored registration status.
        return this.qcsDriver.getRegStatus();
    }

    @Override
    public void setProviderId(int providerId) {
        // Compared as an int; 0 is stored and saved like any other value.
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(providerId)}, this, changeQuickRedirect, false, "4e5f7cf595b050d9196b1f3e0e21aafc", 4611686018427387904L)) {
            if (this.qcsDriver.getProviderId() != providerId) {
                this.qcsDriver.setProviderId(providerId);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setProviderId:" + providerId);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(providerId)}, this, changeQuickRedirect, false, "4e5f7cf595b050d9196b1f3e0e21aafc");
    }

    @Override
    public int getProviderId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4949e3996db22e7b2f14dc05335a8292", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4949e3996db22e7b2f14dc05335a8292")).intValue();
        }
        // Plain read of the stored provider id.
        return this.qcsDriver.getProviderId();
    }

    @Override
    public void setProviderName(String providerName) {
        // The null-safe string comparison means clearing the name to null is saved only if it was
        // non-null.
        if (!PatchProxy.isSupport(new Object[]{providerName}, this, changeQuickRedirect, false, "e602579b26fb55891b1366343ac024be", 4611686018427387904L)) {
            if (!TextUtils.equals(this.qcsDriver.getProviderName(), providerName)) {
                this.qcsDriver.setProviderName(providerName);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setProviderName,providerName:" + providerName);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{providerName}, this, changeQuickRedirect, false, "e602579b26fb55891b1366343ac024be");
    }

    @Override
    public String getProviderName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff796e43a480d3eae987859a0226183d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff796e43a480d3eae987859a0226183d");
        }
        // Plain read of the stored provider name.
        return this.qcsDriver.getProviderName();
    }

    @Override
    public void setProviderCount(int providerCount) {
        // Saved only when the count differs; negative values are not rejected.
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(providerCount)}, this, changeQuickRedirect, false, "c7b8452c355dcecb5bcf483b1dcb5874", 4611686018427387904L)) {
            if (this.qcsDriver.getProviderCount() != providerCount) {
                this.qcsDriver.setProviderCount(providerCount);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setProviderCount:" + providerCount);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(providerCount)}, this, changeQuickRedirect, false, "c7b8452c355dcecb5bcf483b1dcb5874");
    }

    @Override
    public int getProviderCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "553844020c04223f4f0623a9b88dbf46", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "553844020c04223f4f0623a9b88dbf46")).intValue();
        }
        // Plain read of the stored provider count.
        return this.qcsDriver.getProviderCount();
    }

    @Override
    public AccountStatus getAccountStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c204cd443764dad9aa8f05226f657716", 4611686018427387904L)) {
            return (AccountStatus) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c204cd443764dad9aa8f05226f657716");
        }
        // The stored status can be null, a case that isAccountStatusChanged handles when a new
        // status arrives.
        return this.qcsDriver.getAccountStatus();
    }

    @Override
    public void setAccountStatus(AccountStatus status) {
        if (!PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "024f7bb946cf95ef4f1dd0b712137bb7", 4611686018427387904L)) {
            // Decides change by enum name. For example, an old null with a new status counts as a
            // change, while an old and new status with the same name is a no-op.
            if (isAccountStatusChanged(this.qcsDriver.getAccountStatus(), status)) {
                this.qcsDriver.setAccountStatus(status);
                this.driverCache.saveDriver(this.qcsDriver);
                notifyAccountStatusChanged(status);
                // status must not be null: the comparison and this log line both call name() on
                // it.
                Logger.trace(TAG, "setAccountStatus,notify:" + status.name());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "024f7bb946cf95ef4f1dd0b712137bb7");
    }

    @Override
    public void setDispatchType(DispatchType type) {
        if (!PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "37e99318cc2e0ed75af8e9ff826eec1a", 4611686018427387904L)) {
            // Enum constants are compared by reference, so setting the same constant twice is a
            // no-op. The log line calls name() on type, so callers pass a non-null value.
            if (this.qcsDriver.getDispatchType() != type) {
                this.qcsDriver.setDispatchType(type);
                this.driverCache.saveDriver(this.qcsDriver);
                notifyDispatchTypeChanged(type);
                Logger.trace(TAG, "setDispatchType,notify:" + type.name());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "37e99318cc2e0ed75af8e9ff826eec1a");
    }

    @Override
    public DispatchType getDispatchType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9aee409132d8d4046abb7d252ca0d8f", 4611686018427387904L)) {
            return (DispatchType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9aee409132d8d4046abb7d252ca0d8f");
        }
        // Plain read of the stored dispatch type; it may be null before any type has been set.
        return this.qcsDriver.getDispatchType();
    }

    @Override
    public int getReceiveDistance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f8d552862cdf72a4a67defe45cab689", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f8d552862cdf72a4a67defe45cab689")).intValue();
        }
        // Plain read of the stored receive distance.
        return this.qcsDriver.getReceiveDistance();
    }

    @Override
    public void setReceiveDistance(int receiveDistance) {
        // Integer comparison and save with no listener, and no bounds check on the distance.
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(receiveDistance)}, this, changeQuickRedirect, false, "d03165aad61f7fd1ecb63c1cc44fe483", 4611686018427387904L)) {
            if (this.qcsDriver.getReceiveDistance() != receiveDistance) {
                this.qcsDriver.setReceiveDistance(receiveDistance);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setReceiveDistance,receiveDistance:" + receiveDistance);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(receiveDistance)}, this, changeQuickRedirect, false, "d03165aad61f7fd1ecb63c1cc44fe483");
    }

    @Override
    public void setDriverManagementType(int driverManagementType) {
        // Only a differing value is saved and logged; nothing is notified.
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(driverManagementType)}, this, changeQuickRedirect, false, "25e50493b623625d3b82e9456f6cb6c8", 4611686018427387904L)) {
            if (this.qcsDriver.getDriverManagementType() != driverManagementType) {
                this.qcsDriver.setDriverManagementType(driverManagementType);
                this.driverCache.saveDriver(this.qcsDriver);
                Logger.trace(TAG, "setDriverManagementType,driverManagementType:" + driverManagementType);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(driverManagementType)}, this, changeQuickRedirect, false, "25e50493b623625d3b82e9456f6cb6c8");
    }

    @Override
    public int getDriverManagementType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bc8ee284c13609b87cbed57a6b7ef87", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bc8ee284c13609b87cbed57a6b7ef87")).intValue();
        }
        // Plain read of the stored management type.
        return this.qcsDriver.getDriverManagementType();
    }

    /**
     * Returns the model's mtId, not its company code, falling back to UserPrefs.getMtid when that
     * is empty. If both are empty, the result is whatever UserPrefs returns, and isLogin then
     * reports logged out.
     */
    @Override
    public String getCompanyCodeOrEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5765f3235e4106fa48bf7333a29cfcef", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5765f3235e4106fa48bf7333a29cfcef");
        }
        String companyCode = this.qcsDriver.getMtId();
        return TextUtils.isEmpty(companyCode) ? UserPrefs.getMtid() : companyCode;
    }

    /**
     * Writes both the in-memory model and the UserPrefs copy, with no equality check and no
     * saveDriver call. The model value reaches the cache only at the next save, while the
     * UserPrefs copy serves as the getters' fallback.
     */
    private void setMtId(String mtId) {
        if (!PatchProxy.isSupport(new Object[]{mtId}, this, changeQuickRedirect, false, "51cc99dca04543a0c29b5affebeb6485", 4611686018427387904L)) {
            this.qcsDriver.setMtId(mtId);
            UserPrefs.setMtid(mtId);
            Logger.trace(TAG, "setMTId,mtId:" + mtId);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{mtId}, this, changeQuickRedirect, false, "51cc99dca04543a0c29b5affebeb6485");
    }

    /**
     * Mirrors setMtId for the token. The trace line records that the token was set but not its
     * value.
     */
    private void setMtToken(String mtToken) {
        if (!PatchProxy.isSupport(new Object[]{mtToken}, this, changeQuickRedirect, false, "d04dd8a7707c5a41454c4808ed7b4383", 4611686018427387904L)) {
            this.qcsDriver.setMtToken(mtToken);
            UserPrefs.setMttoken(mtToken);
            Logger.trace(TAG, "setMTToken");
            return;
        }
        PatchProxy.accessDispatch(new Object[]{mtToken}, this, changeQuickRedirect, false, "d04dd8a7707c5a41454c4808ed7b4383");
    }

    /**
     * The value is stored in the model's companyCode field and UserPrefs' company code, which
     * getMtExtra reads back.
     */
    private void setMtExtra(String mtExtra) {
        if (!PatchProxy.isSupport(new Object[]{mtExtra}, this, changeQuickRedirect, false, "10962696dff1990de575b2f10ef091e4", 4611686018427387904L)) {
            this.qcsDriver.setCompanyCode(mtExtra);
            UserPrefs.setCompanyCode(mtExtra);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{mtExtra}, this, changeQuickRedirect, false, "10962696dff1990de575b2f10ef091e4");
    }

    @Override
    public String getMtToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c03d3ad07c729b282541047bcf9d5818", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c03d3ad07c729b282541047bcf9d5818");
        }
        // Prefers the in-memory token and falls back to UserPrefs when it is null or empty.
        String mtToken = this.qcsDriver.getMtToken();
        return TextUtils.isEmpty(mtToken) ? UserPrefs.getMttoken() : mtToken;
    }

    @Override
    public String getMtExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "909cd8ac3c23244ade5ee7a3878ab890", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "909cd8ac3c23244ade5ee7a3878ab890");
        }
        // Reads the companyCode field that setMtExtra fills, with the same empty-to-UserPrefs
        // fallback.
        String mtExtra = this.qcsDriver.getCompanyCode();
        return TextUtils.isEmpty(mtExtra) ? UserPrefs.getCompanyCode() : mtExtra;
    }

    @Override
    public boolean isLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ec9729e8b3724b7fd84549a586ed4bf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ec9729e8b3724b7fd84549a586ed4bf")).booleanValue();
        }
        // Login state depends only on the mtId through getCompanyCodeOrEmpty; the token and extra
        // are not checked. For example, an empty model mtId with a non-empty mtid in UserPrefs
        // still yields true.
        String companyCode = getCompanyCodeOrEmpty();
        Logger.trace(TAG, "isLogin:" + companyCode);
        return !TextUtils.isEmpty(companyCode);
    }

    /**
     * The driver's state changed on the server side: the log listeners hear onLogUpdate, so each
     * reads the driver's info again.
     */
    @Override
    public void refreshUserInfo() {
        // Runs on the caller's thread in registration order, with no PatchProxy check. A listener
        // added twice through addLogListener is called twice.
        for (UserListener listener : this.logListeners) {
            listener.onLogUpdate();
        }
        Logger.trace(TAG, "refreshUserInfo");
    }

    @Override
    public void updateMtInfo(@NonNull UserBinding userBinding) {
        if (!PatchProxy.isSupport(new Object[]{userBinding}, this, changeQuickRedirect, false, "c2e96a8f0b9d3c8f6a9e5e3c615a96ac", 4611686018427387904L)) {
            // All three binding values are stored before any listener runs, so onLogUpdate sees a
            // consistent set. Here the token is written before the id, which is the reverse of
            // createMtInfo.
            setMtToken(userBinding.second);
            setMtId(userBinding.first);
            setMtExtra(userBinding.third);
            // Delivered synchronously on the calling thread, not through runOnMainThread.
            for (UserListener listener : this.logListeners) {
                listener.onLogUpdate();
            }
            Logger.trace(TAG, "updateMTInfo:");
            return;
        }
        PatchProxy.accessDispatch(new Object[]{userBinding}, this, changeQuickRedirect, false, "c2e96a8f0b9d3c8f6a9e5e3c615a96ac");
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4600e57f4caacae0fcd31160424d7a33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4600e57f4caacae0fcd31160424d7a33");
            return;
        }
        // Captured before the driver and UserPrefs are replaced, so it reflects the login state
        // from before the reset; asking afterwards would read the cleared state.
        boolean shouldNotify = isLogin();
        // Replaces the model outright. The driver id, city, work, account and dispatch listeners
        // are not told, even though those stored values change.
        this.qcsDriver = DefaultQcsDriver.create();
        // Saving the fresh default means the next construction loads it instead of the previous
        // driver.
        this.driverCache.saveDriver(this.qcsDriver);
        // Clearing UserPrefs removes the fallbacks, so the getters cannot bring back the old uid,
        // mtid, token or company code.
        UserPrefs.clear();
        // onLogout fires only if the driver was logged in. Calling reset a second time therefore
        // notifies nobody.
        if (shouldNotify) {
            for (UserListener listener : this.logListeners) {
                listener.onLogout();
            }
        }
        Logger.trace(TAG, "destroy shouldNotify:" + shouldNotify);
    }

    /**
     * A null old status always counts as a change; otherwise the two statuses are compared by
     * name().
     */
    private boolean isAccountStatusChanged(AccountStatus oldStatus, @NonNull AccountStatus newStatus) {
        if (PatchProxy.isSupport(new Object[]{oldStatus, newStatus}, this, changeQuickRedirect, false, "bfebf6daff05f1e12c40040dc69558f2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{oldStatus, newStatus}, this, changeQuickRedirect, false, "bfebf6daff05f1e12c40040dc69558f2")).booleanValue();
        }
        if (oldStatus == null) {
            return true;
        }
        // Comparing names gives the same answer as comparing the enum constants themselves, and it
        // is null-safe on the string side.
        return !TextUtils.equals(newStatus.name(), oldStatus.name());
    }

    @Override
    public void addAccountListener(AccountStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "9356e6c54fed299a3e3d346b082182e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "9356e6c54fed299a3e3d346b082182e6");
        } else if (!this.accountListeners.contains(listener)) {
            this.accountListeners.add(listener);
        }
    }

    @Override
    public void removeAccountListener(AccountStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "de0f7111e9a74320e664b76fa9ae70ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "de0f7111e9a74320e664b76fa9ae70ec");
        } else {
            // Removes the listener if present and does nothing otherwise.
            this.accountListeners.remove(listener);
        }
    }

    @Override
    public void addWorkStatusListener(WorkStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "376d2311b948634068acae9cd61b3770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "376d2311b948634068acae9cd61b3770");
        } else if (!this.workStatusListeners.contains(listener)) {
            this.workStatusListeners.add(listener);
        }
    }

    @Override
    public void removeWorkStatusListener(WorkStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "3cb4f3ea84e088766e1153f01a1cdfe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "3cb4f3ea84e088766e1153f01a1cdfe8");
        } else {
            // Removing an absent listener is a no-op.
            this.workStatusListeners.remove(listener);
        }
    }

    @Override
    public void addDispatchTypeListener(DispatchTypeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "e36542ff2595a7b694896a41668e36f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "e36542ff2595a7b694896a41668e36f8");
        } else if (!this.dispatchTypeListeners.contains(listener)) {
            this.dispatchTypeListeners.add(listener);
        }
    }

    @Override
    public void removeDispatchTypeListener(DispatchTypeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "be8795ea7429deb2c59a7cdd993a1149", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "be8795ea7429deb2c59a7cdd993a1149");
        } else {
            // Removing an absent listener is a no-op.
            this.dispatchTypeListeners.remove(listener);
        }
    }

    @Override
    public void addLogListener(@NonNull UserListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "169785ba31a44347da097a5c1e1b0162", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "169785ba31a44347da097a5c1e1b0162");
        } else {
            // No contains check, so the same listener can be stored twice and will then hear each
            // login event twice.
            this.logListeners.add(listener);
        }
    }

    @Override
    public void removeLogListener(@NonNull UserListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "204c1991131b1df43ab74dc9f2891e69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "204c1991131b1df43ab74dc9f2891e69");
        } else {
            // List.remove drops only the first match. A listener added twice needs two removals
            // before it stops receiving events.
            this.logListeners.remove(listener);
        }
    }

    @Override
    public void addDriverIdListener(@NonNull DriverIdListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "58205b839928a6df5dfe60f758ecf786", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "58205b839928a6df5dfe60f758ecf786");
        } else {
            // No duplicate check; a second add means a second onDriverIdChanged per change.
            this.driverIdListeners.add(listener);
        }
    }

    @Override
    public void removeDriverIdListener(@NonNull DriverIdListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "54edef2dd63cc0e00022a0d4b15ebe1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "54edef2dd63cc0e00022a0d4b15ebe1a");
        } else {
            // Removes only one occurrence of a listener that was added more than once.
            this.driverIdListeners.remove(listener);
        }
    }

    @Override
    public void addCityListener(@NonNull CityListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "91336ea5677dc9d69cf1f85a8ff3d947", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "91336ea5677dc9d69cf1f85a8ff3d947");
        } else {
            // No duplicate check; each stored copy receives its own onCityIdChanged.
            this.cityListeners.add(listener);
        }
    }

    @Override
    public void removeCityListener(@NonNull CityListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "575abc021f47c79cd53c5a0d739cdeb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "575abc021f47c79cd53c5a0d739cdeb1");
        } else {
            // Removes only the first occurrence.
            this.cityListeners.remove(listener);
        }
    }

    /**
     * type is captured as final for the Runnable, and null listener entries are skipped during
     * delivery.
     */
    private void notifyDispatchTypeChanged(final DispatchType type) {
        if (!PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "06ac2026f89b53ca889a63dfd37b0de2", 4611686018427387904L)) {
            runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cd81199f20eeab889294f62148d6391", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cd81199f20eeab889294f62148d6391");
                        return;
                    }
                    for (DispatchTypeListener listener : DriverImpl.this.dispatchTypeListeners) {
                        if (listener != null) {
                            listener.onDispatchTypeChanged(type);
                        }
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "06ac2026f89b53ca889a63dfd37b0de2");
        }
    }

    private void notifyWorkStatusChanged(final boolean workStatusOn) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the argument array handed
        // to PatchProxy.
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(workStatusOn ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "cb469a828efbdfdcd0f2e2a8c701f6c1", 4611686018427387904L)) {
            runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbfaf603c9864ea99bea2029b32b32c4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbfaf603c9864ea99bea2029b32b32c4");
                        return;
                    }
                    // Delivery walks a snapshot of the list, so a listener that unregisters itself
                    // here does not disturb the current loop.
                    for (WorkStatusListener listener : DriverImpl.this.workStatusListeners) {
                        if (listener != null) {
                            listener.onWorkStatusChanged(workStatusOn);
                        }
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(workStatusOn ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "cb469a828efbdfdcd0f2e2a8c701f6c1");
        }
    }

    /**
     * Delivers the status passed in by setAccountStatus, not a fresh read of the model, even if
     * the status changes again before a posted Runnable runs.
     */
    private void notifyAccountStatusChanged(final AccountStatus status) {
        if (!PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "3b72c59044d64954449d4f7689fed819", 4611686018427387904L)) {
            runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3185a7ff10f75277959110aeb7edb6c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3185a7ff10f75277959110aeb7edb6c");
                        return;
                    }
                    for (AccountStatusListener listener : DriverImpl.this.accountListeners) {
                        if (listener != null) {
                            listener.onAccountStatusChanged(status);
                        }
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "3b72c59044d64954449d4f7689fed819");
        }
    }

    /**
     * Both ids are captured as final so posted delivery reports exactly the pair seen by
     * setDriverId.
     */
    private void notifyDriverIdChanged(final String oldDriverId, final String newDriverId) {
        if (!PatchProxy.isSupport(new Object[]{oldDriverId, newDriverId}, this, changeQuickRedirect, false, "0dc92c408d6e44c0ddc5f8d74b715c1d", 4611686018427387904L)) {
            runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d37bbf14f06955f42d138208ef4d8b0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d37bbf14f06955f42d138208ef4d8b0");
                        return;
                    }
                    for (DriverIdListener listener : DriverImpl.this.driverIdListeners) {
                        if (listener != null) {
                            listener.onDriverIdChanged(oldDriverId, newDriverId);
                        }
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{oldDriverId, newDriverId}, this, changeQuickRedirect, false, "0dc92c408d6e44c0ddc5f8d74b715c1d");
        }
    }

    // Runs directly when already on the main thread, otherwise posts to it.
    private void runOnMainThread(@NonNull Runnable runnable) {
        if (!PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "4bbe0201ab7845a645850cfff503655d", 4611686018427387904L)) {
            // Comparing loopers is how the current thread is identified as the main thread. Calls
            // from the main thread run synchronously, so listeners fire before the setter returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                // From any other thread the work is queued, and the calling setter returns before
                // listeners run. Runnables posted in sequence run in the order they were posted.
                this.mainHandler.post(runnable);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "4bbe0201ab7845a645850cfff503655d");
        }
    }

    /**
     * Sets the binding values from userBinding and, when autoLogin is true, announces a login to
     * the log listeners.
     */
    public void initData(UserBinding userBinding, boolean autoLogin) {
        if (!PatchProxy.isSupport(new Object[]{userBinding, Byte.valueOf(autoLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "99a32b40db1ff98eebd99f29c6768d90", 4611686018427387904L)) {
            // If qcsDriver is null, it is logged as an error and reloaded from the cache before
            // createMtInfo writes into it.
            if (this.qcsDriver == null) {
                Logger.error(TAG, "initData qcsDriver is null");
                this.qcsDriver = this.driverCache.getDriver();
            }
            createMtInfo(userBinding, autoLogin);
            Logger.trace(TAG, "initData");
            return;
        }
        PatchProxy.accessDispatch(new Object[]{userBinding, Byte.valueOf(autoLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "99a32b40db1ff98eebd99f29c6768d90");
    }

    private void createMtInfo(@NonNull UserBinding userBinding, boolean autoLogin) {
        if (!PatchProxy.isSupport(new Object[]{userBinding, Byte.valueOf(autoLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f75529a78b911612ab0ca782165c9100", 4611686018427387904L)) {
            // The id is stored first, then the token and extra. isLogin depends only on the id.
            setMtId(userBinding.first);
            setMtToken(userBinding.second);
            setMtExtra(userBinding.third);
            // Listeners hear onLogin only when autoLogin is true, and only after all three values
            // are stored. With false, the binding is stored silently.
            if (autoLogin) {
                for (UserListener listener : this.logListeners) {
                    listener.onLogin();
                }
            }
            Logger.trace(TAG, "createMTInfo shouldNotify:" + autoLogin);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{userBinding, Byte.valueOf(autoLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f75529a78b911612ab0ca782165c9100");
    }
}
