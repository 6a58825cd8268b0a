/*
 * Exports the stored stopwatch laps to a spreadsheet on external storage as a one-shot AsyncTask.
 * onPreExecute shows a progress dialog the user can't dismiss, and doInBackground runs
 * exportInBackground, which calls exportLaps on the worker thread. onPostExecute dismisses the
 * dialog and reports the path or a failure to the ExportListener. The result crosses threads as
 * the returned string, and the filePath field is set only when a file was written.
 */
package app.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelExporter extends AsyncTask<Object, Void, String>
{
    private Context context;
    private ProgressDialog progressDialog;
    private ExportListener listener;
    /**
     * Set only by a successful exportLaps; it stays null on every failure path, so a null result
     * means failure.
     */
    private String filePath;

    @Override
    protected String doInBackground(Object... params)
    {
        return exportInBackground(params);
    }

    @Override
    protected void onPostExecute(String result)
    {
        onExportFinished(result);
    }

    public ExcelExporter(Context context, ExportListener listener)
    {
        this.context = context;
        this.listener = listener;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Saving File To SD Card...");
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog.show();
    }

    protected String exportInBackground(Object... args)
    {
        // The return value of exportLaps is ignored and the field it sets is returned instead; any
        // exception escaping it also yields null.
        try
        {
            exportLaps();
        }
        catch (Exception exception)
        {
            return null;
        }

        return filePath;
    }

    protected void onExportFinished(String filePath)
    {
        progressDialog.dismiss();

        // Runs on the main thread as part of onPostExecute, so listener callbacks may touch the
        // UI.
        if (filePath == null)
        {
            listener.onExportFailed();
        }
        else
        {
            listener.onExportSucceeded(filePath);
        }
    }

    /**
     * Writes all stored laps to an .xls file in the "Time In" folder on
     * external storage and returns its path, or null if the storage isn't
     * mounted or writing fails.
     */
    private String exportLaps()
    {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            File mainDirectory = Environment.getExternalStorageDirectory();
            File directory = new File(mainDirectory, "Time In");
            directory.mkdirs();

            // A fixed name, so every export writes to the same file.
            File file = new File(directory, "STOPWATCH_LAPLIST.xls");

            LapStore lapStore = LapStore.getInstance(context);
            int count = lapStore.getLapCount();

            try
            {
                WritableWorkbook workbook = Workbook.createWorkbook(file);
                WritableSheet sheet = workbook.createSheet("Sheet 1", 0);

                WritableFont font1 = new WritableFont(WritableFont.ARIAL, 10);
                WritableCellFormat style1 = new WritableCellFormat(font1);

                WritableFont font2 = new WritableFont(WritableFont.ARIAL, 12,
                        WritableFont.BOLD);
                WritableCellFormat style2 = new WritableCellFormat(font2);

                // Row 0 holds three bold Arial 12 headers, and each of the three columns is set 12
                // characters wide.
                Label record1 = new Label(0, 0, "  Lap No.  ",
                        style2);
                sheet.setColumnView(0, 12);
                sheet.addCell(record1);

                Label record2 = new Label(1, 0, "  Watch Time  ",
                        style2);
                sheet.setColumnView(1, 12);
                sheet.addCell(record2);

                Label record3 = new Label(2, 0, "  Lap Time  ",
                        style2);
                sheet.setColumnView(2, 12);
                sheet.addCell(record3);

                // Lap rows start at row 1 below the header and number laps from 1. For example,
                // the third lap (index 2) goes to row 3 as "    3    ", followed by its watch time
                // and lap time text padded with single spaces.
                for (int index = 0; index < count; index++)
                {
                    StopwatchLap lap = lapStore.getLap(index);

                    String string = "    " + (index + 1) + "    ";
                    Label record = new Label(0, index + 1,
                            string, style1);
                    sheet.addCell(record);

                    string = " " + lap.getTimeText() + " ";
                    record = new Label(1, index + 1, string, style1);
                    sheet.addCell(record);

                    string = " " + lap.getDisplayText() + " ";
                    record = new Label(2, index + 1, string, style1);
                    sheet.addCell(record);
                }

                // The sheet reaches the file only when write runs; close then releases the
                // workbook.
                workbook.write();
                workbook.close();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                return null;
            }

            mainDirectory.mkdirs();
            filePath = file.getAbsolutePath();
            return filePath;
        }

        // Reached when external storage isn't mounted; nothing is written.
        return null;
    }
}
