/*
 * Supplies promo banner pages to a ViewPager. Each page inflates the second slider layout, loads
 * the promo banner's image from a fixed host prefix with Glide, and is added to the container. The
 * page view itself is the key object: isViewFromObject compares by identity, and destroyItem
 * removes that same view.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.PromoBannerResponse;

import com.bumptech.glide.Glide;

import java.util.List;

public class SecondBannerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    List<PromoBannerResponse.PromoBanner> banners;

    // Constructor
    public SecondBannerAdapter(Context context, List<PromoBannerResponse.PromoBanner> banners) {
        this.context = context;
        this.banners = banners;
        // The inflater is fetched once from the context and reused for every page.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View slidePageView = inflater.inflate(R.layout.image_slider_layout_item2, container, false);
        Log.i("Storefront", "SecondBannerAdpterSlider2=" + banners);
        ImageView imageView = slidePageView.findViewById(R.id.iv_auto_image_slider1);

        String imagePath = "http://www.storefront.example/" + banners.get(position).getImage();

        Glide.with(context)
                .load(imagePath)
                .into(imageView);

        // The page is attached before it is returned so the pager's key object is already in the
        // container.
        container.addView(slidePageView);
        return slidePageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view from instantiateItem; the cast relies on
        // image_slider_layout_item2's root being a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
