/*
 * Receives the outcome of an export: the written file's path, or a failure call with no detail.
 */
package app.widget;

public interface ExportListener
{
    void onExportSucceeded(String filePath);
    void onExportFailed();
}
