/*
 * Serializable data holder that pairs a station name with its Notam list and two integer type
 * codes; it has only getters and setters.
 */
package com.peltemex.notams.businessobjects;

import com.peltemex.notams.entity.Notam;

import java.io.Serializable;
import java.util.List;

/**
 * A notam station can have multiple notam messages associated with it.
 */
public class NotamStation implements Serializable {
    private String stationName;

    /**
     * Serializing a station writes this list too, so the list and its Notam entries must be
     * serializable.
     */
    private List<Notam> notamList;

    private int sectionType;

    /**
     * Starts at -1, while sectionType starts at 0.
     */
    private int stationType = -1;

    public NotamStation() {

    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public List<Notam> getNotamList() {
        return notamList;
    }

    public void setNotamList(List<Notam> notamList) {
        this.notamList = notamList;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }


}
