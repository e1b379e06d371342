/*
 * Maps a category array. Each entry holds an id, a name and an image string, all kept as text
 * exactly as received.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    /**
     * Null whenever the reply lacks the category key, so check it before iterating.
     */
    @Expose
    @SerializedName("category")
    private List<Category> categories = null;

    public List<Category> getCategories() {
        return categories;
    }

    public class Category {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private  String name;
        @Expose
        @SerializedName("image")
        private String image;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }



    }
}
