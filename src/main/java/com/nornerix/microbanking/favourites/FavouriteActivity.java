/*
 * Hosts FavouritesFragment in the layout's frame container, under a toolbar titled "Favourite
 * services" whose up arrow closes the activity.
 */
package com.nornerix.microbanking.favourites;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.databinding.ActivityFavouriteBinding;

import java.util.Objects;

public class FavouriteActivity extends AppCompatActivity {
    ActivityFavouriteBinding binding;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this,R.layout.activity_favourite);


        // commitNow runs the replace at once, so the fragment is attached before the toolbar is
        // set up. Replace also swaps out any fragment the fragment manager has already restored
        // into the container.
        getSupportFragmentManager().beginTransaction().replace(binding.frameContainer.getId(),new FavouritesFragment())
                .commitNow();

        // The toolbar is looked up by id rather than taken from the binding, so the content layout
        // must contain a view with the id toolbar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Favourite services");
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab);
        ab.setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
