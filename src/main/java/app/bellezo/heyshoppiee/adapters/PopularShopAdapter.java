/*
 * Lists popular shops in a RecyclerView, each row with a shop name and a Glide-loaded image from a
 * fixed host prefix. Tapping a row opens ShopDetailsPage with the shop's id and its own latitude
 * and longitude. Holders are created in onCreateViewHolder and cast back in onBindViewHolder, so
 * the two must stay paired.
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
import app.bellezo.heyshoppiee.models.ShopListResponse;

import com.bumptech.glide.Glide;

import java.util.List;

public class PopularShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ShopListResponse.Shop> shops;
    private Context context;

    public PopularShopAdapter(Context context, List<ShopListResponse.Shop> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public static class PopularShopHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        RelativeLayout rootLayout;

        PopularShopHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_popularshop);
            name = itemView.findViewById(R.id.popularshop_name);
            rootLayout = itemView.findViewById(R.id.rlShopItem);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopularShopHolder holder1 = (PopularShopHolder) holder;
        final ShopListResponse.Shop shop = shops.get(position);

        // The name and image are set only when non-null; for a null value, a recycled row keeps
        // what the previous shop left there.
        if (shop.getName() != null) {
            holder1.name.setText(shop.getName());
        }

        if (shop.getImage() != null) {
            Glide.with(context)
                    .load("http://www.storefront.example/" + shop.getImage())
                    .into(holder1.image);
        }

        // The listener captures this bind's shop, so each row opens the shop it currently shows.
        holder1.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetailsPage.class);
                intent.putExtra("shop_id", shop.getId());
                intent.putExtra("stringLatitude", shop.getLatitude());
                intent.putExtra("stringLongitude", shop.getLongitude());
                // NEW_TASK lets the adapter's context start the activity even when it is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_popularshop, parent, false);
        return new PopularShopHolder(v);
    }
}
