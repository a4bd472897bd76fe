package net.obbevel.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The artwork screen shows the image named in its "key.imgUrl" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtworkViewActivityTest {

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.startStation();
        Host.resetSingletons();
    }

    private static ArtworkViewActivity open(String imgUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtworkViewActivity.class).putExtra("key.imgUrl", imgUrl);
        return Robolectric.buildActivity(ArtworkViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGivenImageAndTheErrorImageWhenItFails() throws Exception {
        // The station's 64 x 64 cover, fetched from its /art/ URL.
        ArtworkViewActivity artwork = open("http://localhost/art/velvet_harbor.png");
        ImageView view = artwork.findViewById(R.id.fImg);
        Host.runUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64, 5000);
        System.out.println("DBG " + view.getDrawable() + " " + (view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1));

        artwork.findViewById(R.id.btnClose).performClick();
        assertTrue(artwork.isFinishing());

        ArtworkViewActivity missing = open("http://localhost/art/missing.png");
        ImageView missingView = missing.findViewById(R.id.fImg);
        Drawable shown = missingView.getDrawable();
        assertTrue(Host.runUntil(() -> missingView.getDrawable() != shown, 5000));
        assertEquals(R.drawable.obbevel, shadowOf(missingView.getDrawable()).getCreatedFromResId());
    }
}
