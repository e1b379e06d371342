/*
 * Lists offer-zone entries in a RecyclerView, each with a banner image, a title and a validity
 * text. Tapping a row opens ShopDetailsPage for the offer's channel partner. Every field is set on
 * bind, either to the offer's value or to a blank, so recycled rows never keep a previous offer's
 * content.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.ShopDetailsPage;
import app.bellezo.heyshoppiee.models.OfferZoneResponse;

import com.bumptech.glide.Glide;

import java.util.List;

public class OfferZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OfferZoneResponse.OfferZone> offers;
    private Context context;

    public OfferZoneAdapter(Context context, List<OfferZoneResponse.OfferZone> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public static class OfferZoneHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView validity;
        RelativeLayout rootLayout;

        OfferZoneHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.banner_ethnix);
            title = itemView.findViewById(R.id.text_2);
            validity = itemView.findViewById(R.id.txt_validity);
            rootLayout = itemView.findViewById(R.id.rlMain);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfferZoneHolder holder1 = (OfferZoneHolder) holder;
        final OfferZoneResponse.OfferZone offer = offers.get(position);

        // Without an image, clear cancels any pending load and removes the picture a recycled row
        // may still hold.
        if (offer.getImage() != null) {
            Glide.with(context)
                    .load("http://www.storefront.example/" + offer.getImage())
                    .into(holder1.image);
        } else {
            Glide.with(context).clear(holder1.image);
        }

        // A null name or validity is shown as an empty string for the same recycling reason.
        if (offer.getName() != null) {
            holder1.title.setText(offer.getName());
        } else {
            holder1.title.setText("");
        }

        if (offer.getValidity() != null) {
            holder1.validity.setText(offer.getValidity());
        } else {
            holder1.validity.setText("");
        }

        holder1.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetailsPage.class);
                // The offer's channel partner value is what is sent under the shop_id key.
                intent.putExtra("shop_id", offer.getChannelPartner());
                // Coordinates go out as empty strings, unlike the shop adapters, so this path
                // gives the details screen no location.
                intent.putExtra("stringLatitude", "");
                intent.putExtra("stringLongitude", "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offer_zone, parent, false);
        return new OfferZoneHolder(v);
    }
}
