/*
 * A serializable holder for one shipping address. It has getters for every field and setters only
 * for the id and the default-changed flag. The static region factory builds a partial address from
 * a chosen province, city and district.
 */
package com.meituan.passport.pojo;

import java.io.Serializable;

/**
 * A shipping address of the signed-in user, as the passport server keeps it.
 */
public class Address implements Serializable {
    private long id;
    private String name;
    private String phoneNumber;
    /**
     * Province, city and district are numeric ids, each paired with a display name below.
     */
    private long province;
    private long city;
    private long district;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;
    private String zipCode;
    /**
     * Whether this is the user's default address; nothing in this class writes it.
     */
    private boolean isDefault;
    /**
     * Changed only through setDefaultChanged, separately from isDefault.
     */
    private boolean defaultChanged;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getProvince() {
        return province;
    }

    public long getCity() {
        return city;
    }

    public long getDistrict() {
        return district;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDefaultChanged() {
        return defaultChanged;
    }

    public void setDefaultChanged(boolean defaultChanged) {
        this.defaultChanged = defaultChanged;
    }

    /** The region part of an address: a picked province, city and district. */
    public static Address region(long province, String provinceName, long city, String cityName,
            long district, String districtName) {
        // Only the six region fields are set. For example, region(1, "A", 2, "B", 3, "C") leaves
        // id at 0, the name, phone, address and zip code null, and both booleans false.
        Address region = new Address();
        region.province = province;
        region.provinceName = provinceName;
        region.city = city;
        region.cityName = cityName;
        region.district = district;
        region.districtName = districtName;
        return region;
    }
}
