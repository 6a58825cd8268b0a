/*
 * Callbacks for a sequence puzzle: answer checks, order setup, and start, wrong-answer and hint
 * events.
 */
package app.widget;

import java.util.ArrayList;

public interface PuzzleCallback {

    boolean checkAnswer(ArrayList<Integer> seq);
    void onWrongAnswer();
    void setOrder(ArrayList<Integer> order);
    void onPatternStarted();
    void showHint();
}
