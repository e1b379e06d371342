/*
 * Runs the app's home screen: a navigation drawer with feature tiles, two auto-scrolling banner
 * pagers with dot indicators, the user's points, and an address label filled from the device
 * location. onCreate binds views, and then setupViews loads the points and both banner lists over
 * the network and starts the scroll timers. setupLocation asks for permission, and readVersionCode
 * starts the update check. The location client connects in onResume, and onConnected or
 * onLocationChanged reverse-geocodes into the shared addresses list that updateAddressText and
 * openCategories read. A null guestStatus marks a signed-in user, and a guestStatus equal to GUEST
 * blocks account screens with a toast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.bellezo.heyshoppiee.Activities.FeedbackActivity;
import app.bellezo.heyshoppiee.Activities.NotificationActivity;
import app.bellezo.heyshoppiee.Activities.Popularshop;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.LocationService;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.FirstBannerAdapter;
import app.bellezo.heyshoppiee.adapters.SecondBannerAdapter;
import app.bellezo.heyshoppiee.models.BannerResponse;
import app.bellezo.heyshoppiee.models.ProfileResponse;
import app.bellezo.heyshoppiee.models.PromoBannerResponse;
import app.bellezo.heyshoppiee.models.UserProfile;
import app.bellezo.heyshoppiee.models.VersionResponse;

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

public class NewHomeScreen extends BaseLoaderActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Request code passed with the combined fine and coarse location permission request in
     * setupLocation.
     */
    private static final int LOCATION_PERMISSION_REQUEST =101;



    TextView profileText;
    TextView statementText;
    TextView helpText;
    TextView feedbackText;

    TextView categoryText;
    TextView offerZoneText;
    TextView popularShopText;
    TextView transferPointText;
    TextView walletText;

    LinearLayout profileLayout;
    LinearLayout statementsLayout;
    LinearLayout feedbackLayout;
    RelativeLayout notificationLayout;

    LinearLayout categoriesLayout;
    LinearLayout offerZoneLayout;
    LinearLayout popularShopLayout;
    LinearLayout transferPointLayout;
    LinearLayout walletLayout;

    RelativeLayout addressLayout;

    /**
     * Containers that receive one dot ImageView per banner from createTopDots and
     * createBottomDots.
     */
    private LinearLayout topDotsLayout;
    private LinearLayout bottomDotsLayout;
    /**
     * One dot per banner, rebuilt when a banner response arrives. They are null until then, which
     * the page listeners in setupViews check before touching them.
     */
    ImageView[] topIndicators;
    ImageView[] bottomIndicators;

    /**
     * Next page for each auto-scroll task. The scroll listeners added in startTopAutoScroll and
     * startBottomAutoScroll set it to the scrolled position, the timer tasks advance it, and it
     * resets to 0 when it equals the list size.
     */
    private int topBannerIndex = 0;
    private int bottomBannerIndex = 0;

    /**
     * Location client and request shared by setupLocation, onCreate, the lifecycle callbacks and
     * onConnected; each build replaces the previous instance.
     */
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Boxed so that null means no fix yet. openCategories checks for null, while openPopularShops
     * turns a null into the text "null" through String.valueOf.
     */
    private Double latitude;
    private Double longitude;

      /**
       * Value of the "guest" intent extra, compared case-insensitively, that marks a guest
       * session.
       */
      public static final String GUEST="guestLogin";

    ViewPager topBannerPager;
    FirstBannerAdapter topBannerAdapter;
    ViewPager bottomBannerPager;
    SecondBannerAdapter bottomBannerAdapter;
    /**
     * Timers driving the two banner auto-scrolls; they are started in startTopAutoScroll and
     * startBottomAutoScroll and cancelled in onDestroy.
     */
    Timer topScrollTimer;
    Timer bottomScrollTimer;

    DrawerLayout drawerLayout;

    RelativeLayout menuButton;
    TextView addressText;
    TextView pointsText;

      UserSessionManager sessionManager;
      CoordinatorLayout coordinatorLayout;
    /**
     * Filled by checkForUpdate from the server response, while currentVersion comes from the
     * installed package in readVersionCode.
     */
    String updateLink;
    int latestVersion;
    int currentVersion;
    AppUtils appUtils = new AppUtils();
      Menu navMenu;
      /**
       * Null for a signed-in user; set from the launching intent in setupViews.
       */
      String guestStatus;
      /**
       * Set by loadUserPoints from the profile response and read by shareReferralCode; it stays
       * null until that response arrives.
       */
      String referralCode;
    /**
     * Both lists are replaced wholesale by the banner responses. The scroll tasks compare their
     * indexes against these sizes, so an empty list keeps its pager on page 0.
     */
    List<BannerResponse.Banner> bannerItems = new ArrayList<>();
    List<PromoBannerResponse.PromoBanner> bannerList = new ArrayList<>();
    /**
     * Result of the latest reverse geocode. It is null before the first one and is left as it was
     * when a lookup fails.
     */
    List<Address> addresses = null;

    /**
     * Builds one unselected dot per promo banner with 5-pixel side margins and appends it to
     * bottomDotsLayout; loadBannerList then marks dot 0 as selected. With an empty list the array
     * has length 0 and no dots are added.
     */
    private void createBottomDots() {
        // Creating an Indicator Dot
        bottomIndicators = new ImageView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            bottomIndicators[i] = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(5, 0, 5, 0);

            bottomIndicators[i].setLayoutParams(params);
            bottomIndicators[i].setImageResource(R.drawable.unselected_indicator);
            bottomIndicators[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a dot only sets its alpha to 1; it does not change the page.
                    view.setAlpha(1);
                }
            });

            // Adding Indicator Dot to Dots Layout
            bottomDotsLayout.addView(bottomIndicators[i]);
            // bringToFront moves the dot row to the end of its parent's child order, so it is
            // drawn over its siblings.
            bottomDotsLayout.bringToFront();
        }
    }



    /**
     * Plays the shared slide-down animation on each tile label and on the address and points
     * texts. It runs from onCreate after all of these views have been looked up.
     */
    private void animateLabels() {

        AppUtils.animateSlideDown(this, profileText);
        AppUtils.animateSlideDown(this, profileText);
        AppUtils.animateSlideDown(this, statementText);
        AppUtils.animateSlideDown(this, helpText);
        AppUtils.animateSlideDown(this, feedbackText);

        AppUtils.animateSlideDown(this, categoryText);
        AppUtils.animateSlideDown(this, offerZoneText);
        AppUtils.animateSlideDown(this, popularShopText);
        AppUtils.animateSlideDown(this, transferPointText);
        AppUtils.animateSlideDown(this, walletText);

        AppUtils.animateSlideDown(this, addressText);
        AppUtils.animateSlideDown(this, pointsText);



    }

    /**
     * Reads the installed package's versionCode into currentVersion and only then calls
     * checkForUpdate, whose response handler compares the server version against it.
     */
    private void readVersionCode()

    {

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersion = info.versionCode;
        Log.e("infodetails", "PackageName = " + currentVersion);

        checkForUpdate();

    }
    /**
     * Shares the referral code through a plain-text send chooser, and nothing is shared when the
     * code is empty. Before loadUserPoints has set it, referralCode is null, and the exception
     * thrown by equalsIgnoreCase is swallowed by the catch below, so the menu item does nothing.
     */
    private void shareReferralCode() {
        try {

            if (!referralCode.equalsIgnoreCase("")) {

                String shareString = "Your ReferralCode : " +referralCode;


                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "MarketPal");
                // The message is a fixed recommendation with a store link, followed by the
                // referral line built above.
                String shareBody = "\nLet me recommend you this application\n" +
                        "https://play.google.com/store/apps/details?id=" +
                        "com.example.marketpal" + "&hl=en" +
                        "\nJoin me on MarketPal, a secure app for point transfers. " +
                        "Enter my ReferralCode to earn points on First Installation!\n\n"
                        + shareString;
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser lets the user pick the receiving app each time instead of using a
                // saved default.
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
            }
        } catch (Exception e) {

        }

    }

    /**
     * Fetches the top banners on an IO thread and handles the result on the main thread. On
     * success it swaps in the new list (a null list becomes empty), attaches a new
     * FirstBannerAdapter, builds the dots and highlights the first one. An error flag, onError and
     * completion leave the current pager and list untouched.
     */
    private void loadBannerItems() {
        final Observer<ApiResponse<BannerResponse>> observer = new Observer<ApiResponse<BannerResponse>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ApiResponse<BannerResponse> response) {

                if (!response.getError()) {
                    bannerItems = response.getData().getBanners();
                    if (bannerItems == null) {
                        bannerItems = new ArrayList<>();
                    }

                    Log.i("MarketPal", "bannerItems=" + bannerItems);
                    topBannerAdapter = new FirstBannerAdapter(getApplicationContext(), bannerItems);
                    topBannerPager.setAdapter(topBannerAdapter);
                    createTopDots();
                    // The size check keeps index 0 from being read on an empty dot array.
                    if (bannerItems != null && bannerItems.size() != 0) {
                        topIndicators[0].setImageResource(R.drawable.selected_indicator);
                    }
                }


            }

            @Override
            public void onError(Throwable e) {
            }
        };
        // subscribeOn runs the request off the main thread, and observeOn delivers onNext back on
        // it, which the view updates above need. The first argument is the same fixed string used
        // by every API call in this class.
        AppUtils.getApiService().getBanners("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);


    }

    /**
     * Same flow as loadBannerItems for the promo banners: success replaces bannerList, attaches a
     * SecondBannerAdapter to the bottom pager, and builds and highlights its dots. Errors are
     * ignored.
     */
    private void loadBannerList() {
        final Observer<ApiResponse<PromoBannerResponse>> observer = new Observer<ApiResponse<PromoBannerResponse>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ApiResponse<PromoBannerResponse> response) {

                if (!response.getError()) {
                    bannerList = response.getData().getBanners();
                    if (bannerList == null) {
                        bannerList = new ArrayList<>();
                    }

                    Log.i("MarketPal", "bannerList1=" + bannerList);
                    bottomBannerAdapter = new SecondBannerAdapter(getApplicationContext(), bannerList);
                    bottomBannerPager.setAdapter(bottomBannerAdapter);
                    createBottomDots();
                    if (bannerList != null && bannerList.size() != 0) {
                        bottomIndicators[0].setImageResource(R.drawable.selected_indicator);
                    }
                }


            }

            @Override
            public void onError(Throwable e) {
            }
        };

        AppUtils.getApiService().getSecondBanner("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);


    }

    /**
     * Has three outcomes. With neither location permission granted it asks for both and goes no
     * further. With permission but location disabled according to LocationService, it shows that
     * class's settings alert. Otherwise it builds a new location client and request. It does not
     * connect the client; onResume and the address tap do that.
     */
    private void setupLocation()
    {
        // Check if the application has permission to get coordinates
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {

            // If it does not have permission request it from the user
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);

        } else
        {

            // Check if the user has enabled location
            // If the user has not enabled location request it
            LocationService locationService = new LocationService(this);
            if(locationService.canGetLocation()) {

                // Set up the api
                GoogleApiClient.Builder builder =
                        new GoogleApiClient.Builder(this);
                // Have the update being listen
                builder.addConnectionCallbacks(this);
                builder.addOnConnectionFailedListener(this);
                builder.addApi(LocationServices.API);

                // A connected client is let go before the new one takes its place.
                if (apiClient != null && apiClient.isConnected()) {
                    // Updates are removed before disconnecting so this activity is no longer a
                    // listener on the old client.
                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                    apiClient.disconnect();
                }
                // Set the priority and the intervals
                apiClient = builder.build();
                // High accuracy, a wanted interval of 10000 ms, and no update delivered more often
                // than every 1000 ms.
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(10000);
                locationRequest.setFastestInterval(1000);
            } else
            {

                // Request user to enabled it
                locationService.showSettingsAlert();

            }

        }

    }

    /**
     * Asks the platform Geocoder, in the default locale, for at most one address at the given
     * point, stores the result in addresses and redraws the label. The lookup runs synchronously
     * on the calling thread. On IOException the stack trace is printed, and both addresses and the
     * label keep their old values.
     */
    private void reverseGeocode(double latitude, double longitude)
    {

        Geocoder geocoder;

        geocoder=new Geocoder(this,Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            updateAddressText();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the drawer, the navigation menu and its header. Only when a user profile is stored and
     * the network is up does it start the points request, both banner requests and both scroll
     * timers. Without a stored profile none of these start, and without network a toast is shown.
     * It ends by attaching dot-highlighting listeners to both pagers.
     */
    private void setupViews()
    {


        drawerLayout=findViewById(R.id.drawer_layout);

        menuButton = findViewById(R.id.RL_menu);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onClick(View view) {

                // Opens the drawer from the left edge; the lint suppression above covers the use
                // of LEFT rather than START.
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        addressLayout =findViewById(R.id.rl_second);

        sessionManager = new UserSessionManager(getApplicationContext());
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navMenu = navigationView.getMenu();

        Intent intent = getIntent();
        if (intent != null) {
            // The "guest" extra decides guest mode for the whole screen. A guest sees the logout
            // item relabelled Login, and onNavigationItemSelected sends that item to verification
            // instead of the logout dialog.
            guestStatus = intent.getStringExtra("guest");
            if (guestStatus != null) {
                if (guestStatus.equalsIgnoreCase(GUEST)) {
                    navMenu.findItem(R.id.nav_LOGOUT).setTitle("Login");
                }
            }
        }
        View headerView = navigationView.getHeaderView(0);

        TextView navUsername = headerView.findViewById(R.id.tvNavName);
        TextView email = headerView.findViewById(R.id.tvNavEmail);
        ImageView profilePic = headerView.findViewById(R.id.ivNavProfileImage);

        UserProfile userProfile = sessionManager.getUser();

        if (userProfile != null) {
            userProfile.getId();
            if (userProfile.getName() != null && !userProfile.getName().equalsIgnoreCase(""))
                navUsername.setText(userProfile.getName());
            email.setText(userProfile.getEmail());

            // The stored image path is appended to a fixed base URL, and Glide shows the outline
            // placeholder while loading.
            Glide.with(getApplicationContext())
                    .load("http://www.marketpal.example/"+userProfile.getImage())
                    .placeholder(R.drawable.ic_person_outline)
                    .into(profilePic);
            String phoneNumber = userProfile.getPhoneNumber();
            if(AppUtils.isNetworkAvailable(getApplicationContext())) {

                // The timers start right away, before either banner list arrives. Until then the
                // lists are empty, so each tick only sets its pager to page 0.
                loadUserPoints(phoneNumber);
                //get banner list
                loadBannerItems();
                startTopAutoScroll();
                loadBannerList();
                startBottomAutoScroll();
            }
            else
            {
                appUtils.showToast(getApplicationContext(),"Check your network");
            }


        }



        // Looks up the same pager onCreate already bound, then adds the listener that moves the
        // highlight.
        topBannerPager =  findViewById(R.id.viewpager);

        topBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // The null check covers page changes before a banner response has created the
                // dots. Every dot is cleared, and then the one for the selected page is set.
                if (topIndicators != null && topIndicators.length > 0) {

                    for (ImageView topIndicator : topIndicators) {
                        topIndicator.setImageResource(R.drawable.unselected_indicator);
                    }

                    topIndicators[i].setImageResource(R.drawable.selected_indicator);

                }
            }
        });




        bottomBannerPager =  findViewById(R.id.viewpager1);

        bottomBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Same highlighting for the promo pager and its dots.
                if (bottomIndicators != null && bottomIndicators.length > 0) {

                    for (ImageView bottomIndicator : bottomIndicators) {
                        bottomIndicator.setImageResource(R.drawable.unselected_indicator);
                    }

                    bottomIndicators[i].setImageResource(R.drawable.selected_indicator);

                }
            }
        });

    }

    /**
     * Order matters here. Views are bound before animateLabels, setupViews and the banner
     * callbacks use them, and readVersionCode sets currentVersion before checkForUpdate's response
     * is compared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fresco has to be initialized before any of its views is inflated, so this precedes
        // setContentView.
        Fresco.initialize(this);

        setContentView(R.layout.activity_new_home_screen);

        // Setup the variables
        coordinatorLayout = findViewById(R.id.coordinator);
        pointsText = findViewById(R.id.txt_mypoints);
        addressText = findViewById(R.id.etAddress);
        profileLayout = findViewById(R.id.ly_prfile);
        statementsLayout = findViewById(R.id.ly_statements);
        LinearLayout helpSupportLayout = findViewById(R.id.ly_helpSupport);
        feedbackLayout = findViewById(R.id.ly_feedback);


        notificationLayout = findViewById(R.id.rl_notification);

        categoriesLayout = findViewById(R.id.ly_categories);
        offerZoneLayout = findViewById(R.id.ly_offerzone);
        popularShopLayout = findViewById(R.id.ly_popularShop);
        transferPointLayout = findViewById(R.id.ly_transferpoint);
        walletLayout = findViewById(R.id.ly_wallet);
        addressLayout =findViewById(R.id.rl_second);

        topBannerPager = findViewById(R.id.viewpager);

        topDotsLayout = findViewById(R.id.pager_dots);
        bottomDotsLayout = findViewById(R.id.pager_dots1);

        bottomBannerPager = findViewById(R.id.viewpager1);


        profileText = findViewById(R.id.tv_profile);
        statementText = findViewById(R.id.statement);
        helpText = findViewById(R.id.tv_help);
        feedbackText = findViewById(R.id.tv_feedback);

        categoryText = findViewById(R.id.tv_category);
        offerZoneText = findViewById(R.id.tv_offerzone);
        popularShopText = findViewById(R.id.tv_populereshop);
        transferPointText = findViewById(R.id.tv_transferpoint);
        walletText = findViewById(R.id.tv_wallet);
        animateLabels();
        setupViews();
        setupLocation();

        readVersionCode();


        // Set up the api
        GoogleApiClient.Builder builder =
                new GoogleApiClient.Builder(this);
        // Have the update being listen
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        // A client and request are built here unconditionally, replacing any that setupLocation
        // just built. This keeps apiClient non-null for onResume and the address tap even when
        // permission was still missing.
        apiClient = builder.build();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);

        // When the user clicks categories
        categoriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCategories();

            }
        });

        popularShopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openPopularShops();

            }
        });

        offerZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openOfferZone();
            }
        });

        transferPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openTransferPoint();


            }
        });

        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openWallet();


            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotifications();


            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();

            }
        });

        statementsLayout.setOnClickListener(new View.OnClickListener() {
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


        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the address area repeats the permission and location setup and connects
                // the client for a fresh fix. It then redraws the label from the addresses last
                // geocoded.
                setupLocation();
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
     * Receives the updates requested in onConnected when no last location existed, and each fix is
     * stored and geocoded. Updates continue at the request's interval until onPause removes them.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        // When location changes get and the new locations

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        reverseGeocode(latitude,longitude);


    }

    /**
     * The settings action is consumed without doing anything; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes drawer items to the same helpers as the tiles, and the help, terms and privacy items
     * do nothing but close the drawer. For logout, a signed-in user gets a confirmation dialog and
     * a guest goes to verification; a non-null guestStatus other than GUEST does nothing. The
     * drawer is closed and true returned in every case.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Identify the item that was clicked
        int id = item.getItemId();
        if (id == R.id.nav_categories) {

            openCategories();

        }  else if (id == R.id.nav_offer_zone) {

            openOfferZone();

        } else if (id == R.id.nav_popular_shop) {

            openPopularShops();

        } else if (id == R.id.nav_transwer_point) {

            openTransferPoint();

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

            if (guestStatus == null) {

                showLogoutDialog();
            } else if (guestStatus.equalsIgnoreCase(GUEST)) {

                goToVerification();
            }

        }

        // Close the menu
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Back first closes an open drawer, and only with the drawer closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout navigationDrawerLayout = findViewById(R.id.drawer_layout);
        // Close the navigation drawer if it is open

        if (navigationDrawerLayout.isDrawerOpen(Gravity.START))
        {
            navigationDrawerLayout.closeDrawer(Gravity.START);
        } else
            {
            super.onBackPressed();
        }
    }
    /**
     * Connects the client when either location permission is held. The connection then lands in
     * onConnected, which reads the last location or subscribes to updates.
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Check if fine or coarse permission is granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Restart the location updates
            if (apiClient != null) {

                apiClient.connect();

            }
        }

    }

    /**
     * Pairs with onResume. While either permission is held and the client is connected, updates
     * are removed and the client disconnected, so each resume starts a fresh connection.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        Log.v(NewHomeScreen.class.getSimpleName(), "onPause()");
        // Check if the permission is granted

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==  PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // If it is granted and the apiClient in not null and connected stop updates to save
            // Battery

            if ((apiClient != null) && (apiClient.isConnected())) {

                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                apiClient.disconnect();

            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both auto-scroll timer threads end with the screen.
        if (topScrollTimer != null) {
            topScrollTimer.cancel();
        }
        if (bottomScrollTimer != null) {
            bottomScrollTimer.cancel();
        }
    }

    @Override


    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        if (requestCode == 10 && grantResults.length > 0)
        {
            String perm = "";

            for(String permission : permissions)
            {
                if(grantResults[0] == PackageManager.PERMISSION_DENIED)
                {
                    perm += "\n" + permission;
                }
            }

        }

    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Called once the client connects, and it returns without doing anything if neither permission
     * is held, since the location calls below require one. With a cached last location it geocodes
     * that at once. With none it subscribes to updates, which arrive in onLocationChanged.
     */
    @Override
    public void onConnected(Bundle bundle) {


        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION ) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Get the current location
        Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if(currentLocation == null)
        {

            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);

        } else {

             latitude = currentLocation.getLatitude();
             longitude = currentLocation.getLongitude();
            reverseGeocode(latitude,longitude);

        }
    }

    /**
     * A resolvable failure starts the Play services resolution flow with request code 9000, and
     * any other failure is only logged with its error code.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

        // Check if the failure can be resolved
        if(connectionResult.hasResolution())
        {

            try {
                // Start resolving the error
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {

            Log.e("Error", "Location services connection failed with code "+connectionResult.getErrorCode());

        }

    }


    /**
     * Builds the label from the first geocoded address as feature name, locality and postal code
     * joined by single spaces, with each null part becoming an empty string. For example, no
     * feature name, locality Springfield and postal code 12345 give " Springfield 12345". With no
     * addresses the label keeps its current text.
     */
    private void updateAddressText()
    {
        if(addresses != null && !addresses.isEmpty())
        {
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
     * Adds a scroll listener that copies the leftmost visible page into topBannerIndex, so manual
     * swipes move the auto-scroll position too. It then runs TopBannerScrollTask after 1000 ms and
     * every 2000 ms after that.
     */
    private void startTopAutoScroll() {
        if (topBannerPager != null) {
            topBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    topBannerIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {

                }
            });

        }

        topScrollTimer = new Timer();
        topScrollTimer.scheduleAtFixedRate(new TopBannerScrollTask(), 1000, 2000);
    }

    /**
     * Same setup for the promo pager, driving BottomBannerScrollTask with bottomBannerIndex.
     */
    private void startBottomAutoScroll() {
        if (bottomBannerPager != null) {
            bottomBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    bottomBannerIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {

                }
            });

        }

        bottomScrollTimer = new Timer();
        bottomScrollTimer.scheduleAtFixedRate(new BottomBannerScrollTask(), 1000, 2000);
    }

    /**
     * Runs on the Timer's own thread and posts the page change to the UI thread, since the pager
     * may only be touched there.
     */
    private class TopBannerScrollTask extends TimerTask {

        @Override
        public void run() {
            if (getApplicationContext() != null)
                NewHomeScreen.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // setCurrentItem(topBannerIndex++) shows the current index and then
                            // advances it, and once the index equals the list size the pager jumps
                            // back to page 0 without animation. With 3 banners the ticks show
                            // pages 0, 1 and 2 and then reset to 0, unless the scroll listener has
                            // rewritten the index meanwhile. Any exception is caught and its
                            // message logged.
                            if (topBannerIndex == bannerItems.size()) {

                                topBannerPager.setCurrentItem(0, false);
                                topBannerIndex = 0;
                            } else {

                                topBannerPager.setCurrentItem(topBannerIndex++);
                            }
                        } catch (Exception e) {
                            Log.i("exception", e.getMessage());
                        }

                    }
                });
        }
    }

    /**
     * Same cycle for the promo pager, wrapping at bannerList's size.
     */
    private class BottomBannerScrollTask extends TimerTask {

        @Override
        public void run() {
            if (getApplicationContext() != null)
                NewHomeScreen.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (bottomBannerIndex == bannerList.size()) {

                                bottomBannerPager.setCurrentItem(0, false);
                                bottomBannerIndex = 0;
                            } else {

                                bottomBannerPager.setCurrentItem(bottomBannerIndex++);
                            }
                        } catch (Exception e) {
                            Log.i("exception", e.getMessage());
                        }

                    }
                });
        }
    }

    /**
     * Builds one unselected dot per top banner with 5-pixel side margins into topDotsLayout, and
     * loadBannerItems then selects dot 0.
     */
    private void createTopDots() {
        // Creating an Indicator Dot
        topIndicators = new ImageView[bannerItems.size()];
        for (int i = 0; i < bannerItems.size(); i++) {

            topIndicators[i] = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(5, 0, 5, 0);

            topIndicators[i].setLayoutParams(params);
            topIndicators[i].setImageResource(R.drawable.unselected_indicator);
            topIndicators[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setAlpha(1);
                }
            });

            // Adding Indicator Dot to Dots Layout
            topDotsLayout.addView(topIndicators[i]);
            topDotsLayout.bringToFront();
        }
    }

    /**
     * Requests the latest version from the server. The loader is shown over the coordinator layout
     * on subscribe and hidden on the first response or on error. When the response has no error
     * flag and its version is above currentVersion, the update dialog opens: installed 5 and
     * server 7 shows it, while 7 and 7 does not.
     */
    public void checkForUpdate() {

        final Observer<ApiResponse<VersionResponse>> observer = new Observer<ApiResponse<VersionResponse>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse<VersionResponse> response) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }

                if (!response.getError()) {
                    latestVersion = response.getData().getVersion();
                    updateLink = response.getData().getUpdateLink();
                    if (currentVersion < latestVersion) {
                        showUpdateDialog(latestVersion, updateLink);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
            }
        };

        AppUtils.getApiService().checkVersion("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Dialog naming the new version. UPDATE opens updateLink with ACTION_VIEW, or shows a toast
     * when the link is an empty string, and Cancel only dismisses.
     */
    public void showUpdateDialog(int latestVersion, final String updateLink) {

        AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeScreen.this);
        builder.setTitle("Update Available")
                .setMessage("Version " +String.valueOf(latestVersion) + ". Update the App for improved performance")
                .setIcon(R.drawable.ic_launcher_new)
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if (!updateLink.equals("")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(updateLink));
                            startActivity(intent);

                        } else {
                            Toast.makeText(NewHomeScreen.this, "No Link avilable", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Fetches the profile for the given phone number. On success it shows the wallet value parsed
     * as a double and keeps the referral code. The parse adds a decimal part, so a wallet of "120"
     * displays as 120.0. Errors leave the points text and referralCode unchanged.
     */
    private void loadUserPoints(String phoneNumber)

    {

         final Observer<ApiResponse<ProfileResponse>> observer = new Observer<ApiResponse<ProfileResponse>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResponse<ProfileResponse> response) {

                if (!response.getError()) {
                    Double point = Double.parseDouble(response.getData().getWallet());
                    pointsText.setText(String.valueOf(point));
                    referralCode = response.getData().getReferralCode();

                }
            }

            @Override
            public void onError(Throwable e) {


            }
        };
        AppUtils.getApiService().getProfile("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * finish() removes the home screen so Back from verification does not return here.
     */
    private void goToVerification() {

        Intent intent = new Intent(getApplicationContext(), Mobile_varification.class);
        startActivity(intent);
        finish();
    }

    /**
     * Confirms logout. Confirming clears the stored session and opens verification in a new task
     * with the old one cleared, so no earlier screen stays on the back stack; cancel only
     * dismisses.
     */
    private void showLogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new UserSessionManager(NewHomeScreen.this).clearSession();
                Intent intent = new Intent(NewHomeScreen.this, Mobile_varification.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Categories need location enabled, a fix, a nonempty geocode result, a label that is not the
     * "Use my current Location" prompt, and network, checked in that order with a matching toast
     * or the settings alert. The label is refreshed first so that the label check sees the newest
     * address. The next screen gets the first address line and the coordinates as strings.
     */
    private void openCategories()
    {
        LocationService locationService = new LocationService(this);
        if(locationService.canGetLocation()){

            updateAddressText();

            // Check if your current location data has been found

            if(latitude != null && longitude != null && addresses != null && !addresses.isEmpty() && !addressText.getText().toString().equalsIgnoreCase("Use my current Location")){

                // Send the current location to the next activity

                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    String locationAddress = addresses.get(0).getAddressLine(0);
                    String stringLatitude = String.valueOf(latitude);
                    String stringLongitude = String.valueOf(longitude);
                    Intent intent = new Intent(NewHomeScreen.this, CATEGORIES.class);
                    intent.putExtra("locationAddress", locationAddress);
                    intent.putExtra("stringLatitude", stringLatitude);
                    intent.putExtra("stringLongitude", stringLongitude);
                    startActivity(intent);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                } else {
                    appUtils.showToast(getApplicationContext(), "Check your network");
                }


            } else {

                // No current location has been found
                appUtils.showToast(getApplicationContext(),"Choose your current location");
            }

        } else {

            locationService.showSettingsAlert();

        }
    }

    /**
     * Feedback is open only to signed-in users and, unlike most other helpers, does not check the
     * network.
     */
    private void openFeedback()
    {
        if (guestStatus == null) {
            startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        } else if (guestStatus.equalsIgnoreCase(GUEST)) {

            appUtils.showToast(getApplicationContext(),"Login First");
        }
    }
    /**
     * Offer zone checks the network only, so guests may open it.
     */
    private void openOfferZone()
    {
        if(AppUtils.isNetworkAvailable(getApplicationContext()))
        {
            startActivity(new Intent(NewHomeScreen.this, Offer_zone.class));
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        }
        else
        {
            appUtils.showToast(getApplicationContext(),"Check your network");
        }
    }
    /**
     * Popular shops needs only network and passes the coordinates as strings, which read "null"
     * when no fix has arrived yet.
     */
    private void  openPopularShops()
    {
        if(AppUtils.isNetworkAvailable(getApplicationContext()))
        {
            String stringLatitude = String.valueOf(latitude);
            String stringLongitude = String.valueOf(longitude);
            Intent intent = new Intent(NewHomeScreen.this, Popularshop.class);
            intent.putExtra("lat", stringLatitude);
            intent.putExtra("longi", stringLongitude);
            startActivity(intent);
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        }
        else
        {
            appUtils.showToast(getApplicationContext(),"Check your network");
        }
    }


    /**
     * Profile, statements, transfer, wallet and notifications share one gate. The network is
     * checked first; then the screen opens for a signed-in user, a guest gets a Login First toast,
     * and any other guestStatus does nothing.
     */
    private void openProfile() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (guestStatus == null) {
                startActivity(new Intent(NewHomeScreen.this, Profile.class));
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            } else if (guestStatus.equalsIgnoreCase(GUEST)) {
                appUtils.showToast(getApplicationContext(), "Login First");
            }
        } else {
            appUtils.showToast(getApplicationContext(), "Check your network");
        }

    }

    /**
     * Same network and guest gate as openProfile, opening Statement.
     */
    private void openStatements()
    {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            if (guestStatus == null) {
                startActivity(new Intent(NewHomeScreen.this, Statement.class));
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            } else if (guestStatus.equalsIgnoreCase(GUEST)) {
                appUtils.showToast(getApplicationContext(), "Login First");
            }
        } else {
            appUtils.showToast(getApplicationContext(), "Check your network");
        }

    }
    /**
     * Same gate as openProfile, opening Transferpoint.
     */
    private void openTransferPoint()
    {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            if (guestStatus == null) {
                startActivity(new Intent(NewHomeScreen.this, Transferpoint.class));
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            } else if (guestStatus.equalsIgnoreCase(GUEST)) {
                appUtils.showToast(getApplicationContext(), "Login First");
            }
        } else {
            appUtils.showToast(getApplicationContext(), "Check your network");
        }
    }

    /**
     * Same gate as openProfile, opening NewWallet.
     */
    private void openWallet()
    {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (guestStatus == null) {
                startActivity(new Intent(NewHomeScreen.this, NewWallet.class));
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            } else if (guestStatus.equalsIgnoreCase(GUEST)) {
                appUtils.showToast(getApplicationContext(), "Login First");
            }
        } else {
            appUtils.showToast(getApplicationContext(), "Check your network");
        }
    }

    /**
     * Same gate as openProfile, opening NotificationActivity.
     */
    private void openNotifications()
    {
        if(AppUtils.isNetworkAvailable(getApplicationContext()))
        {
            if (guestStatus == null) {
                startActivity(new Intent(NewHomeScreen.this, NotificationActivity.class));
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            } else if (guestStatus.equalsIgnoreCase(GUEST)) {
                appUtils.showToast(getApplicationContext(), "Login First");
            }
        }
        else
        {
            appUtils.showToast(getApplicationContext(), "Check your network");
        }
    }

}
