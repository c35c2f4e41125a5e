/*
 * Runs airport lookups against the shared database from DBAdapter, fetching the handle on each
 * call. Each query selects icao, iata, name, latitude and longitude in that order and copies them
 * by index into Airport objects.
 */
package com.peltemex.notams.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class DBHandler {

	private static final String LOG_TAG = "DBHandler";
	Context mContext;
	SQLiteDatabase db;

	public DBHandler(Context context) {
		this.mContext = context;
	}

	public List<Airport> searchByIcao(String filterVal) {
		List<Airport> list = new ArrayList<Airport>();
		db = DBAdapter.getInstance(mContext).getDatabase();
		// Substring match: a filterVal of KJ becomes %KJ% and matches KJFK. An empty filter
		// matches every row with a non-null icao, and % or _ in filterVal act as wildcards.
		// Results are sorted by icao.
		Cursor cursor = db.query(Constants.TABLE_AIRPORT, new String[]{"icao", "iata", "name", "latitude", "longitude"}, "icao like ?",
				new String[]{"%" + filterVal + "%"}, null, null, "icao");

		// moveToFirst is false on an empty result, which leaves the list empty.
		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Airport airport = new Airport();
				airport.setIcao(cursor.getString(0));
				airport.setIata(cursor.getString(1));
				airport.setName(cursor.getString(2));
				airport.setLatitude(cursor.getDouble(3));
				airport.setLongitude(cursor.getDouble(4));

				list.add(airport);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		Log.d(LOG_TAG, "Found " + list.size() + " airports");
		return list;
	}

	public List<Airport> searchByName(String filterVal) {
		List<Airport> list = new ArrayList<Airport>();
		db = DBAdapter.getInstance(mContext).getDatabase();
		// Same substring match on name, but with no ORDER BY, so the result order is whatever
		// SQLite returns.
		Cursor cursor = db.query(Constants.TABLE_AIRPORT, new String[]{"icao", "iata", "name", "latitude", "longitude"}, "name like ?",
				new String[]{"%" + filterVal + "%"}, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Airport airport = new Airport();
				airport.setIcao(cursor.getString(0));
				airport.setIata(cursor.getString(1));
				airport.setName(cursor.getString(2));
				airport.setLatitude(cursor.getDouble(3));
				airport.setLongitude(cursor.getDouble(4));

				list.add(airport);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		Log.d(LOG_TAG, "Found " + list.size() + " airports");
		return list;
	}

	public Airport getAirport(String icao) {
		db = DBAdapter.getInstance(mContext).getDatabase();
		// Exact match; String.valueOf turns a null icao into the text null.
		Cursor cursor = db.query(Constants.TABLE_AIRPORT, new String[]{"icao", "iata", "name", "latitude", "longitude"}, "icao = ?",
				new String[]{String.valueOf(icao)}, null, null, "icao");
		Airport airport = null;
		if (cursor != null) {
			// Only the first matching row is read; with no match the method returns null.
			if (cursor.moveToNext()) {
				airport = new Airport();
				airport.setIcao(cursor.getString(0));
				airport.setIata(cursor.getString(1));
				airport.setName(cursor.getString(2));
				airport.setLatitude(cursor.getDouble(3));
				airport.setLongitude(cursor.getDouble(4));
			}
			cursor.close();
		}
		return airport;
	}
}
