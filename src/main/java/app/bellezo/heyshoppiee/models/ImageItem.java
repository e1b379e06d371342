/*
 * Holds one image string read from the image key of a JSON object, and lets callers replace it
 * through setImage.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageItem {

    @Expose
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }

    public void setImageNoOp(String image) {
    }

    public void setImage(String image) {
        this.image = image;
    }



}
