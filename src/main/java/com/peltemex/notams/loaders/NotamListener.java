package com.peltemex.notams.loaders;

import com.peltemex.notams.businessobjects.NotamSection;

import java.util.List;

/*
 * interface to provide call back for notam download
 * 
 */
public interface NotamListener {
	/**
	 * Called on the UI thread from onPostExecute with the parsed sections.
	 */
	void onNotamDownloaded(List<NotamSection> sectionList);

	void onDownloadError();
}
