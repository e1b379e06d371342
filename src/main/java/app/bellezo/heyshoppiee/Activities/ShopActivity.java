/*
 * Shows the shops in one category, loaded first by the latitude and longitude passed in the
 * launching Intent and then reloadable by an area and township picked in a filter dialog. onCreate
 * reads the extras, fills the header and, if the network is up and a category id exists, calls
 * loadShops. The filter dialog loads areas into one spinner; picking an area clears the township
 * state and loads that area's townships; submitting with both ids calls loadShopsByArea, which
 * replaces the list and dismisses the dialog. Every request runs on the io scheduler and reports
 * on the main thread, writing the shared fields shops, areas, townships and the selected ids.
 */
package app.bellezo.heyshoppiee.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.adapters.ShopAdapter;
import app.bellezo.heyshoppiee.models.AreaResponse;
import app.bellezo.heyshoppiee.models.ShopDirectoryResponse;
import app.bellezo.heyshoppiee.models.TownshipResponse;

import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class ShopActivity extends BaseLoaderActivity {

    LinearLayout backLayout;
    RecyclerView shopList;
    RecyclerView.LayoutManager layoutManager;
    ShopAdapter shopAdapter;
    /**
     * Replaced, not appended, by each successful shop response, and a new adapter is built over
     * the new list.
     */
    List<ShopDirectoryResponse.ShopDetail> shops = new ArrayList<>();
    /**
     * areas and townships are index-aligned with areaNames and townshipNames, so a spinner
     * position picks the matching model.
     */
    List<AreaResponse.Area> areas = new ArrayList<>();
    List<TownshipResponse.Township> townships = new ArrayList<>();
    String latitude, longitude;
    AppUtils utils = new AppUtils();
    ImageButton filterButton;
    ArrayAdapter areaAdapter, townshipAdapter;
    /**
     * Raw lists backing the spinner adapters; they are cleared each time the filter dialog opens.
     */
    private ArrayList areaNames, townshipNames;
    /**
     * As fields, the selected ids outlive a single dialog; only a new area selection resets
     * selectedTownshipId.
     */
    String selectedAreaId, selectedTownshipId, categoryId, categoryName, categoryImage;
    RelativeLayout contentLayout, noShopsLayout;
    TextView shopNameView;
    ConstraintLayout rootLayout;
    ImageView categoryIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        rootLayout = findViewById(R.id.constraintLayout);
        filterButton = findViewById(R.id.ibFilter);
        shopList = findViewById(R.id.rvShop);
        layoutManager = new LinearLayoutManager(this);
        shopList.setLayoutManager(layoutManager);
        backLayout = findViewById(R.id.back);
        categoryIcon = findViewById(R.id.ivCateIcon);
        shopNameView = findViewById(R.id.tvShopNameMain);

        areaNames = new ArrayList();
        townshipNames = new ArrayList();
        contentLayout = findViewById(R.id.RL_content_main);
        noShopsLayout = findViewById(R.id.rlNoShops);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });


        // Extras may be missing; latitude and longitude are passed to the request as they are,
        // even when null.
        final Intent i = getIntent();
        if (i != null) {
            categoryId = i.getStringExtra("category_id");
            categoryName = i.getStringExtra("category_name");
            categoryImage = i.getStringExtra("category_image");
            latitude = i.getStringExtra("stringLatitude");
            longitude = i.getStringExtra("stringLongitude");

            if (categoryName != null) {
                shopNameView.setText(categoryName);
            }

            if (categoryImage != null) {
                // The extra is a path appended to a fixed base address before Glide loads it into
                // the header icon.
                Glide.with(getApplicationContext()).load("http://www.storefront.example/" + categoryImage).into(categoryIcon);
            }

            // The network is checked only here; without it no request is sent and the list stays
            // empty. A missing category id also skips loading, with no message.
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                if (categoryId != null) {
                    loadShops(categoryId, latitude, longitude);
                }

            } else {
                utils.showToast(getApplicationContext(), "Check your network");

            }
        }


    }

    /**
     * Builds a new dialog on each call, so listeners and spinners never carry over from an earlier
     * opening.
     */
    private void showFilterDialog() {

        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.customfilter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        final Spinner areaSpinner = dialogView.findViewById(R.id.spArea);
        final Spinner townshipSpinner = dialogView.findViewById(R.id.spTownship);
        Button submitButton = dialogView.findViewById(R.id.btSubmit);


        // loadAreas only appends to areaNames, so without these clears a second opening would show
        // every area twice.
        areaNames.clear();
        townshipNames.clear();
        // Asynchronous: the area spinner gets its adapter only when the response arrives, after
        // the listeners below are set.
        loadAreas(areaSpinner);

        // Spinner position i maps to areas.get(i) because areaNames is filled in the same order.
        // Both township lists and the chosen township are emptied before the reload so the township
        // spinner never mixes in names from the previous area.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (areas != null) {
                    selectedAreaId = areas.get(i).getId();
                    selectedTownshipId = null;
                    if (townshipNames != null) {
                        townshipNames.clear();
                        // The township spinner still holds an adapter over townshipNames.
                        if (townshipAdapter != null) townshipAdapter.notifyDataSetChanged();
                    }
                    if (townships != null) {
                        townships.clear();
                    }
                    if (selectedAreaId != null) {
                        loadTownships(townshipSpinner, selectedAreaId);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        townshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to townships.get(i) because loadTownships fills townshipNames in
                // the same order.
                if (townships != null) {
                    selectedTownshipId = townships.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Area is checked before township, so with neither chosen the user sees "Select
                // Area".
                if (selectedAreaId != null && !selectedAreaId.equalsIgnoreCase("")) {
                    if (selectedTownshipId != null && !selectedTownshipId.equalsIgnoreCase("")) {
                        loadShopsByArea(selectedAreaId, selectedTownshipId, dialog);

                    } else {
                        utils.showToast(getApplicationContext(), "Select Township");

                    }
                } else {
                    utils.showToast(getApplicationContext(), "Select Area");

                }
            }
        });
        dialog.show();

    }

    /**
     * Reloads the shop list filtered by area and township. The dialog is dismissed only on a
     * response without the error flag; on a failure or a flagged response it stays open so the
     * user can pick again.
     */
    private void loadShopsByArea(String areaId, String townshipId, AlertDialog dialog) {

        Observer<ApiResponse<ShopDirectoryResponse>> shopsObserver = new Observer<ApiResponse<ShopDirectoryResponse>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (rootLayout != null) {
                    showLoader(rootLayout.getId());
                }

            }

            @Override
            public void onNext(ApiResponse<ShopDirectoryResponse> shopDirectoryResponse) {
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
                if (!shopDirectoryResponse.getError()) {
                    if (shops != null) {
                        // Empties the old list before the field is pointed at the list from the
                        // response.
                        shops.clear();
                    }
                    if (shopDirectoryResponse.getData() != null) {
                        shops = shopDirectoryResponse.getData().getShops();

                        // Swaps between the list and the no-shops layout both ways, so a earlier
                        // empty result is undone when shops come back.
                        if (shops.size() == 0) {
                            contentLayout.setVisibility(View.GONE);
                            noShopsLayout.setVisibility(View.VISIBLE);
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            noShopsLayout.setVisibility(View.GONE);
                        }
                        // A new adapter is built for each response rather than notifying the old
                        // one, carrying the category image and name.
                        shopAdapter = new ShopAdapter(getApplicationContext(), shops, categoryImage, categoryName);
                        shopList.setAdapter(shopAdapter);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every failure, whatever its cause, shows this same message.
                utils.showToast(getApplicationContext(), "No shops under the area");
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
            }
        };

        // Arguments are the category id from the Intent, the fixed string, then the area and
        // township ids; results arrive on the main thread so the observer may touch views.
        AppUtils.getApiService().getShopListByCategoryAndArea(categoryId, "ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", areaId, townshipId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(shopsObserver);
    }

    /**
     * Fetches all areas, appends their names to areaNames in response order and installs a new
     * ArrayAdapter on the given spinner. The caller must clear areaNames first. For example, areas
     * [North, South] give names [North, South], and spinner position 1 resolves to areas.get(1).
     */
    private void loadAreas(final Spinner spinner) {
        Observer<ApiResponse<AreaResponse>> areasObserver = new Observer<ApiResponse<AreaResponse>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResponse<AreaResponse> areaResponse) {
                if (!areaResponse.getError()) {
                    if (areaResponse.getData() != null) {
                        areas = areaResponse.getData().getAreas();
                        for (int i = 0; i < areas.size(); i++) {
                            areaNames.add(areas.get(i).getName());
                        }

                        areaAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_dropdown, areaNames);
                        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(areaAdapter);
                    }


                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure both lists are emptied so no stale names or ids remain from an
                // earlier load.
                if (areaNames != null) {
                    areaNames.clear();
                }
                if (areas != null) {
                    areas.clear();
                }
            }
        };
        AppUtils.getApiService().getAreaList("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(areasObserver);
    }

    /**
     * Same pattern as loadAreas for the townships of one area: names are appended to
     * townshipNames, which the area listener clears before calling this.
     */
    private void loadTownships(final Spinner spinner, String areaId) {

        Observer<ApiResponse<TownshipResponse>> townshipsObserver = new Observer<ApiResponse<TownshipResponse>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResponse<TownshipResponse> townshipResponse) {
                if (!townshipResponse.getError()) {
                    townships = townshipResponse.getData().getTownships();
                    for (int i = 0; i < townships.size(); i++) {
                        townshipNames.add(townships.get(i).getName());
                    }

                    townshipAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_dropdown, townshipNames);
                    townshipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(townshipAdapter);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure both township lists are emptied, keeping names and models the same
                // length.
                townshipNames.clear();
                townships.clear();
            }
        };

        AppUtils.getApiService().getTownshipList("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", areaId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(townshipsObserver);
    }

    /**
     * Initial load by coordinates. On an empty result it hides the list and shows the no-shops
     * layout; it has no branch that switches back.
     */
    private void loadShops(String categoryId, String latitude, String longitude) {

        Observer<ApiResponse<ShopDirectoryResponse>> shopsObserver = new Observer<ApiResponse<ShopDirectoryResponse>>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (rootLayout != null) {
                    showLoader(rootLayout.getId());
                }
            }


            @Override
            public void onNext(ApiResponse<ShopDirectoryResponse> shopDirectoryResponse) {
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
                if (!shopDirectoryResponse.getError()) {
                    if (shopDirectoryResponse.getData() != null) {
                        shops = shopDirectoryResponse.getData().getShops();
                        if (shops.size() == 0) {
                            contentLayout.setVisibility(View.GONE);
                            noShopsLayout.setVisibility(View.VISIBLE);
                        }
                        shopAdapter = new ShopAdapter(getApplicationContext(), shops, categoryImage, categoryName);
                        shopList.setAdapter(shopAdapter);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
                // Only timeouts produce a message; any other error just hides the loader.
                if (e instanceof TimeoutException) {
                    // this was a timeout exception
                    Log.e("ShopList", "TimeOut");
                    utils.showToast(getApplicationContext(), "Timeout Please Try again");
                }


            }
        };
        // Argument order differs from the area request: fixed string, latitude, longitude, then
        // category id.
        AppUtils.getApiService().getShopListByLatLong("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", latitude, longitude, categoryId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(shopsObserver);


    }
}
