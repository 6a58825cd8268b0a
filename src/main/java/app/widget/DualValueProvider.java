package app.widget;

/**
 * Supplies a pair of cells through getFirst and getSecond.
 */
public interface DualValueProvider
{
    Cell getFirst();
    
    Cell getSecond();
}
