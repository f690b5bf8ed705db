/*
 * Mirrors the Android fragment lifecycle into an RxJava BehaviorSubject of FragmentEvent, so Rx
 * streams started by subclasses can be cut off at a chosen lifecycle point through bindUntilEvent.
 * The subject is created in the constructor. Each overridden callback lets the framework run via
 * super first and then pushes its matching event, so subscribers hear of a stage only after the
 * framework has handled it. getResourcesSafely gives a Resources lookup that still returns a value
 * while the fragment is detached. Every method except bindUntilEvent first consults PatchProxy
 * with its own key and runs its local body only when that check fails.
 */
package com.meituan.taxi.android.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.qcs.r.module.toolkit.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;

import rx.subjects.BehaviorSubject;

/**
 * 基类Fragment，将生命周期事件发送到 lifecycleSubject
 */
public class BaseFragment extends Fragment {

  /**
   * Static redirect handed to every PatchProxy check in this class and shared by all instances;
   * each method's own body lives in the else branch of that check.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Written only by this class's lifecycle overrides. As a BehaviorSubject it hands a new
   * subscriber the latest event at once, so code that subscribes late still learns the current
   * stage.
   */
  public BehaviorSubject<FragmentEvent> lifecycleSubject;

  public BaseFragment() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "577285c675015efb023853302ce9c54d", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "577285c675015efb023853302ce9c54d", new Class[0], Void.TYPE);
    } else {
      this.lifecycleSubject = BehaviorSubject.create();
    }
  }

  /**
   * Ends a request when the fragment reaches the given event, as BaseActivity does for activities.
   */
  public final <T> Observable.Transformer<? super T, ? extends T> bindUntilEvent(FragmentEvent event) {
    // RxLifecycle completes the upstream once lifecycleSubject emits the given event. Because the
    // subject replays its latest value, binding to DESTROY after onDestroy has already emitted
    // DESTROY ends the stream immediately. Binding to STOP while resumed lets items through until
    // onStop runs.
    return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
  }

  /**
   * Meant for code that may run while the fragment is detached. Only IllegalStateException is
   * caught, and the fallback Resources come from the application context rather than a host
   * activity.
   */
  public final Resources getResourcesSafely() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "465f94155ba59d70ed20cd5b5ade6d11", 4611686018427387904L, new Class[0], Resources.class)) {
      return (Resources) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "465f94155ba59d70ed20cd5b5ade6d11", new Class[0], Resources.class);
    } else {
      try {
        return super.getResources();
      } catch (IllegalStateException e) {
        // Fragment 未关联 Activity 时改用应用级的 Resources
        return AppContextHolder.getContext().getResources();
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "44715cf50acc609609a91eb2a68c0c26", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "44715cf50acc609609a91eb2a68c0c26", new Class[]{Context.class}, Void.TYPE);
    } else {
      super.onAttach(context);
      // Emitted after super.onAttach returns, and every other override uses the same
      // super-then-emit order. A subclass that overrides any of these callbacks must call super,
      // or the matching event is never emitted.
      this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "7e9a45a7de34604eeb810d4bd6d969ac", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "7e9a45a7de34604eeb810d4bd6d969ac", new Class[]{Bundle.class}, Void.TYPE);
    } else {
      super.onCreate(savedInstanceState);
      this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "48d1d1f1009264fb61352af21e88d0f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "48d1d1f1009264fb61352af21e88d0f3", new Class[0], Void.TYPE);
    } else {
      super.onDestroy();
      this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }
  }

  @Override
  public void onDestroyView() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5defd5bb99b22cfae4e8ac248fb90558", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5defd5bb99b22cfae4e8ac248fb90558", new Class[0], Void.TYPE);
    } else {
      super.onDestroyView();
      // Streams bound to DESTROY_VIEW end here while those bound to DESTROY keep running. This
      // split matters when the view is torn down and rebuilt while the fragment instance survives.
      this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }
  }

  @Override
  public void onDetach() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e65838924f3aad04652d46c1cf39b758", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e65838924f3aad04652d46c1cf39b758", new Class[0], Void.TYPE);
    } else {
      super.onDetach();
      this.lifecycleSubject.onNext(FragmentEvent.DETACH);
    }
  }

  @Override
  public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "302e12d1a6faae1ae115c784679bfcf5", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "302e12d1a6faae1ae115c784679bfcf5", new Class[0], Void.TYPE);
    } else {
      super.onPause();
      this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }
  }

  @Override
  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0c5fc56c94484810fad1f33c246c210a", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0c5fc56c94484810fad1f33c246c210a", new Class[0], Void.TYPE);
    } else {
      super.onResume();
      this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }
  }

  @Override
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "21d4db6481b22ceb747d47e25b04f881", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "21d4db6481b22ceb747d47e25b04f881", new Class[0], Void.TYPE);
    } else {
      super.onStart();
      this.lifecycleSubject.onNext(FragmentEvent.START);
    }
  }

  @Override
  public void onStop() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f204384e3e6405e3eea511cda222ce84", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f204384e3e6405e3eea511cda222ce84", new Class[0], Void.TYPE);
    } else {
      super.onStop();
      this.lifecycleSubject.onNext(FragmentEvent.STOP);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "92a6e4575fe04fd137a9222ac70d2ec3", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "92a6e4575fe04fd137a9222ac70d2ec3", new Class[]{View.class, Bundle.class}, Void.TYPE);
    } else {
      super.onViewCreated(view, savedInstanceState);
      // CREATE_VIEW comes from onViewCreated, so it fires only once the view already exists.
      this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // The boolean reaches PatchProxy boxed as a Byte of 1 for true and 0 for false, with
    // Boolean.TYPE as its declared parameter type.
    if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isVisibleToUser ? 1 : 0))}, this, patchRedirect, false, "8dbc84ba61d604e1e89cc20caff59a46", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isVisibleToUser ? 1 : 0))}, this, patchRedirect, false, "8dbc84ba61d604e1e89cc20caff59a46", new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      // Only delegates; visibility changes are not turned into lifecycle events, so bindUntilEvent
      // cannot react to them.
      super.setUserVisibleHint(isVisibleToUser);
    }

  }
}
