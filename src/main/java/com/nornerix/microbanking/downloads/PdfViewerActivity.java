/*
 * Renders every page of the PDF named by the filePath extra into a bitmap and stacks the pages in
 * a vertical scrolling list, built in code without a layout.
 */
package com.nornerix.microbanking.downloads;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

public class PdfViewerActivity extends AppCompatActivity {
    /**
     * Intent extra key under which callers put the path of the PDF.
     */
    public static final String filePath = "filePath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        int width = getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(getIntent().getStringExtra(filePath)), ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Each page is closed before the next one opens, which PdfRenderer requires.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Each page is scaled to the screen width with its aspect ratio kept, using
                    // integer division: on a 1080-pixel screen a 612×792 page gets 1080*792/612 =
                    // 1397 pixels of height.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException e) {
            // An unreadable or invalid file shows the exception message and closes the screen.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
