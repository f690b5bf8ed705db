package com.meituan.passport;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method here first asks PatchProxy whether a replacement is registered for its signature;
 * when one is, the dispatched result is returned and the body below never runs.
 */
public class RxFragment extends com.trello.rxlifecycle.components.support.RxFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RxFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5e9daee741dda7763fc96d78c65d0bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5e9daee741dda7763fc96d78c65d0bd", new Class[0], Void.TYPE);
        }
    }

    public final <T> rx.d_2.c_2<T, T> lifecycleTransformer() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e38375c973fa45ced162db356b4b5d15", 4611686018427387904L, new Class[0], rx.d_2.c_2.class) ? (rx.d_2.c_2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e38375c973fa45ced162db356b4b5d15", new Class[0], rx.d_2.c_2.class) : LifecycleTransformerFactory.create(this);
    }

    public static rx.d_2 applyLifecycle(RxFragment rxFragment, rx.d_2 observable) {
        rx.d_2 lifecycle;
        if (PatchProxy.isSupport(new Object[]{observable}, rxFragment, changeQuickRedirect, false, "aac1390d2f775085e2edc5a7afc398ff", 4611686018427387904L, new Class[]{rx.d_2.class}, rx.d_2.class)) {
            return (rx.d_2) PatchProxy.accessDispatch(new Object[]{observable}, rxFragment, changeQuickRedirect, false, "aac1390d2f775085e2edc5a7afc398ff", new Class[]{rx.d_2.class}, rx.d_2.class);
        }
        // awaitStart reads the lifecycle event from pair.second, so the combine step has to put
        // the event in that slot before the start wait runs.
        lifecycle = rxFragment.b().h();
        return observable.a(rx.a.b.a_2.a()).a(lifecycle, LifecyclePairCombiner.create()).b(LifecycleStartAwaiter.create(lifecycle)).e(LifecycleResultMapper.create()).a(rxFragment.c());
    }

    /**
     * Reference comparison, so a null event gives false rather than throwing.
     */
    public static Boolean isStartEvent(com.trello.rxlifecycle.b_2 event) {
        return PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, "943fa868181ab30b2ce39689382b72a3", 4611686018427387904L, new Class[]{com.trello.rxlifecycle.b_2.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, "943fa868181ab30b2ce39689382b72a3", new Class[]{com.trello.rxlifecycle.b_2.class}, Boolean.class) : Boolean.valueOf(event == com.trello.rxlifecycle.b_2.START);
    }

    /**
     * A null pair throws NullPointerException here.
     */
    public static Object pairFirst(Pair pair) {
        return PatchProxy.isSupport(new Object[]{pair}, null, changeQuickRedirect, true, "ba2c23e46d5cd13480bc0757307f662c", 4611686018427387904L, new Class[]{Pair.class}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{pair}, null, changeQuickRedirect, true, "ba2c23e46d5cd13480bc0757307f662c", new Class[]{Pair.class}, Object.class) : pair.first;
    }

    // Emits START at once while the fragment is between START and STOP, otherwise waits for the next START.
    public static rx.d_2 awaitStart(rx.d_2 lifecycle, Pair pair) {
        // The range test relies on the ordering compareTo gives the event constants: anything at
        // or after START and before STOP counts as started.
        return PatchProxy.isSupport(new Object[]{lifecycle, pair}, null, changeQuickRedirect, true, "55195b523acba1d8ef85a4cb09fcf332", 4611686018427387904L, new Class[]{rx.d_2.class, Pair.class}, rx.d_2.class) ? (rx.d_2) PatchProxy.accessDispatch(new Object[]{lifecycle, pair}, null, changeQuickRedirect, true, "55195b523acba1d8ef85a4cb09fcf332", new Class[]{rx.d_2.class, Pair.class}, rx.d_2.class) : ((com.trello.rxlifecycle.b_2) pair.second).compareTo(com.trello.rxlifecycle.b_2.START) >= 0 && ((com.trello.rxlifecycle.b_2) pair.second).compareTo(com.trello.rxlifecycle.b_2.STOP) < 0 ? rx.d_2.a(com.trello.rxlifecycle.b_2.START) : lifecycle.c(StartEventFilter.create()).b(1);
    }
}
