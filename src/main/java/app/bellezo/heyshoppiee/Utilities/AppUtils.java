/*
 * Static helpers used across screens: a lazily built Retrofit ApiService, network checks,
 * camera-capture URIs, a slide-down animation and a centred toast. getApiService wires an OkHttp
 * client with basic request logging, Gson conversion and RxJava2 call adapters once, then caches
 * the result in a static field. Both network helpers query ConnectivityManager's active network.
 * showToast is the only instance method; it stores a main-looper Handler in a static field that
 * postToMainThread then uses.
 */
package app.bellezo.heyshoppiee.Utilities;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.bellezo.heyshoppiee.R;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * These codes are returned by getNetworkType; they are this class's own values, not
     * ConnectivityManager's constants.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NONE= 0;
    /**
     * Filled by getApiService on its first call and reused afterwards.
     */
    private static ApiService apiService;
    /**
     * Set by showToast before each post; postToMainThread reads it.
     */
    private static Handler mainHandler;

    /**
     * Creates an empty, uniquely named file in a hidden .temp folder on external storage, making
     * the folder first when needed; if the folder can't be made, createTempFile throws
     * IOException.
     */
    private static File createTempImageFile(String prefix, String suffix)
            throws IOException {

        File dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return File.createTempFile(prefix, suffix, dir);

    }

    /**
     * Returns two URIs for the same jpg path: index 0 is a content URI from the app's FileProvider
     * authority, and index 1 is a plain file URI.
     */
    public static Uri[] createCaptureUris(Context context) {
        File f;

        try {
            f = createTempImageFile("picture", ".jpg");
            // The file is deleted at once, so only a free, unique path is kept for the picture to
            // be written to.
            f.delete();

        } catch (Exception e) {
            Log.v("TAG", "Can't create file to take picture!");
            String msg = "Please check SD card! Image shot is impossible!";
            // The method returns null whenever the file cannot be created.
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
            return null;
        }
        Uri original = Uri.fromFile(f);
        Uri contentUri = FileProvider.getUriForFile(context, "app.bellezo.heyshoppiee.provider", f);
        return new Uri[]{contentUri, original};
    }

    /**
     * Wi-Fi maps to TYPE_WIFI and mobile to TYPE_MOBILE; any other network type, or no active
     * network, gives TYPE_NONE.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        }
        return TYPE_NONE;
    }


    public static ApiService getApiService() {
        // The service is built only on the first call; later calls return the same instance, so
        // the base-URL property is read once per process.
        if (apiService == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

            // BASIC logs each request line and response code, without headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            clientBuilder.connectTimeout(5, TimeUnit.MINUTES);
            clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30, TimeUnit.SECONDS);
            clientBuilder.addInterceptor(loggingInterceptor);

            OkHttpClient okHttpClient = clientBuilder.build();

            Retrofit.Builder builder = new Retrofit.Builder();

            // Relative @POST paths resolve against this URL, which Retrofit requires to end with
            // "/". The system property heyshoppiee.api.url points the app at another backend.
            builder.baseUrl(System.getProperty("heyshoppiee.api.url", "https://www.backend.example/"));
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.client(okHttpClient);

            apiService = builder.build().create(ApiService.class);
        }

        return apiService;
    }

    public static boolean isNetworkAvailable(Context context) {
        int conn = getNetworkType(context);
        boolean status = false;

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();


        // Every branch applies the same connected test, so the result is true exactly when an
        // active network exists and reports isConnected(); getNetworkType only picks the branch.
        if (conn == TYPE_WIFI) {
            status = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } else if (conn == TYPE_MOBILE) {
            status = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } else if (conn == TYPE_NONE) {
            status = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return status;
    }
    /**
     * mainHandler must already be set, which showToast does just before calling this.
     */
    private static void postToMainThread(Runnable runnable){
        mainHandler.post(runnable);
    }
    public static void animateSlideDown(Context context, TextView target) {
        // Loads R.anim.slide_down fresh on each call and starts it on the given view.
        Animation slideDown = AnimationUtils.loadAnimation(context,R.anim.slide_down);

        target.startAnimation(slideDown);
    }

    public void showToast(final Context context, final String message) {
        // Replaced on every call with a Handler on the context's main looper, so the toast is
        // built and shown on the UI thread whichever thread calls this.
        mainHandler = new Handler(context.getMainLooper());
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Toast toast = Toast.makeText(context.getApplicationContext(),
                            message, Toast.LENGTH_SHORT);
                    // Centred, both the toast's position and its text.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    TextView msgView = (TextView) toast.getView().findViewById(
                            android.R.id.message);
                    // If the toast has no standard message TextView, nothing is shown.
                    if (msgView != null) {
                        msgView.setGravity(Gravity.CENTER);
                        toast.show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
