/*
 * Declares SpeechHelper, a public class with no fields or methods.
 */
package in.mtab.android.marutisuzuki.speech_recognition;

public class SpeechHelper {
}
