/*
 * Drives the app's home screen: a navigation drawer and a grid of tiles that open other screens, a
 * banner slideshow, the user's wallet points and a label for the current address. Server calls run
 * through RxJava on an IO thread and land on the main thread, where they fill the banner list,
 * page indicators, points and referral code, and check for app updates. Location comes from a
 * Google Play services client: requestLocation or onCreate builds it, onResume or the location
 * tile connects it, and onPause removes its updates. onConnected and onLocationChanged store
 * latitude and longitude and reverse-geocode them into addresses. Screens that need a position,
 * such as categories and popular shops, read those shared fields, and most tiles are blocked for
 * guests and when the network is down.
 */
package app.bellezo.heyshoppiee;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.bellezo.heyshoppiee.Activities.FeedbackActivity;
import app.bellezo.heyshoppiee.Activities.NotificationActivity;
import app.bellezo.heyshoppiee.Activities.Popularshop;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.LocationService;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.FirstBannerAdapter;
import app.bellezo.heyshoppiee.models.BannerResponse;
import app.bellezo.heyshoppiee.models.VersionResponse;
import app.bellezo.heyshoppiee.models.ProfileResponse;
import app.bellezo.heyshoppiee.models.UserProfile;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Is the drawer's item listener and the location client's connection and update callback, so one
 * activity holds all of the state used by those callbacks.
 */
public class MainActivity extends BaseLoaderActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    AppUtils helper = new AppUtils();
    TextView pointsText;
    TextView addressText;
    LinearLayout categoryLayout;
    LinearLayout popularShopLayout;
    LinearLayout walletLayout;
    LinearLayout transferLayout;
    LinearLayout offerLayout;
    LinearLayout notificationLayout;
    LinearLayout profileLayout;
    LinearLayout statementLayout;
    LinearLayout feedbackLayout;
    LinearLayout locationLayout;
    UserSessionManager sessionManager;
    /**
     * Taken from the launching intent's "guest" extra. Null means a signed-in user, "guestLogin"
     * means a guest, and any other value makes the gated screens neither open nor show a toast.
     */
    String guestStatus;
    Menu navMenu;
    FirstBannerAdapter bannerAdapter;
    ViewPager viewPager;
    /**
     * One dot per banner, built by createIndicators. It stays null until the first banner response
     * arrives, which is why onPageSelected checks it before use.
     */
    ImageView[] indicators;
    private LinearLayout dotsLayout;
    /**
     * Created only by startSlideshow, so it stays null when the slideshow never started; onDestroy
     * relies on that.
     */
    Timer slideTimer;
    /**
     * Index of the next slide. SlideshowTask advances it, and the scroll listener added in
     * startSlideshow also overwrites it with the page being scrolled.
     */
    private int currentPage;
    /**
     * Filled by loadUserPoints and read by shareReferralCode; it is null until the profile
     * response arrives.
     */
    String referralCode;
    String updateLink;
    /**
     * Version number reported by the server; the update dialog appears only when it is greater
     * than currentVersion.
     */
    int latestVersion;
    /**
     * The installed package's versionCode, set in loadAppVersion before checkForUpdate compares
     * it.
     */
    int currentVersion;
    CoordinatorLayout coordinatorLayout;
    ImageView menuButton;
    DrawerLayout drawerLayout;
    /**
     * Boxed so that null can mean no fix has arrived yet; openCategories checks for null before it
     * uses them.
     */
    private Double latitude,longitude;
    /**
     * High-accuracy updates every 10000 ms, accepted as often as every 1000 ms. They are requested
     * only when the client has no last known location.
     */
    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;
    /**
     * Replaced in full by each banner response. The adapter, the indicators and SlideshowTask's
     * wrap-around check all read this same list.
     */
    List<BannerResponse.Banner> banners = new ArrayList<>();
    /**
     * Results of the last successful reverse geocode. A failed lookup leaves the previous list in
     * place, so the label and openCategories keep using the older address.
     */
    List<Address> addresses = null;


    /**
     * Sends the referral code and a store link for this application id through the system share
     * chooser. The chooser title and subject are fixed text.
     */
    private void shareReferralCode() {
        try {

            // An empty code shares nothing. Until loadUserPoints has stored a code, referralCode
            // is null, so the call throws inside the try and the empty catch makes the menu item
            // do nothing.
            if (!referralCode.equalsIgnoreCase("")){
                String body = "Your ReferralCode : " + referralCode;
               String appLink = "\nLet me recommend you this application\n" + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "&hl=en"
                       +"\nJoin me on HeyShoppie"
                       +", a secure app for point transfers. Enter my ReferralCode to earn points on First Installation!";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "HeyShoppie");
                // The app link text comes first and the code line after a blank line, all in one
                // EXTRA_TEXT.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, appLink+"\n\n" + body);
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
            }
        } catch (Exception e) { }
    }

    /**
     * Fetches the banner list and rebuilds the pager adapter and the dots from it. Errors, and
     * responses flagged as errors, leave the current banners and pager as they were.
     */
    private void loadBanners() {
        Observer<ApiResponse<BannerResponse>> observer = new Observer<ApiResponse<BannerResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResponse<BannerResponse> response) {
                if (!response.getError()) {
                    banners = response.getData().getBanners();
                    // A missing list becomes empty, so createIndicators can size its array without
                    // a null check and produces no dots.
                    if (banners == null) {
                        banners = new ArrayList<>();
                    }
                    bannerAdapter = new FirstBannerAdapter(getApplicationContext(),banners);
                    viewPager.setAdapter(bannerAdapter);
                    // Indicators are built after the adapter from the same list, so there is one
                    // dot per page.
                    createIndicators();
                    if (banners != null && banners.size() != 0) {
                        // The first page is shown at load time, but onPageSelected is not called
                        // for it, so the first dot is marked here by hand.
                        indicators[0].setImageResource(R.drawable.selected_indicator);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // The same fixed string goes as the first argument to all three API calls in this class.
        // Work runs on the IO scheduler and results come back on the main thread, so the observer
        // can touch views directly.
        AppUtils.getApiService()
                .getBanners("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09")
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Reverse-geocodes one coordinate pair into at most one address, synchronously, and refreshes
     * the label. On IOException the trace is printed and addresses and the label keep their old
     * values.
     */
    private void updateAddressFromLocation(double locationLat, double locationLong) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(locationLat, locationLong, 1);
            updateAddressText();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds views and wires the drawer. It reads guest mode from the intent, fills the drawer
     * header from the stored user and, if online, starts the banner, points and slideshow work.
     * onCreate calls it before setting the tile listeners, and those listeners use
     * popularShopLayout, feedbackLayout and locationLayout, which are bound here.
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        feedbackLayout = findViewById(R.id.llFeedback);
        menuButton = findViewById(R.id.img_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onClick(View view) {
                // Gravity.LEFT is an absolute side, so the drawer opens from the left even in
                // right-to-left layouts; the lint warning for that is suppressed.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        popularShopLayout = findViewById(R.id.llPopularShop);
        pointsText = findViewById(R.id.tvPoint);
        TextView offerText = findViewById(R.id.tvFeedback);
        addressText = findViewById(R.id.etAddress);
        locationLayout = findViewById(R.id.llLocation);
        viewPager = findViewById(R.id.viewpager);
        dotsLayout = findViewById(R.id.pager_dots);
        sessionManager = new UserSessionManager(getApplicationContext());
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navMenu = navigationView.getMenu();
        Intent intent = getIntent();
        if (intent != null) {
            guestStatus = intent.getStringExtra("guest");
            if (guestStatus != null) {
                if (guestStatus.equalsIgnoreCase("guestLogin")) {
                    // Guests see the logout item relabeled "Login". onNavigationItemSelected sends
                    // them to mobile verification instead of the logout dialog.
                    navMenu.findItem(R.id.nav_LOGOUT).setTitle("Login");
                }
            }
        }

        View navigationHeader = navigationView.getHeaderView(0);
        final TextView drawerName = navigationHeader.findViewById(R.id.tvNavName);
        TextView drawerEmail = navigationHeader.findViewById(R.id.tvNavEmail);
        ImageView drawerImageView = navigationHeader.findViewById(R.id.ivNavProfileImage);

        UserProfile userProfile = sessionManager.getUser();
        // With no stored user, the header stays as laid out and no banners, points or slideshow
        // load at all.
        if (userProfile != null) {
            String userId = userProfile.getId();
            if (userProfile.getName() != null && !userProfile.getName().equalsIgnoreCase("")) {
                drawerName.setText(userProfile.getName());
            }
            drawerEmail.setText(userProfile.getEmail());
            // The stored image name is appended to a fixed base address. The placeholder icon
            // shows until the image loads.
            Glide.with(getApplicationContext())
                    .load("http://www.shop-images.example/" + userProfile.getImage())
                    .placeholder(R.drawable.ic_person_outline)
                    .into(drawerImageView);
            String phoneNumber = userProfile.getPhoneNumber();
            // Banners, points and the slideshow start only when a network is available at
            // creation. There is no retry later in this class.
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadBanners();
                loadUserPoints(phoneNumber);
                startSlideshow();
            } else {
                helper.showToast(getApplicationContext(),"Check your network");
            }

        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Resets every dot, then highlights the one for the selected page. The guard covers
            // swipes made before the banner response has built any dots.
            @Override
            public void onPageSelected(int position) {
                if (indicators != null && indicators.length > 0) {
                    for (int i = 0; i < indicators.length; i++) {
                        indicators[i].setImageResource(R.drawable.unselected_indicator);
                    }
                    indicators[position].setImageResource(R.drawable.selected_indicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fetches the profile for the phone number and shows the wallet value, parsed as a double,
     * plus stores the referral code used for sharing. For example, a wallet of "150" shows as
     * "150.0". Failures leave the label and code unchanged.
     */
    private void loadUserPoints(String phoneNumber) {
        Observer<ApiResponse<ProfileResponse>> observer = new Observer<ApiResponse<ProfileResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResponse<ProfileResponse> response) {
                if (!response.getError()) {
                    double points = Double.parseDouble(response.getData().getWallet());
                    pointsText.setText(String.valueOf(points));
                    referralCode = response.getData().getReferralCode();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        AppUtils.getApiService()
                .getProfile("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phoneNumber)
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The guest "Login" path: it opens verification and finishes this screen, so back does not
     * return here.
     */
    private void goToMobileVerification() {
        startActivity(new Intent(getApplicationContext(), Mobile_varification.class));
        finish();
    }

    /**
     * Asks for confirmation. Logging out clears the stored session and restarts at mobile
     * verification.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                new UserSessionManager(MainActivity.this).clearSession();
                Intent i = new Intent(MainActivity.this, Mobile_varification.class);
                // Closing all the Activities
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(i);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Opens categories only when location services are enabled, a coordinate and a geocoded
     * address exist, and the label no longer shows the "Use my current Location" prompt. The
     * network is checked last. The first address line and both coordinates go to the next screen
     * as strings.
     */
    private void openCategories() {
        LocationService locationService = new LocationService(MainActivity.this);
        if (locationService.canGetLocation()) {
            // Refreshes the label from the latest addresses before the label text is tested below.
            updateAddressText();
            if (latitude != null && longitude != null && addresses != null && !addresses.isEmpty() && !addressText.getText().toString().equalsIgnoreCase("Use my current Location")) {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    String locationAddress = addresses.get(0).getAddressLine(0);
                    String stringLatitude = String.valueOf(latitude);
                    String stringLongitude = String.valueOf(longitude);
                    Intent intent = new Intent(MainActivity.this, CATEGORIES.class);
                    intent.putExtra("locationAddress", locationAddress);
                    intent.putExtra("stringLatitude", stringLatitude);
                    intent.putExtra("stringLongitude", stringLongitude);
                    startActivity(intent);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);

                } else {
                    helper.showToast(getApplicationContext(),"Check your network");
                }
            } else {
                helper.showToast(getApplicationContext(),"Choose your current location");
            }
        } else {
            // With location services off, it shows the settings prompt instead of any toast.
            locationService.showSettingsAlert();
        }
    }

    /**
     * Feedback is the only gated screen that opens without a network check. Signed-in users reach
     * it and guests get "Login First".
     */
    private void openFeedback() {

        if (guestStatus == null) {
            startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        } else if (guestStatus.equalsIgnoreCase("guestLogin")) {
            helper.showToast(getApplicationContext(),"Login First");
        }
    }

    private void openOfferZone() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            startActivity(new Intent(MainActivity.this, Offer_zone.class));
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        } else {
            helper.showToast(getApplicationContext(),"Check your network");
        }
    }

    /**
     * Has no location check. Before any fix the boxed coordinates are null, and String.valueOf
     * then passes the text "null" as both extras.
     */
    private void openPopularShops() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            String lat = String.valueOf(latitude);
            String longi = String.valueOf(longitude);
            Intent intent = new Intent(MainActivity.this, Popularshop.class);
            intent.putExtra("lat", lat);
            intent.putExtra("longi", longi);
            startActivity(intent);
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        } else {
            helper.showToast(getApplicationContext(),"Check your network");
        }
    }

    /**
     * Profile, statements, transfer, wallet and notifications share one pattern. It checks the
     * network first, then opens the screen when guestStatus is null and shows "Login First" for
     * guests.
     */
    private void openProfile() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (guestStatus==null){
                startActivity(new Intent(MainActivity.this, Profile.class));
                overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
            }else if (guestStatus.equalsIgnoreCase("guestLogin")){
                helper.showToast(getApplicationContext(),"Login First");
            }
        } else {
            helper.showToast(getApplicationContext(),"Check your network");
        }
    }

    private void openStatements() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (guestStatus==null){
                startActivity(new Intent(MainActivity.this, Statement.class));
                overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
            }else if (guestStatus.equalsIgnoreCase("guestLogin")){
                helper.showToast(getApplicationContext(),"Login First");
            }
        } else {
            helper.showToast(getApplicationContext(),"Check your network");
        }
    }

    private void openTransferPoints() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (guestStatus==null){
                startActivity(new Intent(MainActivity.this, Transferpoint.class));
                overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
            }else if (guestStatus.equalsIgnoreCase("guestLogin")){
                helper.showToast(getApplicationContext(),"Login First");
            }

        } else {
            helper.showToast(getApplicationContext(),"Check your network");
        }
    }

    private void openWallet() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (guestStatus==null){
                startActivity(new Intent(MainActivity.this, NewWallet.class));
                overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
            }else if (guestStatus.equalsIgnoreCase("guestLogin")){
                helper.showToast(getApplicationContext(),"Login First");
            }

        } else {
            helper.showToast(getApplicationContext(),"Check your network");
        }
    }

    private void openNotifications() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (guestStatus == null) {
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
            } else if (guestStatus.equalsIgnoreCase("guestLogin")) {
                helper.showToast(getApplicationContext(),"Login First");
            }

        } else {
            helper.showToast(getApplicationContext(),"Check your network");
        }
    }

    /**
     * Shows the first address's feature name, locality and postal code joined by single spaces,
     * with each missing part replaced by an empty string. For example, "12", null and "560001"
     * become "12  560001" with two spaces. Empty or null addresses leave the label untouched.
     */
    private void updateAddressText() {
        if (addresses != null && !addresses.isEmpty()) {
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();

            if (knownName == null) {
                knownName = "";
            }
            if (city == null) {
                city = "";
            }
            if (postalCode == null) {
                postalCode = "";
            }
            addressText.setText(knownName + " " + city + " " + postalCode);
        }
    }

    /**
     * Adds a second page listener that copies the scrolled position into currentPage, so manual
     * swipes move the point where the slideshow resumes. It then starts a timer whose first tick
     * comes after 1000 ms and later ones every 2000 ms.
     */
    private void startSlideshow() {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    currentPage = position;
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        slideTimer = new Timer();
        slideTimer.scheduleAtFixedRate(new SlideshowTask(), 1000, 2000);
    }

    private void createIndicators() {
        // The indicator array is sized from the same banner list the adapter receives. That keeps
        // indicators[position] in onPageSelected within range. banners must be non-null here.
        indicators = new ImageView[banners.size()];
        // Dots are appended to dotsLayout without clearing it first. bringToFront keeps them drawn
        // above the pager.
        for (int i = 0; i < banners.size(); i++) {
            indicators[i] = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            indicators[i].setLayoutParams(params);
            indicators[i].setImageResource(R.drawable.unselected_indicator);
            indicators[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setAlpha(1);
                }
            });
            dotsLayout.addView(indicators[i]);
            dotsLayout.bringToFront();
        }
    }

    /**
     * Asks the server for the latest version and shows the update dialog when it is newer than the
     * installed one. A loader covers the coordinator layout while the call is in flight and is
     * hidden on both a response and an error.
     */
    public void checkForUpdate() {
        Observer<ApiResponse<VersionResponse>> observer = new Observer<ApiResponse<VersionResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (coordinatorLayout!=null){
                    showLoader(coordinatorLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse<VersionResponse> response) {
                if (coordinatorLayout!=null){
                    hideLoader(coordinatorLayout.getId());
                }
                if (!response.getError()) {
                    latestVersion = response.getData().getVersion();
                    updateLink = response.getData().getUpdateLink();
                    // Strictly older builds only. For example, installed 7 and server 9 shows
                    // "Version 9", while 9 against 9 shows nothing.
                    if (currentVersion<latestVersion){
                        showUpdateDialog(latestVersion,updateLink);
                }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (coordinatorLayout!=null){
                    hideLoader(coordinatorLayout.getId());
                }
            }

            @Override
            public void onComplete() {

            }
        };
        AppUtils.getApiService()
                .checkVersion("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09")
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The message uses the server version number. UPDATE opens the link in whatever app handles
     * ACTION_VIEW, and an empty link shows a toast instead.
     */
    public void showUpdateDialog(int versionValue, final String updateLink) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Update Available")
                .setMessage("Version " + String.valueOf(versionValue) + ". Update the App for improved performance")
                .setIcon(R.drawable.ic_launcher_new)
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(!updateLink.equals("")) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));
                            startActivity(intent);
                        }else{
                            Toast.makeText(MainActivity.this, "No Link avilable", Toast.LENGTH_SHORT).show();
                         }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Requests both location permissions, with code 101, only when neither is granted. With one
     * granted and location services on, it builds a fresh client and request but does not connect;
     * onResume or the location tile does that. With services off it shows the settings prompt.
     */
    public void requestLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    101);
        } else {
            LocationService locationService = new LocationService(this);
            if (locationService.canGetLocation()) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
                builder.addConnectionCallbacks(this);
                builder.addOnConnectionFailedListener(this);
                builder.addApi(LocationServices.API);
                // A connected client is let go before the new one takes its place.
                if (apiClient != null && apiClient.isConnected()) {
                    // Updates are removed before disconnecting, so this activity stops receiving
                    // fixes from the client it is about to drop.
                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                    apiClient.disconnect();
                }
                apiClient = builder.build();
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(10000);
                locationRequest.setFastestInterval(1000);
            } else {
                locationService.showSettingsAlert();
            }
        }
    }

    /**
     * Routes each drawer item to the same method its home tile uses. Help, terms and privacy do
     * nothing. The drawer always closes and true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_categories) {
            openCategories();
        } else if (id == R.id.nav_offer_zone) {
            openOfferZone();
        } else if (id == R.id.nav_popular_shop) {
            openPopularShops();
        } else if (id == R.id.nav_transwer_point) {
            openTransferPoints();
        } else if (id == R.id.nav_wallet) {
            openWallet();
        } else if (id == R.id.nav_profile) {
            openProfile();
        } else if (id == R.id.nav_statements) {
            openStatements();
        } else if (id == R.id.nav_help_and_support) {

        } else if (id == R.id.nav_notification) {
            openNotifications();
        } else if (id == R.id.nav_terms_and_condition) {

        } else if (id == R.id.nav_share) {
           shareReferralCode();

        } else if (id == R.id.nav_private_policy) {

        } else if (id == R.id.nav_feedback) {
            openFeedback();

        } else if (id == R.id.nav_LOGOUT) {
            // Signed-in users confirm logout in a dialog, and guests go straight to verification.
            if (guestStatus == null) {
                showLogoutDialog();
            } else if (guestStatus.equalsIgnoreCase("guestLogin")) {
                goToMobileVerification();
            }

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Called after connect succeeds. Without either location permission it returns at once.
     * Otherwise it uses the last known location right away, or starts periodic updates when none
     * is cached, and those updates arrive in onLocationChanged.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // Reads apiClient, which must be the same client that was connected. Replacing apiClient
        // between connect and this callback would query a client that is not connected.
        Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (currentLocation==null){
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }else {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            updateAddressFromLocation(latitude, longitude);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // A resolvable failure starts the system's resolution screen with request code 9000. Other
        // failures are only logged with their error code.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Error", "Location services connection failed with code "
                    + connectionResult.getErrorCode());
        }
    }

    /**
     * A first back press only closes an open drawer, and the second one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fresco is set up before setContentView, which is needed if the layout inflates Fresco views.
     * After initViews binds views, the location and version checks run, then the location client
     * is rebuilt and every tile gets its click handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);
        coordinatorLayout = findViewById(R.id.coordinator);
        initViews();
        requestLocation();
        // Reads the installed version and then starts the server check.
        loadAppVersion();
        // Built whatever requestLocation did. This means onResume has a client to connect once
        // location permission is present, even on the launch that only asked for permission.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);
        categoryLayout = findViewById(R.id.catagory);
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategories();
            }
        });
        popularShopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopularShops();
            }
        });
        offerLayout = findViewById(R.id.offerzone);
        offerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOfferZone();
            }
        });
        transferLayout = findViewById(R.id.transferpoint);
        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTransferPoints();
            }
        });
        walletLayout = findViewById(R.id.wallet);
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openWallet();
            }
        });


        notificationLayout = findViewById(R.id.notification);
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            openNotifications();
            }
        });

        profileLayout = findViewById(R.id.profile);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });

        statementLayout = findViewById(R.id.statement);
        statementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatements();
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });

        // Tapping the location row may also show the permission request or the settings prompt
        // through requestLocation.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a fresh fix by connecting the client, but the new address arrives later
                // through the callbacks. The label updated right after shows the last geocoded
                // address.
                requestLocation();
                apiClient.connect();
                updateAddressText();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Each update overwrites the coordinates and geocodes them again. Updates keep coming until
     * onPause removes them.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        updateAddressFromLocation(latitude, longitude);
    }

    /**
     * The settings item is consumed with no action, and other items fall to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(MainActivity.class.getSimpleName(), "onPause()");
        // Updates are removed only when fine or coarse location is granted and a client exists,
        // mirroring the condition under which onResume connects it.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && apiClient != null) {
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                apiClient.disconnect();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0) {
                    String perm = "";

                    for (String permission : permissions) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            perm += "\n" + permission;
                        }
                    }
                }

        }
    }

    /**
     * Connecting here triggers onConnected, so returning to the screen with either permission
     * granted refreshes the location.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slideshow's timer thread ends with the screen.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }

    /**
     * Must set currentVersion before checkForUpdate runs, because the comparison there reads it.
     * GET_ACTIVITIES only adds activity info, and only versionCode is used.
     */
    public void loadAppVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        currentVersion = pInfo.versionCode;
        Log.e("infodetails", "PackageName = " + currentVersion);

        checkForUpdate();
    }

    /**
     * Runs on the timer's own thread and hands each step to the main thread, because the pager may
     * only be changed there.
     */
    private class SlideshowTask extends TimerTask {
        @Override
        public void run() {

            if (getApplicationContext() != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Wraps around once the counter reaches the banner count. For example,
                            // with 3 banners a counter of 3 jumps to page 0 without animation and
                            // resets to 0. Otherwise the current value is shown with animation and
                            // then incremented, so 0, 1, 2 are shown in turn. Exceptions are
                            // logged instead of ending the timer.
                            if (currentPage == banners.size()) {
                                viewPager.setCurrentItem(0, false);
                                currentPage = 0;
                            } else {
                                viewPager.setCurrentItem(currentPage++);
                            }
                        } catch (Exception e) {
                            Log.i("exception", e.getMessage());

                        }
                    }
                });
            }
        }
    }
}
