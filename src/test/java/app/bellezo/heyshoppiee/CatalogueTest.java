/*
 * Robolectric tests of browsing: the category grid with search, the shop list with its area and
 * township filter dialog, the offer zone, and popular shops. Each test signs in user "1" and reads
 * its data from the in-process Backend. The screens fill their lists asynchronously, so every
 * check waits for the child count to change. The tests also follow each screen's clicks to the
 * next screen and check the extras it passes on, mainly ids and coordinates.
 */
package app.bellezo.heyshoppiee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Activities.Popularshop;
import app.bellezo.heyshoppiee.Activities.ShopActivity;
import app.bellezo.heyshoppiee.adapters.OfferZoneAdapter;
import app.bellezo.heyshoppiee.models.OfferZoneResponse;

import backend.Backend;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn("1", "Aye Aye", "9876543210");
    }

    @Test
    public void categoriesAreSortedSearchableAndOpenTheirShops() throws Exception {
        // The location text and coordinates must pass through to the shop list unchanged.
        Intent intent = new Intent(TestSupport.context(), CATEGORIES.class).putExtra("locationAddress", "12 River Road")
                .putExtra("stringLatitude", "16.8").putExtra("stringLongitude", "96.15");
        CATEGORIES screen = Robolectric.buildActivity(CATEGORIES.class, intent).setup().get();
        assertEquals("12 River Road", ((TextView) screen.findViewById(R.id.tvLocation)).getText().toString());
        GridView grid = screen.findViewById(R.id.grid_view);
        // The three categories arrive asynchronously and are sorted by name, from Apparel to
        // Grocery.
        TestSupport.waitFor("categories", () -> grid.getChildCount() == 3);
        assertEquals("Apparel", ((TextView) grid.getChildAt(0).findViewById(R.id.logo_txt)).getText().toString());
        assertEquals("Grocery", ((TextView) grid.getChildAt(2).findViewById(R.id.logo_txt)).getText().toString());

        SearchView search = screen.findViewById(R.id.search_img);
        // Submitting a query with no match toasts. The lowercase "groc" still finds "Grocery", so
        // the match ignores case.
        search.setQuery("zzz", true);
        TestSupport.waitForToast("No categories found");
        search.setQuery("groc", true);
        TestSupport.waitFor("filtered grid", () -> grid.getChildCount() == 1);

        grid.getChildAt(0).findViewById(R.id.RL_lytCard).performClick();
        // The category's id, name and image path go to the shop list along with the coordinates.
        Intent shops = TestSupport.startedIntent(screen, ShopActivity.class);
        assertEquals("1", shops.getStringExtra("category_id"));
        assertEquals("Grocery", shops.getStringExtra("category_name"));
        assertEquals("categories/grocery.png", shops.getStringExtra("category_image"));
        assertEquals("16.8", shops.getStringExtra("stringLatitude"));
        assertEquals("96.15", shops.getStringExtra("stringLongitude"));
    }

    private static ShopActivity openShops(String categoryId) {
        // The user reaches shops from the home screen, which initializes Fresco for the shop rows.
        Robolectric.buildActivity(NewHomeScreen.class).setup();
        Intent intent = new Intent(TestSupport.context(), ShopActivity.class).putExtra("category_id", categoryId)
                .putExtra("category_name", "Grocery").putExtra("stringLatitude", "16.8").putExtra("stringLongitude", "96.15");
        // Every shop test starts from this screen, opened with the category's id, its name and
        // fixed coordinates.
        return Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
    }

    @Test
    public void shopsNearestFirstThenFilteredByAreaAndTownship() throws Exception {
        ShopActivity screen = openShops("1");
        RecyclerView list = screen.findViewById(R.id.rvShop);
        // Three shops come back, nearest first, with Fresh Basket first and Corner Grocer last.
        TestSupport.waitFor("shops", () -> list.getChildCount() == 3);
        assertEquals("Fresh Basket", TestSupport.text(list.getChildAt(0), R.id.tv));
        assertEquals("Corner Grocer", TestSupport.text(list.getChildAt(2), R.id.tv));
        assertTrue(list.getChildAt(0).findViewById(R.id.iv) instanceof SimpleDraweeView);

        screen.findViewById(R.id.ibFilter).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Submitting before any area is chosen toasts "Select Area" and keeps the dialog open.
        dialog.findViewById(R.id.btSubmit).performClick();
        TestSupport.waitForToast("Select Area");

        Spinner areas = dialog.findViewById(R.id.spArea);
        Spinner townships = dialog.findViewById(R.id.spTownship);
        // The area list loads with Downtown selected, and its townships load with Riverside first.
        TestSupport.waitFor("townships of Downtown", () -> "Riverside".equals(townships.getSelectedItem()));
        // Index 1 is Hillside, whose township list is then fetched and shows North Ridge.
        areas.setSelection(1);
        TestSupport.waitFor("townships of Hillside", () -> "North Ridge".equals(townships.getSelectedItem()));
        dialog.findViewById(R.id.btSubmit).performClick();
        // A valid submit closes the dialog, and the list shrinks to the one shop in North Ridge.
        TestSupport.waitFor("shops in North Ridge", () -> !dialog.isShowing());
        TestSupport.waitFor("one shop", () -> list.getChildCount() == 1);
        assertEquals("Corner Grocer", TestSupport.text(list.getChildAt(0), R.id.tv));
    }

    @Test
    public void anotherAreaDropsTheTownshipOfTheAreaLeft() throws Exception {
        ShopActivity screen = openShops("1");
        screen.findViewById(R.id.ibFilter).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner townships = dialog.findViewById(R.id.spTownship);
        TestSupport.waitFor("townships of Downtown", () -> "Riverside".equals(townships.getSelectedItem()));
        // The township request for the newly chosen area fails, so Downtown's townships must not
        // stay selected.
        backend.fail("township-list");
        ((Spinner) dialog.findViewById(R.id.spArea)).setSelection(1);
        // Runs the pending work so the failed answer is handled before submitting.
        TestSupport.idle();
        dialog.findViewById(R.id.btSubmit).performClick();
        // With no township left, submit toasts and the dialog stays open.
        TestSupport.waitForToast("Select Township");
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noShopsInTheChosenAreaShowsThePanel() throws Exception {
        // Category "3" has no shops in the default area.
        ShopActivity screen = openShops("3");
        // A finger's tap on the "Filter" label lands on the button under it.
        TestSupport.tap(((ViewGroup) screen.findViewById(R.id.flFilter)).getChildAt(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner townships = dialog.findViewById(R.id.spTownship);
        TestSupport.waitFor("townships of Downtown", () -> townships.getSelectedItem() != null);
        dialog.findViewById(R.id.btSubmit).performClick();
        // An empty answer shows the no-shops panel and hides the main content.
        TestSupport.waitFor("no shops", () -> screen.findViewById(R.id.rlNoShops).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.RL_content_main).getVisibility());
    }

    @Test
    public void offersListNameAndValidityAndOpenTheirShop() throws Exception {
        Offer_zone screen = Robolectric.buildActivity(Offer_zone.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyler_offer);
        // Two offers arrive, and each row shows the offer's name and validity.
        TestSupport.waitFor("offers", () -> list.getChildCount() == 2);
        assertEquals("Weekend fresh deals", TestSupport.text(list.getChildAt(0), R.id.text_2));
        assertEquals("Valid till 31 Dec 2026", TestSupport.text(list.getChildAt(0), R.id.txt_validity));
        list.getChildAt(1).findViewById(R.id.rlMain).performClick();
        Intent shop = TestSupport.startedIntent(screen, ShopDetailsPage.class);
        // The offer opens shop "4" with an empty latitude, which ShopDetailsPage's onMapReady
        // leaves unmarked.
        assertEquals("4", shop.getStringExtra("shop_id"));
        assertEquals("", shop.getStringExtra("stringLatitude"));

        // A row reused for an offer without name or validity shows neither of the last.
        List<OfferZoneResponse.OfferZone> offers = new Gson().fromJson("{\"offerZone\":[{\"name\":\"Weekend fresh deals\","
                + "\"validity\":\"Valid till 31 Dec 2026\"},{}]}", OfferZoneResponse.class).getOfferZones();
        // The second offer is an empty object, so the reused row must clear the name and validity
        // the first one set.
        View row = TestSupport.reusedRow(new OfferZoneAdapter(TestSupport.context(), offers));
        assertEquals("", TestSupport.text(row, R.id.text_2));
        assertEquals("", TestSupport.text(row, R.id.txt_validity));
    }

    @Test
    public void popularShopsNearestToThePositionOpenTheirShop() throws Exception {
        // This screen reads its position from the extras "lat" and "longi".
        Intent intent = new Intent(TestSupport.context(), Popularshop.class).putExtra("lat", "16.89").putExtra("longi", "96.21");
        Popularshop screen = Robolectric.buildActivity(Popularshop.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_popular_shop);
        // Five shops come back, with Thread House nearest to the given position.
        TestSupport.waitFor("popular shops", () -> list.getChildCount() == 5);
        assertEquals("Thread House", TestSupport.text(list.getChildAt(0), R.id.popularshop_name));
        assertFalse(screen.findViewById(R.id.rlNoShops).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.rlShopItem).performClick();
        Intent shop = TestSupport.startedIntent(screen, ShopDetailsPage.class);
        assertEquals("5", shop.getStringExtra("shop_id"));
        // The shop's coordinates arrive with four decimals, for example "16.8900" for the 16.89
        // that was sent.
        assertEquals("16.8900", shop.getStringExtra("stringLatitude"));
        assertEquals("96.2100", shop.getStringExtra("stringLongitude"));
    }
}
