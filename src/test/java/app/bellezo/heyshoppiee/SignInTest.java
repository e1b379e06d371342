package app.bellezo.heyshoppiee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import app.bellezo.heyshoppiee.Activities.RegisterActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.models.UserProfile;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Reseeding also clears any crash recorded by an earlier test, which idle would otherwise
        // report.
        backend = TestSupport.backend();
    }

    /**
     * Mobile_varification -> user-login -> Enter_otp; returns the OTP screen as it was started.
     */
    private Enter_otp requestLoginOtp(String phone) throws Exception {
        Mobile_varification launcher = Robolectric.buildActivity(Mobile_varification.class).setup().get();
        TestSupport.type(launcher, R.id.edittext, phone);
        launcher.findViewById(R.id.SEND_OTP).performClick();
        // The OTP request is answered on the main looper, so the OTP screen starts only after this
        // wait.
        TestSupport.waitFor("Enter_otp", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent otpScreen = TestSupport.startedIntent(launcher, Enter_otp.class);
        assertEquals(phone, otpScreen.getStringExtra("phone"));
        // ETCODE must be present, but its value is not checked.
        assertNotEquals(null, otpScreen.getStringExtra("ETCODE"));
        return Robolectric.buildActivity(Enter_otp.class, otpScreen).setup().get();
    }

    @Test
    public void seededUserSignsInWithTheOtpAndSeesHisPoints() throws Exception {
        Enter_otp otp = requestLoginOtp("9876543210");
        TestSupport.type(otp, R.id.edittext_otp, backend.lastOtp());
        otp.findViewById(R.id.llConfirm).performClick();

        TestSupport.waitFor("home", () -> shadowOf(otp).peekNextStartedActivity() != null);
        Intent home = TestSupport.startedIntent(otp, NewHomeScreen.class);
        // Both flags together replace the existing task, so back does not return to the sign-in
        // screens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A new UserSessionManager sees the session, which confirms that user 1 was stored.
        UserSessionManager session = new UserSessionManager(TestSupport.context());
        assertTrue(session.isLoggedIn());
        assertEquals("1", session.getUser().getId());

        NewHomeScreen screen = Robolectric.buildActivity(NewHomeScreen.class, home).setup().get();
        TextView points = screen.findViewById(R.id.txt_mypoints);
        TestSupport.waitFor("points", () -> "120.0".equals(points.getText().toString()));
    }

    @Test
    public void unregisteredNumberIsSentToRegistration() throws Exception {
        Mobile_varification launcher = Robolectric.buildActivity(Mobile_varification.class).setup().get();
        TestSupport.type(launcher, R.id.edittext, "9555512345");
        launcher.findViewById(R.id.SEND_OTP).performClick();
        TestSupport.waitForToast("User Not Registered Register First");
        Intent register = TestSupport.startedIntent(launcher, RegisterActivity.class);
        assertEquals("9555512345", register.getStringExtra("phone"));
        // The phone screen finishes itself, and the number travels on to fill the form's mobile
        // field.
        assertTrue(launcher.isFinishing());

        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        assertEquals("9555512345", ((EditText) form.findViewById(R.id.etMobile)).getText().toString());
    }

    @Test
    public void wrongEmptyAndResentOtps() throws Exception {
        Enter_otp otp = requestLoginOtp("9876543210");
        String first = backend.lastOtp();

        otp.findViewById(R.id.llConfirm).performClick();
        assertEquals("Enter your otp", waitedToast("Enter your otp"));

        // Types a code sure to differ from the real one: 0000, or 1111 when the real one is 0000.
        TestSupport.type(otp, R.id.edittext_otp, first.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.llConfirm).performClick();
        TestSupport.waitForToast("Invalid OTP");
        // No screen starts after a wrong code.
        assertNull(shadowOf(otp).getNextStartedActivity());

        View resend = otp.findViewById(R.id.llResend);
        resend.performClick();
        // A new OTP is a new String, even should its digits repeat the first.
        TestSupport.waitFor("a new OTP", () -> backend.lastOtp() != first);
        // While the resend countdown runs, the button is disabled and the timer is shown.
        assertFalse(resend.isEnabled());
        assertEquals(View.VISIBLE, otp.findViewById(R.id.TV_timer).getVisibility());
        // 31 seconds of simulated main-looper time end the countdown and enable resend again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());

        // The resent code, not the first, now signs in.
        TestSupport.type(otp, R.id.edittext_otp, backend.lastOtp());
        otp.findViewById(R.id.llConfirm).performClick();
        TestSupport.waitFor("home", () -> shadowOf(otp).peekNextStartedActivity() != null);
        TestSupport.startedIntent(otp, NewHomeScreen.class);
    }

    /**
     * Waits for the toast, then returns the latest toast's text, which at that point equals text.
     */
    private static String waitedToast(String text) throws InterruptedException {
        TestSupport.waitForToast(text);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Keeps the popup shown before the click, so the wait ends only when the click opens a new
     * one; the item at position in that popup is then chosen.
     */
    private static void pick(TextView field, int position) throws InterruptedException {
        ListPopupWindow before = ShadowListPopupWindow.getLatestListPopupWindow();
        field.performClick();
        TestSupport.waitFor("popup of " + field.getText(), () -> ShadowListPopupWindow.getLatestListPopupWindow() != before);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    @Test
    public void newUserRegistersWithAreaAndTownshipThenVerifies() throws Exception {
        Intent intent = new Intent(TestSupport.context(), RegisterActivity.class).putExtra("phone", "9555512345");
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        // Signing up with no name is refused first.
        form.findViewById(R.id.ibSignUp).performClick();
        TestSupport.waitForToast("Name field is required");
        TestSupport.type(form, R.id.etName, "Mya Mya");

        TextView area = form.findViewById(R.id.TV_area);
        TextView township = form.findViewById(R.id.TV_township);
        // Position 0 in each list picks the first seeded area, then its first township.
        pick(area, 0);
        pick(township, 0);
        assertEquals("Riverside", township.getText().toString());
        // Another area drops the township of the one left.
        pick(area, 1);
        assertEquals("Hillside", area.getText().toString());
        // The township view returns to its TOWNSHIP placeholder, and signing up is refused until a
        // township is chosen again.
        assertEquals("TOWNSHIP", township.getText().toString());
        form.findViewById(R.id.ibSignUp).performClick();
        TestSupport.waitForToast("Township field is required");
        pick(township, 0);
        // The second area's first township differs from the first area's, so the list was reloaded
        // for the new area.
        assertEquals("North Ridge", township.getText().toString());

        form.findViewById(R.id.ibSignUp).performClick();
        TestSupport.waitFor("Enter_otp", () -> shadowOf(form).peekNextStartedActivity() != null);
        Intent otpScreen = TestSupport.startedIntent(form, Enter_otp.class);
        // Unlike the login path, the OTP screen gets a registration extra, here "1".
        assertEquals("1", otpScreen.getStringExtra("registration"));

        Enter_otp otp = Robolectric.buildActivity(Enter_otp.class, otpScreen).setup().get();
        TestSupport.type(otp, R.id.edittext_otp, backend.lastOtp());
        otp.findViewById(R.id.llConfirm).performClick();
        TestSupport.waitFor("home", () -> shadowOf(otp).peekNextStartedActivity() != null);
        TestSupport.startedIntent(otp, NewHomeScreen.class);
        // The stored session holds the name and phone entered on the form.
        UserProfile user = new UserSessionManager(TestSupport.context()).getUser();
        assertEquals("Mya Mya", user.getName());
        assertEquals("9555512345", user.getPhoneNumber());
    }

    @Test
    public void registrationReportsAFailedAreaOrTownshipList() throws Exception {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        pick(form.findViewById(R.id.TV_area), 0);
        backend.fail("location_township");
        form.findViewById(R.id.TV_township).performClick();
        TestSupport.waitForToast("HTTP 500 Internal Server Error");
        // No loader view is left in the form after the failure.
        assertNull(form.findViewById(R.id.loader));

        backend.fail("location_area");
        // The latest toast already has this same text, so without reset the next wait would pass
        // at once.
        ShadowToast.reset();
        form.findViewById(R.id.TV_area).performClick();
        TestSupport.waitForToast("HTTP 500 Internal Server Error");
        assertNull(form.findViewById(R.id.loader));
    }

    @Test
    public void sessionKeepsTheUserUntilCleared() {
        UserSessionManager session = new UserSessionManager(TestSupport.context());
        // Before signIn nothing is stored, so the session reports no user.
        assertFalse(session.isLoggedIn());
        TestSupport.signIn("7", "Su Su", "9111111111");
        assertTrue(session.isLoggedIn());
        assertEquals("7", session.getUser().getId());
        assertEquals("Su Su", session.getUser().getName());
        // TestSupport.signIn derives the email from the name: it lowercases it, turns spaces into
        // dots and adds @example.com.
        assertEquals("su.su@example.com", session.getUser().getEmail());
        session.clearSession();
        assertFalse(session.isLoggedIn());
        // A cleared session still returns a user, with an empty id rather than null.
        assertEquals("", session.getUser().getId());
    }
}
