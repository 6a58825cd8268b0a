package app.widget;

/**
 * Handed to a RingtoneAdapter by the screens that show a tone list.
 */
public interface RingtoneListener {

}
