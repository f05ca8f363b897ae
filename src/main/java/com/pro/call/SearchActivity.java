/*
 * Searches the in-memory VideoVar.videoList by video name as the user types. onQueryTextChange
 * skips text it has already handled and clears the results on blank text. Otherwise it calls
 * searchVideos, which rebuilds searchResults in two passes and hands the list to resultsAdapter.
 * The search view is created in onCreateOptionsMenu and expanded at once, and collapsing it
 * finishes the activity.
 */
package com.pro.call;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.adapter.VideoAdapter;
import com.pro.call.videocustomizeUI.WrapContentLinearLayoutManager;
import com.pro.call.model.VideoItem;

import java.util.ArrayList;
import java.util.regex.Pattern;

import sax.x.com.sax.videoplayerxxx.R;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnTouchListener {

    /**
     * Null until the first query, so the first comparison in onQueryTextChange is always false.
     */
    private String lastQuery;
    /**
     * Replaced by a new list on each search, so the adapter is handed a fresh list object every
     * time.
     */
    private ArrayList<VideoItem> searchResults = new ArrayList<>();
    private SearchView searchView;
    private InputMethodManager inputMethodManager;
    private VideoAdapter resultsAdapter;

    /**
     * Linear scan comparing ids with equals, so each item's getId must be non-null. This makes the
     * second search pass quadratic in the size of the list.
     */
    private boolean isAlreadyAdded(String id) {
        if (searchResults == null)
            return false;

        if (searchResults.size() == 0)
            return false;

        for (VideoItem vi : searchResults) {
            if (vi.getId().equals(id))
                return true;
        }

        return false;
    }

    private void searchVideos(String query) {
        // The template is "(?i)(bea).*", and its one "bea" is replaced by the quoted query. For
        // the query "a.b" the pattern becomes "(?i)(\Qa.b\E).*", which matches any name starting
        // with "a.b" in any case. matches() needs the whole name to fit, so the trailing ".*" is
        // what turns it into a prefix test.
        String seqLike = "bea";
        String wildcard = "(?i)(" + seqLike + ").*";
        wildcard = wildcard.replace(seqLike, Pattern.quote(query));

        searchResults = new ArrayList<>();

        // Returns before the adapter is updated, so the adapter keeps whatever list it last
        // received.
        if (VideoVar.getInstance().videoList == null || VideoVar.getInstance().videoList.size() == 0)
            return;

        //include all videos that start with searched query
        for (VideoItem vi : VideoVar.getInstance().videoList) {

            //look for videos that starts with search query
            if (vi.getName().matches(wildcard)) {
                searchResults.add(vi);
            }
        }

        //include all videos that closely contains the query
        for (VideoItem vi : VideoVar.getInstance().videoList) {
            //look for videos that contains search query but also add videos
            if (vi.getName().contains(query) && !isAlreadyAdded(vi.getId())) {
                searchResults.add(vi);
            }
        }




        resultsAdapter.setVideos(searchResults);
    }

    @Override
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for higher api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until onCreateOptionsMenu has set searchView.
     */
    public void hideKeyboard() {
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }

            searchView.clearFocus();
        }
    }

    // called when the query text changes
    @Override
    public boolean onQueryTextChange(String newText) {

        // Repeated text returns early. Because submit passes the same text that onQueryTextChange handled while
        // typing, a submit usually just hides the keyboard.
        if (newText.equals(lastQuery)) {
            //search operation was clicked
            //do nothing
            return true;
        }

        //record last search value
        lastQuery = newText;
        // A whitespace-only query empties the list, and lastQuery still records it, so repeating
        // it returns early.
        if (newText.trim().equals("")) {
            searchResults.clear();
            resultsAdapter.setVideos(searchResults);
        } else {
            searchVideos(lastQuery);
        }

        return true;
    }

    // called when the query is submitted
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Usually hits the early return, since the same text was already handled while typing.
        onQueryTextChange(query);

        hideKeyboard();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        resultsAdapter = new VideoAdapter(this);
        recyclerView.setAdapter(resultsAdapter);

        hideSystemUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        //to expand for user to type
        searchView.setQueryHint(getString(R.string.search_title));
        // These calls open the field straight away, and the maximum width lets it fill the
        // toolbar.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view closes the whole screen.
                finish();
                return false; // Return true to collapse action view
            }
        });
        //expand menu to open keyboard on open
        menu.findItem(R.id.action_search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch for the view's own handling after the keyboard is
        // hidden.
        hideKeyboard();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
