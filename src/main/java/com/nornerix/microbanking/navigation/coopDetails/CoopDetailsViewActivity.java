/*
 * Shows one coop detail image full screen: the content view is a bare ImageView, and Glide loads
 * the "coopDetailsImageUrl" extra into it, tied to this activity's lifecycle.
 */
package com.nornerix.microbanking.navigation.coopDetails;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class CoopDetailsViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(this).load(getIntent().getStringExtra("coopDetailsImageUrl")).into(image);
    }
}
