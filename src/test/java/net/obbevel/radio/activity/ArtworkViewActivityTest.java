package net.obbevel.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.syrorio.universalradio.glide.ImageLoader;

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
        Host.startStation();
        Host.resetSingletons();
    }

    private static ArtworkViewActivity open(String imgUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtworkViewActivity.class).putExtra("key.imgUrl", imgUrl);
        return Robolectric.buildActivity(ArtworkViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGivenImage() throws Exception {
        // The station's 64 x 64 cover, fetched from its /art/ URL, in place of the layout's 96 x 96 one.
        ArtworkViewActivity artwork = open("http://localhost/art/velvet_harbor.png");
        ImageView view = artwork.findViewById(R.id.fImg);
        assertTrue(Host.runUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64, 5000));

        // An image that fails to load leaves the error image in the view.
        ImageLoader.loadImage(artwork, "http://localhost/art/missing.png", view, R.drawable.obbevel, R.drawable.obbevel,
                bitmap -> view.setImageBitmap(bitmap));
        assertTrue(Host.runUntil(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.obbevel, 5000));

        artwork.findViewById(R.id.btnClose).performClick();
        assertTrue(artwork.isFinishing());
    }
}
