/*
 * Robolectric tests of the account screens against an in-process Backend. They cover profile
 * editing, a phone change confirmed by OTP, feedback, the notification list with its empty or
 * failed answers, push messages turned into system notifications, and the maps screen's fragment.
 * Before each test, signIn takes the backend from TestSupport and signs in user "1". The tests
 * then click views, wait with TestSupport.waitFor or waitForToast for the asynchronous answers,
 * and check the intents each screen starts. backend.fail and backend.omit change the next answers,
 * so the error and missing-field paths can be tested.
 */
package app.bellezo.heyshoppiee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Activities.FeedbackActivity;
import app.bellezo.heyshoppiee.Activities.MapsActivity;
import app.bellezo.heyshoppiee.Activities.NotificationActivity;
import app.bellezo.heyshoppiee.Utilities.MyFirebaseMessagingService;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.NotificationAdapter;
import app.bellezo.heyshoppiee.models.NotificationResponse;

import backend.Backend;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Fake server used to read the last OTP and wallet balances and to make endpoints fail or drop
     * fields.
     */
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn("1", "Aye Aye", "9876543210");
    }

    /**
     * Typed lookup, so callers can read and set text without casting.
     */
    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * Opens the profile, waits for the asynchronous profile answer, checks that the loaded fields
     * start disabled, then clicks Edit. Both profile tests begin from the editable state this
     * returns.
     */
    private static Profile openProfileForEditing() throws Exception {
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        // The wait keys on the phone field because it is filled only by the answer; the other
        // fields are checked once it has arrived.
        TestSupport.waitFor("profile", () -> "9876543210".equals(field(profile, R.id.etPhone).getText().toString()));
        assertEquals("Aye Aye", TestSupport.text(profile, R.id.etName));
        assertEquals("aye@example.com", TestSupport.text(profile, R.id.etMail));
        assertEquals("12 Main Road", TestSupport.text(profile, R.id.etAddress));
        assertEquals("Redeem Pin : 4821", TestSupport.text(profile, R.id.tvRedeemPin));
        assertEquals("Referral Code :AYE120", TestSupport.text(profile, R.id.Tv_referalCode));
        assertFalse(field(profile, R.id.etName).isEnabled());
        profile.findViewById(R.id.tvEdit).performClick();
        assertTrue(field(profile, R.id.etName).isEnabled());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnSubmit).getVisibility());
        return profile;
    }

    @Test
    public void profileEditWithTheSamePhoneIsSaved() throws Exception {
        Profile profile = openProfileForEditing();
        // With the mail empty, submit must put focus on that field and start no screen.
        field(profile, R.id.etMail).setText("");
        profile.findViewById(R.id.btnSubmit).performClick();
        assertTrue(field(profile, R.id.etMail).hasFocus());
        assertNull(shadowOf(profile).getNextStartedActivity());

        field(profile, R.id.etMail).setText("aye.aye@example.com");
        field(profile, R.id.etAddress).setText("14 Main Road");
        profile.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitForToast("Profile updated");
        // A save that keeps the phone goes straight to MainActivity and finishes the profile.
        TestSupport.startedIntent(profile, MainActivity.class);
        assertTrue(profile.isFinishing());

        // A fresh Profile loads from the backend, so seeing the new address proves the save
        // reached the server and not only the local fields.
        Profile reopened = Robolectric.buildActivity(Profile.class).setup().get();
        TestSupport.waitFor("saved address", () -> "14 Main Road".equals(field(reopened, R.id.etAddress).getText().toString()));
    }

    @Test
    public void aNewPhoneIsConfirmedByOtpBeforeItIsSaved() throws Exception {
        Profile profile = openProfileForEditing();
        // A changed phone takes the OTP route instead of saving directly.
        field(profile, R.id.etPhone).setText("9000012345");
        profile.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor("OTP screen", () -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent intent = TestSupport.startedIntent(profile, Enter_otp.class);
        // The OTP screen gets the "profile" extra "2", the new phone and the user id, so it knows
        // what to confirm.
        assertEquals("2", intent.getStringExtra("profile"));
        assertEquals("9000012345", intent.getStringExtra("phone"));
        assertEquals("1", intent.getStringExtra("userId"));

        Enter_otp otp = Robolectric.buildActivity(Enter_otp.class, intent).setup().get();
        // lastOtp gives the code the backend issued for this phone change.
        field(otp, R.id.edittext_otp).setText(backend.lastOtp());
        otp.findViewById(R.id.llConfirm).performClick();
        TestSupport.waitFor("home", () -> shadowOf(otp).peekNextStartedActivity() != null);
        TestSupport.startedIntent(otp, NewHomeScreen.class);
        // After confirmation, the session holds the new number and the backend's wallet is found
        // under it with 120.
        assertEquals("9000012345", new UserSessionManager(TestSupport.context()).getUser().getPhoneNumber());
        assertEquals("120", backend.wallet("9000012345"));
    }

    @Test
    public void feedbackIsSentAndTheFieldCleared() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending an empty field only toasts.
        screen.findViewById(R.id.btnSend).performClick();
        TestSupport.waitForToast("Enter your feedback");
        field(screen, R.id.etFeedback).setText("More grocery shops in Hillside, please");
        screen.findViewById(R.id.btnSend).performClick();
        TestSupport.waitForToast("Thank you for your feedback");
        // A successful send clears the field.
        assertEquals("", field(screen, R.id.etFeedback).getText().toString());

        // With feedback failing as HTTP 500, the error toast shows and the text stays, so the user
        // can send it again.
        backend.fail("feedback");
        field(screen, R.id.etFeedback).setText("And in Riverside");
        screen.findViewById(R.id.btnSend).performClick();
        TestSupport.waitForToast("HTTP 500 Internal Server Error");
        assertEquals("And in Riverside", field(screen, R.id.etFeedback).getText().toString());
    }

    @Test
    public void notificationsShowTheCreditWording() throws Exception {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview_nootification);
        TestSupport.waitFor("notifications", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = TestSupport.row(list, 0);
        // The expected sentence is built from the single notification's shop name and its 30
        // points.
        assertEquals("Dear Customer\nYour Storefront account has been Credited with 30 Point against the Purchase From"
                + "Fresh Basket", TestSupport.text(row, R.id.Tv_notificationn));
        assertEquals("TXN1000", TestSupport.text(row, R.id.Tv_trans));
        // Only the presence of a date is checked, not its format.
        assertFalse(TestSupport.text(row, R.id.Tv_date).isEmpty());

        // User "2" has no notifications, and an empty list ends in a toast instead of rows.
        TestSupport.signIn("2", "Ko Ko", "9123456789");
        Robolectric.buildActivity(NotificationActivity.class).setup();
        TestSupport.waitForToast("No Recent Transactions");
    }

    @Test
    public void notificationsTakeAFailedOrPartialAnswer() throws Exception {
        // An answer that lacks the notification list is treated like an empty one.
        backend.omit("notification", "notification");
        Robolectric.buildActivity(NotificationActivity.class).setup();
        TestSupport.waitForToast("No Recent Transactions");

        backend.fail("notification");
        // Clears the earlier toast before the failing call, so the next wait sees the failure
        // toast.
        ShadowToast.reset();
        NotificationActivity failed = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        TestSupport.waitForToast("HTTP 500 Internal Server Error");
        // The loader is removed on failure as well as on success.
        assertNull(failed.findViewById(R.id.loader));

        // A row reused for a notification without date, id, shop or point shows none of the last.
        List<NotificationResponse.Notification> items = new Gson().fromJson("{\"notification\":[{\"name\":\"Fresh Basket\","
                + "\"transcation_id\":\"TXN1000\",\"user_point\":\"30\",\"date\":\"2026-12-01 10:00:00\"},"
                + "{\"name\":\"\",\"user_point\":\"\"}]}", NotificationResponse.class).getNotifications();
        // The second item has an empty name and point and no id or date, so the reused row must
        // clear every text the first item wrote.
        View row = TestSupport.reusedRow(new NotificationAdapter(items, TestSupport.context()));
        assertEquals("", TestSupport.text(row, R.id.Tv_trans));
        assertEquals("", TestSupport.text(row, R.id.Tv_date));
        assertEquals("", TestSupport.text(row, R.id.Tv_notificationn));
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensNotifications() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A data-only message carrying a title and a message.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                .addData("title", "Points credited").addData("message", "30 points from Fresh Basket").build());

        NotificationManager manager = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one system notification must result, with the pushed title and text.
        assertEquals(1, shown.size());
        assertEquals("Points credited", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("30 points from Fresh Basket", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens NotificationActivity.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void mapScreenAsksItsFragmentForTheMap() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The map screen's layout must hold a SupportMapFragment under R.id.map.
        assertTrue(maps.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }
}
