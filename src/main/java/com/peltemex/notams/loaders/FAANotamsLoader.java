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
	Context mContext;
	AppPreference preference;

	/**
	 * Replaced at the start of each parse call. createSectionList and parseResponseNew append to
	 * the current instance.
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
	 * Returns an empty list when the form is absent or no "End of Report" marker appears.
	 */
	public List<NotamSection> parseResponse(String strResponse) {
		Pattern pattern;
		Matcher matcher;

		sectionList = new ArrayList<NotamSection>();

		pattern = Pattern.compile(
				"<form name=\"NotamRetrievalForm\".*?</form>", Pattern.MULTILINE
						| Pattern.DOTALL);
		matcher = pattern.matcher(strResponse);
		if (matcher.find()) {
			String fullResponse = matcher.group();
			// All line breaks are flattened, and one is put back after each </div>. The later
			// patterns, whose .* does not cross a line, then stop at the end of one block instead
			// of running to the last match in the page.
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

			Pattern pattern1 = Pattern
					.compile("<span id=\"alertFont\">End of Report </span>");
			matcher = pattern1.matcher(fullResponse);

			List<String> endList = new ArrayList<String>();
			while (matcher.find()) {
				endList.add(matcher.group());
			}
			// A page without the end marker counts as having no notams, even if <PRE> blocks were
			// found.
			if (endList.size() == 0) { // no notams found
				return sectionList;
			}
			createSectionList(fullResponse);
		}

		return sectionList;
	}

	/**
	 * Reads a JSON body whose "html" field holds the markup. Builds one section for each piece
	 * after a "<div state=" marker.
	 */
	public ArrayList<NotamSection> parseResponseNewAirmen(String fullResponse) {
		Pattern pattern;
		Matcher matcher;

		sectionList = new ArrayList<NotamSection>();

		JSONObject html = null;
		try {
			html = new JSONObject(fullResponse);

		} catch (JSONException e1){
			// Not the expected JSON: null tells the caller that nothing could be read.
			return null;
		}


		String demo = null;
		try {
			demo = (String) html.get("html");
		} catch (JSONException e) {
			return null;
		}
		// The loop below reads this list with the same index as pa, so both splits must yield
		// their pieces in the same order.
		List htmlList = new ArrayList(Arrays.asList(demo.split("<div state=")));


		for (int i = 0; i < htmlList.size(); i++) {
		}
		String pa[] = fullResponse.split("<div state=");

		ArrayList<NotamSection> list = new ArrayList<>();
		// Index 0 holds the text before the first marker and is skipped. pa is cut from the raw
		// JSON text, where line breaks are still the two characters backslash and n.
		for (int i = 1; i < pa.length; i++) {
			NotamSection section = new NotamSection();


			String cho = pa[i].replaceAll("\n", "");

			pattern = Pattern
					.compile("<(.+)>([^<>]+)</\\1\\>");
			matcher = pattern.matcher(cho);
			// The closing tag here is any one word character, such as </b>. The first pattern
			// instead needs the same name as the opening tag.
			Pattern pattern1 = Pattern.compile("<(.+)>([^<>]+)</\\w\\>");
			Matcher matcher1 = pattern1.matcher(cho);

			Pattern pattern2 = Pattern.compile("<span>(.*?)</span>");
			Matcher date = pattern2.matcher(cho);


			Pattern pattern3 = Pattern.compile(
					"CREATED[:].*", Pattern.MULTILINE | Pattern.DOTALL);
			Matcher created = pattern3.matcher(cho);
			// Text before the first ':' is split at its first '-'. The part before becomes the id,
			// and the part from the '-' on, dash kept, becomes the station name. A value without
			// '-' throws. Each match overwrites the last, so the final one wins.
			while (matcher1.find()) {
				String value = matcher1.group(2);
				String tent = value.replaceAll(":.*", "");
				Log.d(TAG, "parseResponseNewAirmen: "+tent);

				String idValue = tent.substring(0,tent.indexOf("-"));
				Log.d(TAG, "parseResponseNewAirmen: Notam Id "+idValue);
				section.setSectionId(idValue);

				String station = tent.substring(tent.indexOf("-"),tent.length());
				Log.d(TAG, "parseResponseNewAirmen: value"+station);
				section.setStationName(station);
				String value1 = matcher1.group(2);
				value1 = value1.substring(value1.indexOf(":") + 1);
				Log.d("Value ", "parseResponsecheck: hallo" + value1);
			}
			while (matcher.find()) {
				String value1 = matcher.group(2);
				String tag = value1.replaceAll("\\\\n\t ","");
				Log.d(LOG_TAG, "parseResponsecheck: Demo "+tag);
				// Removes the backslash-n pairs left over from the JSON text.
				String replace = value1.replaceAll("\\\\n","");
				// A line break goes after every period and one optional space, e.g. "RWY CLSD. TWY
				// A OPEN." becomes "RWY CLSD.\nTWY A OPEN.\n".
				String replace1 = replace.replaceAll("\\.\\s?","\\.\n");
				Log.d(LOG_TAG, "parseResponsecheck: Chhhttt "+replace1);
				section.setSectionName(replace1);
			}
			// The first 19 characters of each span must be yyyy-MM-dd'T'HH:mm:ss, and a shorter
			// span throws. A span in another layout is skipped. Later spans overwrite the until date.
			while (date.find()){
				String dateValue = date.group(1);
				String effectivedate1 = dateValue.substring(0,19);
				String mon = dateValue.substring(5,7);
				SimpleDateFormat inputFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

				Date date1 = null;
				try {
					date1 = fmt.parse(effectivedate1);
				} catch (ParseException e) {
					e.printStackTrace();
					continue;
				}
				SimpleDateFormat simpl = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				// Both formatters use the default time zone, so the clock time stays as written.
				// In dd/MM/yyyy HH:mm:ss with slashes turned to spaces, the MM yyyy part sits at
				// characters 3 to 9, which the next step swaps for the month name.
				String dayOfTheWeek = simpl.format(date1);
				String dayofweekdate = inputFormat.format(date1);

				String out =  dayOfTheWeek.replaceAll("/"," ");

				// replace the numeric "MM yyyy" part with "MMM yyyy"
				String gg = out.replaceAll(out.substring(3, 10),dayofweekdate);

				Log.d(LOG_TAG, "parseResponsecheck: DEmoo checkkk "+gg);
				Log.d(LOG_TAG, "parseResponsecheck: Date String "+out);
				section.setUntilDate(gg);
			}

			while (created.find()){
				String test = created.group().replaceAll("SOURCE[:].*","");
				String testing = test.replaceAll("\\n","");
				String tt = testing.replaceAll("CREATED:","");
				String effectivedate = tt.substring(0, Math.min(21, tt.length()));
			}


			// Tags are stripped, then the 53 characters after "Period:" (7 letters) are taken, and
			// fewer left throws. Only the first 19 of them, the start time, are used; a start in
			// another layout leaves the effective date unset.
			String fullResponse1 = htmlList.get(i).toString().replaceAll("<[^>]*>", "");
			if (fullResponse1.contains("Period:")) {
				String effectivedate = fullResponse1.substring(fullResponse1.indexOf("Period:") + 7, fullResponse1.indexOf("Period:") + 60);
				String effectivedate1 = effectivedate.substring(0,19);
				SimpleDateFormat inputFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				Date date1 = null;
				try {
					date1 = fmt.parse(effectivedate1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date1 != null) {
					SimpleDateFormat simpl = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					String dayOfTheWeek = simpl.format(date1);
					String dayofweekdate = inputFormat.format(date1);

					String out =  dayOfTheWeek.replaceAll("/"," ");

					// replace the numeric "MM yyyy" part with "MMM yyyy"
					String gg = out.replaceAll(out.substring(3, 10),dayofweekdate);

					section.setEffectiveDate(gg);
					Log.d(LOG_TAG, "parseResponsecheck: DEmoo checkkk "+gg);
				}
			}

			list.add(section);
		}

		return list;
	}

	/**
	 * Each <PRE> block becomes one section. Only the last piece is cut at </PRE>, while earlier
	 * ones run on to the next <PRE>.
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

			String pro[] = fullResponse.split("<PRE>");
			System.out.println("Value Length : " +pro.length);


			for (int i = 1 ; i < pro.length;i++){
				String untilDate ="";
				NotamSection notamSection = new NotamSection();
				String word = pro[i];
				if (i == pro.length - 1){
					String value = word.substring(0, word.indexOf("</PRE>"));
					word = value ;
				}
				String test = word.replaceAll("<[^>]*>","");
				// Runs of two or more whitespace characters become one line break.
				String test1 = test.replaceAll("\\s{2,}","\n").trim();

				Log.d(LOG_TAG, "parseResponseNew: test  "+test1);

				// Takes the text before the first '-' and the text from the first "- " on. A block
				// missing either throws.
				String nameString =test1.substring(0,test1.indexOf("-"));
				String checkValue = test1.substring(test1.indexOf("- "),test1.length());

				String idString = checkValue.replaceAll("-","").trim();

				int check = checkValue.indexOf("UNTIL");
				int check1 = checkValue.lastIndexOf("UNTIL") + 6;
				Log.d(LOG_TAG, "parseResponseNew: start end :  "+check+"end "+check1);
				// The effective date is the 19 characters before the first "UNTIL". With no
				// "UNTIL", or fewer than 19 characters before it, it is left empty.
				String substring = check >= 19 ? checkValue.substring(check - 19,check) : "";
				String[] str = checkValue.split("UNTIL");

				// When this step fails, the section's until date stays "".
				try {

					str[1] = str[1].replace(" PERM. CREATED: ", "");
					// Takes 18 characters after the first "UNTIL", once " PERM. CREATED: " has
					// been removed.
					String substring1 = str[1].substring(0, 18);
					untilDate = substring1;
					Log.d(LOG_TAG, "parseResponseNew: until date :  "+untilDate);
				}
				catch (Exception e){
					e.printStackTrace();
				}


				Log.d(LOG_TAG, "parseResponseNew: effective date  "+substring);
				Log.d(LOG_TAG, "parseResponseNew: until date  "+untilDate);
				Log.d(LOG_TAG, "parseResponseNew: check value  "+nameString);
				Log.d(LOG_TAG, "parseResponseNew: detail value  "+idString);
				notamSection.setSectionName(idString);
				notamSection.setSectionId(nameString);
				notamSection.setEffectiveDate(substring);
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

		// No </span> is required here, unlike the header list below.
		pattern = Pattern.compile("<span *id =\"alertFont\"><h2>.*</h2>");
		matcher = pattern.matcher(fullResponse);
		List<String> sections = new ArrayList<String>();
		while (matcher.find()) {
			sections.add(matcher.group());
		}

		int end = fullResponse.length();
		if (sections.size() > 0) {
			String firstSection = sections.get(0);
			// Everything before the first header is the departure and arrival part. With no
			// header, the whole response is.
			end = fullResponse.indexOf(firstSection);
		}

		String depArrSection = fullResponse.substring(0, end);
		NotamSection notamSection = parseForSection("Departure and Arrival Fields", depArrSection);

		sectionList.add(notamSection);

		String strRemainingPart = fullResponse.substring(end);

		pattern = Pattern
				.compile("<span *id =\"alertFont\"><h2>.*</h2></span>");
		matcher = pattern.matcher(strRemainingPart);
		List<String> sectionHeaderList = new ArrayList<String>();
		while (matcher.find()) {
			sectionHeaderList.add(matcher.group());
		}

		for (int iterator = 0; iterator < sectionHeaderList.size(); iterator++) {
			String strSectionHeader = sectionHeaderList.get(iterator);
			// Only the exact two-space form "<span  id =" is stripped. Other spacing leaves the
			// tag in the name.
			String stripedHeader = strSectionHeader.replaceAll(
					"(<span  id =\"alertFont\"><h2>|</h2></span>)", "");
			if (stripedHeader.trim().equals("Regulatory Notams")) {
				continue;
			}
			// indexOf finds the first occurrence, so a repeated header text maps both entries to
			// the same start.
			int start = strRemainingPart.indexOf(strSectionHeader)
					+ strSectionHeader.length();

			end = strRemainingPart.length();
			if (iterator < sectionHeaderList.size() - 1) {
				// A section runs to the next header, or to the end for the last one.
				end = strRemainingPart.indexOf(sectionHeaderList
						.get(iterator + 1));
			}

			String strSectionPart = strRemainingPart.substring(start, end);
			NotamSection section = parseForSection(stripedHeader,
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

			String striped = strAirport.replaceAll("(<span><a name=\".*\"> | </a>)", "");
			Log.d(TAG, "Airport Code-Name : " + striped);


			// Each airport's part runs from the end of its anchor to the next anchor or the
			// section end.
			int start = strSection.indexOf(strAirport) + strAirport.length();

			int end = strSection.length();
			if (iterator < arrNotamList.size() - 1) {
				end = strSection.indexOf(arrNotamList.get(iterator + 1));
			}

			// A failure for one station is logged and the loop goes on. The station is added
			// before the airport matching, so a failure there leaves it without a station type.
			try {

				String strNotamPart = strSection.substring(start, end);
				NotamStation notamStation = new NotamStation();
				notamStation.setStationName(striped);
				notamStation.setSectionType(sectionType);
				List<Notam> notamList = parseNotams(strNotamPart,
						striped);
				notamStation.setNotamList(notamList);
				if (preference
						.getBooleanFromPreference(mContext
								.getResources()
								.getString(
										R.string.pref_key_show_active_notams_only))) {
					// With the active-only setting, stations left with no notams are dropped.
					if (notamStation.getNotamList().size() > 0) {
						notamStationList.add(notamStation);
					}

				} else {
					notamStationList.add(notamStation);
				}

				// The first four characters of the station name are compared with the ICAO codes
				// in slots 0 to 4, giving station type AIRPORT_FROM to SECOND_ALTERNATE. The first match wins. A shorter
				// name or array throws into the catch above.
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
			// Only the exact one-space "<div id=" form is stripped, though the pattern above
			// allows other spacing.
			String temp = strNotam.replaceAll("(<div id=\"notamRight\">|</div>)", "");
			// Strips a leading <span>, a '!' token directly after it, and a trailing </span>,
			// along with the spaces around them.
			String notam = temp.replaceAll("(^ *<span> *(![^ ]*)* *| *</span> *$)", "");
			Notam notamObj = new Notam();
			notamObj.setRaw(notam);
			// isActive is read right after setRaw, before the station and positions are set.
			if (preference
					.getBooleanFromPreference(mContext.getResources().getString(
							R.string.pref_key_show_active_notams_only))) {
				if (notamObj.isActive()) {
					notamList.add(notamObj);
				}
			} else {
				notamList.add(notamObj);
			}
			// These are set after the add on the same object, so notams already in the list still
			// get them.
			notamObj.setStation(stationName);
			notamObj.mapPositions();
		}

		Log.d(TAG, "Airport notam size : " + notamList.size());
		return notamList;
	}

}
