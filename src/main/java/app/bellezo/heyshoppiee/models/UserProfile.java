/*
 * Holds a user record read from JSON: id, phone number, name, email, address, image, status, date
 * and wallet, all as strings. Id, phone number, name, email and image also have setters, so a
 * profile can be built or edited in code. Address, status, date and wallet have no setter here, so
 * they keep whatever parsing put in them, or null on an object made with new.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @Expose
    @SerializedName("id")
    private String id;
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
     * Status and date are opaque strings, and nothing here interprets them.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * Wallet is text rather than a number, so callers parse it before any arithmetic.
     */
    @Expose
    @SerializedName("wallet")
    private String wallet;

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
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

    public String getStatus() {
        return status;
    }

    public String getWallet() {
        return wallet;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name)
    {
        this.name=name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


}
