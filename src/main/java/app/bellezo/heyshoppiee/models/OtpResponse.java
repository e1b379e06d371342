/*
 * Reads a numeric otp from a reply. An absent key leaves the Integer null, not zero.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpResponse {

    @SerializedName("otp")
    @Expose
    private Integer otp;

    public Integer getOtp() {
        return otp;
    }
}
