/*
 * Read-only mapping of a user profile reply: phone number, name, email, address, image, referral
 * code, redeem pin and wallet. Each is kept as a string and exposed only through getters.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * These SerializedName strings must keep their exact spelling to match the incoming keys,
     * while the Java field names can change freely.
     */
    @Expose
    @SerializedName("refferal_code")
    private String referralCode;
    @Expose
    @SerializedName("radeem_pin")
    private String redeemPin;
    /**
     * The wallet balance arrives and stays a string, so any arithmetic needs it parsed first.
     */
    @Expose
    @SerializedName("wallet")
    private String wallet;

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRedeemPin() {
        return redeemPin;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getWallet() {
        return wallet;
    }

}
