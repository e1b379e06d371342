package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.ImageItem;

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
            image = (ImageView) v.findViewById(R.id.iv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item, parent, false);
        return new OfferHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OfferHolder) {
            OfferHolder offerHolder = (OfferHolder) holder;
            ImageItem item = offers.get(position);
            e.c.a.i_2 requestBuilder;

            // Fall back to the default avatar when there is no image path
            if (context != null && item.getImage() != null && !item.getImage().isEmpty()) {
                requestBuilder = (e.c.a.i_2) e.c.a.c_2.t(context)
                        .t("http://www.storefront.example/" + item.getImage())
                        .j(R.drawable.avathar);
            } else {
                requestBuilder = e.c.a.c_2.t(context)
                .s(Integer.valueOf(R.drawable.avathar));
            }
            requestBuilder.z0(offerHolder.image);
        }
    }
}
