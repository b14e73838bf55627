/*
 * Runs each Robolectric test against a local BankServer and provides shared helpers for driving
 * screens. Before every test a fresh server starts and the static NetworkUtil.BASE_URL is pointed
 * at it, so activities built afterwards talk to that server. After the test the server is stopped.
 * The helpers build screens, log in through the real lock screen, tap menu rows by their visible
 * text, and poll the main looper until asynchronous answers have landed.
 */
package com.nornerix.microbanking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.lockscreen.LockScreenActivity;
import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.network.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import bankstub.BankServer;

/** Starts the stand-in bank on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BankTestCase {
    protected BankServer bank;

    @Before
    public void startBank() throws Exception {
        // Port 0 lets the system pick a free port, and port() reads back the one actually bound,
        // so parallel or repeated runs never collide.
        bank = BankServer.start(0);
        NetworkUtil.BASE_URL = "http://127.0.0.1:" + bank.port() + "/";
    }

    @After
    public void stopBank() {
        bank.stop();
    }

    /**
     * Casts the Robolectric application to MoboScanApplication to reach the DAO session the app
     * itself writes to, so tests can read and change stored tokens and services.
     */
    protected static DaoSession dao() {
        return ((MoboScanApplication) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /** Logs in on the lock screen as a person would and waits until it closes. */
    protected static LockScreenActivity logIn(String mPin) {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ((EditText) lock.findViewById(R.id.etMobile)).setText(BankServer.MOBILE);
        ((EditText) lock.findViewById(R.id.etPin)).setText(mPin);
        lock.findViewById(R.id.btnLogin).performClick();
        // Returns without waiting so a caller can check a failed login, such as a wrong mPIN
        // dialog.
        return lock;
    }

    protected static void logIn() {
        LockScreenActivity lock = logIn(BankServer.MPIN);
        waitFor(lock::isFinishing);
    }

    /** Starts the menu and taps the row with that title. */
    protected static MainActivity tapMenuRow(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        // Only rows that are currently laid out are children, so a title must be visible to be
        // found; the match is exact, so the row's only text must be the title.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).equals(title + "\n")) {
                menu.getChildAt(i).performClick();
            }
        }
        return main;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms, about five seconds, before the assertion below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Every text shown under the view, one line each. */
    protected static String texts(View view) {
        // Button and EditText extend TextView, so their text is collected too; any other leaf view
        // adds nothing. For example, a row holding one TextView "Downloads" yields "Downloads\n".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
