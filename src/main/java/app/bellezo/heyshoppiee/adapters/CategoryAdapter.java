/*
 * Backs an Activity-hosted list of shop categories. Each row shows a category name and its image,
 * loaded by Glide from a fixed host prefix, and tapping a row opens ShopActivity with that
 * category and the coordinates given at construction. The list passed in is both the
 * ArrayAdapter's backing data and the list that filter rewrites in place. A private copy made in
 * the constructor keeps the full set for filter to rebuild from. Call filter with the search text;
 * it refills the backing list and notifies the view.
 */
package app.bellezo.heyshoppiee.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bellezo.heyshoppiee.Activities.ShopActivity;
import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.models.CategoryResponse;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryAdapter extends ArrayAdapter<CategoryResponse.Category> {

    private Context context;
    private int layoutResId;
    private List<CategoryResponse.Category> categories;
    /**
     * Snapshot of the categories taken at construction; filter always rebuilds from it, so items
     * added to the backing list later are never searched.
     */
    private List<CategoryResponse.Category> allCategories;
    /**
     * Latitude and longitude are kept as strings and passed unchanged into every ShopActivity
     * intent.
     */
    private String latitude;
    private String longitude;
    private AppUtils utils=new AppUtils();

    public CategoryAdapter(Context context, int layoutResId, List<CategoryResponse.Category> categories,
                           String latitude, String longitude) {
        super(context, layoutResId, categories);
        this.context = context;
        this.layoutResId = layoutResId;
        this.categories = categories;
        this.allCategories = new ArrayList<>();
        this.allCategories.addAll(categories);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Rebuilds the visible list with a case-insensitive substring match in the default locale. For
     * example, "sh" keeps "Shoes" and "Fresh Fish" but drops "Toys". An empty string restores
     * every category.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        categories.clear();
        if (charText.length() == 0) {
            categories.addAll(allCategories);
        } else {
            for (CategoryResponse.Category category : allCategories) {
                if (category.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    categories.add(category);
                }
            }
            // The toast appears only when a non-empty query matches nothing; an empty query never
            // shows it.
            if (categories.size() == 0) {
                utils.showToast(context, "No categories found");
            }
        }
        // Needed because categories was changed directly, not through ArrayAdapter's own add or
        // clear methods.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        if (convertView == null) {
            // The cast requires the context given to the constructor to be an Activity; any other
            // Context throws ClassCastException here.
            Activity activity = (Activity) context;
            LayoutInflater li = activity.getLayoutInflater();
            convertView = li.inflate(layoutResId, parent, false);
            holder = new CategoryViewHolder();
            
            holder.label = convertView.findViewById(R.id.logo_txt);
            holder.image = convertView.findViewById(R.id.img_logo);
            holder.container = convertView.findViewById(R.id.RL_lytCard);
            
            // Storing the holder in the tag lets recycled rows skip the three findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Reads from the filtered list, so position counts only the currently visible categories.
        final CategoryResponse.Category category = categories.get(position);
        holder.label.setText(category.getName());

        Glide.with(context)
                .load("http://www.storefront.example/" + category.getImage())
                .into(holder.image);

        // A new listener is set on every call, so a recycled row opens the category it now shows,
        // not the one it was inflated for.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopActivity.class);
                intent.putExtra("category_id", category.getId());
                intent.putExtra("category_name", category.getName());
                intent.putExtra("category_image", category.getImage());
                intent.putExtra("stringLatitude", latitude);
                intent.putExtra("stringLongitude", longitude);
                // NEW_TASK lets startActivity run from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class CategoryViewHolder {
        TextView label;
        ImageView image;
        RelativeLayout container;
    }
}
