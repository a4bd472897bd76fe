/*
 * Shows a single artwork image full screen: onCreate reads an image URL from the launching
 * intent's "key.imgUrl" extra and hands it to ImageLoader with placeholder and error drawables. It
 * also wires a close button that finishes the activity. The toolbar and status-bar helpers come
 * from BaseRadioActivity.
 */
package net.obbevel.radio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callback.OnBitmapLoadedListener;
import net.syrorio.universalradio.glide.ImageLoader;
import net.obbevel.radio.R;

public class ArtworkViewActivity extends BaseRadioActivity {

  private Context appContext;
  private AppCompatActivity hostActivity;

  ImageView artworkView, closeButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_artwork_view);

    hostActivity = this;
    appContext = this.getApplicationContext();
    setTransparentStatusBar();
    setupToolbar();
    setActionBarTitle(getString(R.string.app_name));
    
    artworkView = findViewById(R.id.fImg);
    closeButton = findViewById(R.id.btnClose);

    Intent intent = getIntent();
    // When the extra is missing, no load starts and the image view keeps whatever the layout gives
    // it.
    String imgUrl = intent.getStringExtra("key.imgUrl");
    if (imgUrl != null) {

      ImageLoader.loadImage(appContext, imgUrl, artworkView,
          R.drawable.obbevel, R.drawable.obbevel,
          new OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
              // The callback also writes the decoded bitmap into the view directly.
              artworkView.setImageBitmap(bitmap);
            }
          });
    }

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }


  @Override
  protected void onResume() {
    super.onResume();
  }
}
