/*
 * Relays login-layer callbacks to the SessionListener objects registered on an EventBus, which is
 * taken from ServiceLocator when the dispatcher is built. addListener and removeListener edit the
 * SessionListener registry on that bus. Each LoginEventListener callback passes its arguments
 * unchanged to the matching public notify method. Each notify method queries the current listener
 * list and hands it a filter whose accept makes the callback and returns false. The filter
 * therefore acts only as a loop, and its result is dropped. Every method first asks PatchProxy
 * whether a replacement is installed through a changeQuickRedirect field; if so, it hands the call
 * over and skips its own body.
 */
package com.sankuai.xm.login.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.EventBus;
import com.sankuai.xm.base.service.ServiceLocator;
import com.sankuai.xm.base.util.CollectionHelper;
import com.sankuai.xm.login.beans.LoginInfo;

/**
 * Because the class implements LoginEventListener, it receives the same callbacks it relays, so
 * one object both takes login events and fans them out to session listeners.
 */
public class LoginEventDispatcher implements LoginEventListener {
    /**
     * Static hook checked at the top of every outer method; a method runs its own body only when
     * PatchProxy.isSupport returns false for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor, and only on its non-redirected path; every registry and
     * notify call below reads it without a null check.
     */
    private EventBus eventBus;

    public LoginEventDispatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The argument array is empty because the constructor takes no parameters; the string and
        // long that follow are opaque identifiers passed to PatchProxy as given.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee84abb6c7393750f552a006d740c397", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee84abb6c7393750f552a006d740c397");
            return;
        }
        // The instance returned here is kept for the object's lifetime, so the dispatcher does not
        // see a different EventBus registered in the locator later.
        this.eventBus = ServiceLocator.getService(EventBus.class);
    }

    public void addListener(SessionListener sessionListener) {
        Object[] objArr = {sessionListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1608012df9ecfdb0c55f6ac44f96855", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1608012df9ecfdb0c55f6ac44f96855");
        } else {
            // Registers under the SessionListener type with priority Integer.MAX_VALUE, the
            // largest int; how priority orders delivery, and what a second add of the same
            // listener does, is decided by EventBus.
            this.eventBus.registry(SessionListener.class).priority(Integer.MAX_VALUE).add(sessionListener);
        }
    }

    public void removeListener(SessionListener sessionListener) {
        Object[] objArr = {sessionListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c80ae8955f57d0211f900ae823cccb78", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c80ae8955f57d0211f900ae823cccb78");
        } else {
            // Uses the same SessionListener registry as addListener but names no priority, so
            // removal is by listener alone.
            this.eventBus.registry(SessionListener.class).remove(sessionListener);
        }
    }

    /**
     * Only the patch check sits in front of notifyLogout, so a change to notifyLogout changes what
     * this callback delivers.
     */
    @Override // com.sankuai.xm.login.manager.LoginEventListener
    public void onLogout(final int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1941e2395b65dd08852b80e6c86a763c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1941e2395b65dd08852b80e6c86a763c");
        } else {
            notifyLogout(i);
        }
    }

    /**
     * The byte array reference is passed on, not copied, so every session listener receives the
     * same byte[] object.
     */
    @Override // com.sankuai.xm.login.manager.LoginEventListener
    public void onData(final int i, final byte[] bArr) {
        Object[] objArr = {new Integer(i), bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "314ab0b0e4c82865dd02227b57ad15c7", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "314ab0b0e4c82865dd02227b57ad15c7");
        } else {
            notifyData(i, bArr);
        }
    }

    /**
     * Reaches only those session listeners that also implement LoginEventListener; see
     * notifyError.
     */
    @Override // com.sankuai.xm.login.manager.LoginEventListener
    public void onError(final int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a201156a1860432722a9b06f803da265", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a201156a1860432722a9b06f803da265");
        } else {
            notifyError(i);
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginEventListener
    public void onLoginResponse(LoginInfo loginInfo) {
        Object[] objArr = {loginInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dda4b4bfb8f4f9045db5af152c3cd537", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dda4b4bfb8f4f9045db5af152c3cd537");
        } else {
            notifyLoginResponse(loginInfo);
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginEventListener
    public void onConnectionStatus(final boolean z) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, only for the PatchProxy
        // argument array; the real boolean goes to notifyConnectionStatus.
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "406455a7cc65bdd6c66b9137d179bd6e", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "406455a7cc65bdd6c66b9137d179bd6e");
        } else {
            notifyConnectionStatus(z);
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginEventListener
    public void onAck(final long j, final int i) {
        // The long is boxed as Long and the int as Integer for PatchProxy, keeping the parameter
        // order j then i.
        Object[] objArr = {new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6aaa39eb37da3c3f144a8e3b2a2e325d", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6aaa39eb37da3c3f144a8e3b2a2e325d");
        } else {
            notifyAck(j, i);
        }
    }

    /**
     * Public, so callers can push a logout to listeners directly; onLogout differs only by its own
     * patch check in front.
     */
    public void notifyLogout(final int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f5b858e8864cc387e27a31839336f63", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f5b858e8864cc387e27a31839336f63");
        } else {
            // The code never assigns the value that filter returns. The parameter i is final so
            // the anonymous filter class can capture it.
            this.eventBus.query(SessionListener.class).list().filter(new CollectionHelper.Filter<SessionListener>() { // from class: com.sankuai.xm.login.manager.LoginEventDispatcher.1
                // Each anonymous filter has its own static patch hook, separate from the outer
                // class's, so accept can be redirected on its own.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionHelper.Filter
                public boolean accept(SessionListener sessionListener) {
                    Object[] objArr2 = {sessionListener};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "1e9bcf702d9fb754da462c6de1b5e989", 5188146770730811392L)) {
                        // A redirected accept must yield a Boolean, which is unboxed and returned
                        // in place of the listener callback.
                        return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "1e9bcf702d9fb754da462c6de1b5e989")).booleanValue();
                    }
                    sessionListener.onLogout(i);
                    // Returning false for every listener means the filter keeps nothing; the
                    // callback on the line above is the only effect of visiting a listener.
                    return false;
                }
            });
        }
    }

    /**
     * Public counterpart of onData; the code passes i and bArr through without checking either
     * one.
     */
    public void notifyData(final int i, final byte[] bArr) {
        Object[] objArr = {new Integer(i), bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc4dc706d23c540da1bfe926e80d953e", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc4dc706d23c540da1bfe926e80d953e");
        } else {
            // Both i and bArr are final so the anonymous class can capture them; the captured
            // array is the caller's own object.
            this.eventBus.query(SessionListener.class).list().filter(new CollectionHelper.Filter<SessionListener>() { // from class: com.sankuai.xm.login.manager.LoginEventDispatcher.2
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionHelper.Filter
                public boolean accept(SessionListener sessionListener) {
                    Object[] objArr2 = {sessionListener};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "537c4eb08a17249a1353491c060f9011", 5188146770730811392L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "537c4eb08a17249a1353491c060f9011")).booleanValue();
                    }
                    // With three listeners, one array object reaches all three, so a listener that
                    // changes its contents changes what any later listener reads.
                    sessionListener.onData(i, bArr);
                    return false;
                }
            });
        }
    }

    /**
     * Unlike the other notify methods, this one delivers only to listeners that pass the
     * instanceof test inside accept.
     */
    public void notifyError(final int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "748d91e2fc84b0ac8802a63f48b3e7c8", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "748d91e2fc84b0ac8802a63f48b3e7c8");
        } else {
            this.eventBus.query(SessionListener.class).list().filter(new CollectionHelper.Filter<SessionListener>() { // from class: com.sankuai.xm.login.manager.LoginEventDispatcher.3
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionHelper.Filter
                public boolean accept(SessionListener sessionListener) {
                    Object[] objArr2 = {sessionListener};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ddc69caa0a057e3b7ba24dd68d764df6", 5188146770730811392L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ddc69caa0a057e3b7ba24dd68d764df6")).booleanValue();
                    }
                    // A listener that implements SessionListener but not LoginEventListener is
                    // skipped without a call; one implementing both gets onError(i).
                    if (sessionListener instanceof LoginEventListener) {
                        ((LoginEventListener) sessionListener).onError(i);
                        return false;
                    }
                    // Both branches return false, so the instanceof test decides only whether
                    // onError is called, never what the filter keeps.
                    return false;
                }
            });
        }
    }

    /**
     * loginInfo is passed to each listener as is; a null LoginInfo is not checked here and reaches
     * every listener visited.
     */
    public void notifyLoginResponse(final LoginInfo loginInfo) {
        Object[] objArr = {loginInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b627f2d5ede65c248af2a64ab49bde1f", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b627f2d5ede65c248af2a64ab49bde1f");
        } else {
            this.eventBus.query(SessionListener.class).list().filter(new CollectionHelper.Filter<SessionListener>() { // from class: com.sankuai.xm.login.manager.LoginEventDispatcher.4
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionHelper.Filter
                public boolean accept(SessionListener sessionListener) {
                    Object[] objArr2 = {sessionListener};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "01353df62791f8fa204b6aabd5a33a2a", 5188146770730811392L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "01353df62791f8fa204b6aabd5a33a2a")).booleanValue();
                    }
                    // Every listener receives the same LoginInfo reference, so changes one
                    // listener makes to it are visible to the listeners after it.
                    sessionListener.onLoginResponse(loginInfo);
                    return false;
                }
            });
        }
    }

    public void notifyConnectionStatus(final boolean z) {
        // Same Byte boxing as in onConnectionStatus: false becomes Byte 0 and true becomes Byte 1,
        // used only for the PatchProxy call.
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d230a6bbb60d634473918a257a6dc96c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d230a6bbb60d634473918a257a6dc96c");
        } else {
            this.eventBus.query(SessionListener.class).list().filter(new CollectionHelper.Filter<SessionListener>() { // from class: com.sankuai.xm.login.manager.LoginEventDispatcher.5
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionHelper.Filter
                public boolean accept(SessionListener sessionListener) {
                    Object[] objArr2 = {sessionListener};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "801269cbcfa377e40139378d16cc1e74", 5188146770730811392L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "801269cbcfa377e40139378d16cc1e74")).booleanValue();
                    }
                    // Listeners get the original boolean captured from the parameter, not the
                    // boxed Byte built for PatchProxy.
                    sessionListener.onConnectionStatus(z);
                    return false;
                }
            });
        }
    }

    /**
     * Public counterpart of onAck; j and i travel together, and the code does not validate either
     * one.
     */
    public void notifyAck(final long j, final int i) {
        Object[] objArr = {new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11fcc06c8b0485e355b1bd15b4cdcd2c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11fcc06c8b0485e355b1bd15b4cdcd2c");
        } else {
            this.eventBus.query(SessionListener.class).list().filter(new CollectionHelper.Filter<SessionListener>() { // from class: com.sankuai.xm.login.manager.LoginEventDispatcher.6
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionHelper.Filter
                public boolean accept(SessionListener sessionListener) {
                    Object[] objArr2 = {sessionListener};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "97e1aa34a32e5fdf486e4fa270fa8402", 5188146770730811392L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "97e1aa34a32e5fdf486e4fa270fa8402")).booleanValue();
                    }
                    // Arguments keep their order, so onAck(42L, 0) reaches each listener as
                    // onAck(42L, 0).
                    sessionListener.onAck(j, i);
                    return false;
                }
            });
        }
    }
}
