/*
 * Maps a banner array whose entries carry only an image string.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {

    /**
     * Gson leaves this null if the banner key is missing.
     */
    @Expose
    @SerializedName("banner")
    private List<Banner> banners = null;

    public List<Banner> getBanners() {
        return banners;
    }

    public class Banner {

        @Expose
        @SerializedName("image")
        private String image;

        public String getImage() {
            return image;
        }

    }

}
