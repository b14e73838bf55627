/*
 * Checks the start-up flow. MainActivity sends a user with no stored token to the lock screen. A
 * correct mPIN stores one token and the server's three services in the DAO. A wrong mPIN shows the
 * server's error and stores nothing. Once logged in, the menu stays open, and its first row starts
 * the EMI calculator.
 */
package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.lockscreen.LockScreenActivity;
import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.more.EmiCalculatorvView.EmiCalculatorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends BankTestCase {

    @Test
    public void withoutTokenTheLockScreenOpensAndTheRightMpinStoresTokenAndServices() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn();

        assertEquals(1, dao().getTokenResponseDao().count());
        assertEquals(3, dao().getServiceDetailDao().count());
    }

    @Test
    public void aWrongMpinShowsTheServersError() {
        logIn("9999");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Invalid mobile number or mPIN"));
        assertEquals(0, dao().getTokenResponseDao().count());
    }

    @Test
    public void aMenuTapOpensThatScreen() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a token stored, MainActivity no longer redirects, so nothing has been started yet.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        RecyclerView menu = main.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition picks the row by adapter position, independent of its
        // text.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EmiCalculatorActivity.class.getName(), next.getComponent().getClassName());
    }
}
