/*
 * Lists shops from a directory response in a RecyclerView, each row showing a name and an image.
 * Tapping a row opens ShopDetailsPage with the shop's id, coordinates, image, address, phone and
 * name, plus the category image and name given at construction. The image view is a
 * SimpleDraweeView, but it is filled through Glide as a plain ImageView. The launcher icon is
 * shown if the load fails.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.ShopDetailsPage;
import app.bellezo.heyshoppiee.models.ShopDirectoryResponse;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ShopDirectoryResponse.ShopDetail> shops;
    /**
     * The category image and name are the same for every row and are only forwarded in the click
     * intent.
     */
    private String categoryImage;
    private String categoryName;

    public ShopAdapter(Context context, List<ShopDirectoryResponse.ShopDetail> shops,
                      String categoryImage, String categoryName) {
        this.context = context;
        this.shops = shops;
        this.categoryImage = categoryImage;
        this.categoryName = categoryName;
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public static class ShopHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        SimpleDraweeView image;
        TextView name;

        ShopHolder(View v) {
            super(v);
            rowLayout = v.findViewById(R.id.rlShopItem);
            image = v.findViewById(R.id.iv);
            name = v.findViewById(R.id.tv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new ShopHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopHolder holder1 = (ShopHolder) holder;
        final ShopDirectoryResponse.ShopDetail shop = shops.get(position);

        // The name and image are set only when non-null, so a recycled row keeps the previous
        // shop's value when the new one is missing.
        if (shop.getName() != null) {
            holder1.name.setText(shop.getName());
        }

        if (shop.getImage() != null) {
            // The error drawable replaces the image only when the request fails, not when the path
            // is null.
            Glide.with(context)
                    .load("http://www.storefront.example/" + shop.getImage())
                    .error(R.drawable.ic_launcher_new)
                    .into(holder1.image);
        }

        // The listener captures this bind's shop, so recycled rows open the shop they now display.
        holder1.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetailsPage.class);
                intent.putExtra("shop_id", shop.getId());
                intent.putExtra("category_image", categoryImage);
                intent.putExtra("category_name", categoryName);
                intent.putExtra("stringLatitude", shop.getLatitude());
                intent.putExtra("stringLongitude", shop.getLongitude());
                intent.putExtra("shop_image", shop.getImage());
                intent.putExtra("shop_address", shop.getAddress());
                intent.putExtra("shop_phone", shop.getPhoneNumber());
                intent.putExtra("shop_name", shop.getName());
                // NEW_TASK lets startActivity run from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
