/*
 * Checks the coop details list, which MainActivity hosts as a fragment in R.id.container after the
 * "Coop details" menu row is tapped. The main field is set by openFromMenu and read by every other
 * helper, so that call must come first. host swaps in a fragment with chosen items to test empty
 * or broken entries. The tests cover image rows opening the image screen, and PDF rows downloading
 * from the server once storage is granted. They also cover a missing file, which reports the HTTP
 * error.
 */
package com.nornerix.microbanking;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nornerix.microbanking.downloads.PdfViewerActivity;
import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.navigation.coopDetails.CoopDetailsFragment;
import com.nornerix.microbanking.navigation.coopDetails.CoopDetailsViewActivity;
import com.nornerix.microbanking.navigation.coopDetails.pojo.CoopDetails;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.support.FileUtils;
import com.nornerix.microbanking.utility.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class CoopDetailsTest extends BankTestCase {
    MainActivity main;

    RecyclerView list() {
        // The fragment is added asynchronously after the menu tap; the extra idle lets the
        // RecyclerView lay out its rows before they are read. The fragment's root view is the
        // RecyclerView itself.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    RecyclerView openFromMenu() {
        logIn();
        main = tapMenuRow("Coop details");
        return list();
    }

    void grantStorage() {
        shadowOf(main.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    RecyclerView host(CoopDetails... items) {
        openFromMenu();
        grantStorage();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CoopDetailsFragment.newInstance(Arrays.asList(items))).commitNow();
        return list();
    }

    @Test
    public void menuRowShowsARowPerItem() {
        // The two rows come from the server's coop details answer, one image and one PDF.
        assertEquals("Interest rates\nAnnual report\n", texts(openFromMenu()));
    }

    @Test
    public void emptyListShowsNoRows() {
        assertEquals(0, host().getChildCount());
    }

    @Test
    public void imageOpensImageScreen() {
        openFromMenu().getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CoopDetailsViewActivity.class.getName(), next.getComponent().getClassName());
        // The image address is the server's relative file path joined to BASE_URL.
        assertEquals(NetworkUtil.BASE_URL + "mbank/coopFile/rates.png", next.getStringExtra("coopDetailsImageUrl"));
    }

    // PdfViewerActivity can't run: Robolectric lacks PdfRenderer's native part.
    @Test
    public void pdfIsDownloadedAndOpenedOnceStorageIsGranted() throws Exception {
        RecyclerView list = openFromMenu();
        list.getChildAt(1).performClick();
        // Without storage permission the tap shows a dialog and requests both storage permissions.
        // Robolectric records that request as a started activity carrying the permission names.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("request permission failed"));
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, shadowOf(main).getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        grantStorage();
        list.getChildAt(1).performClick();
        // The download runs over the network, so the viewer intent appears only after the looper
        // has delivered the answer.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The downloaded file is named after Constant.CLIENT_ID, not after the item title.
        File file = new File(FileUtils.getExternalStorage(), Constant.CLIENT_ID + ".pdf");
        assertEquals(PdfViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra(PdfViewerActivity.filePath));
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("Annual report"));
    }

    @Test
    public void missingFileShowsError() {
        host(new Gson().fromJson("{title:'Old',file:'mbank/coopFile/old.pdf'}", CoopDetails.class)).getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // (?s) lets .* span the newlines between the dialog's title and the HTTP status text.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).matches("(?s)Download Failed!!.*HTTP 404.*"));
    }
}
