/*
 * Fetches a station's recently played tracks over HTTP and lists them with cover art, time played,
 * title and artist. onCreate runs in a fixed order: initState creates the lists, initViews binds
 * the adapter to the tracks list, initAds logs the visit, loads the banner and starts the fetch,
 * and setListeners wires the buttons and item clicks. A background task downloads the JSON, turns
 * each entry into an ItemDetails in trackList, and hands the result to setTracks, which copies it
 * into the list the adapter shows. Refreshing recreates the whole activity, which repeats this
 * sequence.
 */
package net.obbevel.radio.activity.recentlyplayed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.adapter.RecentTracksAdapter;
import app.ui.callback.OnItemClickListener;
import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.helpers.AdManager;
import net.syrorio.universalradio.helpers.AnalyticsTracker;
import net.syrorio.universalradio.helpers.HttpUtil;
import net.syrorio.universalradio.model.ItemDetails;
import net.obbevel.radio.R;
import net.obbevel.radio.activity.ArtworkViewActivity;
import net.obbevel.radio.activity.BaseRadioActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentTracksActivity extends BaseRadioActivity implements ApiModule {

    ImageButton backButton;
    ImageButton refreshButton;
    private Context context;
    private AppCompatActivity activity;
    /**
     * Holds the same list object as tracks, so setTracks changes contents in place rather than
     * replacing the list.
     */
    private RecentTracksAdapter adapter = null;
    private List<ItemDetails> tracks;
    private AdView adView;

    /**
     * Filled by the background task and then copied into tracks.
     */
    private ArrayList<ItemDetails> trackList;

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews because the adapter is given the tracks list created here.
        initState();
        initViews();
        initAds();

        // Runs last because it needs the buttons and the adapter that initViews creates.
        setListeners();
    }

    private void initAds() {
        if (ApiModule.ANALYTICS_ENABLED) {
            AnalyticsTracker.getInstance(this).logPageVisit(RecentTracksActivity.class);
        }

        AdManager adManager = AdManager.getInstance(this.context);
        this.adView = new AdView(this.context);

        adManager.loadBanner(this.activity, this.adView, findViewById(R.id.adView));
        // The request starts only after initViews has created the adapter that setTracks notifies.
        fetchHistory();
    }

    private void initState() {
        this.activity = this;
        this.context = getApplicationContext();
        setTransparentStatusBar();
        tracks = new ArrayList<>();
        trackList = new ArrayList<>();
    }

    private void initViews() {
        setContentView(R.layout.activity_recent_tracks);
        findStatusViews();
        this.backButton = findViewById(R.id.ImgBtnBack);
        this.refreshButton = findViewById(R.id.ImgBtnRefresh);
        this.recyclerView = findViewById(R.id.rvRecentTracks);
        // Vertical, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new RecentTracksAdapter(this, (ArrayList) this.tracks);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void fetchHistory() {
        // Locale.US keeps the top count as ASCII digits; with the value 10 the query asks for the
        // last ten history entries.
        String fullUrl = String.format(Locale.US, "%s/webapi/station/%s/history?token=%s&top=%d&mediaTypeCodes=MUS,COM,NWS,INT&format=json",
                "http://listen.samcloud.com",
                "YOUR_STATION_ID",
                "YOUR_API_TOKEN",
                10);
        new FetchHistoryTask(this).execute(fullUrl);
    }

    public void setListeners() {
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recreating the activity runs onCreate again, so a new fetch starts.
                RecentTracksActivity.this.activity.recreate();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The position indexes tracks, the list the adapter displays.
                ItemDetails details = RecentTracksActivity.this.tracks.get(position);
                // Only a tap on the cover art opens the artwork screen; taps elsewhere on the row
                // do nothing.
                if (view.getId() == R.id.imgCoverArt) {
                    Intent intent = new Intent(RecentTracksActivity.this, ArtworkViewActivity.class);
                    intent.putExtra("key.imgUrl", details.getLinkUrl());
                    RecentTracksActivity.this.startActivity(intent);
                }
            }
        });
    }

    public void setTracks(ArrayList<ItemDetails> newTracks) {
        this.tracks.clear();
        this.tracks.addAll(newTracks);
        // For an empty result the adapter is not notified and the no-data state is shown instead.
        if (this.tracks.size() == 0) {
            showNoData();
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    /**
     * A static inner class with a weak reference, so the pending request does not keep a finished
     * activity in memory.
     */
    private static class FetchHistoryTask extends AsyncTask<String, Void, String> {
        private WeakReference<RecentTracksActivity> activityRef;

        FetchHistoryTask(RecentTracksActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private RecentTracksActivity getActivity() {
            return this.activityRef.get();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only the first URL is used.
            return HttpUtil.downloadText(urls[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // the activity may already be gone when the request finishes
            if (getActivity() == null) {
                return;
            }
            // The status views are hidden before either the list or the no-data state is shown.
            getActivity().hideStatusViews();
            if (response == null || response.length() == 0) {
                getActivity().showNoData();
            } else {
                try {
                    JSONArray history = new JSONArray(response);
                    getActivity().trackList.clear();
                    for (int i = 0; i < history.length(); i++) {
                        JSONObject entry = history.getJSONObject(i);
                        // The date text is cut down by removing "/Date", every "(" and a trailing
                        // "+0000)/", so "/Date(1500+0000)/" becomes "1500". The cover image URL is
                        // built from MediaItemId, and any missing key throws JSONException.
                        getActivity().trackList.add(new ItemDetails(entry.getString("DatePlayed").replaceFirst("/Date", "").replace("(", "").replace("+0000)/", ""), entry.getString("Title"), entry.getString("Artist"), String.format("https://prosamcloudmedia.blob.core.windows.net/103065-public/%s_144x144.jpg", entry.getString("MediaItemId"))));
                    }
                    if (getActivity().trackList != null) {
                        getActivity().setTracks(getActivity().trackList);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing field drops the whole response and shows the
                    // no-data state.
                    e.printStackTrace();
                    getActivity().showNoData();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getActivity().showLoading();
        }
    }
}
