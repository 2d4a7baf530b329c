/*
 * Mutable record of one station's id, name, location (country, city and state) and type, set and
 * read field by field through its accessors. Nothing is checked, so every field stays null until
 * its setter runs, and a setter also accepts null.
 */
package com.fenvevia.auto.energy.entity;

/** 电站信息 */
public class EquipEntity {
    /**
     * Station key as a string; no format is enforced here.
     */
    private String stationId;
    private String stationName;
    private String country;
    private String city;
    private String state;
    private String type;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
