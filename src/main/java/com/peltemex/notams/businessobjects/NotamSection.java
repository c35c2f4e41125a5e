/*
 * Plain data holder with one getter and setter per field and no checks, so every field stays null
 * until it is set. FAA report parsing fills sectionName and notamStationList, and PRE-block
 * parsing fills untilDate for each NOTAM.
 */
package com.peltemex.notams.businessobjects;

import java.io.Serializable;
import java.util.List;

/**
 * One downloaded NOTAM, or one section of an FAA report with its stations. Saved as JSON by
 * AppPreference.
 */
public class NotamSection implements Serializable {
    private String sectionName;
    private String sectionId;
    private String stationName;
    private String effectiveDate;
    /**
     * Kept as text, not parsed: it can carry surrounding spaces and is empty text when the NOTAM
     * has no UNTIL part.
     */
    private String untilDate;
    /**
     * The setter keeps the given list itself, so later changes to that list show through this
     * object.
     */
    private List<NotamStation> notamStationList;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getUntilDate() {
        return untilDate;
    }

    public void setUntilDate(String untilDate) {
        this.untilDate = untilDate;
    }

    public List<NotamStation> getNotamStationList() {
        return notamStationList;
    }

    public void setNotamStationList(List<NotamStation> notamStationList) {
        this.notamStationList = notamStationList;
    }
}
