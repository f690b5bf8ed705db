/*
 * Holds one foreign city: id, rank, name, coordinates, pinyin, open flag, division text and the
 * owning city group id. It also keeps transient links to the DAO session and ForeignCityDao, plus
 * a CityGroup field with its own key field. Both constructors first ask PatchProxy, through the
 * static changeQuickRedirect, whether to hand the call over.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ForeignCity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CityGroup cityGroup;
    private Long cityGroup__resolvedKey;
    /**
     * A primitive long, so it cannot be null, unlike the boxed fields around it.
     */
    private long cityGroupId;
    /**
     * Transient, so Java serialization skips it, as it does myDao.
     */
    transient DaoSession daoSession;
    private String divisionStr;
    private Boolean isOpen;
    private Double lat;
    private Long id;
    private Double lng;
    private String name;
    transient ForeignCityDao myDao;
    private String pinyin;
    private String rank;

    public ForeignCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ba29a3e07aece81a6b01b984855ab20", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ba29a3e07aece81a6b01b984855ab20", new Class[0], Void.TYPE);
        }
    }

    public ForeignCity(Long id, String rank, String name, Double lat, Double lng, String pinyin, Boolean isOpen, String divisionStr, long cityGroupId) {
        if (PatchProxy.isSupport(new Object[]{id, rank, name, lat, lng, pinyin, isOpen, divisionStr, new Long(cityGroupId)}, this, changeQuickRedirect, false, "c7efd31d12add2e6049f9f23a914dea4", 4611686018427387904L, new Class[]{Long.class, String.class, String.class, Double.class, Double.class, String.class, Boolean.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, rank, name, lat, lng, pinyin, isOpen, divisionStr, new Long(cityGroupId)}, this, changeQuickRedirect, false, "c7efd31d12add2e6049f9f23a914dea4", new Class[]{Long.class, String.class, String.class, Double.class, Double.class, String.class, Boolean.class, String.class, Long.TYPE}, Void.TYPE);
            // When the call is redirected, this early return leaves every field at its default
            // value.
            return;
        }
        this.id = id;
        this.rank = rank;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.pinyin = pinyin;
        this.isOpen = isOpen;
        this.divisionStr = divisionStr;
        this.cityGroupId = cityGroupId;
    }
}
