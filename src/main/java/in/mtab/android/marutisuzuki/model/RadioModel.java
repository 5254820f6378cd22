/*
 * Tracks one question's selected answer in current, which starts at NONE (1000), a value kept
 * apart from the selection indices 0 to 3.
 */
package in.mtab.android.marutisuzuki.model;

public class RadioModel {
    public static final int NONE = 1000;
    public static final int ONE_SELECTED = 0;
    public static final int TWO_SELECTED = 1;
    public static final int THREE_SELECTED = 2;
    public static final int FOUR_SELECTED = 3;

    public int current = NONE;

    String question;

    public RadioModel(String question) {
        this.question = question;
    }
}
