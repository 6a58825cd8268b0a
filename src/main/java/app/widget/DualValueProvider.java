package app.widget;

/**
 * Supplies a pair of DataSource3 values through getFirst and getSecond.
 */
public interface DualValueProvider
{
    DataSource3 getFirst();
    
    DataSource3 getSecond();
}
