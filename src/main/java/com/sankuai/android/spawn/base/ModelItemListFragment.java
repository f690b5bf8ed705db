/*
 * A list fragment base that takes finished loader results and hands them to subclass hooks. Each
 * overridden method first asks PatchProxy whether a replacement is registered; if one is, that
 * replacement runs and the method returns. In onLoadFinished, any exception is read from an
 * AbstractModelLoader, and the data goes through toItemList. Then handleLoadResult runs, followed
 * by handleLoadError.
 */
package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.task.AbstractModelLoader;

import java.util.List;

public abstract class ModelItemListFragment<D, I> extends BaseListFragment implements LoaderManager.LoaderCallbacks<D> {

    /**
     * Static and shared by all instances; each guard passes it to PatchProxy.
     */
    public static ChangeQuickRedirect quickRedirect;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When this check succeeds, accessDispatch runs and the super call below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8759bd3d966ec08251b438d3df44430c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8759bd3d966ec08251b438d3df44430c");
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 下游子类应该重写handleLoadResult和handleLoadError,而不是重写onLoadFinished
     */
    @Override
    public final void onLoadFinished(Loader<D> loader, D data) {
        Object[] objArr = {loader, data};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cdd5010661448160bf8e18989059afbe", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cdd5010661448160bf8e18989059afbe");
            return;
        }
        // Stays null for loaders that are not AbstractModelLoader, so both hooks then receive a
        // null error.
        Exception error = null;
        if (loader instanceof AbstractModelLoader) {
            AbstractModelLoader<D> modelLoader = (AbstractModelLoader<D>) loader;
            error = modelLoader.getException();
            // Runs only for AbstractModelLoader instances.
            toItemList(data);
        }
        // Runs before handleLoadError, and both hooks get the same data and error.
        handleLoadResult(loader, data, error);
        handleLoadError(error, data);
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
    }

    public abstract List<I> toItemList(D data);

    public abstract void handleLoadResult(Loader<D> loader, D data, Exception error);

    public abstract void handleLoadError(Exception error, D data);
}
