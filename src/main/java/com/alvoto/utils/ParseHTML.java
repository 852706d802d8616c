/*
 * Fetches a page's HTML on an AsyncTask and pulls link targets out of HTML with jsoup. getHTML
 * blocks its caller until the background fetch finishes, and parseAdList turns that HTML, or any
 * other string, into the href values of its anchors.
 */
package com.alvoto.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ParseHTML {
	
	
	public ParseHTML() {
		
	}

	//just get the HTML data from the url given
	public String getHTML(String webURL) throws IOException, InterruptedException, ExecutionException {
		
		// get() waits for doInBackground to finish, so the calling thread blocks for the whole
		// download. A failed fetch returns the text "Failed" rather than throwing.
		String htmlData = new GetURLData().execute(webURL).get();
		
		return htmlData;
	}

	public String[] parseAdList(String currentHTML) {
		
		// Only anchors that carry an href are selected, in document order. Input with none gives
		// an empty array.
		Elements links = Jsoup.parse(currentHTML).select("a[href]");
		String[] adList = new String[links.size()];
		for (int i = 0; i < links.size(); i++) {
			adList[i] = links.get(i).attr("href");
		}
		return adList;
	}
	
	private class GetURLData extends AsyncTask<String, Void, String> {

	    @Override
	    protected void onPreExecute() {
	    }

	    @Override
	    protected String doInBackground(String... params) {
	            try {
	            	Document doc = Jsoup.connect(params[0]).get();
	            	return doc.toString();
	            } catch (IOException e) {
	                e.printStackTrace();
	                return "Failed";
	            }
	    }

	 

	    @Override
	    protected void onPostExecute(String htmlData) {
	    }
	 

	    @Override
	    protected void onProgressUpdate(Void... values) {
	    }

	}

}
