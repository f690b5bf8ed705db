/*
 * Keeps one shared WorkbenchManager, reached via getInstance. Its refresh clears expired messages
 * from MessageAgency and then has WorkbenchStatistics sync the font scale. The instance sits in a
 * nested holder class, so it is created on first access, not when WorkbenchManager loads.
 */
package com.meituan.qcs.r.android.moduleconfig.flutter;

import com.meituan.qcs.r.module.homepage.agency.MessageAgency;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能：工作台管理类
 */
public class WorkbenchManager {

	public static ChangeQuickRedirect changeQuickRedirect;

	public void refreshWorkbench() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eadf13072243745572a8a39b36679fda", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eadf13072243745572a8a39b36679fda");
			return;
		}
		// Expired messages are cleaned before the font scale is synced; both calls act on their
		// own singletons, so this object holds no state.
		MessageAgency.getInstance().cleanExpiredMessages();
		WorkbenchStatistics.getInstance().syncFontScale();
	}

	public static WorkbenchManager getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e11ab546f340fdcaa495f97dc71790b8", 4611686018427387904L)) {
			return (WorkbenchManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e11ab546f340fdcaa495f97dc71790b8");
		}
		return SingletonHolder.getInstance();
	}

	private static final class SingletonHolder {

		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Created when the JVM first initialises SingletonHolder, which the first getInstance call
		 * triggers; class initialisation runs once, even across threads.
		 */
		private static WorkbenchManager INSTANCE = new WorkbenchManager();

		public SingletonHolder() {
		}

		public static WorkbenchManager getInstance() {
			return INSTANCE;
		}


	}

	/**
	 * Private, so only code inside this class, including the nested holder, can create an
	 * instance.
	 */
	private WorkbenchManager() {
	}

}
