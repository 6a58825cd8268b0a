/*
 * Receives stop and start notifications through two no-argument callbacks.
 */
package app.widget;

public interface LifecycleCallback
{
    void onStop();
    
    void onStart();
}
