/*
 * Base for activities that may need the user to log in again.
 */
package com.nornerix.microbanking.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerix.microbanking.lockscreen.LockScreenActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * Opens the lock (login) screen; "from" names the screen that asked for it.
     */
    public void showLockScreen(String from) {
        // LockScreenActivity finishes itself after a successful login, which returns the user to
        // the calling screen.
        startActivity(new Intent(this, LockScreenActivity.class).putExtra("from", from));
    }
}
