package app.widget;

/**
 * Two callbacks, one taking a single int and one taking a pair of ints.
 */
public interface DateListener
{
    void onLevel(final int p0);
    
    void onRange(final int p0, final int p1);
}
