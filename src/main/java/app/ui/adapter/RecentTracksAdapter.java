/*
 * Binds a list of ItemDetails records to recent-track rows. Each row gets a title parsed as HTML,
 * a second text line, a relative time, a divider in a random color and a cover image loaded
 * asynchronously over a placeholder. Taps on the cover reach the OnItemClickListener set through
 * setListener, which each holder copies when it is created. Which ItemDetails getter feeds which
 * view is fixed in onBindViewHolder.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.callback.OnBitmapLoadedListener;
import app.ui.callback.OnItemClickListener;
import net.syrorio.universalradio.glide.ImageLoader;
import net.syrorio.universalradio.helpers.TimeUtil;
import net.syrorio.universalradio.model.ItemDetails;
import net.obbevel.radio.R;

public class RecentTracksAdapter extends RecyclerView.Adapter<RecentTracksAdapter.TrackViewHolder> {

    private ArrayList<ItemDetails> tracks;
    private Context context;
    private OnItemClickListener listener;

    public RecentTracksAdapter(Context context, ArrayList<ItemDetails> tracks) {

        this.context = context;
        this.tracks = tracks;

    }

    /**
     * Called on every bind, so a row's divider color changes each time the row is rebound or
     * scrolled back into view.
     */
    private int randomColor() {
        int color = Color.GRAY;
        // Picks a random entry of the mdcolor_400 array, gray if the array is missing
        int arrayId = context.getResources()
                .getIdentifier("mdcolor_400", "array", context.getPackageName());
        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // Math.random lies in [0, 1), so the index runs from 0 to length minus 1: with 5
            // colors, 0.99 gives 4.
            int index = (int) (Math.random() * colors.length());
            color = colors.getColor(index, Color.GRAY);
            // The TypedArray must be recycled after reading so the framework can reuse it; it must
            // not be read afterwards.
            colors.recycle();
        }
        return color;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are bound.
        return tracks != null ? tracks.size() : 0;
    }

    @Override
    public void onBindViewHolder(final TrackViewHolder holder, int position) {

        ItemDetails item = tracks.get(position);
        holder.title.setText(Html.fromHtml(item.getSubtitle()));
        holder.artist.setText(item.getImageUrl());
        // getTitleText must hold a decimal long; any other text makes Long.parseLong throw
        // NumberFormatException during binding.
        holder.time.setText(TimeUtil.getTimeAgo(Long.parseLong(item.getTitleText()), context));
        holder.divider.setBackgroundColor(randomColor());
        // The placeholder is set first so a recycled row does not keep showing the previous
        // track's cover while the new one loads.
        holder.cover.setImageResource(R.drawable.obbevel);
        ImageLoader.loadImage(context, item.getLinkUrl(), holder.cover, R.drawable.obbevel, R.drawable.obbevel, new OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                holder.cover.setImageBitmap(bitmap);
            }
        });

    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent_track, parent, false);
        // The listener is read at creation time, so setListener must be called before rows are
        // created; holders made earlier keep a null or older listener.
        return new TrackViewHolder(v, viewType, listener);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView title, artist, time;
        View divider;
        private OnItemClickListener listener;

        public TrackViewHolder(View v, int viewType, OnItemClickListener listener) {
            super(v);
            this.listener = listener;
            cover = v.findViewById(R.id.imgCoverArt);
            title = v.findViewById(R.id.tvTitle);
            artist = v.findViewById(R.id.tvArtist);
            time = v.findViewById(R.id.tvTime);
            divider = v.findViewById(R.id.bottom_boarder_ract);
            cover.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition can be -1 (NO_POSITION) when the item was removed before layout;
            // listeners receive it as is.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

}
