/*
 * A one-argument Kotlin function object whose shared INSTANCE writes each string it receives to
 * the Android error log under the tag "Error".
 */
package in.mtab.android.marutisuzuki.viewmodels;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ErrorLogger extends Lambda implements Function1 {
  public static final ErrorLogger INSTANCE = new ErrorLogger();

  ErrorLogger() {
    super(1);
  }

  @Override
  public Object invoke(Object o) {
    invoke((String) o);
    return Unit.INSTANCE;
  }

  public final void invoke(String error) {
    Log.e("Error", error);
  }
}
