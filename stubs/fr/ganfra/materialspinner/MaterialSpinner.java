package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Stand-in for fr.ganfra:material-spinner, which no registry here serves: a plain spinner.
 */
public class MaterialSpinner extends AppCompatSpinner {

    public MaterialSpinner(Context context, AttributeSet attrs) {
        // The library's own attributes in attrs go unread here.
        super(context, attrs);
    }
}
