/*
 * Shows a searchable list of MortuarySite records from Realm, one text row per site, and picking a
 * row closes the screen with that site as its result. The RealmSearchAdapter base takes the
 * context, Realm and filter key and holds the current rows in realmResults.
 * onCreateRealmViewHolder inflates a site_item row, onBindRealmViewHolder fills it and attaches
 * the click handler, and convertViewHolder narrows the base holder type. The context passed in
 * must be an Activity, because the click handler casts it to one.
 */
package com.velvimex.ct.farz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.weldatec.realmsearchview.RealmSearchAdapter;

import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.model.MortuarySite;

import io.realm.Realm;
import io.realm.RealmViewHolder;

public class SiteMortuaryAdapter extends RealmSearchAdapter<MortuarySite, SiteMortuaryAdapter.SiteViewHolder> {

    /**
     * Kept so the click handler can set a result on this context and finish it; any non-Activity
     * context fails the cast when a row is clicked.
     */
    private Context mContext;

    public SiteMortuaryAdapter(@NonNull Context context, @NonNull Realm realm, @NonNull String filterKey) {
        super(context, realm, filterKey);
        mContext = context;
    }

    @Override
    public SiteViewHolder onCreateRealmViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.site_item, parent, false);
        return new SiteViewHolder(v,mContext);
    }

    @Override
    public void onBindRealmViewHolder(SiteViewHolder siteViewHolder, int position) {
        // position indexes the base class's current results, so the row always shows the mortuary
        // site at that index of the filtered list.
        final MortuarySite site = realmResults.get(position);
        siteViewHolder.siteNameTextView.setText(site.getName());
        // The listener is replaced on every bind, so a recycled row returns the site it now shows,
        // not the one it showed before.
        siteViewHolder.siteNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result uses the same "site_name" and "site_id" extras as the other site
                // pickers, so one caller can read any of them.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("site_name", site.getName());
                returnIntent.putExtra("site_id", site.getId());
                ((Activity)mContext).setResult(Activity.RESULT_OK,returnIntent);
                ((Activity)mContext).finish();
            }
        });
    }

    public class SiteViewHolder extends RealmViewHolder {
        TextView siteNameTextView;
        public SiteViewHolder(View itemView, Context context) {
            super(itemView);
            siteNameTextView = itemView.findViewById(R.id.site_item_textView);
        }
    }

    /**
     * The cast holds only because onCreateRealmViewHolder creates nothing but SiteViewHolder.
     */
    @Override  public SiteViewHolder convertViewHolder(RealmViewHolder realmViewHolder) {
        return (SiteViewHolder) realmViewHolder;
    }
}
