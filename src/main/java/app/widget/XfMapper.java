package app.widget;

/**
 * Maps a format index to its new index.
 */
interface XfMapper {

	int map(int index);
}
