package app.bellezo.heyshoppiee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Activities.ShopActivity;
import app.bellezo.heyshoppiee.Utilities.MySupportMapFragment;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsTest {

    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn("1", "Aye Aye", "9876543210");
    }

    /**
     * Home -> a category's shops -> the first shop, as the user taps through.
     */
    private ShopDetailsPage openFirstShop() throws Exception {
        Robolectric.buildActivity(NewHomeScreen.class).setup();
        // Category id, name and coordinates all go as String extras.
        Intent category = new Intent(TestSupport.context(), ShopActivity.class).putExtra("category_id", "1")
                .putExtra("category_name", "Grocery").putExtra("stringLatitude", "16.8").putExtra("stringLongitude", "96.15");
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class, category).setup().get();
        RecyclerView list = shops.findViewById(R.id.rvShop);
        TestSupport.waitFor("shops", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.rlShopItem).performClick();
        // Fails unless the next started activity, past any permission request, is the details
        // page; that intent carries what the page shows.
        Intent shop = TestSupport.startedIntent(shops, ShopDetailsPage.class);
        return Robolectric.buildActivity(ShopDetailsPage.class, shop).setup().get();
    }

    @Test
    public void pageShowsWhatTheShopListHandedIt() throws Exception {
        ShopDetailsPage page = openFirstShop();
        assertEquals("Fresh Basket", TestSupport.text(page, R.id.tvShopName));
        assertEquals("4 River Road", TestSupport.text(page, R.id.tvShopAddress));
        assertEquals("9000000001", TestSupport.text(page, R.id.tvShopPhone));
        assertEquals("Grocery", TestSupport.text(page, R.id.tvCategoryName));
        RecyclerView images = page.findViewById(R.id.rvShopImages);
        // The images list holds exactly one item from the shop list's data.
        assertEquals(1, images.getAdapter().getItemCount());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.shopMap) instanceof MySupportMapFragment);

        // The offer zone hands only the shop id and empty coordinates.
        Intent offer = new Intent(TestSupport.context(), ShopDetailsPage.class).putExtra("shop_id", "4")
                .putExtra("stringLatitude", "").putExtra("stringLongitude", "");
        ShopDetailsPage bare = Robolectric.buildActivity(ShopDetailsPage.class, offer).setup().get();
        // Without name extras the name view stays empty, yet the images list still has one item.
        assertEquals("", TestSupport.text(bare, R.id.tvShopName));
        assertEquals(1, ((RecyclerView) bare.findViewById(R.id.rvShopImages)).getAdapter().getItemCount());
    }

    @Test
    public void orderSendsTheCameraPictureToTheShop() throws Exception {
        ShopDetailsPage page = openFirstShop();
        page.findViewById(R.id.btnOrder).performClick();
        // The camera must be started for a result; otherwise this is null and the line fails.
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the app's file provider, and its last segment names the file
        // the test writes below.
        assertEquals("app.bellezo.heyshoppiee.provider", output.getAuthority());

        // The camera app writes the picture where the provider's URI points, then answers OK.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File file = new File(Environment.getExternalStorageDirectory(), ".temp/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // Data is null because the picture goes through the file, not the result intent.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);

        TestSupport.waitForToast("Order sent to Fresh Basket");
        // After the toast exactly one order exists, from user 1 to shop 1, and its image is the
        // bytes written above.
        List<Backend.DeliveryOrder> orders = backend.deliveryOrders();
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).userId);
        assertEquals("1", orders.get(0).shopId);
        assertArrayEquals(picture, orders.get(0).image);
    }
}
