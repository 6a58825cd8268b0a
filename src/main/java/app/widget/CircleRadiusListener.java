package app.widget;

/**
 * Told when a dial draws its arc on the full ring or on the smaller one.
 */
public interface CircleRadiusListener {

	public void onRadiusNormal();

	public void onRadiusShrunk();

}
