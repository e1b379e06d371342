/*
 * Maps a banner array of image-only entries. The key and shape match BannerResponse, but it uses
 * its own element type.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoBannerResponse {

    /**
     * Null if the banner key is absent.
     */
    @Expose
    @SerializedName("banner")
    private List<PromoBanner> banners = null;

    public List<PromoBanner> getBanners() {
        return banners;
    }

    public class PromoBanner {

        @Expose
        @SerializedName("image")
        private String image;

        public String getImage() {
            return image;
        }

    }
}
