/*
 * Checks the Downloads and Favourites screens, each reached by tapping its menu row. The started
 * intent is then used to build the target screen. Downloads lists the PDFs found in external
 * storage and opens a tapped file with an ACTION_VIEW intent, or shows a toast when no app can
 * take it. Favourites lists the services stored as favourites. Moving a row rewrites the order
 * into SharedPreferences "tmk" and writes the services back into the DAO, so a reopened screen
 * keeps that order.
 */
package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.downloads.DownloadActivity;
import com.nornerix.microbanking.favourites.FavouriteActivity;
import com.nornerix.microbanking.favourites.adapter.RecyclerViewAdapter;
import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.ServiceDetailDao;
import com.nornerix.microbanking.support.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DownloadsAndFavouritesTest extends BankTestCase {

    private static <T extends Activity> T open(String title, Class<T> screen) {
        MainActivity main = tapMenuRow(title);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the screen from the recorded intent passes on any extras MainActivity put in
        // it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void downloadsListAndOpenFiles() throws Exception {
        logIn();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // An empty file is enough, since the list only shows file names.
        new File(FileUtils.getExternalStorage(), "ticket.pdf").createNewFile();
        DownloadActivity screen = open("Downloads", DownloadActivity.class);
        RecyclerView list = screen.findViewById(R.id.recylerFilelist);
        assertEquals("ticket.pdf\n", texts(list));

        list.getChildAt(0).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/ticket.pdf"));

        // With this set, Robolectric throws ActivityNotFoundException for intents no installed
        // activity resolves, so the second tap takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).performClick();
        assertEquals("No PDF Viewer Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListAndReorder() {
        logIn();
        ServiceDetailDao services = dao().getServiceDetailDao();
        for (ServiceDetail service : services.loadAll()) {
            // Every service except the one with id 2 becomes a favourite, leaving two of the three
            // rows.
            service.setFavourite(service.getId() != 2);
            services.update(service);
        }
        FavouriteActivity screen = open("Favourites", FavouriteActivity.class);
        RecyclerView list = (RecyclerView) screen.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Airlines\nQr payment\n", texts(list));

        // Emptying the table first shows that the move itself writes both favourites back, as the
        // count of 2 below proves.
        services.deleteAll();
        ((RecyclerViewAdapter) list.getAdapter()).onRowMoved(0, 1);
        list.getAdapter().notifyDataSetChanged();
        waitFor(() -> texts(list).equals("Qr payment\nAirlines\n"));
        assertTrue(screen.getSharedPreferences("tmk", 0).getString("favourites", "").matches("\\[\\[.*QR PAYMENT.*AIRLINES.*]]"));
        assertEquals(2, services.count());
        RecyclerView reopened = (RecyclerView) open("Favourites", FavouriteActivity.class).getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Qr payment\nAirlines\n", texts(reopened));
    }
}
