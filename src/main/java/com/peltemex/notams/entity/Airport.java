/*
 * Plain bean with one getter and setter per field and no validation, so the text fields may stay
 * null and an unset position reads as 0.0, 0.0.
 */
package com.peltemex.notams.entity;

import java.io.Serializable;

/**
 * An airport of the STATION table. It is handed between screens as an Intent extra.
 */
public class Airport implements Serializable {
    /**
     * The value saved to preferences for a chosen airport, as the tests check with KJFK.
     */
    private String icao;
    private String iata;
    private String name;
    private double latitude;
    private double longitude;

    public String getIcao() {
        return icao;
    }

    public void setIcao(String icao) {
        this.icao = icao;
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
