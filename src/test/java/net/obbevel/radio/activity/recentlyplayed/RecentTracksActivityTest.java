package net.obbevel.radio.activity.recentlyplayed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.stream.IntStream;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.obbevel.radio.activity.ArtworkViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentTracksActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
    }

    /**
     * The station's history fills the list, newest first with its time-ago text; a row's cover
     * loads from the cover store; a cover tap opens the artwork screen with the cover URL built
     * from the media item id; an empty answer shows the no-data view.
     */
    @Test
    public void historyCoverAndNoData() throws Exception {
        Host.startStation();
        RecentTracksActivity activity = Robolectric.buildActivity(RecentTracksActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvRecentTracks);
        assertTrue(Host.runUntil(() -> list.getChildCount() > 0, 5000));

        View row = list.getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
        String[] track = Host.playlist().stream().filter(f -> f[1].equals(title)).findFirst().get();
        assertEquals(track[0], ((TextView) row.findViewById(R.id.tvArtist)).getText().toString());
        // Tracks last at most 40 s, so the newest one started less than a minute ago.
        assertEquals("less than a minute ago", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

        // One track alone has no art, so one of the first two rows (or the only one) has a cover
        // from the cover store in place of the placeholder.
        assertTrue(Host.runUntil(() -> IntStream.range(0, Math.min(2, list.getChildCount())).anyMatch(i -> shadowOf(
                ((ImageView) list.getChildAt(i).findViewById(R.id.imgCoverArt)).getDrawable())
                .getCreatedFromResId() != R.drawable.obbevel), 5000));
        row.findViewById(R.id.imgCoverArt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtworkViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://prosamcloudmedia.blob.core.windows.net/103065-public/" + track[3] + "_144x144.jpg",
                next.getStringExtra("key.imgUrl"));

        // An empty answer ("[]") reaches setTracks with no tracks: the no-data view shows. The
        // station's history is never empty, so the task's own call is made here.
        activity.setTracks(new ArrayList<>());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataView).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
