/*
 * Shows offer images in a RecyclerView, one ImageView per row. Glide fills it either from a fixed
 * host prefix plus the item's path or, when there is no usable path, from the bundled avatar
 * drawable. Binding only acts on the private OfferHolder type that onCreateViewHolder creates.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.ImageItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImageItem> offers;
    private Context context;

    public OfferAdapter(Context context, List<ImageItem> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    private class OfferHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        OfferHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item, parent, false);
        return new OfferHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards the cast; a holder of any other type is left unbound.
        if (holder instanceof OfferHolder) {
            OfferHolder offerHolder = (OfferHolder) holder;
            ImageItem item = offers.get(position);
            RequestBuilder<Drawable> requestBuilder;

            // Fall back to the default avatar when there is no image path
            if (context != null && item.getImage() != null && !item.getImage().isEmpty()) {
                // The avatar also serves as the placeholder while the remote image is loading.
                requestBuilder = Glide.with(context)
                        .load("http://www.storefront.example/" + item.getImage())
                        .placeholder(R.drawable.avathar);
            } else {
                requestBuilder = Glide.with(context)
                .load(Integer.valueOf(R.drawable.avathar));
            }
            // Both branches end in one into call, so each bind replaces whatever image a recycled
            // row still showed.
            requestBuilder.into(offerHolder.image);
        }
    }
}
