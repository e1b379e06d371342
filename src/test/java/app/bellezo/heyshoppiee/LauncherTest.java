/*
 * Builds the activity the package's launch intent names and checks that its send-OTP button
 * answers both an empty field and the entry 123456 with a toast instead of going on.
 */
package app.bellezo.heyshoppiee;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherChecksThePhoneNumberBeforeSigningIn() throws Exception {
        Intent main = TestSupport.context().getPackageManager().getLaunchIntentForPackage("app.bellezo.heyshoppiee");
        Activity launcher = Robolectric.buildActivity(Mobile_varification.class, main).setup().get();
        // The launch intent must name Mobile_varification, which is the class built directly
        // above.
        assertEquals(Mobile_varification.class.getName(), main.getComponent().getClassName());

        launcher.findViewById(R.id.SEND_OTP).performClick();
        TestSupport.waitForToast("Enter your phone number");

        ((EditText) launcher.findViewById(R.id.edittext)).setText("123456");
        launcher.findViewById(R.id.SEND_OTP).performClick();
        // The toast is read without waiting, so this passes only if the click itself shows it.
        assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
    }
}
