/*
 * Shows a list of OptionItem entries as icon buttons with titles, and turns a tap on the icon into
 * an action chosen by the item's key. The recent tracks, sleep timer and about keys open in-app
 * screens through the Navigator singleton. The social and web keys open the item's value as an
 * address in a custom tab, and the youtube key hands that value to AppInfo. Titles are labels
 * only; the key alone decides the action.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.helpers.AppInfo;
import net.syrorio.universalradio.helpers.Navigator;
import net.syrorio.universalradio.model.OptionItem;
import net.syrorio.universalradio.utils.CustomTab.CustomTabLauncher;
import net.obbevel.radio.R;
import net.obbevel.radio.activity.about.AboutUsActivity;
import net.obbevel.radio.activity.recentlyplayed.RecentTracksActivity;
import net.obbevel.radio.activity.timer.TimerActivity;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> implements ApiModule {

    private AppCompatActivity activity;
    private List<OptionItem> options;
    private Context context;

    public OptionsAdapter(AppCompatActivity activity, List<OptionItem> options) {
        this.activity = activity;
        // The application context is kept for opening addresses, while the activity itself is
        // still required by the Navigator and AppInfo calls.
        this.context = activity.getApplicationContext();
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        holder.icon.setImageResource(options.get(position).getIconRes());
        holder.title.setText(options.get(position).getTitle());
        // Only the icon button reacts to taps, not the title or the rest of the row.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keys are matched exactly and case-sensitively; a key not listed here makes the
                // tap do nothing.
                switch (options.get(position).getKey()) {
                    case "recent_tracks":
                        Navigator.
                                getInstance().
                                navigateTo(activity, RecentTracksActivity.class, false);
                        break;
                    case "sleep_timer":
                        Navigator.
                                getInstance().
                                navigateTo(activity, TimerActivity.class, false);
                        break;
                    // Each of these keys shares one branch: the item's value is taken as a web
                    // address and opened in a custom tab with the application context.
                    case "live_chat":
                    case "facebook":
                    case "twitter":
                    case "instgram":
                    case "google_plus":
                    case "facebook_group":
                    case "whatsapp":
                    case "linkedin":
                    case "pinterest":
                    case "periscope":
                    case "website":
                    case "mixcloud":
                        CustomTabLauncher.openUrl(context,
                                options.get(position).getValue());
                        break;
                    // YouTube values go through AppInfo with the activity instead of the custom
                    // tab path.
                    case "youtube":
                        AppInfo.openYoutube(activity,
                                options.get(position).getValue());
                        break;
                    case "about":
                        Navigator.
                                getInstance().
                                navigateTo(activity, AboutUsActivity.class, false);
                        break;
                }

            }
        });

    }

    @Override
    public OptionsAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one, so the row picks up the
        // theme of its RecyclerView.
        return new OptionViewHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_option, parent, false));
    }

    /**
     * Inner holder caching the icon button and the title view of one item_option row.
     */
    class OptionViewHolder extends RecyclerView.ViewHolder {
        FloatingActionButton icon;
        TextView title;

        OptionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.fabIcon);
            title = itemView.findViewById(R.id.title);
        }
    }

}
