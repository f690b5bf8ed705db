/*
 * Routes "addObserver" and "removeObserver" calls to a static, ordered list of NotificationHandler
 * objects. register fills the list through initObservers, then adds a new instance to
 * PluginManager, so the list is ready before calls arrive. The list is shared across instances and
 * rebuilt on each register. addObserver offers the argument map to each handler's start and
 * removeObserver to each handler's stop, in list order, stopping at the first that returns true.
 * a(String, Map, e) then calls result.a(true) and returns true whatever the outcome.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.dispatch.notification.DayNightNotification;
import com.meituan.qcs.r.plugins.dispatch.notification.LogoutNotification;
import com.meituan.qcs.r.plugins.dispatch.notification.NotificationHandler;
import com.meituan.qcs.r.plugins.dispatch.notification.QuickReplyNotification;
import com.meituan.qcs.r.plugins.dispatch.notification.UnreadCountNotification;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class ObserverChannelService implements c_2<Boolean> {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "Flutter-MethodChannel-Observer";
    /**
     * List order decides which handler is asked first; it holds four entries after initObservers.
     */
    private static List<NotificationHandler> observers = new ArrayList<>();

    public static void register() {
        if (!PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "bd82e461ca837fb8e76c43883c06e07a", 4611686018427387904L)) {
            initObservers();
            PluginManager.getInstance().addListener(new ObserverChannelService());
            return;
        }
        PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "bd82e461ca837fb8e76c43883c06e07a");
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public void a(Object o) {
    }

    @Override
    public List<String> b() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "db563e9b3020f421acd007f164da9c54", 4611686018427387904L)) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add("addObserver");
            arrayList.add("removeObserver");
            return arrayList;
        }
        return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "db563e9b3020f421acd007f164da9c54");
    }

    @Override
    public boolean a(String method, Map arguments, e<Boolean> result) {
        if (!PatchProxy.isSupport(new Object[]{method, arguments, result}, this, patchRedirect, false, "4d9983ffcc0f0ead3adcc5fcf9e0fe61", 4611686018427387904L)) {
            // Uses the same hashCode-then-equals match as the other services here. An unknown name
            // leaves c at 65535, so neither branch runs.
            char c = 65535;
            switch (method.hashCode()) {
                case -1245844614:
                    if (method.equals("removeObserver")) {
                        c = 1;
                        break;
                    }
                    break;
                case -625672553:
                    if (method.equals("addObserver")) {
                        c = 0;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    addObserver(arguments);
                    break;
                case 1:
                    removeObserver(arguments);
                    break;
            }
            // true is sent whether or not a handler accepted the map, and also when the name
            // matched neither branch.
            result.a(true);
            return true;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{method, arguments, result}, this, patchRedirect, false, "4d9983ffcc0f0ead3adcc5fcf9e0fe61")).booleanValue();
    }

    private void removeObserver(Map args) {
        if (!PatchProxy.isSupport(new Object[]{args}, this, patchRedirect, false, "68dcb7265a337654a133f9a2cc0fff53", 4611686018427387904L)) {
            // Returns with nothing done on an empty list. Otherwise args is passed on as it is,
            // even when null, so each handler's stop receives whatever the caller sent.
            if (observers == null || observers.size() == 0) {
                return;
            }
            // stop at the first handler that consumes the arguments
            Iterator<NotificationHandler> it = observers.iterator();
            // The loop body is empty because the condition calls stop and ends at the first true.
            // For example, if QuickReplyNotification accepts, LogoutNotification and
            // DayNightNotification are never asked.
            while (it.hasNext() && !it.next().stop(args)) {
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{args}, this, patchRedirect, false, "68dcb7265a337654a133f9a2cc0fff53");
    }

    private void addObserver(Map args) {
        if (!PatchProxy.isSupport(new Object[]{args}, this, patchRedirect, false, "0a7891911d5a4a6508300d1349857571", 4611686018427387904L)) {
            if (observers == null || observers.size() == 0) {
                return;
            }
            // stop at the first handler that consumes the arguments
            Iterator<NotificationHandler> it = observers.iterator();
            // Mirrors removeObserver but calls start. When two handlers would both accept a map,
            // only the earlier one in the list is started.
            while (it.hasNext() && !it.next().start(args)) {
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{args}, this, patchRedirect, false, "0a7891911d5a4a6508300d1349857571");
    }

    private static void initObservers() {
        if (!PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d48342a8f8e4462773d4d1b453f8751b", 4611686018427387904L)) {
            // Clearing keeps exactly four handlers however many times register runs.
            if (observers == null) {
                observers = new ArrayList();
            } else {
                observers.clear();
            }
            observers.add(new UnreadCountNotification());
            observers.add(new QuickReplyNotification());
            observers.add(new LogoutNotification());
            observers.add(new DayNightNotification());
            return;
        }
        PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d48342a8f8e4462773d4d1b453f8751b");
    }
}
