package app.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

/**
 * Provides wrapper functions for WebView and View methods.
 */
public final class WebViewUtils
{
  /**
   * Resets the layer type of the {@link WebView}.
   *
   * @param webView a non-null reference to the {@link WebView} whose
   * layer type is to be reset.
   */
  public static void resetLayerType(View webView)
  {
    // LAYER_TYPE_NONE drops any layer set earlier, such as the software layer from
    // enableSoftwareLayer.
    webView.setLayerType(View.LAYER_TYPE_NONE, null);
  }

  /**
   * Resumes the given {@link WebView}.
   *
   * @param webView a non-null reference to the {@link WebView} that is
   * to be resumed.
   */
  public static void resumeWebView(WebView webView)
  {
    webView.onResume();
  }

  /**
   * Configures the given {@link WebSettings} for caching, storage and zooming.
   *
   * @param context the non-null Context containing the intended environment.
   * @param settings the non-null {@link WebSettings} that need to be
   * configured.
   */
  public static void configureWebSettings(Context context, WebSettings settings)
  {
    // The cache and database files live in the context's own cache and database directories.
    settings.setAppCachePath(new File(context.getCacheDir(), "com.google.android.gms.ads.appcache").getAbsolutePath());
    settings.setAppCacheMaxSize(0);
    settings.setAppCacheEnabled(true);

    settings.setDatabasePath(context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
    settings.setDatabaseEnabled(true);

    settings.setDomStorageEnabled(true);

    // Built-in zoom stays enabled while the on-screen zoom buttons are hidden, so pinch zoom keeps
    // working.
    settings.setDisplayZoomControls(false);

    settings.setBuiltInZoomControls(true);
    settings.setSupportZoom(true);
  }

  /**
   * Enables the software layer on the view 
   *
   * @param view a non-null reference to the view whose
   * layer type is to be set.
   */
  public static void enableSoftwareLayer(View view) 
  {
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  /**
   * Enables hardware acceleration on the given {@link Window}.
   *
   * @param window the non-null window to be hardware accelerated.
   */
  public static void enableHardwareAcceleration(Window window) 
  {
    // Passing the flag as both value and mask sets only this flag and leaves the other window
    // flags as they are.
    window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
  }

  /**
   * Pauses the associated {@link WebView}.
   * 
   * @param webView the {@link WebView} to be paused.
   */
  public static void pauseWebView(WebView webView) {
    // This call is meant to be paired with resumeWebView when the host resumes.
    webView.onPause();
  }
}
