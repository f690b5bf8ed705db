/*
 * Holds one page-statistics reporter that records taps on common words. The instance is created
 * lazily by a nested holder class. Callers get it through getInstance. reportCommonWords then
 * packs the text into a value map and sends it as a click event tied to this page's cid and the
 * page key inherited from PageStatistics.
 */
package com.meituan.qcs.r.module.im.inner.report;

import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ImCatReporter extends PageStatistics {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String PAGE_CID = "c_06s8w367";

  /**
   * Private, so the holder's instance is the only one ever created.
   */
  private ImCatReporter() {
    super();
  }

  public static ImCatReporter getInstance() {
    // When a patch is installed for this method, the call is forwarded to it and the body below is
    // skipped; every other method here opens with the same guard.
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c20ddba63cfe0a90190e470db3bf00e2",
        4611686018427387904L)) {
      return (ImCatReporter)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c20ddba63cfe0a90190e470db3bf00e2");
    }
    return InstanceHolder.getInstance();
  }

  public void reportCommonWords(String content) {
    if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "53c6aa2adfc9aafe1a7bae7379a72c55",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "53c6aa2adfc9aafe1a7bae7379a72c55");
      return;
    }
    Map<String, Object> valMap = new HashMap<>();
    valMap.put("common words", content);

    // The cid is passed next to the inherited page key so the click is attributed to this page.
    StatisticsHelper.clickModel(mPageInfoKey, "b_dya99f9o", PAGE_CID, valMap);
  }

  @Override
  public String getPageCid() {
    return PAGE_CID;
  }

  private static final class InstanceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built when the holder class is first initialized, which happens on the first getInstance
     * call, so creation is lazy and class initialization keeps it to one instance across threads.
     */
    private static ImCatReporter INSTANCE = new ImCatReporter();

    public static ImCatReporter getInstance() {
      return INSTANCE;
    }
  }
}
