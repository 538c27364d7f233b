/*
 * Holds one located position as a serialisable, cloneable value: coordinates, address, accuracy
 * radius, region names, a status string and type codes. BDLocationHelper's listener fills a fresh
 * instance for every fix. clearPosition resets the position fields to blank values, and clone
 * gives a field-by-field copy that can be changed without touching the source.
 */
package com.biz.location;

import java.io.Serializable;

public class Attendance implements Serializable, Cloneable {

    private static final long serialVersionUID = -7823499187316649671L;

    /**
     * Set by BDLocationHelper's listener to "3" for GPS fixes, "2" for network fixes and "1" for
     * raw location types 0 to 3; any other type leaves it null.
     */
    private String alignType;

    private String locatinType;

    /***
     * 位置名称
     */
    private String address;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 半径
     */
    private float radius = Float.MAX_VALUE;

    private String method;

    public String status;

    public String province;
    public String city;
    public String distract;

    public String getAlignType() {
        return alignType;
    }

    public void setAlignType(String alignType) {
        this.alignType = alignType;
    }

    public String getLocatinType() {
        return locatinType;
    }

    public void setLocatinType(String locatinType) {
        this.locatinType = locatinType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistract() {
        return distract;
    }

    public void setDistract(String distract) {
        this.distract = distract;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Blanks strings to "", coordinates to 0 and radius back to Float.MAX_VALUE, the same as a new
     * instance; method and status keep their values.
     */
    public void clearPosition() {
        setProvince("");
        setCity("");
        setDistract("");
        setLatitude(0);
        setLongitude(0);
        setAddress("");
        setRadius(Float.MAX_VALUE);
        setLocatinType("");
        setAlignType("");
    }

    @Override
    public Attendance clone() {
        // Object.clone copies every field; since the class implements Cloneable the catch is not
        // expected to run, and null would be returned if it did.
        Attendance clone = null;
        try {
            clone = (Attendance) super.clone();
        } catch (CloneNotSupportedException e) {

        }

        return clone;
    }
}
