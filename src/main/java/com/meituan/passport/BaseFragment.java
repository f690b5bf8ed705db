/*
 * Base passport fragment that links itself to a parent, either an enclosing fragment or the
 * activity, so that arguments and dispatch calls can flow upward. In onViewCreated it picks a
 * DispatchListener and an ArgumentHost, preferring the parent fragment over the activity. It
 * registers itself with the listener and asks the host to reserve a bundle keyed by this
 * fragment's class name. getArgument reads its own arguments first, then that reserved bundle,
 * then the host's own lookup. After a save and restore, the arguments are replaced by a copy that
 * holds only their String values.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base fragment of the passport pages.
 * 1.Dispatch, hands itself to a parent DispatchListener (parent fragment or activity) when its view is created and on resume.
 * 2.ArgumentHost, resolves arguments from its own bundle first, then from the parent ArgumentHost.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BaseFragment extends Fragment implements ArgumentHost, DispatchListener {
    /**
     * Static hook that PatchProxy.isSupport checks on entry to each method. When it reports
     * support, accessDispatch runs the replacement and the body below is skipped; the same pattern
     * repeats in every method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The same Bundle object that is set as the fragment's arguments, so entries put here,
     * including per-child bundles from ensureClassBundle, are what getArgumentsBundle returns.
     */
    private Bundle savedArguments;
    /**
     * Chosen in onViewCreated and cleared in onDestroy; onResume notifies it only while it is
     * non-null.
     */
    private DispatchListener parentListener;
    /**
     * Null when neither the parent fragment nor the activity is an ArgumentHost; lookups then stop
     * at this fragment's own arguments.
     */
    private ArgumentHost parentHost;
    /**
     * Assigned only in onViewCreated, so dispatch, dispatchWithCallback and isFragmentReady expect
     * the view to have been created.
     */
    private Operator dispatcher;
    private Operator.Callback hostTag;

    /**
     * Every instance starts with a non-null empty arguments bundle, and savedArguments holds that
     * same reference, so ensureClassBundle can add to it before anything else sets arguments.
     */
    public BaseFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57f263eb3f3892e15827deccde866d38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57f263eb3f3892e15827deccde866d38", new Class[0], Void.TYPE);
        } else {
            hostTag = RuntimeConfig.createCallback(this);
            setArguments(new Bundle());
            savedArguments = getArguments();
        }
    }

    /**
     * Builds a new Bundle holding only the String values; every other type is dropped, nested
     * per-child bundles included. For {name:"a", count:3, child:Bundle} the result is {name:"a"}.
     * src must not be null, since its keySet is read.
     */
    private Bundle copyStringEntries(Bundle src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, "015362c5b1f3ebce9e7f0bee39ebd2dd", 4611686018427387904L, new Class[]{Bundle.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, "015362c5b1f3ebce9e7f0bee39ebd2dd", new Class[]{Bundle.class}, Bundle.class);
        } else {
            Bundle res = new Bundle();
            for (String key : src.keySet()) {
                Object value = src.get(key);
                if (value instanceof String) {
                    res.putString(key, (String) value);
                }
            }
            return res;
        }
    }

    /**
     * Delegates to the parent host's getArgument, which may itself walk further up the chain; with
     * no parent it returns null.
     */
    private Object getParentValue(String key) {
        return PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "09c6c7f2a91b996072ff880ad8b860c9", 4611686018427387904L, new Class[]{String.class}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "09c6c7f2a91b996072ff880ad8b860c9", new Class[]{String.class}, Object.class) : hasParent() ? parentHost.getArgument(key) : null;
    }

    /**
     * True only when the fragment is added and either its operator reports ready or the subclass's
     * hasExtraReadiness returns true; it expects onViewCreated to have run, since that is where
     * dispatcher is set.
     */
    public static boolean isFragmentReady(BaseFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "92c66df1d579e08c5dae016e3dfd28f0", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "92c66df1d579e08c5dae016e3dfd28f0", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // The nested isSupport check lets a patch replace just the readiness test while the
            // isAdded check stays in place.
            return fragment.isAdded() && (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "62bc1a808286c87d726a322ecce20d98", 4611686018427387904L, new Class[0], Boolean.TYPE)
                    ? ((Boolean) PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "62bc1a808286c87d726a322ecce20d98", new Class[0], Boolean.TYPE)).booleanValue()
                    : fragment.dispatcher.isReady() || fragment.hasExtraReadiness());
        }
    }

    private boolean hasParent() {
        return parentHost != null;
    }

    @Override
    public final void dispatch(Object arg) {
        if (PatchProxy.isSupport(new Object[]{arg}, this, changeQuickRedirect, false, "55b5ddccfe29806211616515e753ba6b", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg}, this, changeQuickRedirect, false, "55b5ddccfe29806211616515e753ba6b", new Class[]{Object.class}, Void.TYPE);
        } else {
            dispatcher.dispatch(arg);
        }
    }

    @Override
    public final void dispatchWithCallback(Object arg, Operator.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{arg, callback}, this, changeQuickRedirect, false, "b90f19bbc9b10ac52aa01393f6c5e638", 4611686018427387904L, new Class[]{Object.class, Operator.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg, callback}, this, changeQuickRedirect, false, "b90f19bbc9b10ac52aa01393f6c5e638", new Class[]{Object.class, Operator.Callback.class}, Void.TYPE);
        } else {
            dispatcher.dispatch(arg, callback);
        }
    }

    /**
     * Subclasses can override this to count as ready even when the operator is not.
     */
    public boolean hasExtraReadiness() {
        return false;
    }

    /**
     * Called by a child from its onViewCreated. It reserves an empty Bundle under the child's
     * class name so the child's getArgument can find values placed there. An existing entry is
     * kept, so children of the same class share one bundle.
     */
    @Override
    public final void ensureClassBundle(Object host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "f01f4f801cf2140f4e9b4c557225807a", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "f01f4f801cf2140f4e9b4c557225807a", new Class[]{Object.class}, Void.TYPE);
        } else if (host != null && savedArguments != null && !savedArguments.containsKey(host.getClass().getName())) {
            savedArguments.putBundle(host.getClass().getName(), new Bundle());
        }
    }

    @Override
    public final Bundle getArgumentsBundle() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92749c5873fadcafc641e1e001aacb66", 4611686018427387904L, new Class[0], Bundle.class) ? (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92749c5873fadcafc641e1e001aacb66", new Class[0], Bundle.class) : getArguments();
    }

    /**
     * Example: for key "phone" missing from this fragment's own arguments, it reads the parent's
     * bundle stored under this class's name. If "phone" is there, that value is returned;
     * otherwise the parent's own getArgument("phone") is the result.
     */
    @Override
    public final Object getArgument(String key) {
        Object got = null;
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "bacc41d7e46aa0f5822279f9b1a9663a", 4611686018427387904L, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "bacc41d7e46aa0f5822279f9b1a9663a", new Class[]{String.class}, Object.class);
        }
        if (savedArguments != null) {
            got = savedArguments.get(key);
        }
        if (got == null) {
            // The per-child bundle is fetched through the parent's getArgument, so it can also
            // come from further up the chain.
            Bundle parentBundle = (Bundle) getParentValue(getClass().getName());
            if (parentBundle != null) {
                got = parentBundle.get(key);
            }
        }
        // If both earlier steps yield null, it falls back to the parent's lookup for the key,
        // which recurses until a host has no parent and null comes back.
        return got == null ? getParentValue(key) : got;
    }

    /**
     * Returns the parent's whole arguments bundle, or a new empty Bundle when there is no parent
     * or the parent returns null, so callers never get null.
     */
    public final Bundle getParentArguments() {
        Bundle got = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a70fdbeff3d4bffe07d6366b3beb64c", 4611686018427387904L, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a70fdbeff3d4bffe07d6366b3beb64c", new Class[0], Bundle.class);
        }
        if (hasParent()) {
            got = parentHost.getArgumentsBundle();
        }
        return got == null ? new Bundle() : got;
    }

    /**
     * On restore, the arguments are replaced by the String-only copy saved under "saveArguments",
     * and savedArguments is repointed at it. Per-child bundles are therefore gone until the
     * children call ensureClassBundle again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4f31c08de7d172a2608ea5093e23a603", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4f31c08de7d172a2608ea5093e23a603", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle arguments = savedInstanceState.getBundle("saveArguments");
            setArguments(copyStringEntries(arguments));
            savedArguments = getArgumentsBundle();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e07e79547daac5793b75451b343513d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e07e79547daac5793b75451b343513d6", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        parentListener = null;
    }

    /**
     * Notifies the parent listener with this fragment on every resume, not only the first, once
     * onViewCreated has chosen a listener.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16a91657106bb5ef5b294290c9bb8f02", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16a91657106bb5ef5b294290c9bb8f02", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (parentListener != null) {
            parentListener.dispatch(this);
        }
    }

    /**
     * Saves only the String arguments, under the same key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "b0a28734ce3d5d2b6685a8b319dae538", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "b0a28734ce3d5d2b6685a8b319dae538", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putBundle("saveArguments", copyStringEntries(getArgumentsBundle()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b0f7dd9053379808eb89e03d18db8377", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b0f7dd9053379808eb89e03d18db8377", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // A fresh Operator is created each time the view is created, replacing any earlier one
        // along with its readiness state.
        dispatcher = new Operator();
        Fragment parentFragment = getParentFragment();
        // dispatch listener: parent fragment first, else the activity
        if (parentFragment != null && parentFragment instanceof DispatchListener) {
            parentListener = (DispatchListener) parentFragment;
        } else if (isAdded() && getActivity() instanceof DispatchListener) {
            parentListener = (DispatchListener) getActivity();
        }
        if (parentListener != null) {
            // Registers this fragment with the parent, passing the callback built in the
            // constructor.
            parentListener.dispatchWithCallback(this, hostTag);
        }
        // argument host: parent fragment first, else the activity
        if (parentFragment != null && parentFragment instanceof ArgumentHost) {
            parentHost = (ArgumentHost) parentFragment;
        } else if (isAdded() && getActivity() instanceof ArgumentHost) {
            parentHost = (ArgumentHost) getActivity();
        }
        if (parentHost != null) {
            // Asks the host to reserve this class's bundle, which is the second step of
            // getArgument.
            parentHost.ensureClassBundle(this);
        }
    }
}
