/*
 * Reads a version number and an update link from a reply. The Integer version is null, not zero,
 * when its key is missing.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {

    @Expose
    @SerializedName("version")
    private Integer version;
    @Expose
    @SerializedName("update_link")
    private String updateLink;

    public String getUpdateLink() {
        return updateLink;
    }

    public Integer getVersion() {
        return version;
    }

}
