package app.widget;

import java.util.ArrayList;

/**
 * Hooks a puzzle calls on its host; behaviour lies with implementers.
 */
public interface PuzzleCallback {

    boolean checkAnswer(ArrayList<Integer> seq);
    void onSolved();
    void setOrder(ArrayList<Integer> order);
    void onPatternStarted();
    void showHint();
}
