/*
 * Holds an area with an id and a name, plus a list of ForeignCity entries and transient references
 * to a DaoSession and a CityGroupDao. Neither constructor fills cityList, daoSession or myDao, so
 * they stay null until assigned elsewhere. Both constructors defer to PatchProxy when isSupport
 * returns true.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CityGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long id;
    private String areaName;
    private List<ForeignCity> cityList;
    /**
     * Transient, so Java serialization skips daoSession and myDao; no shown constructor sets them.
     */
    transient DaoSession daoSession;
    transient CityGroupDao myDao;

    public CityGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b9d9e164018472c9bdfe0c9dd1c6681", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b9d9e164018472c9bdfe0c9dd1c6681", new Class[0], Void.TYPE);
        }
    }

    /**
     * Sets only id and areaName; cityList stays null.
     */
    public CityGroup(Long id, String areaName) {
        if (PatchProxy.isSupport(new Object[]{id, areaName}, this, changeQuickRedirect, false, "02059164aed4220b4f578ad323d5788a", 4611686018427387904L, new Class[]{Long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, areaName}, this, changeQuickRedirect, false, "02059164aed4220b4f578ad323d5788a", new Class[]{Long.class, String.class}, Void.TYPE);
        } else {
            this.id = id;
            this.areaName = areaName;
        }
    }

}
