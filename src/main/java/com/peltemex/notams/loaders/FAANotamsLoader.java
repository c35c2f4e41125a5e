/*
 * Turns a NOTAM reply into a list of NotamSection objects, with one entry point for each of three
 * reply layouts. parseResponse cuts out the NotamRetrievalForm HTML form and, if an end-of-report
 * marker is present, passes it to createSectionList; that method splits it at h2 headers into
 * sections, parseForSection splits each section into stations, and parseNotams builds the Notam
 * objects for each station. parseResponseNew splits the same form at PRE blocks into flat sections
 * holding an id, text and dates. parseResponseNewAirmen reads a JSON reply instead. The
 * sectionList field is replaced at the start of each entry point, and createSectionList appends to
 * it.
 */
package com.peltemex.notams.loaders;

import android.content.Context;
import android.util.Log;

import com.peltemex.notams.NotamsApplication;
import com.peltemex.notams.R;
import com.peltemex.notams.businessobjects.NotamSection;
import com.peltemex.notams.businessobjects.NotamStation;
import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.entity.Notam;
import com.peltemex.notams.utils.AppPreference;
import com.peltemex.notams.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * this class is called after a notam response is received. This class
 * constructs notam model object and populate values into its objects
 */
public class FAANotamsLoader {
	/**
	 * Used to read preference keys from resources and to reach the application's selected
	 * airports.
	 */
	Context mContext;
	AppPreference preference;

	/**
	 * Holds the result of the latest parse. parseResponse and parseResponseNew return this same
	 * list, so a later call on this loader replaces it.
	 */
	List<NotamSection> sectionList;

	public FAANotamsLoader(Context context) {

		this.mContext = context;
		preference = AppPreference.getInstance(mContext);

	}

	public static final String TAG = FAANotamsLoader.class.getSimpleName();
	private static final String LOG_TAG = FAANotamsLoader.class
			.getSimpleName();

	/**
	 * Returns an empty list when the reply has no NotamRetrievalForm form or no "End of Report"
	 * marker. Otherwise it returns the sections built by createSectionList.
	 */
	public List<NotamSection> parseResponse(String strResponse) {
		Pattern pattern;
		Matcher matcher;

		sectionList = new ArrayList<NotamSection>();

		// DOTALL lets the match span lines, and the reluctant .*? stops at the first closing form
		// tag after the opening one.
		pattern = Pattern.compile(
				"<form name=\"NotamRetrievalForm\".*?</form>", Pattern.MULTILINE
						| Pattern.DOTALL);
		matcher = pattern.matcher(strResponse);
		if (matcher.find()) {
			String fullResponse = matcher.group();
			// Tabs, carriage returns and newlines all become spaces, and then a newline is put
			// after each closing div. Later patterns without DOTALL, such as the greedy ".*" ones
			// in createSectionList and parseNotams, therefore match within a single div-ended line
			// and cannot run across several divs.
			fullResponse = fullResponse.replaceAll("&nbsp;", "");
			fullResponse = fullResponse.replaceAll("\\t|\\r", " ");
			fullResponse = fullResponse.replaceAll("\\n", " ");
			fullResponse = fullResponse.replaceAll("</div>", "</div>\n");

			Log.d("Response", "parseResponse: "+fullResponse);
			pattern = Pattern.compile("<PRE>(.+?)</PRE>*", Pattern.DOTALL);
			matcher = pattern.matcher(fullResponse);
			List<String> preList = new ArrayList<String>();
			while (matcher.find()) {
				String strPre = matcher.group(1);
				preList.add(strPre);
			}

			// At least one "End of Report" span must be present. With none, the empty list is
			// returned and no sections are built.
			Pattern endPattern = Pattern
					.compile("<span id=\"alertFont\">End of Report </span>");
			matcher = endPattern.matcher(fullResponse);

			List<String> endList = new ArrayList<String>();
			while (matcher.find()) {
				endList.add(matcher.group());
			}
			if (endList.size() == 0) { // no notams found
				return sectionList;
			}
			createSectionList(fullResponse);
		}

		return sectionList;
	}

	/**
	 * Returns null if the text is not a JSON object or has no "html" key. Otherwise it builds one
	 * section per "<div state=" marker, and a section is added even when none of its patterns
	 * match.
	 */
	public ArrayList<NotamSection> parseResponseNewAirmen(String fullResponse) {
		Pattern pattern;
		Matcher matcher;

		sectionList = new ArrayList<NotamSection>();

		JSONObject json = null;
		try {
			json = new JSONObject(fullResponse);

		} catch (JSONException e1){
			// Not the expected JSON: null tells the caller that nothing could be read.
			return null;
		}


		String html = null;
		try {
			html = (String) json.get("html");
		} catch (JSONException e) {
			return null;
		}
		// The loop below reads this list with the same index as rawParts, so both splits must yield
		// their pieces in the same order.
		List<String> htmlList = new ArrayList<>(Arrays.asList(html.split("<div state=")));


		for (int i = 0; i < htmlList.size(); i++) {
		}
		// This split works on the whole JSON text, while htmlList is split from the decoded "html"
		// value. That is why the same marker is used for both.
		String[] rawParts = fullResponse.split("<div state=");

		ArrayList<NotamSection> list = new ArrayList<>();
		// Index 0 holds the text before the first marker and is skipped. rawParts is cut from the
		// raw JSON text, where line breaks are still the two characters backslash and n.
		for (int i = 1; i < rawParts.length; i++) {
			NotamSection section = new NotamSection();


			// Only real line breaks are removed here. Escaped "\n" pairs from the JSON text stay
			// and are handled below.
			String part = rawParts[i].replaceAll("\n", "");

			// Matches an element whose closing tag repeats the opening tag and whose text holds no
			// angle brackets. Group 2 is that text.
			pattern = Pattern
					.compile("<(.+)>([^<>]+)</\\1\\>");
			matcher = pattern.matcher(part);
			// Like the pattern above, but the closing tag may be any one-letter tag.
			Pattern idPattern = Pattern.compile("<(.+)>([^<>]+)</\\w\\>");
			Matcher idMatcher = idPattern.matcher(part);

			Pattern spanPattern = Pattern.compile("<span>(.*?)</span>");
			Matcher dateMatcher = spanPattern.matcher(part);


			Pattern createdPattern = Pattern.compile(
					"CREATED[:].*", Pattern.MULTILINE | Pattern.DOTALL);
			Matcher created = createdPattern.matcher(part);
			// Every match overwrites the id and station, so the last matching element in the part
			// wins.
			while (idMatcher.find()) {
				String value = idMatcher.group(2);
				String idAndStation = value.replaceAll(":.*", "");
				Log.d(TAG, "parseResponseNewAirmen: "+idAndStation);

				// The text before the first ":" is split at its first "-". For example, "X-Y:
				// text" gives id "X" and station "-Y", with the dash kept. Text with no dash
				// throws out of the method.
				String idValue = idAndStation.substring(0,idAndStation.indexOf("-"));
				Log.d(TAG, "parseResponseNewAirmen: Notam Id "+idValue);
				section.setSectionId(idValue);

				String station = idAndStation.substring(idAndStation.indexOf("-"),idAndStation.length());
				Log.d(TAG, "parseResponseNewAirmen: value"+station);
				section.setStationName(station);
				String detail = idMatcher.group(2);
				detail = detail.substring(detail.indexOf(":") + 1);
				Log.d("Value ", "parseResponsecheck: hallo" + detail);
			}
			// Each match sets the section name, so the last element with plain text wins.
			while (matcher.find()) {
				String sectionText = matcher.group(2);
				String trimmed = sectionText.replaceAll("\\\\n\t ","");
				Log.d(LOG_TAG, "parseResponsecheck: Demo "+trimmed);
				// Removes the escaped backslash-n pairs left in the JSON text.
				String withoutBreaks = sectionText.replaceAll("\\\\n","");
				// A period and an optional following space become a period and a newline, so "A.
				// B." turns into "A.\nB.\n".
				String sectionName = withoutBreaks.replaceAll("\\.\\s?","\\.\n");
				Log.d(LOG_TAG, "parseResponsecheck: Chhhttt "+sectionName);
				section.setSectionName(sectionName);
			}
			// The first 19 characters of each span must be yyyy-MM-dd'T'HH:mm:ss, and a shorter
			// span throws. A span in another layout is skipped. Later spans overwrite the until date.
			while (dateMatcher.find()){
				String dateValue = dateMatcher.group(1);
				String dateTimeText = dateValue.substring(0,19);
				String mon = dateValue.substring(5,7);
				SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
				// Both formats use the default time zone, so the wall-clock fields pass through
				// unchanged from parsing to formatting.
				SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

				Date parsedDate = null;
				try {
					parsedDate = isoFormat.parse(dateTimeText);
				} catch (ParseException e) {
					e.printStackTrace();
					continue;
				}
				SimpleDateFormat numericFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				String numericDate = numericFormat.format(parsedDate);
				String monthYear = monthYearFormat.format(parsedDate);

				// "dd/MM/yyyy HH:mm:ss" becomes "dd MM yyyy HH:mm:ss". The slice at indexes 3 to
				// 10 is then "MM yyyy", which the next step swaps for the English short month and
				// year, giving "dd MMM yyyy HH:mm:ss".
				String spacedDate =  numericDate.replaceAll("/"," ");

				// replace the numeric "MM yyyy" part with "MMM yyyy"
				String displayDate = spacedDate.replaceAll(spacedDate.substring(3, 10),monthYear);

				Log.d(LOG_TAG, "parseResponsecheck: DEmoo checkkk "+displayDate);
				Log.d(LOG_TAG, "parseResponsecheck: Date String "+spacedDate);
				section.setUntilDate(displayDate);
			}

			while (created.find()){
				String createdText = created.group().replaceAll("SOURCE[:].*","");
				String oneLine = createdText.replaceAll("\\n","");
				String createdValue = oneLine.replaceAll("CREATED:","");
				String effectivedate = createdValue.substring(0, Math.min(21, createdValue.length()));
			}


			// Tags are stripped, then the 53 characters after "Period:" (7 letters) are taken, and
			// fewer left throws. Only the first 19 of them, the start time, are used; a start in
			// another layout leaves the effective date unset.
			String plainText = htmlList.get(i).replaceAll("<[^>]*>", "");
			if (plainText.contains("Period:")) {
				String period = plainText.substring(plainText.indexOf("Period:") + 7, plainText.indexOf("Period:") + 60);
				String dateTimeText = period.substring(0,19);
				SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
				SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				Date parsedDate = null;
				try {
					parsedDate = isoFormat.parse(dateTimeText);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (parsedDate != null) {
					SimpleDateFormat numericFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					String numericDate = numericFormat.format(parsedDate);
					String monthYear = monthYearFormat.format(parsedDate);

					String spacedDate =  numericDate.replaceAll("/"," ");

					// replace the numeric "MM yyyy" part with "MMM yyyy"
					String displayDate = spacedDate.replaceAll(spacedDate.substring(3, 10),monthYear);

					section.setEffectiveDate(displayDate);
					Log.d(LOG_TAG, "parseResponsecheck: DEmoo checkkk "+displayDate);
				}
			}

			// The section is added even if some or all of its fields stayed unset.
			list.add(section);
		}

		return list;
	}

	/**
	 * Extracts and normalizes the form the same way as parseResponse. Each PRE block after the
	 * first split piece then becomes one flat section, with no stations or Notam objects. An
	 * end-of-report marker is not required.
	 */
	public List<NotamSection> parseResponseNew(String strResponse) {
		Pattern pattern;
		Matcher matcher;

		sectionList = new ArrayList<NotamSection>();

		pattern = Pattern.compile(
				"<form name=\"NotamRetrievalForm\".*?</form>", Pattern.MULTILINE
						| Pattern.DOTALL);
		matcher = pattern.matcher(strResponse);
		if (matcher.find()) {
			String fullResponse = matcher.group();
			fullResponse = fullResponse.replaceAll("&nbsp;", "");
			fullResponse = fullResponse.replaceAll("\\t|\\r", " ");
			fullResponse = fullResponse.replaceAll("\\n", " ");
			fullResponse = fullResponse.replaceAll("</div>", "</div>\n");

			Log.d("Check Response", "parseResponseNew: "+fullResponse);

			// Piece 0 is the markup before the first PRE and is skipped by the loop.
			String[] blocks = fullResponse.split("<PRE>");
			System.out.println("Value Length : " +blocks.length);


			for (int i = 1 ; i < blocks.length;i++){
				String untilDate ="";
				NotamSection notamSection = new NotamSection();
				String block = blocks[i];
				// Only the last block is cut at its closing PRE, so the rest of the form after it
				// does not join the last NOTAM. Earlier blocks end where the next PRE begins.
				if (i == blocks.length - 1){
					block = block.substring(0, block.indexOf("</PRE>"));
				}
				String plain = block.replaceAll("<[^>]*>","");
				// Tags are stripped, then any run of two or more whitespace characters becomes one
				// newline.
				String blockText = plain.replaceAll("\\s{2,}","\n").trim();

				Log.d(LOG_TAG, "parseResponseNew: test  "+blockText);

				// The id is the text before the first "-". A block with no dash throws, and the
				// exception is not caught here, so the whole parse stops.
				String notamId =blockText.substring(0,blockText.indexOf("-"));
				// This starts at the first dash followed by a space, which need not be the dash
				// used for the id above. A block without one throws.
				String fromDash = blockText.substring(blockText.indexOf("- "),blockText.length());

				// Every dash in the text is removed, not only the leading one.
				String detail = fromDash.replaceAll("-","").trim();

				int untilPos = fromDash.indexOf("UNTIL");
				int lastUntilEnd = fromDash.lastIndexOf("UNTIL") + 6;
				Log.d(LOG_TAG, "parseResponseNew: start end :  "+untilPos+"end "+lastUntilEnd);
				// The effective date is the 19 characters before the first "UNTIL". With no
				// "UNTIL", or fewer than 19 characters before it, it is left empty.
				String effectiveDate = untilPos >= 19 ? fromDash.substring(untilPos - 19,untilPos) : "";
				String[] untilParts = fromDash.split("UNTIL");

				// When this step fails, the section's until date stays "".
				try {

					untilParts[1] = untilParts[1].replace(" PERM. CREATED: ", "");
					// Takes the first 18 characters after the first "UNTIL". With no "UNTIL",
					// index 1 does not exist and the exception is caught, as it is when fewer than
					// 18 characters follow.
					untilDate = untilParts[1].substring(0, 18);
					Log.d(LOG_TAG, "parseResponseNew: until date :  "+untilDate);
				}
				catch (Exception e){
					e.printStackTrace();
				}


				Log.d(LOG_TAG, "parseResponseNew: effective date  "+effectiveDate);
				Log.d(LOG_TAG, "parseResponseNew: until date  "+untilDate);
				Log.d(LOG_TAG, "parseResponseNew: check value  "+notamId);
				Log.d(LOG_TAG, "parseResponseNew: detail value  "+detail);
				notamSection.setSectionName(detail);
				notamSection.setSectionId(notamId);
				notamSection.setEffectiveDate(effectiveDate);
				notamSection.setUntilDate(untilDate);
				sectionList.add(notamSection);


			}

		}

		return sectionList;
	}

	/*
	 * this function is used to create list of sections, like 'Departure and
	 * Arrival Fields', 'Area Notams', 'Enroute Airways', 'FDC Notams' etc. For
	 * each section, it creates different list of sub-sections, like for
	 * DEP/ARRIVAL section, it creates separate NotamStation object for EDDS,
	 * EDDE EDDM etc
	 */
	private void createSectionList(String fullResponse) {
		Pattern pattern;
		Matcher matcher;

		// Without DOTALL, the greedy ".*" stays on one line. The first header found marks where
		// the departure and arrival part ends. With no headers, the whole form counts as that
		// part.
		pattern = Pattern.compile("<span *id =\"alertFont\"><h2>.*</h2>");
		matcher = pattern.matcher(fullResponse);
		List<String> sections = new ArrayList<String>();
		while (matcher.find()) {
			sections.add(matcher.group());
		}

		int end = fullResponse.length();
		if (sections.size() > 0) {
			String firstSection = sections.get(0);
			end = fullResponse.indexOf(firstSection);
		}

		String depArrSection = fullResponse.substring(0, end);
		// This section is always added first, even when its part holds no stations.
		NotamSection notamSection = parseForSection("Departure and Arrival Fields", depArrSection);

		sectionList.add(notamSection);

		// Headers are searched again in this remainder with a pattern that also requires the
		// closing span.
		String strRemainingPart = fullResponse.substring(end);

		pattern = Pattern
				.compile("<span *id =\"alertFont\"><h2>.*</h2></span>");
		matcher = pattern.matcher(strRemainingPart);
		List<String> sectionHeaderList = new ArrayList<String>();
		while (matcher.find()) {
			sectionHeaderList.add(matcher.group());
		}

		// Each section runs from the end of its own header to the start of the next header, or to
		// the end of the text. A skipped "Regulatory Notams" section therefore just drops its
		// text.
		for (int iterator = 0; iterator < sectionHeaderList.size(); iterator++) {
			String strSectionHeader = sectionHeaderList.get(iterator);
			String strippedHeader = strSectionHeader.replaceAll(
					"(<span  id =\"alertFont\"><h2>|</h2></span>)", "");
			if (strippedHeader.trim().equals("Regulatory Notams")) {
				continue;
			}
			// indexOf finds the first occurrence, so two identical header strings would both map
			// to the first one's position.
			int start = strRemainingPart.indexOf(strSectionHeader)
					+ strSectionHeader.length();

			end = strRemainingPart.length();
			if (iterator < sectionHeaderList.size() - 1) {
				end = strRemainingPart.indexOf(sectionHeaderList
						.get(iterator + 1));
			}

			String strSectionPart = strRemainingPart.substring(start, end);
			NotamSection section = parseForSection(strippedHeader,
					strSectionPart);
			sectionList.add(section);
		}
	}

	/**
	 * Type is one of the Constants SECTION_TYPE_ values by a case-insensitive name match, and -1
	 * otherwise.
	 */
	private NotamSection parseForSection(String sectionName, String strSection) {

		NotamSection notamSection = new NotamSection();

		notamSection.setSectionName(sectionName);
		int sectionType = -1;
		if (sectionName.trim().toLowerCase()
				.contains("departure and arrival fields")) {
			sectionType = Constants.SECTION_TYPE_DEP_ARRL;
		} else if (sectionName.trim().toLowerCase()
				.contains("enroute airports")) {
			sectionType = Constants.SECTION_TYPE_ENROUTE;
		} else if (sectionName.trim().toLowerCase().contains("artccs/")) {
			sectionType = Constants.SECTION_TYPE_ARTCC_FIR;
		}

		// Each station anchor on a line starts a station, and its NOTAM text runs up to the next
		// anchor or to the end of the section.
		List<NotamStation> notamStationList = new ArrayList<NotamStation>();

		Pattern pattern = Pattern
				.compile("<span><a name=\".*\"> .* </a>");
		Matcher matcher = pattern.matcher(strSection);
		List<String> arrNotamList = new ArrayList<String>();
		while (matcher.find()) {
			arrNotamList.add(matcher.group());
		}

		for (int iterator = 0; iterator < arrNotamList.size(); iterator++) {
			String strAirport = arrNotamList.get(iterator);

			// Removes the anchor markup around the station name, leaving the code and name text
			// used as the station name.
			String stripped = strAirport.replaceAll("(<span><a name=\".*\"> | </a>)", "");
			Log.d(TAG, "Airport Code-Name : " + stripped);


			int start = strSection.indexOf(strAirport) + strAirport.length();

			int end = strSection.length();
			if (iterator < arrNotamList.size() - 1) {
				end = strSection.indexOf(arrNotamList.get(iterator + 1));
			}

			// Any exception here is logged and skips this station. If the exception comes from the
			// type check below, the station is already in the list but has no station type.
			try {

				String strNotamPart = strSection.substring(start, end);
				NotamStation notamStation = new NotamStation();
				notamStation.setStationName(stripped);
				notamStation.setSectionType(sectionType);
				List<Notam> notamList = parseNotams(strNotamPart,
						stripped);
				notamStation.setNotamList(notamList);
				// With the active-only preference, parseNotams has already dropped inactive
				// NOTAMs, and a station left with none is not listed.
				if (preference
						.getBooleanFromPreference(mContext
								.getResources()
								.getString(
										R.string.pref_key_show_active_notams_only))) {
					if (notamStation.getNotamList().size() > 0) {
						notamStationList.add(notamStation);
					}

				} else {
					notamStationList.add(notamStation);
				}

				// The first four characters of the station name are compared with the ICAO codes
				// in slots 0 to 4, giving station type AIRPORT_FROM to SECOND_ALTERNATE. The first
				// match wins. A shorter name or array throws into the catch above.
				Airport[] selectedAirport = ((NotamsApplication) mContext
						.getApplicationContext()).getSelectedAirports();
				if (selectedAirport[0] != null
						&& selectedAirport[0].getIcao().equals(
								notamStation.getStationName().substring(0, 4))) {
					notamStation.setStationType(Constants.AIRPORT_FROM);
				} else if (selectedAirport[1] != null
						&& selectedAirport[1].getIcao().equals(
								notamStation.getStationName().substring(0, 4))) {
					notamStation.setStationType(Constants.AIRPORT_TO);
				} else if (selectedAirport[2] != null
						&& selectedAirport[2].getIcao().equals(
								notamStation.getStationName().substring(0, 4))) {
					notamStation.setStationType(Constants.AIRPORT_ALTERNATE);
				} else if (selectedAirport[3] != null
						&& selectedAirport[3].getIcao().equals(
								notamStation.getStationName().substring(0, 4))) {
					notamStation.setStationType(Constants.DEPARTURE_ALTERNATE);
				} else if (selectedAirport[4] != null
						&& selectedAirport[4].getIcao().equals(
								notamStation.getStationName().substring(0, 4))) {
					notamStation.setStationType(Constants.SECOND_ALTERNATE);
				}

			} catch (Exception err) {
				Log.e(LOG_TAG, "ERROR: " + err.getMessage());
			}
		}
		notamSection.setNotamStationList(notamStationList);

		return notamSection;

	}

	/**
	 * Each notamRight div becomes a Notam, and its station is set to stationName. The divs are
	 * already one per line because of the newline added after each closing div in parseResponse.
	 */
	private List<Notam> parseNotams(String strNotamPart, String stationName) {

		List<Notam> notamList = new ArrayList<Notam>();

		Pattern pattern = Pattern
				.compile("<div *id=\"notamRight\">.*</div>");
		Matcher matcher = pattern.matcher(strNotamPart);
		ArrayList<String> arrNotam = new ArrayList<String>();
		while (matcher.find()) {
			arrNotam.add(matcher.group());
		}

		for (String strNotam : arrNotam) {
			// Removes the div tags, then a leading span that may hold a token starting with "!",
			// and the trailing closing span.
			String notamHtml = strNotam.replaceAll("(<div id=\"notamRight\">|</div>)", "");
			String notam = notamHtml.replaceAll("(^ *<span> *(![^ ]*)* *| *</span> *$)", "");
			Notam notamObj = new Notam();
			notamObj.setRaw(notam);
			// isActive is called right after setRaw, before setStation and mapPositions. Those two
			// calls run on every Notam, including ones left out of the list.
			if (preference
					.getBooleanFromPreference(mContext.getResources().getString(
							R.string.pref_key_show_active_notams_only))) {
				if (notamObj.isActive()) {
					notamList.add(notamObj);
				}
			} else {
				notamList.add(notamObj);
			}
			notamObj.setStation(stationName);
			notamObj.mapPositions();
		}

		Log.d(TAG, "Airport notam size : " + notamList.size());
		return notamList;
	}

}
