/*
 * Forwards "notify" calls to an ordered chain of NotifyHandler objects held in a static list.
 * register runs initNotifiers before adding the service to PluginManager, so the chain is filled
 * before a call can arrive. The list is shared by all instances and rebuilt on each register. For
 * "notify", dispatchNotify offers the argument map to each handler in list order until one's
 * handle returns true, then result.a(true) is called. Any other method name is logged and answered
 * with result.a().
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.dispatch.notify.CurrentOrderCancelNotify;
import com.meituan.qcs.r.plugins.dispatch.notify.DevDataNotify;
import com.meituan.qcs.r.plugins.dispatch.notify.FlutterOrderNotify;
import com.meituan.qcs.r.plugins.dispatch.notify.NewOrderShowNotify;
import com.meituan.qcs.r.plugins.dispatch.notify.NotifyHandler;
import com.meituan.qcs.r.plugins.dispatch.notify.PreOrderCancelNotify;
import com.meituan.qcs.r.plugins.dispatch.notify.QCSLbsDataNotify;
import com.meituan.qcs.r.plugins.dispatch.notify.SwitchProviderNotify;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class NotifyChannelService implements c_2<Boolean> {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "QcsrPageChannelService_Notify";
    /**
     * Static and shared. Its order sets priority, because dispatch stops at the first handler that
     * accepts the map.
     */
    private static List<NotifyHandler> notifyHandlers = new ArrayList<>();

    public static void register() {
        if (!PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b5a78f3017936474034ec65f5184c503", 4611686018427387904L)) {
            // Filling the list first means a call arriving right after addListener already sees
            // all seven handlers.
            initNotifiers();
            PluginManager.getInstance().addListener(new NotifyChannelService());
            return;
        }
        PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b5a78f3017936474034ec65f5184c503");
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
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e1d555b92486231879dd7f68d1c1d1bf", 4611686018427387904L)) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add("notify");
            return arrayList;
        }
        return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e1d555b92486231879dd7f68d1c1d1bf");
    }

    @Override
    public boolean a(String method, Map arguments, e<Boolean> result) {
        if (!PatchProxy.isSupport(new Object[]{method, arguments, result}, this, patchRedirect, false, "ca4f1ecc0fdb81dc4e5149b9e61ee134", 4611686018427387904L)) {
            // A one-case form of the hashCode-then-equals match; any other name gets 65535 and
            // falls to default.
            char c = method.hashCode() == -1039689911 && method.equals("notify") ? 0 : (char) 65535;
            switch (c) {
                case 0:
                    dispatchNotify(arguments);
                    // true is sent whether or not a handler accepted the map, including when the
                    // list is empty or the map is null.
                    result.a(true);
                    break;
                default:
                    Logger.error(logTag, "not implement method,notify");
                    result.a();
                    break;
            }
            return true;
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{method, arguments, result}, this, patchRedirect, false, "ca4f1ecc0fdb81dc4e5149b9e61ee134")).booleanValue();
        }
    }

    private void dispatchNotify(Map arguments) {
        if (!PatchProxy.isSupport(new Object[]{arguments}, this, patchRedirect, false, "b62d11b114f7fd278c0ceebac7e04563", 4611686018427387904L)) {
            // An empty list or a null map returns without calling any handler and only logs a
            // trace.
            if (notifyHandlers != null && notifyHandlers.size() != 0) {
                if (arguments == null) {
                    Logger.trace(logTag, "args from dart is null");
                    return;
                }
                // stop at the first handler that consumes the arguments
                Iterator<NotifyHandler> it = notifyHandlers.iterator();
                // The loop body is empty because the condition does the work: next() supplies a
                // handler, handle is called, and a true result ends the loop, so later handlers
                // never see the map.
                while (it.hasNext() && !it.next().handle(arguments)) {
                }
                return;
            }
            Logger.trace(logTag, "mNotify size  is 0");
            return;
        }
        PatchProxy.accessDispatch(new Object[]{arguments}, this, patchRedirect, false, "b62d11b114f7fd278c0ceebac7e04563");
    }

    private static void initNotifiers() {
        if (!PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "372b3aef0ffcba75ac65bca49dff5191", 4611686018427387904L)) {
            // Clearing instead of appending means calling register twice still leaves seven
            // handlers, not fourteen.
            if (notifyHandlers == null) {
                notifyHandlers = new ArrayList();
            } else {
                notifyHandlers.clear();
            }
            // CurrentOrderCancelNotify is asked first and FlutterOrderNotify last.
            notifyHandlers.add(new CurrentOrderCancelNotify());
            notifyHandlers.add(new PreOrderCancelNotify());
            notifyHandlers.add(new SwitchProviderNotify());
            notifyHandlers.add(new NewOrderShowNotify());
            notifyHandlers.add(new QCSLbsDataNotify());
            notifyHandlers.add(new DevDataNotify());
            notifyHandlers.add(new FlutterOrderNotify());
            return;
        }
        PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "372b3aef0ffcba75ac65bca49dff5191");
    }
}
