/*
 * Adds Rx helpers to an RxLifecycle support fragment so that an Observable delivers items on the
 * main thread, in step with the fragment's start state, and stops at the matching lifecycle end.
 * applyLifecycle builds that chain from the fragment's shared lifecycle stream and small function
 * objects made by factory classes. The static helpers test for START, take the first element out
 * of a Pair, and give a START signal either now or at the next START. Every method first asks
 * PatchProxy whether to dispatch elsewhere through changeQuickRedirect and only runs its own body
 * when it isn't.
 */
package com.meituan.passport;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RxFragment extends com.trello.rxlifecycle.components.support.RxFragment {
    /**
     * Shared by every instance and passed to each PatchProxy.isSupport check in this class; when a
     * check reports support, the method returns whatever accessDispatch returns and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RxFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5e9daee741dda7763fc96d78c65d0bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5e9daee741dda7763fc96d78c65d0bd", new Class[0], Void.TYPE);
        }
    }

    /**
     * Declared final, so subclasses cannot replace it; the transformer comes from
     * LifecycleTransformerFactory, bound to this fragment.
     */
    public final <T> rx.Observable.Transformer<T, T> lifecycleTransformer() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e38375c973fa45ced162db356b4b5d15", 4611686018427387904L, new Class[0], rx.Observable.Transformer.class) ? (rx.Observable.Transformer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e38375c973fa45ced162db356b4b5d15", new Class[0], rx.Observable.Transformer.class) : LifecycleTransformerFactory.create(this);
    }

    public static rx.Observable applyLifecycle(RxFragment rxFragment, rx.Observable observable) {
        rx.Observable lifecycle;
        if (PatchProxy.isSupport(new Object[]{observable}, rxFragment, changeQuickRedirect, false, "aac1390d2f775085e2edc5a7afc398ff", 4611686018427387904L, new Class[]{rx.Observable.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{observable}, rxFragment, changeQuickRedirect, false, "aac1390d2f775085e2edc5a7afc398ff", new Class[]{rx.Observable.class}, rx.Observable.class);
        }
        // share() keeps one subscription to the lifecycle stream for both withLatestFrom and the
        // flatMap step that is given it.
        lifecycle = rxFragment.lifecycle().share();
        // Items move to the main thread and are paired with the latest lifecycle event; an item
        // that arrives before any event has been emitted is dropped by withLatestFrom. The pairs
        // then pass through the start-awaiting flatMap and the mapper, and bindToLifecycle cuts
        // the stream off at the matching end event.
        return observable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).withLatestFrom(lifecycle, LifecyclePairCombiner.create()).flatMap(LifecycleStartAwaiter.create(lifecycle)).map(LifecycleResultMapper.create()).compose(rxFragment.bindToLifecycle());
    }

    public static Boolean isStartEvent(com.trello.rxlifecycle.FragmentEvent event) {
        // Enum identity check, so a null event gives false rather than throwing.
        return PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, "943fa868181ab30b2ce39689382b72a3", 4611686018427387904L, new Class[]{com.trello.rxlifecycle.FragmentEvent.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, "943fa868181ab30b2ce39689382b72a3", new Class[]{com.trello.rxlifecycle.FragmentEvent.class}, Boolean.class) : Boolean.valueOf(event == com.trello.rxlifecycle.FragmentEvent.START);
    }

    public static Object pairFirst(Pair pair) {
        // A null pair throws NullPointerException here.
        return PatchProxy.isSupport(new Object[]{pair}, null, changeQuickRedirect, true, "ba2c23e46d5cd13480bc0757307f662c", 4611686018427387904L, new Class[]{Pair.class}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{pair}, null, changeQuickRedirect, true, "ba2c23e46d5cd13480bc0757307f662c", new Class[]{Pair.class}, Object.class) : pair.first;
    }

    // Emits START at once while the fragment is between START and STOP, otherwise waits for the next START.
    public static rx.Observable awaitStart(rx.Observable lifecycle, Pair pair) {
        // compareTo follows the declaration order of FragmentEvent, so an event such as RESUME or
        // PAUSE counts as started, while STOP and later events wait. take(1) makes the waiting
        // branch complete right after the first START.
        return PatchProxy.isSupport(new Object[]{lifecycle, pair}, null, changeQuickRedirect, true, "55195b523acba1d8ef85a4cb09fcf332", 4611686018427387904L, new Class[]{rx.Observable.class, Pair.class}, rx.Observable.class) ? (rx.Observable) PatchProxy.accessDispatch(new Object[]{lifecycle, pair}, null, changeQuickRedirect, true, "55195b523acba1d8ef85a4cb09fcf332", new Class[]{rx.Observable.class, Pair.class}, rx.Observable.class) : ((com.trello.rxlifecycle.FragmentEvent) pair.second).compareTo(com.trello.rxlifecycle.FragmentEvent.START) >= 0 && ((com.trello.rxlifecycle.FragmentEvent) pair.second).compareTo(com.trello.rxlifecycle.FragmentEvent.STOP) < 0 ? rx.Observable.just(com.trello.rxlifecycle.FragmentEvent.START) : lifecycle.filter(StartEventFilter.create()).take(1);
    }
}
