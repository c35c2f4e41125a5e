package com.peltemex.notams.entity;

import android.util.Log;

import com.peltemex.notams.businessobjects.NotamLocation;
import com.peltemex.notams.utils.CommonFunctions;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One NOTAM built from its raw text. The decoded text, stripped text and map positions are derived
 * from raw on first use and then kept.
 */
public class Notam implements Serializable {

	private final static String LOG_TAG = "Notam";
	private String station;
	private String raw;
	private String decoded = "";
	private String text;
	private List<NotamLocation> mapPositions = new ArrayList<NotamLocation>();
	private boolean isActive;
	private boolean positionsCalculated;

	public String getRaw() {
		return raw;
	}

	public void setRaw(String raw) {
		this.raw = raw;
	}

	public String getDecoded() {
		if (decoded == null || decoded.trim().length() < 1)
			decodeNotam();
		return decoded;
	}

	public void setDecoded(String decoded) {
		this.decoded = decoded;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns true when no start date can be read. Otherwise the NOTAM counts as active if its
	 * validity window holds either now or 8 hours from now, so one starting within the next 8
	 * hours is already active. A missing end date means no end. The result is also stored in
	 * isActive.
	 */
	public boolean isActive() {
		Date fromDate = fromDate();
		if (fromDate != null) {
			Date currentDate = new Date();
			Date untilDate = untilDate();
			// current time shifted 8 hours ahead
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			cal.add(Calendar.HOUR, 8);
			Date nowWithTZCorrection = cal.getTime();
			if ((currentDate.equals(fromDate) || currentDate.after(fromDate))) {
				if (untilDate == null) {
					isActive = true;
					return true;
				}
				if ((currentDate.equals(untilDate)
						|| currentDate.before(untilDate))) {
					isActive = true;
					return true;
				}
			}

			if ((nowWithTZCorrection.equals(fromDate) || nowWithTZCorrection
					.after(fromDate))) {
				if (untilDate == null) {
					isActive = true;
					return true;
				}
				if ((nowWithTZCorrection.equals(untilDate) || nowWithTZCorrection
						.before(untilDate))) {
					isActive = true;
					return true;
				}
			}

			if ((currentDate.before(fromDate))) {
				// With no end, a start more than 8 hours ahead is not active yet.
				if (untilDate == null) {
					isActive = false;
					return false;
				}
				if ((nowWithTZCorrection.equals(untilDate) || nowWithTZCorrection
						.after(untilDate))) {
					isActive = true;
					return true;
				}
			}

			isActive = false;
			return false;
		}
		isActive = true;
		return true;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isPositionsCalculated() {
		return positionsCalculated;
	}

	public void setPositionsCalculated(boolean positionsCalculated) {
		this.positionsCalculated = positionsCalculated;
	}

	public List<NotamLocation> getMapPositions() {
		return mapPositions;
	}

	public void setMapPositions(List<NotamLocation> mapPositions) {
		this.mapPositions = mapPositions;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	/**
	 * gets the NOTAM id - from the NOTAM raw data.
	 */
	public String getNotamId() {
		// Returns the text between the last opening bold/strong tag and the first closing one,
		// e.g. "<b>A1234/24</b> ..." yields "A1234/24"; empty when there is no closing tag.
		String str = "";
		Pattern p = Pattern.compile("(</strong>|</[bB]>)");
		Matcher m = p.matcher(raw);
		if (m.find()) {
			str = m.group();
			int strEndPos = raw.indexOf(str);
			str = raw.substring(0, strEndPos);
			str = str.replaceAll("^.*(<strong>|<[bB]>)", "");
		}
		return str;
	}

	// map positions
	public void mapPositions() {
		// Runs once per object; positionsCalculated must be set back to false to rescan, and the
		// list is cleared before being refilled.
		if (positionsCalculated)
			return;

		mapPositions.clear();
		// Ex. 02.33N 025.10W
		String patternStr = "[0-8]?[0-9][ \\.]?[0-9]{2}[ \\.]?([0-9]{2})?(\\.?[\\d]{1,2})? ?[nNsS][ ,/]? ?[01]?[0-9]{1,2}[ \\.]?[0-9]{2}[ \\.]?([0-9]{2})?(\\.?[\\d]{1,2})? ?[eEwW]";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(raw);

		ArrayList<String> positions = new ArrayList<String>();
		while (matcher.find()) {
			positions.add(matcher.group());
		}

		// for each position (pair) found, add it.
		for (String pos : positions) {
			String latLngDelimPattern = "([ ,\\./])";
			String currPos = pos.replaceAll(latLngDelimPattern, "")
					.toUpperCase();
			// latitude
			double lat = 0;
			Pattern numPattern = Pattern.compile("^[\\d]+");
			Matcher numMatcher = numPattern.matcher(currPos);
			if (numMatcher.find()) {
				String latStr = numMatcher.group();
				// if just hours and minutes (no seconds), add zero ('0') in the
				// end
				// e.g. 1933 in '19:33:00'
				if (latStr.length() == 4)
					latStr = latStr + "00";
				if (latStr.length() == 5)
					latStr = latStr + "0";

				// need to verify lat and long are valid (convert it to a
				// decimal-degree coordinate)
				if (latStr.length() >= 5) {

					if (latStr.length() == 5)
						// pad degrees to two digits
						latStr = "0" + latStr;

					String hh = latStr.substring(0, 2);
					String mm = latStr.substring(2, 4);
					String ss = latStr.substring(4, 6);
					lat = Double.parseDouble(hh) + (Double.parseDouble(mm) / 60)
							+ (Double.parseDouble(ss) / 3600);

					// tenths of seconds (the decimal point is already removed)
					if (latStr.length() == 7)
						lat += Double.parseDouble(latStr.substring(6, 7)) / 36000;

					// hundredths of seconds
					if (latStr.length() == 8)
						lat += Double.parseDouble(latStr.substring(6, 8)) / 360000;

					// Check if South, if so - need to convert to negative
					// location and numericate it
					Pattern southPattern = Pattern.compile("S");
					Matcher southMatcher = southPattern.matcher(currPos);
					if (southMatcher.find()) {
						String directionStr = southMatcher.group();
						if ("S".equals(directionStr.trim())) {
							lat *= -1;
						}
					}
				}
			}
			// longitude
			double lng = 0;
			// Longitude is the digit run just before the final hemisphere letter; the letter is
			// cut off next.
			Pattern loNumPattern = Pattern.compile("[\\d]+[^\\d]$");
			Matcher loNumMatcher = loNumPattern.matcher(currPos);
			if (loNumMatcher.find()) {
				String allLongStr = loNumMatcher.group();
				String longStr = allLongStr.substring(0,
						allLongStr.length() - 1);
				if (longStr.length() == 5)
					longStr = longStr + "00";
				if (longStr.length() == 6)
					longStr = longStr + "0";
				// Digit runs shorter than 5 or longer than 10 cannot be read as DDDMMSS plus
				// fractions, so the whole pair, latitude included, is skipped.
				if (longStr.length() < 5 || longStr.length() > 10)
					continue;

				if (longStr.length() == 5) {
					// lng is hhhmmss -> add zero
					longStr = "0" + longStr;
				}
				if (longStr.length() == 6) {
					// lng is hhhmmss -> add zero
					longStr = "0" + longStr;
				}
				String hhh = longStr.substring(0, 3);
				String mm = longStr.substring(3, 5);
				String ss = longStr.substring(5, 7);

				lng = Double.parseDouble(hhh) + (Double.parseDouble(mm) / 60)
						+ (Double.parseDouble(ss) / 3600);
				// tenths of seconds (the decimal point is already removed)
				if (longStr.length() == 8) {
					lng += Double.parseDouble(longStr.substring(7, 8)) / 36000;
				}

				// calculate Hundredths of Seconds format  = 040.02
				if (longStr.length() == 9) {
					lng += Double.parseDouble(longStr.substring(7, 9)) / 360000;
				}
				// Check if West, if so - need to convert to negative location
				// and numericate it
				Pattern wPattern = Pattern.compile("W");
				Matcher wMatcher = wPattern.matcher(currPos);
				if (wMatcher.find()) {
					String directionStr = wMatcher.group();
					if ("W".equals(directionStr.trim())) {
						lng *= -1;
					}
				}
			}
			// Zero stands for an unread part, so a point exactly on the equator or prime meridian
			// is dropped as well.
			if (lat == 0 || lng == 0)
				continue;// couldn't parse valid coords.
			if (lat >= 91 || lat <= -91 || lng <= -181 || lng >= 181)
				continue; // Latitude must be between -90.000 and +90,000.
							// Longitude must be between -180,000 and +180,000.
			NotamLocation loc = new NotamLocation(lat, lng);
			mapPositions.add(loc);
		}

		/* Second positions search - direction letter before the digits */

		patternStr = " [nNsS] ?[0-8]?[0-9][ \\.]?[0-9]{2}[ \\.]?([0-9]{2})?(\\.?[\\d]{1,2})? ?[eEwW] ?[01]?[0-9]{1,2}[ \\.]?[0-9]{2}[ \\.]?([0-9]{2})?(\\.?[\\d]{1,2})?";
		pattern = Pattern.compile(patternStr);
		matcher = pattern.matcher(raw);
		positions = new ArrayList<>();
		while (matcher.find()) {
			String pos = matcher.group();
			positions.add(pos);
		}

		// for each position (pair) found, add it.
		for (String pos : positions) {
			String latLngDelimPattern = "([ ,\\.])";
			String currPos = pos.replaceAll(latLngDelimPattern, "")
					.toUpperCase();

			// latitude
			double lat = 0d;
			Pattern numPattern = Pattern.compile("^[NS][\\d]+");
			Matcher numMatcher = numPattern.matcher(currPos);
			if (numMatcher.find()) {
				String allLatStr = numMatcher.group();
				String latStr = allLatStr.substring(1);

				// if just hours and minutes (no seconds), add zero ('0') in the
				// end
				// e.g. 1933 in '19:33:00'
				if (latStr.length() == 4)
					latStr = latStr + "00";
				if (latStr.length() == 5)
					latStr = latStr + "0";

				// need to verify lat and long are valid (convert it to a
				// decimal-degree coordinate)
				if (latStr.length() > 5) {

					String hh = latStr.substring(0, 2);
					String mm = latStr.substring(2, 4);
					String ss = latStr.substring(4, 6);
					lat = Double.parseDouble(hh) + (Double.parseDouble(mm) / 60)
							+ (Double.parseDouble(ss) / 3600);

					// no need to bother with units below seconds

					// Check if South, if so - need to convert to negative
					// location and numericate it
					Pattern southPattern = Pattern.compile("S");
					Matcher southMatcher = southPattern.matcher(currPos);
					if (southMatcher.find()) {
						String directionStr = southMatcher.group();
						if ("S".equals(directionStr.trim())) {
							lat *= -1;
						}
					}
				}
			}
			// longitude
			double lng = 0;
			Pattern loNumPattern = Pattern.compile("[\\d]+$");
			Matcher loNumMatcher = loNumPattern.matcher(currPos);
			if (loNumMatcher.find()) {
				String longStr = loNumMatcher.group();
				if (longStr.length() == 5)
					longStr = longStr + "00";
				if (longStr.length() == 6)
					longStr = longStr + "0";

				if (longStr.length() < 5)
					continue;
				if (longStr.length() > 9)
					continue;

				if (longStr.length() == 5) {
					// lng is hhhmmss -> add zero
					longStr = "0" + longStr;
				}
				if (longStr.length() == 6) {
					// lng is hhhmmss -> add zero
					longStr = "0" + longStr;
				}
				String hhh = longStr.substring(0, 3);
				String mm = longStr.substring(3, 5);
				String ss = longStr.substring(5, 7);

				lng = Double.parseDouble(hhh) + (Double.parseDouble(mm) / 60)
						+ (Double.parseDouble(ss) / 3600);

				// Check if West, if so - need to convert to negative location
				// and numericate it
				Pattern wPattern = Pattern.compile("W");
				Matcher wMatcher = wPattern.matcher(currPos);
				if (wMatcher.find()) {
					String directionStr = wMatcher.group();
					if ("W".equals(directionStr.trim())) {
						lng *= -1;
					}
				}
			}
			if (lat == 0 || lng == 0)
				continue;// couldn't parse valid coords.
			if (lat >= 91 || lat <= -91 || lng <= -181 || lng >= 181)
				continue; // Latitude must be between -90.000 and +90,000.
							// Longitude must be between -180,000 and +180,000.
			NotamLocation loc = new NotamLocation(lat, lng);
			mapPositions.add(loc);
		}

		positionsCalculated = true;
	}

	/**
	 * get date: [dd mmm hh:mm yyyy]
	 */
	public Date fromDate() {
		Date dt = null;

		String dateUTCStr = "";
		Matcher m;

		// the 'from' date precedes "UNTIL": dd MMM HH:mm yyyy UNTIL dd MMM HH:mm yyyy
		int untilPos = raw.indexOf("UNTIL ");

		// no usable "UNTIL" - try the "WEF yyMMddHHmm" form
		if (untilPos == -1 || untilPos < 18) {
			int wefPos = -1;
			String wefRegEx = "WEF [0-9]{10}";
			Pattern p = Pattern.compile(wefRegEx);
			m = p.matcher(raw);
			if (m.find()) {
				String wefMatch = m.group();
				wefPos = raw.indexOf(wefMatch);
				if (wefPos == -1)
					return dt;

				// Skips "WEF " (4 characters) to the 10 digits, read as yyMMddHHmm in UTC. If
				// parsing fails, the "UNTIL" path below is tried.
				String startDate = raw.substring(wefPos + 4, wefPos + 4 + 10);
				Log.v(LOG_TAG, "date from raw text (wef) : " + startDate);

				try {
					SimpleDateFormat formatterUTC = new SimpleDateFormat(
							"yyMMddHHmm", java.util.Locale.US);
					formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
					dt = formatterUTC.parse(startDate);
					return dt;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// get 17 chars before that (contains the 'from' date)
		int startPos = untilPos - 18;
		int endPos = startPos + 17;

		try {
			dateUTCStr = raw.substring(startPos, endPos);
			Log.v(LOG_TAG, "date from raw text : " + dateUTCStr);

			SimpleDateFormat formatterUTC = new SimpleDateFormat(
					"dd MMM HH:mmyyyy", java.util.Locale.US);

			formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
			dt = formatterUTC.parse(dateUTCStr);
		} catch (Exception e) {
			Log.e(LOG_TAG, "ERROR (fromDate): " + e.getMessage());
		}
		return dt;
	}

	public Date untilDate() {
		Date dt = null;
		String dateUTCStr = null;

		// the 'to' date follows "UNTIL": dd MMM HH:mm yyyy UNTIL dd MMM HH:mm yyyy
		int startPos = raw.indexOf("UNTIL ") + 6;

		if (startPos == 5) {
			String tilMatch = "TIL *[0-9]{10}";
			Pattern p = Pattern.compile(tilMatch);
			Matcher m = p.matcher(raw);
			if (m.find()) {
				tilMatch = m.group();
				int datePos = raw.indexOf(tilMatch);
				if (datePos != -1) {
					// The match ends with the 10 date digits, so they start 10 characters before
					// its end whatever spacing follows TIL; e.g. "TIL 2401011200" yields
					// "2401011200", read as yyMMddHHmm in UTC.
					datePos = datePos + tilMatch.length() - 10;
					dateUTCStr = raw.substring(datePos, datePos + 10);
					try {
						SimpleDateFormat formatterUTC = new SimpleDateFormat(
								"yyMMddHHmm", java.util.Locale.US);
						formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
						dt = formatterUTC.parse(dateUTCStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return dt;
				}
			}

			// A "WEF yyMMddHHmm-yyMMddHHmm" range ends at its second date.
			String wefRange = "WEF [0-9]{10}-[0-9]{10}";
			p = Pattern.compile(wefRange);
			m = p.matcher(raw);
			if (m.find()) {
				wefRange = m.group();
				int datePos = raw.indexOf(wefRange);
				if (datePos == -1)
					return null;
				datePos = datePos + 4 + 10 + 1;
				String untilDateStr = raw.substring(datePos, datePos + 10);
				try {
					SimpleDateFormat formatterUTC = new SimpleDateFormat(
							"yyMMddHHmm", java.util.Locale.US);
					formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
					dt = formatterUTC.parse(untilDateStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return dt;
			}

			return null;
		}

		// get 17 chars after "UNTIL " (contains the 'to' date)
		int endPos = startPos + 17;
		if (endPos > raw.length())
			return null;

		dateUTCStr = raw.substring(startPos, endPos);

		// A "PERM" end returns null, which isActive treats as having no end.
		if (dateUTCStr.toLowerCase().contains("perm")) {
			return null;
		}
		try {
			SimpleDateFormat formatterUTC = new SimpleDateFormat(
					"dd MMM HH:mm yyyy", java.util.Locale.US);
			formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
			dt = formatterUTC.parse(dateUTCStr);
		} catch (Exception e) {
			Log.e(LOG_TAG, "ERROR (untilDate): " + e.getMessage());
		}
		return dt;
	}

	/**
	 * decode notam.
	 */
	public void decodeNotam() {
		// Appends to decoded rather than replacing it; getDecoded calls this only while decoded is
		// blank.
		ArrayList<String> words = getNotamWords(getStrippedText());

		for (String word : words) {
			// Words are never empty because the split pattern needs at least one non-space
			// character, so the last character always exists.
			String lastChar = word.substring(word.length() - 1);
			String ending = "";
			// A trailing period is cut off for the alias lookup and put back afterwards, so a word
			// ending a sentence still finds its alias.
			if (lastChar.equals(".")) {
				word = word.substring(0, word.length() - 1);
				ending = ".";
			}

			// check if have in the map of codes - and translate
			String decodedWord = CommonFunctions.getNotamAliases().get(word);
			if (decodedWord != null && decodedWord.trim().length() >= 1)
				word = decodedWord;

			decoded += " " + word + ending;
		}
	}

	public String getStrippedText() {
		// The result is cached in text; once text is set, raw is not read again here.
		if (text != null && text.trim().length() > 0)
			return text;

		int startPos = 0;
		String str;
		Pattern p = Pattern.compile("(</strong>|</[bB]>)");
		Matcher m = p.matcher(raw);
		if (m.find()) {
			str = m.group();
			startPos = raw.indexOf(str) + str.length();
		}

		// Keeps what follows the first closing bold/strong tag, or all of raw when there is none,
		// then drops leading spaces and dashes, TT tags at either end, and turns a trailing comma
		// into a period.
		text = raw.substring(startPos);
		text = text.replaceAll("^( |-)*", "");
		// to cover cases where theres tag in the end
		text = text.replaceAll("</TT>$", "");
		text = text.replaceAll("^<TT>", "");

		text = text.replaceAll(", *$", ".");
		return text;
	}

	/**
	 * splits a text into words.
	 */
	private ArrayList<String> getNotamWords(String string) {
		String wordPattern = "[^ ]+( +|$)"; // space-delimited or line-end
											// delimited
		Pattern p = Pattern.compile(wordPattern);
		ArrayList<String> words = new ArrayList<String>();

		Matcher m = p.matcher(string);
		while (m.find()) {
			String s = m.group().trim();
			words.add(s);
		}
		return words;
	}

	@Override
	public boolean equals(Object o) {
		// Equality rests on the raw text alone.
		if (!(o instanceof Notam))
			return false;
		Notam n = (Notam) o;
		return n.getRaw().equals(raw);
	}

	/** Matches equals: NOTAMs with the same raw text hash alike. */
	@Override
	public int hashCode() {
		return raw == null ? 0 : raw.hashCode();
	}

}
