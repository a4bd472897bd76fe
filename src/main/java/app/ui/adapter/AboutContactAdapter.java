/*
 * Fills a RecyclerView with contact rows built from a list of Station items. Each row shows an
 * icon resource and a text taken from its item. A tap on the row dispatches on the item's name to
 * open the website, dial, compose an email or show a map. The targets of those actions come from
 * the RemoteConfigStore fetched once in the constructor, not from the item itself.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.syrorio.universalradio.helpers.AppInfo;
import net.syrorio.universalradio.data.RemoteConfigStore;
import net.syrorio.universalradio.model.Station;
import net.obbevel.radio.R;

public class AboutContactAdapter extends RecyclerView.Adapter<AboutContactAdapter.ContactViewHolder> {


    private Context context;
    private List<Station> contacts;
    private Activity activity;

    /**
     * Source of the website, phone number, mail address and postal address used by the click
     * actions; obtained once per adapter.
     */
    private RemoteConfigStore settings;

    public AboutContactAdapter(Context context, Activity activity, List<Station> contacts) {
        this.context = context;
        this.activity = activity;
        settings = RemoteConfigStore.getInstance(context);
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        // getIndex is used as a drawable resource id placed left of the label; a value of 0 shows
        // no drawable.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(contacts.get(position).getIndex(), 0, 0, 0);
        holder.label.setText(contacts.get(position).getUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names are matched exactly and case-sensitively, so "website" would not match;
                // any name other than the four listed makes the tap do nothing.
                switch (contacts.get(position).getName()) {
                    case "Website":
                        AppInfo.openWebsite(activity, settings.getWebsiteUrl());
                        break;
                    case "Phone":
                        AppInfo.dial(activity, settings.getContactNumber());
                        break;
                    case "Email":
                        AppInfo.sendEmail(activity, settings.getContactMail(), context.getResources().getString(R.string.email_subject));
                        break;
                    case "Address":
                        AppInfo.openMap(activity, settings.getAddress());
                        break;
                }
            }
        });
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_about_contact, parent, false);
        return new ContactViewHolder(view);
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        ContactViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvContactMethod);
        }
    }
}
