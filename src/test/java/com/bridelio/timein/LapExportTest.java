/*
 * Tests the stopwatch page's mail button from tap to written file. The setup stores two laps,
 * opens MainActivity on its stopwatch tab and makes AsyncTask work run inline, so each tap's
 * export finishes while the loopers are idled. One test checks that mail opens the purchase dialog
 * until the pack is bought, then starts ACTION_SEND with a spreadsheet whose cells, fonts and
 * widths it reads back. Another checks the error toast when the storage cannot be written. The
 * last calls the spreadsheet record writers directly through reflection.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import com.android.internal.os.BackgroundThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.widget.AppUtil;
import app.widget.LapStore;
import app.widget.SkuPreferences;
import app.widget.Stopwatch;
import app.widget.StopwatchLap;
import app.widget.UnicodeStringWriter;
import app.widget.WorkbookSettings;
import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class LapExportTest {
    /**
     * The application context that the lap store, the stopwatch status and the purchase flag are
     * all read and written through.
     */
    private Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void stoppedWithTwoLaps() {
        LapStore store = LapStore.getInstance(context);
        // Clearing first keeps the store at exactly the two laps below, whatever an earlier test
        // left in it.
        store.clearLaps(context);
        // The first lap has no text, yet the first test expects its lap time to equal its 1500 ms
        // watch time; the second lap's 3500 ms with 2000 ms text yields row 2 as 00:00:03.500 and
        // 00:00:02.000.
        store.addLap(context, new StopwatchLap(null, 1500));
        store.addLap(context, new StopwatchLap(AppUtil.formatTime(2000), 3500));
        AppUtil.setStopwatchStatus(context, 2);
        // Runs each AsyncTask body on the calling thread, so the export a tap starts is done
        // before the assertions instead of waiting on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stopwatch tab must be open, and its page idled into place, before the mail button
        // can be found.
        activity.findViewById(R.id.imageViewStopWatchPage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopTicking() {
        // The stopwatch is stopped after each test so it does not keep running into the next one.
        Stopwatch.getInstance().stop();
    }

    /** Taps mail, then lets the export finish and the media scanner's thread call back. */
    private void clickMail() {
        activity.findViewById(R.id.stopWatchMailButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
    }

    @Test
    public void mailsTheLapsAsASpreadsheetOnlyWithThePack() throws Exception {
        // Only this test mounts storage; the other test depends on the unset state to make its
        // first export fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clickMail();
        // Without the pack, mail opens the purchase dialog and writes nothing.
        assertEquals(InAppDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SkuPreferences.markOtherSkuPurchased(context);
        clickMail();
        // The export is expected under a "Time In" folder at the root of external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Time In/STOPWATCH_LAPLIST.xls");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // One header row plus one row per stored lap.
        assertEquals(3, sheet.getRows());
        String[][] expected = {{"Lap No.", "Watch Time", "Lap Time"}, {"1", "00:00:01.500", "00:00:01.500"},
                {"2", "00:00:03.500", "00:00:02.000"}};
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                assertEquals(expected[row][column], sheet.getCell(column, row).getContents().trim());
            }
            // Every row, the header included, keeps the sheet's default height.
            assertEquals(sheet.getSettings().getDefaultRowHeight(), sheet.getRowView(row).getSize());
        }
        // In the spreadsheet font model 700 is bold and 400 is normal, so only the header row is
        // bold.
        assertEquals(700, sheet.getCell(0, 0).getCellFormat().getFont().getBoldWeight());
        assertEquals(400, sheet.getCell(0, 1).getCellFormat().getFont().getBoldWeight());
        // Column widths count 1/256 of a character, so the Lap Time column is twelve characters
        // wide.
        assertEquals(12 * 256, sheet.getColumnView(2).getSize());
    }

    @Test
    public void aFileThatCannotBeWrittenIsReported() throws Exception {
        SkuPreferences.markOtherSkuPurchased(context);
        clickMail();
        // First failure: the storage is not mounted.
        assertEquals("File can't write to the sd card", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Second failure: the storage is mounted, but a plain file now takes the name of the "Time
        // In" folder, so no file can be created inside it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Time In");
        folder.delete();
        folder.createNewFile();
        // Reset so that the next assertion reads a toast from the second export and not the one
        // left by the first.
        ShadowToast.reset();
        clickMail();
        assertEquals("File can't write to the sd card", ShadowToast.getTextOfLatestToast());
    }

    /** No screen writes these records yet, so they are called directly. */
    @Test
    public void anExternalWorkbookRecordKeepsEachSheetAndShortPathsEncode() throws Exception {
        WorkbookSettings settings = new WorkbookSettings();
        // A plain name encodes as its own bytes, while a drive-root path comes out as a byte 1
        // followed by the drive letter.
        assertArrayEquals(new byte[] {'a'}, UnicodeStringWriter.encode("a", settings));
        assertArrayEquals(new byte[] {1, 'C'}, UnicodeStringWriter.encode("C:\\", settings));

        // The record class is looked up by name and its members are made accessible, so the test
        // reaches them without a compile-time reference.
        Class<?> supbook = Class.forName("app.widget.SupbookRecord");
        Constructor<?> external = supbook.getConstructor(String.class, WorkbookSettings.class);
        Method index = supbook.getMethod("getSheetIndex", String.class);
        Method data = supbook.getMethod("getData");
        AccessibleObject.setAccessible(new AccessibleObject[] {external, index, data}, true);
        Object record = external.newInstance("b.xls", settings);
        // Sheet indexes are given out in the order names are first asked for, and asking for "BC"
        // again returns 1 without adding a third sheet.
        assertEquals(0, index.invoke(record, "A"));
        assertEquals(1, index.invoke(record, "BC"));
        assertEquals(1, index.invoke(record, "BC"));
        // The bytes hold the file name and then each sheet name once, which confirms that the
        // repeated lookup added nothing.
        assertArrayEquals(new byte[] {2, 0, 6, 0, 0, 1, 'b', '.', 'x', 'l', 's', 1, 0, 1, 'A', 0, 2, 0, 1, 'B', 0, 'C', 0},
                (byte[]) data.invoke(record));
    }
}
