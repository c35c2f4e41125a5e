/*
 * Gathers stateless static helpers for a NOTAM client: a network check and a one-button alert for
 * the UI, two builders of name=value&... flight-path query strings, a blocking HTTP POST and GET
 * that return the reply flattened onto one line, and a table expanding NOTAM abbreviations. The
 * builders' output has the same form the POST method writes as its request body. Both network
 * methods swallow every failure and return an empty string, so an empty result can mean an error
 * or an empty reply. No state is shared apart from the log tag, so the methods need no call order.
 */
package com.peltemex.notams.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and one constant, so nothing here keeps state between calls.
 */
public class CommonFunctions {

    /**
     * Tag for the network methods' log lines; the connectivity check and the GET's request-URL
     * line use their own literal tags instead.
     */
    private static final String LOG_TAG = "CommonFunctions";

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; with no active network the null result gives false rather than an exception.
     * Calling getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission. A true result says a
     * link is up, not that any server answers, so the network methods below can still return "".
     */
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The null test must come first: && short-circuits, so isAvailable() and isConnected() are
        // only reached on a non-null result.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            Log.d("", "Internet Connection Not Present");
            return false;
        }
    }

    /**
     * Builds and shows a titled dialog with a single neutral "OK" button. show() returns at once
     * without waiting for the tap, so code after this call runs while the dialog is still open.
     * The context must be able to host a window, such as an Activity, and the call must be made on
     * the UI thread.
     */
    public static void showAlert(Context context, String title, String msg) {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
        aBuilder.setTitle(title);
        aBuilder.setMessage(msg);
        aBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Tapping OK only closes the dialog; no result goes back to the caller.
                dialog.dismiss();
            }
        });
        aBuilder.show();
    }

    /**
     * Builds a query string under formatType=DOMESTIC from the first five codes plus the buffer
     * value. The list needs at least five entries or get() throws IndexOutOfBoundsException; extra
     * entries are ignored. Codes are placed out of list order: slot 1 takes index 3, slots 2 to 4
     * take indices 0 to 2, slot 5 takes index 4. Example: [A,B,C,D,E] with buffer 20 gives
     * formatType=DOMESTIC&geoFlightPathIcao1=D&geoFlightPathIcao2=A&geoFlightPathIcao3=B&geoFlightPathIcao4=C&geoFlightPathIcao5=E&geoFlightPathbuffer=20.
     * A null entry is appended as the text "null".
     */
    public static String getRequestBodyPart(List<String> icaoCodes, int buffer) {
        StringBuilder builder = new StringBuilder();
        builder.append("formatType=DOMESTIC");
        builder.append("&geoFlightPathIcao1=" + icaoCodes.get(3));
        builder.append("&geoFlightPathIcao2=" + icaoCodes.get(0));
        builder.append("&geoFlightPathIcao3=" + icaoCodes.get(1));
        builder.append("&geoFlightPathIcao4=" + icaoCodes.get(2));
        builder.append("&geoFlightPathIcao5=" + icaoCodes.get(4));
        builder.append("&geoFlightPathbuffer=" + buffer);
        return builder.toString();
    }

    /**
     * Fills the same five slots and buffer but keeps list order, opens with
     * actionType=flightPathSearch and ends with a submit field. Example: [A,B,C,D,E] with buffer
     * 20 gives
     * actionType=flightPathSearch&geoFlightPathIcao1=A&...&geoFlightPathIcao5=E&geoFlightPathbuffer=20&submit=View
     * NOTAMs. The same five-entry minimum applies, and entries past index 4 are ignored.
     */
    public static String getRequestBodyPartNew(List<String> icaoCodes, int buffer) {
        StringBuilder builder = new StringBuilder();
        builder.append("actionType=flightPathSearch");
        builder.append("&geoFlightPathIcao1=" + icaoCodes.get(0));
        builder.append("&geoFlightPathIcao2=" + icaoCodes.get(1));
        builder.append("&geoFlightPathIcao3=" + icaoCodes.get(2));
        builder.append("&geoFlightPathIcao4=" + icaoCodes.get(3));
        builder.append("&geoFlightPathIcao5=" + icaoCodes.get(4));
        builder.append("&geoFlightPathbuffer=" + buffer);
        builder.append("&submit=View NOTAMs");
        return builder.toString();
    }

    /**
     * Sends body as a POST and returns the response with every line followed by one space. For
     * example, "a\nb" comes back as "a b ". Any failure is logged and swallowed, so an error and
     * an empty response both return "", never a part of the reply. This blocks for up to
     * a minute per phase, so it must not run on the main thread.
     */
    public static String getResponseFor(String uri, String body) {
        StringBuilder builder = new StringBuilder();
        // Declared outside the try so the finally block can close it; it stays null when the
        // failure comes before the response stream opens, and then nothing is closed.
        InputStream is = null;
        try {
            // Parsing the URL is the first step, so a malformed string fails before any logging or
            // connection and goes to the MalformedURLException branch.
            URL url = new URL(uri);
            Log.d(LOG_TAG, "Request URL: " + url.toString());
            Log.d(LOG_TAG, "Request BODY: " + body);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Sends a fixed desktop-browser user-agent in place of the platform default.
            urlConnection.addRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0");
            urlConnection.setDefaultUseCaches(true);
            // Both values are milliseconds, so 60000 is 60 seconds. The connect timeout bounds
            // connection setup; the read timeout bounds each wait for data, not the whole
            // transfer, so a reply that keeps trickling in can take longer overall.
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);
            urlConnection.setRequestMethod("POST");
            // doOutput must be true for getOutputStream() to be allowed; without it writing the
            // body throws.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Every setter above must run before this call; after connecting, setDoOutput and the
            // other request setters throw IllegalStateException.
            urlConnection.connect();

            // Encodes the body as UTF-8. Closing the writer flushes its buffer and closes the
            // request stream, which completes the request before the response is read; without the
            // close, buffered characters might not be sent.
            OutputStreamWriter writer = new OutputStreamWriter(
                    urlConnection.getOutputStream(), "UTF-8");
            writer.write(body);
            writer.close();

            // The status text itself is discarded; reading it completes the exchange, so an error
            // status surfaces as an IOException when the input stream is requested next, and the
            // method then returns "".
            urlConnection.getResponseMessage();

            is = urlConnection.getInputStream();
            // The buffer keeps readLine's byte-by-byte reads from each going to the socket.
            DataInputStream in = new DataInputStream(new BufferedInputStream(is));
            String line;
            // readLine strips \n, \r or \r\n and returns null at end of stream, so an empty reply
            // skips the loop. A blank line still adds one space: "a\n\nb" comes back as "a  b "
            // with two spaces in the middle.
            while ((line = in.readLine()) != null) {
                builder.append(line + " ");
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so this catch must stay before
            // the IOException one or the later catch would make it unreachable and the code would
            // not compile. The builder is still empty here, since parsing is the first step.
            Log.e(LOG_TAG, "Ouch - a MalformedURLException happened.");
            e.printStackTrace();
        } catch (IOException e) {
            // Covers failures while connecting, writing the body, on an error status and while
            // reading, including timeouts, since SocketTimeoutException is an IOException.
            Log.e(LOG_TAG, "Oops- an IOException happened.");
            e.printStackTrace();
            // Lines read before the failure are dropped, so a failure always returns "".
            builder.setLength(0);
        } finally {
            // close input stream
            if (is != null) {
                try {
                    // A failure while closing is ignored, so it never changes the text already
                    // collected. Only the response stream is closed here; the writer was closed
                    // inside the try.
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return builder.toString();
    }

    /**
     * Builds a new mutable HashMap from upper-case NOTAM abbreviation to its spelled-out meaning
     * on every call, so each caller owns its copy and may change it, while repeated calls rebuild
     * every entry. Iteration order is unspecified. Lookups are exact and case-sensitive. A few
     * keys contain a space or slash, as in "AP LGT", "TDZ LG", "FI/P" and "U/S", so a lookup by
     * one space-separated word never finds them. Some meanings repeat under different keys: OTS
     * and U/S both give OUT OF SERVICE.
     */
    public static Map<String, String> getNotamAliases() {
        Map<String, String> map = new HashMap<>();
        map.put("ABN", "AIRPORT BEACON");
        map.put("ABV", "ABOVE");
        map.put("ACC", "AREA CONTROL CENTER (ARTCC)");
        map.put("ACCUM", "ACCUMULATE");
        map.put("ACFT", "AIRCRAFT");
        map.put("ACR", "AIR CARRIER");
        map.put("ACT", "ACTIVE");
        map.put("ADJ", "ADJACENT");
        map.put("ADZD", "ADVISED");
        map.put("AFD", "AIRPORT FACILITY DIRECTORY");
        map.put("AGL", "ABOVE GROUND LEVEL");
        map.put("ALSTG", "ALTIMETER SETTING");
        map.put("ALT", "ALTITUDE");
        map.put("ALTM", "ALTIMETER");
        map.put("ALTN", "ALTERNATE");
        map.put("ALTNLY", "ALTERNATELY");
        map.put("AMDT", "AMENDMENT");
        map.put("AMGR", "AIRPORT MANAGER");
        map.put("AP", "AIRPORT");
        // Two-word key: matching it needs the whole phrase, including the single space.
        map.put("AP LGT", "AIRPORT LIGHTS");
        map.put("APCH", "APPROACH");
        map.put("APP", "APPROACH CONTROL");
        map.put("ARFF", "AIRCRAFT RESCUE & FIRE FIGHTING");
        map.put("ASOS", "AUTOMATED SURFACE OBSERVING SYSTEM");
        map.put("ASPH", "ASPHALT");
        map.put("ATC", "AIR TRAFFIC CONTROL");
        map.put("ATCSCC", "AIR TRAFFIC CONTROL SYSTEM COMMAND CENTER");
        map.put("ATIS", "AUTOMATIC TERMINAL INFORMATION SERVICE");
        map.put("AUTH", "AUTHORITY");
        map.put("AUTOB", "AUTOMATIC WEATHER REPORTING SYSTEM");
        map.put("AVBL", "AVAILABLE");
        map.put("AWOS", "AUTOMATIC WEATHER OBSERVING/REPORTING SYSTEM");
        map.put("AWY", "AIRWAY");
        map.put("AZM", "AZIMUTH");
        map.put("BA FAIR", "BRAKING ACTION FAIR");
        map.put("BA NIL", "BRAKING ACTION NIL");
        map.put("BA POOR", "BRAKING ACTION POOR");
        map.put("BC", "BACK COURSE");
        map.put("BCN", "BEACON");
        map.put("BERM", "SNOWBANK/S CONTAINING EARTH/GRAVEL");
        map.put("BLW", "BELOW");
        map.put("BND", "BOUND");
        map.put("BRG", "BEARING");
        map.put("BTN", "BETWEEN");
        map.put("BYD", "BEYOND");
        map.put("CAAS", "CLASS A AIRSPACE");
        map.put("CAT", "CATEGORY");
        map.put("CBAS", "CLASS B AIRSPACE");
        map.put("CBSA", "CLASS B SURFACE AREA");
        map.put("CCAS", "CLASS C AIRSPACE");
        map.put("CCLKWS", "COUNTERCLOCKWISE");
        map.put("CCSA", "CLASS C SURFACE AREA");
        map.put("CD", "CLEARANCE DELIVERY");
        map.put("CDAS", "CLASS D AIRSPACE");
        map.put("CDSA", "CLASS D SURFACE AREA");
        map.put("CEAS", "CLASS E AIRSPACE");
        map.put("CESA", "CLASS E SURFACE AREA");
        map.put("CFR", "CODE OF FEDERAL REGULATIONS");
        map.put("CGAS", "CLASS G AIRSPACE");
        map.put("CHG", "CHANGE");
        map.put("CIG", "CEILING");
        map.put("CK", "CHECK");
        map.put("CL", "CENTER LINE");
        map.put("CLKWS", "CLOCKWISE");
        map.put("CLSD", "CLOSED");
        map.put("CMB", "CLIMB");
        map.put("CMSND", "COMMISSIONED");
        map.put("CNL", "CANCEL");
        map.put("COM", "COMMUNICATIONS");
        map.put("CONC", "CONCRETE");
        map.put("CPD", "COUPLED");
        map.put("CRS", "COURSE");
        map.put("CTC", "CONTACT");
        map.put("CTL", "CONTROL");
        map.put("DALGT", "DAYLIGHT");
        map.put("DCMSND", "DECOMMISSIONED");
        map.put("DCT", "DIRECT");
        map.put("DEGS", "DEGREES");
        map.put("DEP", "DEPARTURE");
        map.put("DEPPROC", "DEPARTURE PROCEDURES");
        map.put("DH", "DECISION HEIGHT");
        map.put("DISABLD", "DISABLED");
        map.put("DIST", "DISTANCE");
        map.put("DLT", "DELETE");
        map.put("DLY", "DAILY");
        map.put("DMSTN", "DEMONSTRATION");
        map.put("DP", "DEW POINT TEMPERATURE");
        // Shares its expansion with SNBNK below, so a reverse lookup by meaning is not unique.
        map.put("DRFT", "SNOWBANK/S");
        map.put("DSPLCD", "DISPLACED");
        map.put("E", "EAST");
        map.put("EB", "EASTBOUND");
        map.put("EFAS", "EN ROUTE FLIGHT ADVISORY SERVICE");
        map.put("ELEV", "ELEVATION");
        map.put("ENG", "ENGINE");
        map.put("ENRT", "EN ROUTE");
        map.put("ENTR", "ENTIRE");
        map.put("EXC", "EXCEPT");
        map.put("FAC", "FACILITY OR FACILITIES");
        map.put("FAF", "FINAL APPROACH FIX");
        map.put("FDC", "FLIGHT DATA CENTER");
        map.put("FI/P", "FLIGHT INSPECTION PERMANENT");
        map.put("FI/T", "FLIGHT INSPECTION TEMPORARY");
        map.put("FM", "FROM");
        map.put("FNA", "FINAL APPROACH");
        map.put("FPM", "FEET PER MINUTE");
        map.put("FREQ", "FREQUENCY");
        map.put("FRH", "FLY RUNWAY HEADING");
        map.put("FRI", "FRIDAY");
        map.put("FRZN", "FROZEN");
        map.put("FSS", "FLIGHT SERVICE STATION");
        map.put("FT", "FEET");
        map.put("GC", "GROUND CONTROL");
        map.put("GCA", "GROUND CONTROL APPROACH");
        map.put("GND", "GROUND");
        map.put("GOVT", "GOVERNMENT");
        map.put("GP", "GLIDE PATH");
        map.put("GPS", "GLOBAL POSITIONING SYSTEM");
        map.put("GRVL", "GRAVEL");
        map.put("HAA", "HEIGHT ABOVE AIRPORT");
        map.put("HAT", "HEIGHT ABOVE TOUCHDOWN");
        map.put("HDG", "HEADING");
        map.put("HEL", "HELICOPTER");
        map.put("HELI", "HELIPORT");
        map.put("HGT", "HEIGHT");
        map.put("HIRL", "HIGH INTENSITY RUNWAY LIGHTS");
        map.put("HIWAS", "HAZARDOUS INFLIGHT WEATHER ADVISORY SERVICE");
        map.put("HLDG", "HOLDING");
        map.put("HOL", "HOLIDAY");
        map.put("HP", "HOLDING PATTERN");
        map.put("IAP", "INSTRUMENT APPROACH PROCEDURE");
        map.put("ID", "IDENTIFICATION");
        map.put("IM", "INNER MARKER");
        map.put("INBD", "INBOUND");
        map.put("INDEFLY", "INDEFINITELY");
        map.put("INFO", "INFORMATION");
        map.put("INOP", "INOPERATIVE");
        map.put("INSTR", "INSTRUMENT");
        map.put("INT", "INTERSECTION");
        map.put("INTL", "INTERNATIONAL");
        map.put("INTST", "INTENSITY");
        map.put("IR", "ICE ON RUNWAY/S");
        map.put("KT", "KNOTS");
        map.put("LAA", "LOCAL AIRPORT ADVISORY");
        map.put("LAT", "LATITUDE");
        map.put("LAWRS", "LIMITED AVIATION WEATHER REPORTING STATION");
        map.put("LB", "POUNDS");
        map.put("LC", "LOCAL CONTROL");
        map.put("LCTD", "LOCATED");
        map.put("LDG", "LANDING");
        map.put("LGT", "LIGHT OR LIGHTING");
        map.put("LGTD", "LIGHTED");
        map.put("LGTS", "LIGHTS");
        map.put("LIRL", "LOW INTENSITY RUNWAY LIGHTS");
        map.put("LLWAS", "LOW LEVEL WIND SHEAR ALERT SYSTEM");
        map.put("LLZ", "LOCALIZER");
        map.put("LM", "COMPASS LOCATOR AT ILS MIDDLE MARKER");
        map.put("LO", "COMPASS LOCATOR AT ILS OUTER MARKER");
        map.put("LONG", "LONGITUDE");
        map.put("LRN", "LORAN");
        map.put("LSR", "LOOSE SNOW ON RUNWAY/S");
        map.put("LT", "LEFT TURN");
        map.put("MAG", "MAGNETIC");
        map.put("MAINT", "MAINTAIN, MAINTENANCE");
        map.put("MALS", "MEDIUM INTENSITY APPROACH LIGHT SYSTEM");
        map.put("MALSF", "MEDIUM INTENSITY APPROACH LIGHT SYSTEM WITH SEQUENCED FLASHERS");
        map.put("MALSR", "MEDIUM INTENSITY APPROACH LIGHT SYSTEM WITH RUNWAY ALIGNMENT INDICATOR LIGHTS");
        map.put("MCA", "MINIMUM CROSSING ALTITUDE");
        map.put("MDA", "MINIMUM DESCENT ALTITUDE");
        map.put("MEA", "MINIMUM EN ROUTE ALTITUDE");
        map.put("MED", "MEDIUM");
        map.put("MIN", "MINUTE");
        map.put("MM", "MIDDLE MARKER");
        map.put("MNM", "MINIMUM");
        map.put("MOC", "MINIMUM OBSTRUCTION CLEARANCE");
        map.put("MON", "MONDAY");
        map.put("MRA", "MINIMUM RECEPTION ALTITUDE");
        map.put("MSA", "MINIMUM SAFE ALTITUDE/MINIMUM SECTOR ALTITUDE");
        map.put("MSAW", "MINIMUM SAFE ALTITUDE WARNING");
        map.put("MSG", "MESSAGE");
        map.put("MSL", "MEAN SEA LEVEL");
        map.put("MU", "MU METERS");
        map.put("MUD", "MUD");
        map.put("MUNI", "MUNICIPAL");
        map.put("NA", "NOT AUTHORIZED");
        map.put("NAV", "NAVIGATION");
        map.put("NB", "NORTHBOUND");
        map.put("NDB", "NONDIRECTIONAL RADIO BEACON");
        map.put("NGT", "NIGHT");
        map.put("NMR", "NAUTICAL MILE RADIUS");
        map.put("NONSTD", "NONSTANDARD");
        map.put("NOPT", "NO PROCEDURE TURN REQUIRED");
        map.put("NR", "NUMBER");
        map.put("NTAP", "NOTICE TO AIRMEN PUBLICATION");
        map.put("OBSC", "OBSCURED");
        map.put("OBST", "OBSTRUCTION");
        map.put("OM", "OUTER MARKER");
        map.put("OPR", "OPERATE");
        map.put("OPS", "OPERATION");
        map.put("ORIG", "ORIGINAL");
        map.put("OTS", "OUT OF SERVICE");
        map.put("OVR", "OVER");
        map.put("PAEW", "PERSONNEL AND EQUIPMENT WORKING");
        map.put("PAPI", "PRECISION APPROACH PATH INDICATOR");
        map.put("PAR", "PRECISION APPROACH RADAR");
        map.put("PARL", "PARALLEL");
        map.put("PAT", "PATTERN");
        map.put("PAX", "PASSENGER");
        map.put("PCL", "PILOT CONTROLLED LIGHTING");
        map.put("PERM", "PERMANENT");
        map.put("PJE", "PARACHUTE JUMPING EXERCISE");
        map.put("PLA", "PRACTICE LOW APPROACH");
        map.put("PLW", "PLOWED");
        map.put("PN", "PRIOR NOTICE REQUIRED");
        map.put("PPR", "PRIOR PERMISSION REQUIRED");
        map.put("PREV", "PREVIOUS");
        map.put("PRN", "PSUEDO RANDOM NOISE");
        map.put("PROC", "PROCEDURE");
        map.put("PROP", "PROPELLER");
        map.put("PSN", "POSITION");
        map.put("PSR", "PACKED SNOW ON RUNWAY/S");
        map.put("PTCHY", "PATCHY");
        map.put("PTN", "PROCEDURE TURN");
        map.put("PVT", "PRIVATE");
        map.put("RAD", "RADIUS");
        map.put("RAIL", "RUNWAY ALIGNMENT INDICATOR LIGHTS");
        map.put("RAMOS", "REMOTE AUTOMATIC METEOROLOGICAL OBSERVING SYSTEM");
        map.put("RCAG", "REMOTE COMMUNICATION AIR/GROUND FACILITY");
        map.put("RCL", "RUNWAY CENTERLINE");
        map.put("RCLL", "RUNWAY CENTERLINE LIGHT SYSTEM");
        map.put("RCO", "REMOTE COMMUNICATION OUTLET");
        map.put("REIL", "RUNWAY END IDENTIFIER LIGHTS");
        map.put("RELCTD", "RELOCATED");
        map.put("REP", "REPORT");
        map.put("RLLS", "RUNWAY LEAD-IN LIGHTS SYSTEM");
        map.put("RMNDR", "REMAINDER");
        map.put("RNAV", "AREA NAVIGATION");
        map.put("RPLC", "REPLACE");
        map.put("RQRD", "REQUIRED");
        map.put("RRL", "RUNWAY REMAINING LIGHTS");
        map.put("RSR", "EN ROUTE SURVEILLANCE RADAR");
        map.put("RSVN", "RESERVATION");
        map.put("RT", "RIGHT TURN");
        map.put("RTE", "ROUTE");
        map.put("RTR", "REMOTE TRANSMITTER/RECEIVER");
        map.put("RTS", "RETURN TO SERVICE");
        map.put("RUF", "ROUGH");
        map.put("RVR", "RUNWAY VISUAL RANGE");
        map.put("RVRM", "RUNWAY VISUAL RANGE MIDPOINT");
        map.put("RVRR", "RUNWAY VISUAL RANGE ROLLOUT");
        map.put("RVRT", "RUNWAY VISUAL RANGE TOUCHDOWN");
        map.put("RWY", "RUNWAY");
        map.put("SA", "SANDED");
        map.put("SAT", "SATURDAY");
        map.put("SAWR", "SUPPLEMENTARY AVIATION WEATHER REPORTING STATION");
        map.put("SB", "SOUTHBOUND");
        map.put("SDF", "SIMPLIFIED DIRECTIONAL FACILITY");
        map.put("SFC", "SURFACE");
        map.put("SFL", "SEQUENCE FLASHING LIGHTS");
        map.put("SID", "STANDARD INSTRUMENT DEPARTURE");
        map.put("SIMUL", "SIMULTANEOUS");
        map.put("SIR", "COMPACTED SNOW AND ICE ON RUNWAY/S");
        map.put("SKED", "SCHEDULED");
        map.put("SLR", "SLUSH ON RUNWAY/S");
        map.put("SN", "SNOW");
        map.put("SNBNK", "SNOWBANK/S");
        map.put("SNGL", "SINGLE");
        map.put("SPD", "SPEED");
        map.put("SRZ", "SPECIAL RULES ZONE");
        map.put("SSALF", "SIMPLIFIED SHORT APPROACH LIGHTING SYSTEM WITH SEQUENCED FLASHERS");
        map.put("SSALR", "SIMPLIFIED SHORT APPROACH LIGHTING SYSTEM WITH RUNWAY ALIGNMENT INDICATOR LIGHTS");
        map.put("SSALS", "SIMPLIFIED SHORT APPROACH LIGHTING SYSTEM");
        map.put("SSR", "SECONDARY SURVEILLANCE RADAR");
        map.put("STA", "STRAIGHT-IN APPROACH");
        map.put("STAR", "STANDARD TERMINAL ARRIVAL");
        map.put("SUN", "SUNDAY");
        map.put("SVC", "SERVICE");
        map.put("SW", "SOUTHWEST");
        map.put("TAA", "TERMINAL ARRIVAL AREA");
        map.put("TACAN", "TACTICAL AIR NAVIGATIONAL AID");
        map.put("TAR", "TERMINAL AREA SURVEILLANCE RADAR");
        map.put("TDZ", "TOUCHDOWN ZONE");
        map.put("TDZ LG", "TOUCHDOWN ZONE LIGHTS");
        map.put("TEMPO", "TEMPORARY");
        map.put("TFC", "TRAFFIC");
        map.put("TFR", "TEMPORARY FLIGHT RESTRICTION");
        map.put("TGL", "TOUCH AND GO LANDINGS");
        map.put("THN", "THIN");
        map.put("THR", "THRESHOLD");
        map.put("THRU", "THROUGH");
        map.put("THU", "THURSDAY");
        map.put("TIL", "UNTIL");
        map.put("TKOF", "TAKEOFF");
        map.put("TM", "TRAFFIC MANAGEMENT");
        map.put("TMPA", "TRAFFIC MANAGEMENT PROGRAM ALERT");
        map.put("TRML", "TERMINAL");
        map.put("TRNG", "TRAINING");
        map.put("TRSN", "TRANSITION");
        map.put("TSNT", "TRANSIENT");
        map.put("TUE", "TUESDAY");
        map.put("TWR", "TOWER");
        map.put("TWY", "TAXIWAY");
        // The slash is part of the key, so splitting text on "/" before the lookup would miss this
        // entry.
        map.put("U/S", "OUT OF SERVICE");
        map.put("UFN", "UNTIL FURTHER NOTICE");
        map.put("UNAVBL", "UNAVAILABLE");
        map.put("UNLGTD", "UNLIGHTED");
        map.put("UNMKD", "UNMARKED");
        map.put("UNMNT", "UNMONITORED");
        map.put("UNREL", "UNRELIABLE");
        map.put("UNUSBL", "UNUSABLE");
        map.put("VCY", "VICINITY");
        map.put("VDP", "VISUAL DESCENT POINT");
        map.put("VGSI", "VISUAL GLIDE SLOPE INDICATOR");
        map.put("VIA", "BY WAY OF");
        map.put("VICE", "INSTEAD/VERSUS");
        map.put("VIS", "VISIBILITY");
        map.put("VOL", "VOLUME");
        map.put("WB", "WESTBOUND");
        map.put("WED", "WEDNESDAY");
        map.put("WEF", "WITH EFFECT FROM");
        map.put("WI", "WITHIN");
        map.put("WIE", "WITH IMMEDIATE EFFECT");
        map.put("WKDAYS", "MONDAY THROUGH FRIDAY");
        map.put("WKEND", "WEEKEND");
        map.put("WND", "WIND");
        map.put("WPT", "WAYPOINT");
        map.put("WSR", "WET SNOW ON RUNWAY/S");
        map.put("WTR", "WATER ON RUNWAY/S");
        map.put("WX", "WEATHER");
        return map;
    }

    /**
     * Performs a GET with the same user-agent, timeouts, line joining and failure handling as the
     * POST form, but sends no body, so doOutput is left unset and any query must already be part
     * of uri. It returns the reply lines each followed by one space, or "" on any failure. It
     * blocks on the network, so it must not run on the main thread.
     */
    public static String getResponseFor(String uri) {
        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {
            URL url = new URL(uri);
            // The literal text is passed as the log tag, not LOG_TAG, so this line is filed under
            // a different tag than the method's error lines.
            Log.d("Request URL : ", url.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0");
            urlConnection.setDefaultUseCaches(true);
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);
            // The method must be set before connect(); GET is also HttpURLConnection's default, so
            // this line only states it.
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            // As in the POST form, this forces the status line to be read. An error status makes
            // getInputStream() throw, and the method then returns "".
            urlConnection.getResponseMessage();

            is = urlConnection.getInputStream();
            // Buffering keeps readLine's byte-by-byte reads from each going to the socket.
            DataInputStream in = new DataInputStream(new BufferedInputStream(is));
            String line;
            // Same joining as the POST form: line terminators are dropped and one space follows
            // each line, so "x\ny" comes back as "x y ".
            while ((line = in.readLine()) != null) {
                builder.append(line + " ");
            }
        } catch (MalformedURLException e) {
            // Parsing is the first step, so the builder is still empty and "" is returned.
            Log.e(LOG_TAG, "Ouch - a MalformedURLException happened.");
            e.printStackTrace();
        } catch (IOException e) {
            // Catches connect, error-status and read failures, timeouts included.
            Log.e(LOG_TAG, "Oops- an IOException happened.");
            e.printStackTrace();
            // Lines read before the failure are dropped, so a failure always returns "".
            builder.setLength(0);
        } finally {
            // close input stream
            if (is != null) {
                try {
                    // Close errors are ignored and do not affect the returned text.
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return builder.toString();
    }
}
