package com.peltemex.notams.utils;

public class Constants {
    /**
     * Section type codes run from 0 to 2.
     */
    public static final int SECTION_TYPE_DEP_ARRL = 0;
    public static final int SECTION_TYPE_ENROUTE = 1;
    public static final int SECTION_TYPE_ARTCC_FIR = 2;
    /**
     * Ends with "locations=", so location codes are appended straight to it. The JVM system
     * property notams.url points the app at another address, such as a local replacement.
     */
    public static final String NOTAMS_URL_AIRMEN = System.getProperty("notams.url", "https://istars.anbdata.com/views/notams?locations=");
    public static final String DEPARTURE_ONLY_NOTAMS_URL = "https://www.notams.faa.gov/dinsQueryWeb/queryRetrievalMapAction.do";
    public static final String NOTAMS_URL = "https://www.notams.faa.gov/dinsQueryWeb/flightPathSearchMapAction.do";
    public static final String TABLE_AIRPORT = "STATION";
    public static final int DB_VERSION = 3;

    /**
     * Codes 10 to 15 sit apart from the section types 0 to 2.
     */
    public static final int AIRPORT_FROM = 10;
    public static final int AIRPORT_TO = 11;
    public static final int AIRPORT_ALTERNATE = 12;
    public static final int DEPARTURE_ALTERNATE = 13;
    public static final int SECOND_ALTERNATE = 14;
    public static final int SETTINGS = 15;

    public static final String AIRPORT_IATA = "iata";
    public static final String AIRPORT_ICAO = "icao";
    public static final String AIRPORT_NAME = "name";
    public static final String AIRPORT_LATITUDE = "latitude";
    public static final String AIRPORT_LONGITUDE = "longitude";
}
