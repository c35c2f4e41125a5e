/*
 * Runs a NOTAM download off the main thread. It collects unique ICAO codes from up to five
 * airports, fetches the airmen reply for them, and parses it with parseResponseNewAirmen inside
 * doInBackground. onPostExecute then hands the result to the listener on the main thread. When the
 * parse gives null, onDownloadError is called from the background thread, and onNotamDownloaded is
 * still called afterwards with null. The listener has to be set before execute to receive either
 * call.
 */
package com.peltemex.notams.loaders;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.peltemex.notams.R;
import com.peltemex.notams.businessobjects.NotamSection;
import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.entity.Notam;
import com.peltemex.notams.utils.AppPreference;
import com.peltemex.notams.utils.CommonFunctions;
import com.peltemex.notams.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NotamLoaderTask extends AsyncTask<Airport, Notam, List<NotamSection>> {
	private Context mContext;
	private AppPreference preference;
	/**
	 * Set from the execute arguments in doInBackground; createIcaoList reads alternate through
	 * this field.
	 */
	private Airport from, to, alternate, depAlt, secondAlt;
	NotamListener notamListener;


	public NotamLoaderTask(Context context) {
		this.mContext  = context;
		preference = AppPreference.getInstance(mContext);
	}




	private static final String LOG_TAG = NotamLoaderTask.class.getSimpleName();

		@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

		/**
		 * Needs at least five arguments in the order from, to, alternate, departure alternate,
		 * second alternate. The first must not be null.
		 */
		@Override
		protected List<NotamSection> doInBackground(Airport... params) {

			from = params[0];
			to = params[1];
			alternate = params[2];
			depAlt = params[3];
			secondAlt = params[4];

			List<String> stationList = createIcaoList(from, to, alternate, depAlt, secondAlt);

			String response = getAirmenResponse(stationList);
			
			FAANotamsLoader loader =new FAANotamsLoader(mContext);
			List<NotamSection> sectionList = loader.parseResponseNewAirmen(response);
			// A failed download reads as an empty reply. That, like any reply that is not the
			// expected JSON, parses to null: it is reported and no list is handed on.
			if (sectionList == null && notamListener != null) {
				notamListener.onDownloadError();
			}

			return sectionList;
		}

	/**
	 * Each code is followed by a comma, so "A" and "B" give "A,B,", which is appended to the
	 * airmen URL as it is.
	 */
	private String getAirmenResponse(List<String> stationList){
		String locations = "" ;
		for (int i = 0; i < stationList.size() ; i++) {
			locations = locations + stationList.get(i) + ",";
		}
		Log.d("Station Code ", "getAirmenResponse: "+locations);
		Log.d("Value ", "getAirmenResponse: "+locations);


		StringBuilder builder = new StringBuilder();
		URL url = null;
		try {
			url = new URL(Constants.NOTAMS_URL_AIRMEN + locations);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			InputStream urlStream = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream));

			String line;
			// readLine drops the line breaks, so the reply lines are joined with nothing between
			// them.
			while ((line = reader.readLine()) != null){
				builder.append(line);

			}
			reader.close();
			Log.d("Value ", "getOnlineNotamsValue: "+builder.toString());

		} catch (IOException e) {
			e.printStackTrace();
			// A failed or cut-off download gives an empty reply, which doInBackground reports.
			builder.setLength(0);
		}
		finally {
			con.disconnect();
		}

		return builder.toString();
	}

		/**
		 * Runs on the main thread and passes the result on unchanged, null included.
		 */
		@Override
		protected void onPostExecute(List<NotamSection> result) {
			super.onPostExecute(result);
			if (notamListener != null) {
				notamListener.onNotamDownloaded(result);
			}
		}

		@Override
		protected void onProgressUpdate(Notam... values) {
			super.onProgressUpdate(values);
		}

		public void setNotamListener(NotamListener listener) {
			this.notamListener = listener;

		}

	/**
	 * Returns an empty list when the first airport's code is blank. Otherwise codes are added in
	 * argument order, with blank codes skipped and duplicates ignored by addStationToSelectedList.
	 */
	private List<String> createIcaoList(Airport from, Airport to,
			Airport alternate, Airport depAlt, Airport secondAlt) {
		List<String> stationList = new ArrayList<String>();
		if (from.getIcao().trim().length() > 0) {
			String value = from.getIcao().trim();
			addStationToSelectedList(value, stationList);

			if (to != null) {
				value = to.getIcao().trim();
				if (value.length() > 0) {
					addStationToSelectedList(value, stationList);
				}
			}
			if (this.alternate != null) {
				value = alternate.getIcao().trim();
				if (value.length() > 0) {
					addStationToSelectedList(value, stationList);
				}
			}
			if (depAlt != null) {
				value = depAlt.getIcao().trim();
				if (value.length() > 0) {
					addStationToSelectedList(value, stationList);
				}
			}
			if (secondAlt != null) {
				value = secondAlt.getIcao().trim();
				if (value.length() > 0) {
					addStationToSelectedList(value, stationList);
				}

			}
		}

		return stationList;
	}

	private void addStationToSelectedList(String value,
			List<String> stationList) {

		// The first occurrence keeps its place, so list order follows the argument order.
		if (!stationList.contains(value)) {
			Log.d(LOG_TAG, "Adding station " + value + " to selected list");
			stationList.add(value);
		}

	}

	/**
	 * One station gives a hand-built form body. More than one goes through CommonFunctions
	 * together with the search radius preference.
	 */
	private String generateRequestBody(List<String> selectedStationList) {

		String inputString = "";

		if (selectedStationList.size() == 1) {
			String separator = "&";

			inputString = "reportType=Report";
			inputString += separator + "retrieveLocId="
					+ selectedStationList.get(0);
			inputString += separator + "actionType=notamRetrievalByICAOs";

			inputString += separator + "submit=View NOTAMs";

		} else {

			// Pads the caller's list in place to five entries, so the list passed in is changed.
			while (selectedStationList.size() < 5) {
				Log.d(LOG_TAG, "Adding empty station code to list");
				// pad the list to five station slots
				selectedStationList.add("");
			}

			int searchRadius = preference
					.getIntegerFromPreference(mContext
							.getString(R.string.pref_key_search_radius));

			inputString = CommonFunctions.getRequestBodyPartNew(
					selectedStationList, searchRadius);

		}

		return inputString;
	}

}
