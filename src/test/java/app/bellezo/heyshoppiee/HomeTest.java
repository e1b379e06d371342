/*
 * Robolectric tests of the two home screens, NewHomeScreen and MainActivity. They check the
 * points, the banner pagers with their dots and auto-scroll timers, the update dialog, the tiles
 * and drawer items, sharing, logout, guest mode, and location handling. HostGeocoder stands in for
 * the platform geocoder, and its static answer list decides which addresses a location fix
 * resolves to. Location client connections are counted from logged connection failures. Each test
 * signs in user "1" first and drives the screen through an ActivityController or setup().
 */
package app.bellezo.heyshoppiee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.bellezo.heyshoppiee.Activities.FeedbackActivity;
import app.bellezo.heyshoppiee.Activities.NotificationActivity;
import app.bellezo.heyshoppiee.Activities.Popularshop;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;

import backend.Backend;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

/**
 * The shadow makes geocoding return only what the tests put in HostGeocoder.answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class HomeTest {

    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn("1", "Aye Aye", "9876543210");
    }

    /**
     * setup() takes the activity through create, start and resume so its views are live.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static NewHomeScreen openHome() {
        return open(NewHomeScreen.class, new Intent(TestSupport.context(), NewHomeScreen.class));
    }

    /**
     * Reads the resource id a dot's drawable was built from, to tell the selected dot from the
     * unselected ones.
     */
    private static int drawableOf(ImageView dot) {
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    /**
     * Passes when the dots have a height and their top and bottom lie within the pager's vertical
     * span in the window. Horizontal position is not checked.
     */
    private static void assertOver(View dots, View pager) {
        int[] at = new int[2];
        int[] pagerAt = new int[2];
        dots.getLocationInWindow(at);
        pager.getLocationInWindow(pagerAt);
        assertTrue(dots.getHeight() > 0 && at[1] >= pagerAt[1] && at[1] + dots.getHeight() <= pagerAt[1] + pager.getHeight());
    }

    /**
     * Each connect() of the location client ends, with no Google Play services here, in a logged
     * connection failure.
     */
    private static long connectionAttempts() {
        // Counts error logs that start with this text, one for each failed connect.
        return ShadowLog.getLogsForTag("Error").stream()
                .filter(log -> log.msg.startsWith("Location services connection failed")).count();
    }

    /**
     * Lets the auto-scroll timers tick a few times, then checks that the pagers stayed put.
     */
    private static void assertStill(ViewPager... pagers) throws InterruptedException {
        // Records each pager's page before the wait.
        int[] pages = new int[pagers.length];
        for (int i = 0; i < pagers.length; i++) {
            pages[i] = pagers[i].getCurrentItem();
        }
        // Spends 4.5 seconds running the main looper every 50 ms, so any timer still posting would
        // move a page and fail the comparison below.
        long end = System.currentTimeMillis() + 4500;
        while (System.currentTimeMillis() < end) {
            TestSupport.idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < pagers.length; i++) {
            assertEquals(pages[i], pagers[i].getCurrentItem());
        }
    }

    private static void select(Activity home, int itemId) {
        // Triggers a drawer item as if the user had chosen it.
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(itemId, 0);
    }

    @Test
    public void homeShowsTheUserPointsAndBothBannerPagers() throws Exception {
        ActivityController<NewHomeScreen> screen = Robolectric.buildActivity(NewHomeScreen.class).setup();
        NewHomeScreen home = screen.get();
        assertEquals("Aye Aye", ((TextView) home.findViewById(R.id.tvNavName)).getText().toString());
        assertEquals("aye.aye@example.com", ((TextView) home.findViewById(R.id.tvNavEmail)).getText().toString());
        TextView points = home.findViewById(R.id.txt_mypoints);
        LinearLayout topDots = home.findViewById(R.id.pager_dots);
        LinearLayout bottomDots = home.findViewById(R.id.pager_dots1);
        // The wallet's 120 is shown as "120.0". The top pager has three banners and the bottom one
        // has two, one dot per banner.
        TestSupport.waitFor("points and banners", () -> "120.0".equals(points.getText().toString())
                && topDots.getChildCount() == 3 && bottomDots.getChildCount() == 2);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager1)).getAdapter().getCount());
        // The dot for the current page, the first page at start, uses the selected drawable.
        assertEquals(R.drawable.selected_indicator, drawableOf((ImageView) topDots.getChildAt(0)));
        assertEquals(R.drawable.unselected_indicator, drawableOf((ImageView) topDots.getChildAt(1)));
        assertEquals(R.drawable.selected_indicator, drawableOf((ImageView) bottomDots.getChildAt(0)));
        assertOver(topDots, home.findViewById(R.id.viewpager));
        assertOver(bottomDots, home.findViewById(R.id.viewpager1));

        // The auto-scroll timers page on, and the dots follow the page.
        ViewPager top = home.findViewById(R.id.viewpager);
        // The timer moves the top pager to page 1, and the selected drawable moves to dot 1.
        TestSupport.waitFor("auto-scroll", () -> top.getCurrentItem() == 1);
        assertEquals(R.drawable.selected_indicator, drawableOf((ImageView) topDots.getChildAt(1)));
        assertEquals(R.drawable.unselected_indicator, drawableOf((ImageView) topDots.getChildAt(0)));

        // The timers end with the screen.
        screen.pause().stop().destroy();
        assertStill(top, home.findViewById(R.id.viewpager1));
    }

    @Test
    public void bannerAnswersWithoutTheirListShowNoDots() throws Exception {
        // Both banner answers lack their list, yet the pagers still get adapters, with no dots on
        // the new home and a zero-item adapter on MainActivity.
        backend.omit("banner", "banner");
        backend.omit("banner_second", "banner");
        NewHomeScreen home = openHome();
        TextView points = home.findViewById(R.id.txt_mypoints);
        TestSupport.waitFor("points", () -> "120.0".equals(points.getText().toString()));
        TestSupport.waitFor("both banner answers", () -> ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter() != null
                && ((ViewPager) home.findViewById(R.id.viewpager1)).getAdapter() != null);
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.pager_dots)).getChildCount());

        MainActivity old = open(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class));
        ViewPager pager = old.findViewById(R.id.viewpager);
        TestSupport.waitFor("banner answer", () -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, ((LinearLayout) old.findViewById(R.id.pager_dots)).getChildCount());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() throws Exception {
        NewHomeScreen current = openHome();
        // The update check's loader stays until check-version answers.
        TestSupport.waitFor("version answer", () -> current.findViewById(R.id.loader) == null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Version 2 is above BuildConfig.VERSION_CODE 1, so the update dialog appears.
        backend.setLatestVersion(2);
        NewHomeScreen outdated = openHome();
        TestSupport.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent store = shadowOf(outdated).getNextStartedActivity();
        // The screen may have started other activities first, so intents are skipped until the
        // store's ACTION_VIEW.
        while (!Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(outdated).getNextStartedActivity();
        }
        // The store link is built from the application id.
        assertEquals("https://play.google.com/store/apps/details?id=app.bellezo.heyshoppiee", store.getDataString());
    }

    @Test
    public void everyTileAndDrawerItemOpensItsScreen() throws Exception {
        NewHomeScreen home = openHome();
        int[] tiles = {R.id.ly_offerzone, R.id.ly_popularShop, R.id.ly_transferpoint, R.id.ly_wallet,
                R.id.rl_notification, R.id.ly_prfile, R.id.ly_statements, R.id.ly_feedback};
        int[] items = {R.id.nav_offer_zone, R.id.nav_popular_shop, R.id.nav_transwer_point, R.id.nav_wallet,
                R.id.nav_notification, R.id.nav_profile, R.id.nav_statements, R.id.nav_feedback};
        Class<?>[] screens = {Offer_zone.class, Popularshop.class, Transferpoint.class, NewWallet.class,
                NotificationActivity.class, Profile.class, Statement.class, FeedbackActivity.class};
        // Each tile and its matching drawer item must open the same screen.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            TestSupport.startedIntent(home, screens[i]);
            select(home, items[i]);
            TestSupport.startedIntent(home, screens[i]);
        }
    }

    @Test
    public void shareSendsTheReferralCodeThroughAChooser() throws Exception {
        NewHomeScreen home = openHome();
        TextView points = home.findViewById(R.id.txt_mypoints);
        // Waits for the profile so the referral code is known before sharing.
        TestSupport.waitFor("profile", () -> "120.0".equals(points.getText().toString()));
        select(home, R.id.nav_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is wrapped in a chooser and ends with the referral code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Your ReferralCode : AYE120"));
    }

    @Test
    public void logoutAsksThenClearsTheSession() throws Exception {
        NewHomeScreen home = openHome();
        select(home, R.id.nav_LOGOUT);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logout", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(new UserSessionManager(TestSupport.context()).isLoggedIn());
        Intent signIn = TestSupport.startedIntent(home, Mobile_varification.class);
        // NEW_TASK together with CLEAR_TASK removes the home screen from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags());
        assertTrue(home.isFinishing());
    }

    @Test
    public void guestIsAskedToLogInFirst() throws Exception {
        // With the session cleared, the GUEST extra opens the home screen in guest mode.
        new UserSessionManager(TestSupport.context()).clearSession();
        NewHomeScreen guest = open(NewHomeScreen.class,
                new Intent(TestSupport.context(), NewHomeScreen.class).putExtra("guest", NewHomeScreen.GUEST));
        Menu menu = ((NavigationView) guest.findViewById(R.id.nav_view)).getMenu();
        shadowOf(guest).getNextStartedActivity(); // the location permission request
        assertEquals("Login", menu.findItem(R.id.nav_LOGOUT).getTitle().toString());
        int[] closed = {R.id.ly_prfile, R.id.ly_statements, R.id.ly_transferpoint, R.id.ly_wallet,
                R.id.rl_notification, R.id.ly_feedback};
        // Each locked tile must toast "Login First" and start nothing; toasts are reset each round
        // so every wait sees its own toast.
        for (int tile : closed) {
            org.robolectric.shadows.ShadowToast.reset();
            guest.findViewById(tile).performClick();
            TestSupport.waitForToast("Login First");
            assertNull(shadowOf(guest).peekNextStartedActivity());
        }
        // For a guest the logout item reads "Login" and opens sign-in, finishing the home screen.
        select(guest, R.id.nav_LOGOUT);
        TestSupport.startedIntent(guest, Mobile_varification.class);
        assertTrue(guest.isFinishing());
    }

    @Test
    public void aLocationFixOpensCategoriesWithTheAddress() throws Exception {
        NewHomeScreen withoutPermission = openHome();
        // Without permission, the home screen asks for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(withoutPermission).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(TestSupport.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NewHomeScreen home = openHome();
        LocationManager locations = (LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE);
        // With permission granted, the screen registers for location updates.
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        home.findViewById(R.id.ly_categories).performClick();
        // Before any fix, the categories tile only toasts.
        TestSupport.waitForToast("Choose your current location");

        Address address = new Address(Locale.US);
        address.setFeatureName("12");
        address.setLocality("Springfield");
        address.setPostalCode("11181");
        address.setAddressLine(0, "12 River Road, Springfield");
        HostGeocoder.answer.clear();
        HostGeocoder.answer.add(address);
        Location fix = new Location("fused");
        fix.setLatitude(16.8);
        fix.setLongitude(96.15);
        home.onLocationChanged(fix);
        assertEquals("12 Springfield 11181", ((TextView) home.findViewById(R.id.etAddress)).getText().toString());

        home.findViewById(R.id.ly_categories).performClick();
        Intent categories = TestSupport.startedIntent(home, CATEGORIES.class);
        assertEquals("12 River Road, Springfield", categories.getStringExtra("locationAddress"));
        // The coordinates are passed on as strings, "16.8" and "96.15".
        assertEquals("16.8", categories.getStringExtra("stringLatitude"));
        assertEquals("96.15", categories.getStringExtra("stringLongitude"));
    }

    @Test
    public void coarseLocationAloneConnectsTheClient() throws Exception {
        // Coarse permission alone is enough to connect. Each home screen connects its own client,
        // so the count goes from 1 to 2.
        shadowOf(TestSupport.context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLog.clear();
        openHome();
        TestSupport.waitFor("a connection of the new home's client", () -> connectionAttempts() == 1);
        open(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class));
        TestSupport.waitFor("a connection of the old home's client", () -> connectionAttempts() == 2);
    }

    @Test
    public void oldHomeShowsBannersPointsAndOpensItsTiles() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();
        TextView points = home.findViewById(R.id.tvPoint);
        LinearLayout dots = home.findViewById(R.id.pager_dots);
        TestSupport.waitFor("points and banners", () -> "120.0".equals(points.getText().toString())
                && dots.getChildCount() == 3);
        assertEquals(R.drawable.selected_indicator, drawableOf((ImageView) dots.getChildAt(0)));
        assertOver(dots, home.findViewById(R.id.viewpager));
        assertEquals("Aye Aye", ((TextView) home.findViewById(R.id.tvNavName)).getText().toString());
        int[] tiles = {R.id.offerzone, R.id.llPopularShop, R.id.transferpoint, R.id.wallet, R.id.notification,
                R.id.profile, R.id.statement, R.id.llFeedback};
        Class<?>[] screens = {Offer_zone.class, Popularshop.class, Transferpoint.class, NewWallet.class,
                NotificationActivity.class, Profile.class, Statement.class, FeedbackActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            TestSupport.startedIntent(home, screens[i]);
        }

        // The first fix resolves to an empty Address and the second to none. Categories still
        // toasts afterwards, so neither gives a usable location.
        shadowOf(TestSupport.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location("fused");
        HostGeocoder.answer.clear();
        HostGeocoder.answer.add(new Address(Locale.US));
        home.onLocationChanged(fix);
        HostGeocoder.answer.clear();
        home.onLocationChanged(fix);
        home.findViewById(R.id.catagory).performClick();
        TestSupport.waitForToast("Choose your current location");

        // A tap on the location row connects a new client for a fresh fix.
        ShadowLog.clear();
        // Tapping the location row connects a new client, logged as one failed attempt.
        home.findViewById(R.id.llLocation).performClick();
        TestSupport.waitFor("a connection", () -> connectionAttempts() == 1);

        ViewPager pager = home.findViewById(R.id.viewpager);
        // Auto-scroll must move the pager before destroy, for the stillness check to mean
        // anything.
        TestSupport.waitFor("auto-scroll", () -> pager.getCurrentItem() > 0);
        screen.pause().stop().destroy();
        assertStill(pager);
    }
}
