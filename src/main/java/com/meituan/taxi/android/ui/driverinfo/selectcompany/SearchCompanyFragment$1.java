package com.meituan.taxi.android.ui.driverinfo.selectcompany;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;

import java.util.List;

/**
 * Callback for one search request. It keeps the keyword that started the request, so the highlight
 * matches the query that produced these results, not whatever is typed by then.
 */
public final class SearchCompanyFragment$1 extends ApiCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SearchCompanyFragment fragment;
    public final String keyword;

    public SearchCompanyFragment$1(SearchCompanyFragment searchCompanyFragment, String str) {
        this.fragment = searchCompanyFragment;
        this.keyword = str;
    }

    @Override
    public final void onSuccess(Object obj) {
        List results = (List) obj;
        if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, "dfd064251ba5ad600097aacbd2615548", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, "dfd064251ba5ad600097aacbd2615548", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Results arrive with null entries already removed by copyNonNull.
        SearchCompanyFragment.showResults(this.fragment, this.keyword, results);
    }

    @Override
    public final void onError(ApiException apiError) {
        if (PatchProxy.isSupport(new Object[]{apiError}, this, changeQuickRedirect, false, "c68847934c1d7c97267d378351241812", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiError}, this, changeQuickRedirect, false, "c68847934c1d7c97267d378351241812", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // A failed request clears and hides the list. The null keyword means no highlight.
        SearchCompanyFragment.showResults(this.fragment, null, null);
    }
}
