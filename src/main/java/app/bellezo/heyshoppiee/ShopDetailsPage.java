/*
 * Shows one shop from the intent extras, pins it on a map, and places an order by uploading a
 * camera photo. onCreate fills the text views, builds a one-item horizontal image list and asks
 * the map fragment for its map, which arrives later in onMapReady. The order button starts the
 * camera and keeps the matching file URI in captureFileUri. onActivityResult reads that field back
 * and passes the file to placeOrder. placeOrder uploads it as a multipart request on an IO thread
 * and shows the server's message, or the error, as a toast on the main thread.
 */
package app.bellezo.heyshoppiee;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.MySupportMapFragment;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.OfferAdapter;
import app.bellezo.heyshoppiee.models.ImageItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One shop: what the opening list handed over (name, address, phone, category, image), a map
 * marking the shop, and an order placed by sending the shop a photo taken with the camera.
 * Callers always pass "shop_id", "stringLatitude" and "stringLongitude"; every other extra may be
 * missing.
 */
public class ShopDetailsPage extends BaseLoaderActivity implements OnMapReadyCallback {

    /**
     * Request code that links the camera result in onActivityResult back to takeOrderPicture; any
     * other request code is ignored there.
     */
    static final int REQUEST_CAPTURE = 1;

    CoordinatorLayout coordinatorLayout;
    ScrollView scrollView;
    /**
     * The coordinates stay strings until onMapReady parses them, so an empty or missing value only
     * leaves the map unmarked and never fails onCreate.
     */
    String shopId, latitude, longitude;
    /**
     * The plain file URI of the picture the camera was asked to write; null until an order starts.
     */
    Uri captureFileUri;
    /**
     * Instance helper used by the order callbacks to show toasts.
     */
    AppUtils utils = new AppUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        scrollView = findViewById(R.id.svShopDetails);
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        shopId = intent.getStringExtra("shop_id");
        latitude = intent.getStringExtra("stringLatitude");
        longitude = intent.getStringExtra("stringLongitude");
        // showText skips null extras, so a missing extra leaves whatever text the layout already
        // holds.
        showText(R.id.tvShopName, intent.getStringExtra("shop_name"));
        showText(R.id.tvShopAddress, intent.getStringExtra("shop_address"));
        showText(R.id.tvShopPhone, intent.getStringExtra("shop_phone"));
        showText(R.id.tvCategoryName, intent.getStringExtra("category_name"));

        // OfferAdapter shows the avatar when the shop has no image path.
        ImageItem shopImage = new ImageItem();
        shopImage.setImage(intent.getStringExtra("shop_image"));
        List<ImageItem> images = new ArrayList<>();
        images.add(shopImage);
        RecyclerView imageList = findViewById(R.id.rvShopImages);
        // A horizontal, non-reversed layout, so the single shop image sits at the start of the
        // row.
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setAdapter(new OfferAdapter(this, images));

        // The cast needs the shopMap fragment in the layout to be a MySupportMapFragment, which is
        // the class that offers setTouchListener. getMapAsync later calls back onMapReady on this
        // activity.
        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.shopMap);
        // A finger on the map pans the map, so the page must not scroll away with the gesture.
        mapFragment.setTouchListener(new MySupportMapFragment.TouchListener() {
            @Override
            public void onTouch() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        mapFragment.getMapAsync(this);

        Button orderButton = findViewById(R.id.btnOrder);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeOrderPicture();
            }
        });
    }

    private void showText(int viewId, String text) {
        if (text != null) {
            ((TextView) findViewById(viewId)).setText(text);
        }
    }

    /**
     * Marks the shop when both coordinates parse; the offer zone passes none.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Double.parseDouble throws NullPointerException for null and NumberFormatException
            // for "" or other text. So "16.8"/"96.15" places a marker, while the offer zone's
            // empty strings leave the map bare.
            LatLng shop = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            googleMap.addMarker(new MarkerOptions().position(shop).title(
                    ((TextView) findViewById(R.id.tvShopName)).getText().toString()));
            // The camera is centred on the marker at zoom 15, with no animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shop, 15));
        } catch (NullPointerException | NumberFormatException e) {
            // No usable coordinates: the map stays unmarked.
        }
    }

    /**
     * Asks the camera for a picture written to the FileProvider URI. createCaptureUris shows its
     * own toast when no file can be made.
     */
    private void takeOrderPicture() {
        // Index 0 goes to the camera and index 1 is read back later; a null array ends the order
        // attempt before anything starts.
        Uri[] uris = AppUtils.createCaptureUris(this);
        if (uris == null) {
            return;
        }
        // This is the only place captureFileUri is set, so a capture result that arrives before
        // any order attempt is dropped by the null check in onActivityResult.
        captureFileUri = uris[1];
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uris[0]);
        // The flag lets the camera app write to the output URI it is handed.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a different request code is ignored, so placeOrder runs only
        // after the camera reports RESULT_OK.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFileUri != null) {
            // getPath turns the file URI back into a filesystem path, so the upload reads the same
            // file the camera wrote through uris[0].
            placeOrder(new File(captureFileUri.getPath()));
        }
    }

    private void placeOrder(File picture) {
        Observer<ApiResponse> observer = new Observer<ApiResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loader appears as soon as the request is subscribed, before any network work
                // begins.
                showLoader(coordinatorLayout.getId());
            }

            @Override
            public void onNext(ApiResponse response) {
                // Both onNext and onError remove the loader, which is why onComplete has nothing
                // left to do.
                hideLoader(coordinatorLayout.getId());
                // The toast is skipped when the answer carries no message.
                if (response.getMessage() != null) {
                    utils.showToast(getApplicationContext(), response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoader(coordinatorLayout.getId());
                // Failures from the network or HTTP layer are shown as the throwable's message.
                utils.showToast(getApplicationContext(), e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };

        MediaType text = MediaType.parse("text/plain");
        // The user id comes from the session stored on the device, not from the intent.
        String userId = new UserSessionManager(getApplicationContext()).getUser().getId();
        // The photo goes in the form field "image" under the file's own name, with the media type
        // image/jpeg.
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", picture.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), picture));
        // The user id and the shop id are sent as text/plain parts. Subscribing on the IO
        // scheduler and observing on the main thread lets the callbacks touch the loader and the
        // toasts.
        AppUtils.getApiService().placeDeliveryOrder("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09",
                RequestBody.create(text, userId), RequestBody.create(text, shopId), image)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
