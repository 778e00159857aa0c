/*
 * Lets the user search for a place by text and returns the chosen LocationSearchResult to the
 * calling activity. The SearchView's query listener and a single-thread scheduled executor drive
 * the searches: requestSearch schedules at most one run a second later and searchNow runs one at
 * once. The runnable and the response handler work on this activity through its static accessors.
 * finishWithResult hands the choice back as the "location" extra with RESULT_OK, and Home returns
 * RESULT_CANCELED. The query survives recreation through the instance state and is submitted again
 * once the SearchView exists.
 */
package com.calmelin.swackett.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.calmelin.swackett.R;
import com.calmelin.swackett.models.LocationSearchResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.LocationSearchResponseHandler;
import unnamed.LocationSearchRunnable;
import unnamed.LocationSearchQueryListener;
import unnamed.LocationSearchResultAdapter;

public class LocationSearchActivity extends SherlockListActivity {

	/**
	 * Request code LocationListActivity passes to startActivityForResult and matches in its
	 * onActivityResult.
	 */
	public final static int CREATE_REQUEST = 1;

	private static final String TAG = LocationSearchActivity.class.getSimpleName();

	private ArrayList<LocationSearchResult> results;

	private LocationSearchResultAdapter resultAdapter;

	/**
	 * Loaded from resources in onCreate; the two messages are read by helpers through the
	 * accessors, and queryHint goes into the SearchView.
	 */
	private String loadingMessage;

	private String emptyMessage;

	private String queryHint;

	private SearchView searchView;

	/**
	 * Set by helpers through setHttpClient; onPause cancels its requests for this context and
	 * clears the field.
	 */
	private AsyncHttpClient httpClient;

	private String query = "";

	/**
	 * Guarded by the synchronized requestSearch; it stays true until clearSearchPending runs, so
	 * requests made in the meantime merge into one run.
	 */
	private boolean searchPending = false;

	/**
	 * Static, so every instance of this activity shares it and it outlives each one; its single
	 * thread runs scheduled searches one at a time.
	 */
	private static final ScheduledExecutorService searchExecutor = Executors.newSingleThreadScheduledExecutor();

	/**
	 * Created along with the instance, before onCreate; each holds a reference to this activity.
	 */
	private AsyncHttpResponseHandler responseHandler = new LocationSearchResponseHandler(
			this);
	private Runnable searchRunnable = new LocationSearchRunnable(this);

	public static String getLoadingMessage(
			LocationSearchActivity locationSearchActivity) {
		return locationSearchActivity.loadingMessage;
	}

	public static String getEmptyMessage(
			LocationSearchActivity locationSearchActivity) {
		return locationSearchActivity.emptyMessage;
	}

	public static void setHttpClient(LocationSearchActivity searchActivity,
			AsyncHttpClient httpClient) {
		searchActivity.httpClient = httpClient;
	}

	public static AsyncHttpClient getHttpClient(
			LocationSearchActivity searchActivity) {
		return searchActivity.httpClient;
	}

	public static void setQuery(LocationSearchActivity searchActivity,
			String query) {
		searchActivity.query = query;
	}

	public static String getQuery(LocationSearchActivity searchActivity) {
		return searchActivity.query;
	}

	public static void clearSearchPending(
			LocationSearchActivity searchActivity) {
		searchActivity.searchPending = false;
	}

	public static AsyncHttpResponseHandler getResponseHandler(
			LocationSearchActivity searchActivity) {
		return searchActivity.responseHandler;
	}

	public static void searchNow(LocationSearchActivity searchActivity) {
		searchActivity.scheduleSearch(0);
	}

	/**
	 * delay is in seconds: 0 from searchNow, 1 from requestSearch.
	 */
	private synchronized void scheduleSearch(int delay) {
		searchExecutor.schedule(searchRunnable, delay, TimeUnit.SECONDS);
	}

	public static void triggerSearch(LocationSearchActivity searchActivity) {
		searchActivity.requestSearch();
	}

	// Schedules at most one pending search, one second from now
	private synchronized void requestSearch() {
		// Typing three characters quickly calls this three times, but only the first call
		// schedules a run, because the later ones find searchPending already true.
		if (!searchPending) {
			searchPending = true;
			scheduleSearch(1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// A new SearchView is built each time the menu is created; queryHint is set in onCreate,
		// which runs before the menu is built.
		searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setQueryHint(queryHint);
		searchView.setOnQueryTextListener(new LocationSearchQueryListener(this));

		// Show the search field expanded
		searchView.setIconifiedByDefault(false);

		menu.add("Search").setIcon(R.drawable.ic_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// A query restored before the menu was built is shown and submitted now.
		if (query != null && !query.equals("")) {
			searchView.setQuery(query, true);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		setContentView(R.layout.activity_location_search);
		// Empty until the search code fills the results.
		results = new ArrayList<LocationSearchResult>();
		resultAdapter = new LocationSearchResultAdapter(this, results);

		loadingMessage = getResources().getString(R.string.loading);
		emptyMessage = getResources().getString(R.string.no_location_found);
		queryHint = getResources().getString(R.string.enter_location);

		setListAdapter(resultAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Cancelling leaves no extra, so the caller adds nothing.
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static void finishWithResult(LocationSearchActivity activity,
			LocationSearchResult result) {
		Intent intent = new Intent();
		// The key "location" must match the one LocationListActivity reads in onActivityResult.
		intent.putExtra("location", result);
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}

	@Override
	protected void onPause() {
		// Requests tied to this context are cancelled, with interruption allowed, so no response
		// arrives for a paused screen.
		if (httpClient != null)
			httpClient.cancelRequests(this, true);
		httpClient = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			savedInstanceState = new Bundle();
		// Read back in onRestoreInstanceState under the same key.
		savedInstanceState.putString("current_search", query);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Restore the query
			this.query = savedInstanceState.getString("current_search");
			// searchView exists only after the options menu is built; otherwise
			// onCreateOptionsMenu puts the query in it. Passing true also submits it.
			if (this.query != null && searchView != null) {
				searchView.setQuery(this.query, true);
			}
		}
	}

	/**
	 * Builds a one-row list that shows a single message, for example the loading or empty message
	 * from the accessors above.
	 */
	public static ArrayAdapter createMessageAdapter(
			LocationSearchActivity searchActivity, String message) {
		String[] items = { message };
		return new ArrayAdapter<String>(searchActivity,
				android.R.layout.simple_list_item_1, android.R.id.text1, items);
	}
}
