/*
 * Drives the wallet screens under Robolectric against the in-memory Backend, signed in as user "1"
 * (phone 9876543210), whose seeded balance the assertions expect to be 120. The tests check the
 * totals each screen shows, the scratch card that credits the balance, the toasts shown when a
 * request fails or an answer lacks a field, and the transfer flow from validation through the OTP
 * screen to the moved points. Each test builds fresh activities, and a screen's data arrives after
 * setup, so each test waits on a view or a toast before asserting. Backend failures and omissions
 * set mid-test apply to every later request in that test.
 */
package app.bellezo.heyshoppiee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Activities.Point_verify_otpActivity;
import app.bellezo.heyshoppiee.Activities.TransactionDetailsActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Used to make paths fail, drop fields from answers, read a user's balance and read the OTP
     * just sent.
     */
    private Backend backend;

    /**
     * Runs before every test, so each test starts signed in as the user with the 120 balance.
     */
    @Before
    public void signIn() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn("1", "Aye Aye", "9876543210");
    }

    /**
     * Sends a left-to-right drag along the view's vertical middle: a down at x = 0, ten moves at
     * width * step / 10 (for a width of 200: 20, 40, … 200), each 10 ms later, then an up at the
     * full width 120 ms after the down. This covers the whole width, the way a finger would
     * scratch.
     */
    private static void swipeAcross(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    view.getWidth() * step / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
    }

    /**
     * Expects the seeded totals (120 balance, 20 received, 10 transferred, no reward), then
     * scratches the one card. The card is worth 5, so the balance becomes 125 and the reward total
     * 5.
     */
    @Test
    public void walletTotalsAndAScratchedCardCreditsTheBalance() throws Exception {
        NewWallet wallet = Robolectric.buildActivity(NewWallet.class).setup().get();
        RecyclerView cards = wallet.findViewById(R.id.recycler_coupn);
        // The card list fills only after setup, so this waits until the single card row exists.
        TestSupport.waitFor("wallet", () -> cards.getChildCount() == 1);
        assertEquals("₹120", TestSupport.text(wallet, R.id.textWalletBlnc));
        assertEquals("₹20", TestSupport.text(wallet, R.id.textRcvdAmnt));
        assertEquals("₹10", TestSupport.text(wallet, R.id.textTrnfrdAmnt));
        assertEquals("₹0", TestSupport.text(wallet, R.id.textRewardWon));

        View cover = cards.getChildAt(0).findViewById(R.id.scratch_card);
        assertEquals(View.VISIBLE, cover.getVisibility());
        swipeAcross(cover);
        // Checked right after the swipe, before any server answer, so the cover is expected to
        // hide at once. The credit itself is then awaited at 103.
        assertEquals(View.INVISIBLE, cover.getVisibility());
        // The toast is expected to show just the card's amount.
        assertEquals("5", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("credited card", () -> "125".equals(backend.wallet("9876543210")));

        // A second instance is built because the first keeps the totals it loaded. The new one
        // fetches 125 = 120 + 5.
        NewWallet again = Robolectric.buildActivity(NewWallet.class).setup().get();
        TextView balance = again.findViewById(R.id.textWalletBlnc);
        TestSupport.waitFor("new balance", () -> "₹125".equals(balance.getText().toString()));
        assertEquals("₹5", TestSupport.text(again, R.id.textRewardWon));

        // Each of these three views is expected to open the transaction list.
        int[] opensTransactions = {R.id.txt_trans, R.id.image_arrw, R.id.RL_trnsPage};
        for (int id : opensTransactions) {
            again.findViewById(id).performClick();
            TestSupport.startedIntent(again, TransactionDetailsActivity.class);
        }
    }

    /**
     * The first part scratches a card while the scratch path fails with HTTP 500. The balance must
     * stay at 120.
     */
    @Test
    public void walletScreensReportAFailedRequest() throws Exception {
        NewWallet wallet = Robolectric.buildActivity(NewWallet.class).setup().get();
        RecyclerView cards = wallet.findViewById(R.id.recycler_coupn);
        TestSupport.waitFor("wallet", () -> cards.getChildCount() == 1);
        // Set only after the cards have loaded, so that just the scratch request fails and the
        // wallet load does not.
        backend.fail("scrach-card");
        swipeAcross(cards.getChildAt(0).findViewById(R.id.scratch_card));
        TestSupport.waitForToast("HTTP 500 Internal Server Error");
        assertEquals("120", backend.wallet("9876543210"));

        // A user the server no longer knows gets its message, not a crash.
        TestSupport.signIn("99", "Gone User", "9000000000");
        Robolectric.buildActivity(NewWallet.class).setup();
        TestSupport.waitForToast("User not found");

        // From here on, the wallet data path fails. Both screens that load it must show the HTTP
        // 500 message and end without a view with the loader id in their hierarchy.
        backend.fail("transaction-details");
        Class<?>[] screens = {NewWallet.class, TransactionDetailsActivity.class};
        for (Class<?> type : screens) {
            // Clears the toasts recorded so far, so the wait below can only match a toast raised
            // by this loop pass's screen.
            ShadowToast.reset();
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            TestSupport.waitForToast("HTTP 500 Internal Server Error");
            assertNull(screen.findViewById(R.id.loader));
        }
    }

    /**
     * With the transactions list dropped from the answer, the screens show their "no transactions"
     * messages yet still show the balance.
     */
    @Test
    public void walletScreensTakeAnswersWithoutTheirTransactions() throws Exception {
        backend.omit("transaction-details", "transaction_details");
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        TestSupport.waitForToast("No Recent Transactions");
        assertEquals("₹120", TestSupport.text(wallet, R.id.balance_piont));
        Robolectric.buildActivity(TransactionDetailsActivity.class).setup();
        TestSupport.waitForToast("No Recent Transaction");
        NewWallet newWallet = Robolectric.buildActivity(NewWallet.class).setup().get();
        TextView balance = newWallet.findViewById(R.id.textWalletBlnc);
        TestSupport.waitFor("balance", () -> "₹120".equals(balance.getText().toString()));

        // omit keeps one field per path, so this replaces the earlier omission. Only t_status is
        // now missing from each transaction, and both rows must still be listed with their names.
        backend.omit("transaction-details", "t_status");
        TransactionDetailsActivity screen = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyler_trns);
        TestSupport.waitFor("transactions", () -> list.getChildCount() == 2);
        assertEquals("Ko Ko", TestSupport.text(list.getChildAt(1), R.id.txt_1));
    }

    /**
     * The older Wallet screen lists the two seeded transactions, newest first: 10 sent, then 20
     * received.
     */
    @Test
    public void olderWalletListsRecentTransactions() throws Exception {
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.recycle_recent_transaction);
        // Waits on the adapter's item count rather than on child views. The adapter is null until
        // the data arrives, hence the null check.
        TestSupport.waitFor("transactions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Aye Aye", TestSupport.text(wallet, R.id.name_customer));
        assertEquals("₹120", TestSupport.text(wallet, R.id.balance_piont));
        assertEquals("₹20", TestSupport.text(wallet, R.id.Ttlpoint_received));
        assertEquals("₹10", TestSupport.text(wallet, R.id.Ttlpoint_spent));
        assertEquals("RS 10 Transferred", TestSupport.text(TestSupport.row(list, 0), R.id.amount));
        assertEquals("RS 20 Received", TestSupport.text(TestSupport.row(list, 1), R.id.amount));

        // User "2" is expected to have no transactions of its own, so the screen reports that
        // instead of listing rows.
        TestSupport.signIn("2", "Ko Ko", "9123456789");
        Robolectric.buildActivity(Wallet.class).setup();
        TestSupport.waitForToast("No Recent Transactions");
    }

    /**
     * Rows carry a minus sign for points sent and a plus for points received. The received row
     * names its sender, Ko Ko, with that sender's number.
     */
    @Test
    public void transactionsAreSignedByDirection() throws Exception {
        TransactionDetailsActivity screen = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyler_trns);
        TestSupport.waitFor("transactions", () -> list.getChildCount() == 2);
        assertEquals("-₹10", TestSupport.text(list.getChildAt(0), R.id.txt_2));
        assertEquals("+₹20", TestSupport.text(list.getChildAt(1), R.id.txt_2));
        assertEquals("Ko Ko", TestSupport.text(list.getChildAt(1), R.id.txt_1));
        assertEquals("9123456789", TestSupport.text(list.getChildAt(1), R.id.txt_3));
    }

    /**
     * The one seeded statement must show a date that is not empty and that does not include the
     * raw clock time "12:00:00".
     */
    @Test
    public void statementRowsShowRelativeDates() throws Exception {
        Statement screen = Robolectric.buildActivity(Statement.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_statement);
        TestSupport.waitFor("statements", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Fresh Basket", TestSupport.text(row, R.id.statement_details));
        assertEquals("30", TestSupport.text(row, R.id.amount));
        assertEquals("100", TestSupport.text(row, R.id.closed_balance_amount));
        assertEquals("TXN1000", TestSupport.text(row, R.id.Tv_trans));
        assertFalse(TestSupport.text(row, R.id.date).isEmpty());
        assertFalse(TestSupport.text(row, R.id.date).contains("12:00:00"));

        TestSupport.signIn("2", "Ko Ko", "9123456789");
        Robolectric.buildActivity(Statement.class).setup();
        TestSupport.waitForToast("No Statements");

        // Signs back in as the first user, then removes the date from the statement answer. The
        // row must still appear, with an empty date.
        TestSupport.signIn("1", "Aye Aye", "9876543210");
        backend.omit("statment-details", "date");
        Statement undated = Robolectric.buildActivity(Statement.class).setup().get();
        RecyclerView rows = undated.findViewById(R.id.recycler_statement);
        TestSupport.waitFor("statements", () -> rows.getChildCount() == 1);
        assertEquals("", TestSupport.text(rows.getChildAt(0), R.id.date));
    }

    /**
     * Opens the transfer screen and waits until the available points show as "120.0", with a
     * decimal part. Every transfer test needs that value loaded before it submits anything.
     */
    private static Transferpoint openTransfer() throws Exception {
        Transferpoint screen = Robolectric.buildActivity(Transferpoint.class).setup().get();
        TextView available = screen.findViewById(R.id.tvAvailablePoint);
        TestSupport.waitFor("available points", () -> "120.0".equals(available.getText().toString()));
        return screen;
    }

    /**
     * Validation runs in order on each submit. A five-digit number fails the phone check, a
     * missing amount asks for points, and 121 exceeds the 120 available. None of these may start
     * the OTP screen.
     */
    @Test
    public void transferChecksPhoneAndPointsBeforeAskingForTheOtp() throws Exception {
        Transferpoint screen = openTransfer();
        TestSupport.type(screen, R.id.etMobile, "91234");
        screen.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitForToast("Phone Number Is Required");
        TestSupport.type(screen, R.id.etMobile, "9123456789");
        screen.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitForToast("Enter point");
        TestSupport.type(screen, R.id.etPoint, "121");
        screen.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitForToast("You don't have enough points");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * A transfer of 30 to Ko Ko opens the OTP screen with the number and amount as extras. That
     * screen refuses an empty OTP, then a wrong one, then accepts the right one.
     */
    @Test
    public void rightOtpMovesThePointsToTheReceiver() throws Exception {
        Transferpoint screen = openTransfer();
        TestSupport.type(screen, R.id.etMobile, "9123456789");
        TestSupport.type(screen, R.id.etPoint, "30");
        screen.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor("OTP screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = TestSupport.startedIntent(screen, Point_verify_otpActivity.class);
        assertEquals("9123456789", intent.getStringExtra("Mobile_NO"));
        assertEquals("30", intent.getStringExtra("Points"));
        Point_verify_otpActivity confirm = Robolectric.buildActivity(Point_verify_otpActivity.class, intent).setup().get();

        confirm.findViewById(R.id.btnTransfer).performClick();
        TestSupport.waitForToast("Enter your otp");
        String otp = backend.lastOtp();
        // Picks a code that cannot equal the real one: "1111" when the real OTP is "0000", else
        // "0000".
        TestSupport.type(confirm, R.id.etOtp, otp.equals("0000") ? "1111" : "0000");
        confirm.findViewById(R.id.btnTransfer).performClick();
        TestSupport.waitForToast("Invalid OTP");
        // A wrong OTP must leave the sender's balance untouched.
        assertEquals("120", backend.wallet("9876543210"));

        TestSupport.type(confirm, R.id.etOtp, otp);
        confirm.findViewById(R.id.btnTransfer).performClick();
        TestSupport.waitForToast("30 points sent to Ko Ko");
        // The success path must start the home screen with the task cleared and finish the OTP
        // screen, so back navigation cannot return to it.
        Intent home = TestSupport.startedIntent(confirm, NewHomeScreen.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(confirm.isFinishing());
        // Sender: 120 − 30 = 90. The receiver ends at 70, which implies a starting balance of 40.
        assertEquals("90", backend.wallet("9876543210"));
        assertEquals("70", backend.wallet("9123456789"));

        TransactionDetailsActivity sent = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
        RecyclerView list = sent.findViewById(R.id.recyler_trns);
        // The new transfer is listed first, beside the two seeded rows, as 30 sent.
        TestSupport.waitFor("new transaction", () -> list.getChildCount() == 3);
        assertEquals("-₹30", TestSupport.text(list.getChildAt(0), R.id.txt_2));
    }
}
