package in.mtab.android.marutisuzuki.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;

/**
 * Activity for a probing sheet of check boxes. Each onXxChecked handler keeps one packed field in
 * step with one box and records that box's text under its numeric tag.
 */
public class ProbingSheet extends Activity {
    // Answer text indexed by the numeric tag of its check box.
    static String[] answerSlots = new String[700];
    CheckBox checkItemA7;
    CheckBox checkItemB7;
    CheckBox checkItemC8;
    CheckBox checkItemD6;
    CheckBox checkItemD8;
    CheckBox checkItemE8;
    CheckBox checkItemF8;
    CheckBox checkItemG8;
    CheckBox checkItemH8;
    CheckBox checkItemI8;
    CheckBox checkItemJ8;
    CheckBox checkItemK8;
    CheckBox checkItemS7;
    String billNumber;
    CheckBox checkItemT7;
    CheckBox checkItemU7;
    CheckBox checkItemV7;
    String codesW;
    String codesW0;
    String codesW1;
    TextView questionLabel46;
    CheckBox checkItemW7;
    String regNumber;
    CheckBox checkItemX6;
    CheckBox checkItemX7;
    String codesY;
    String codesY0;
    String codesY1;
    TextView questionLabel48;
    CheckBox checkItemY6;
    CheckBox checkItemY7;
    CheckBox checkItemZ6;
    String codesA0;
    String codesA1;
    String codesA2;
    TextView questionLabel50;
    CheckBox checkItemA7b;
    CheckBox checkItemB7b;
    String codesC0;
    String codesC1;
    String codesC2;
    TextView questionLabel52;
    CheckBox checkItemC7;
    CheckBox checkItemD7;
    String codesE0;
    String codesE1;
    TextView questionLabel2;
    TextView questionLabel54;
    String codesF0;
    String codesG0;
    String codesG1;
    TextView questionLabel4;
    TextView questionLabel56;
    ProgressDialog progressDialog;
    String codesI;
    String codesI0;
    String codesI1;
    TextView questionLabel6;
    public String questionText1;
    String codesK0;
    String codesK1;
    TextView questionLabel8;
    public String billPrintUrl;
    public String option17Value;
    String codesM0;
    public String questionText3;
    public String sectionTextA;
    CheckBox checkItemQ8;
    public String selectedCodeR;
    CheckBox checkItemU7b;
    CheckBox checkItemV7b;
    CheckBox checkItemW7b;
    public String selectedCodeX;
    CheckBox checkItemX7b;
    CheckBox checkItemY6b;
    CheckBox checkItemY7b;
    CheckBox checkItemZ7;
    /**
     * Mirrors answerSlots for the boxes that have been checked, keyed by the same tag number. A
     * second box with the same tag overwrites the first one's text.
     */
    HashMap<Integer, String> answerMap = new HashMap<>();
    /**
     * Runtime simple name used as the log tag, so a subclass logs under its own name.
     */
    String className = getClass().getSimpleName();
    String probeSheetAssetPath = "/assets/probsheet1.html";
    /**
     * In every packed field, "$," means the box is unchecked. A checked box puts its tag in front,
     * e.g. tag "305" gives "305$,". All fields start in the unchecked form.
     */
    String packedK3 = "$,";
    String packedM3 = "$,";
    String packedR3 = "$,";
    String packedL3 = "$,";
    String packedM3b = "$,";
    String packedN3 = "$,";
    String packedO3 = "$,";
    String packedP3 = "$,";
    String packedQ3 = "$,";
    String packedR3b = "$,";
    String option19Value = "$,";
    String packedY3 = "$,";
    String optionTag11 = "$,";
    String packedI4 = "$,";
    String packedJ4 = "$,";
    String packedK4 = "$,";
    String packedL4 = "$,";
    String packedM4 = "$,";
    String packedN4 = "$,";
    String packedO4 = "$,";
    String packedP4 = "$,";
    String packedG4 = "$,";
    String packedH4 = "$,";
    String packedI4b = "$,";
    String packedJ4b = "$,";
    String packedK4b = "$,";
    String packedL4b = "$,";
    String packedM4b = "$,";
    String packedE5 = "$,";
    String packedQ5b = "$,";
    String packedR5 = "$,";
    String packedS5 = "$,";
    String packedT5 = "$,";
    String packedU5 = "$,";
    String packedV5 = "$,";
    String packedW5 = "$,";
    String packedX5 = "$,";
    String packedY5 = "$,";

    /**
     * Every check handler follows this pattern. When checked, it sets its packed field, then
     * stores the box text in answerSlots and answerMap. When unchecked, it resets only the packed
     * field.
     */
    private void onC8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // The packed field is written before the tag is parsed, so it is already set even if
            // the steps below fail.
            packedQ5b = checkItemC8.getTag().toString() + "$,";
            // parseInt sits outside the try. A non-numeric tag throws NumberFormatException out of
            // the listener, and a missing tag throws on getTag().toString().
            int parseInt = Integer.parseInt(checkItemC8.getTag().toString());
            try {
                // The catch covers a tag outside 0..699. The exception is printed, and neither
                // answerSlots nor answerMap gets the text.
                answerSlots[parseInt] = checkItemC8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedQ5b = "$,";
    }

    private void onX6Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedL3 = checkItemX6.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemX6.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemX6.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedL3 = "$,";
    }

    private void onU7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // This handler reads checkItemU7b, while onU7bChecked reads checkItemU7. The V7, W7,
            // X7, Y7, A7 and B7 pairs are crossed the same way, so look at the box a handler
            // reads, not at its name.
            packedI4 = checkItemU7b.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemU7b.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemU7b.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedI4 = "$,";
    }

    private void onS7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedG4 = checkItemS7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemS7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemS7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedG4 = "$,";
    }

    private void onQ8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedE5 = checkItemQ8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemQ8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemQ8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedE5 = "$,";
    }

    private void onD8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedR5 = checkItemD8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemD8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemD8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedR5 = "$,";
    }

    private void onY6Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedM3b = checkItemY6.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemY6.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemY6.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedM3b = "$,";
    }

    private void onV7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Reads checkItemV7b; onV7bChecked reads checkItemV7.
            packedJ4 = checkItemV7b.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemV7b.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemV7b.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedJ4 = "$,";
    }

    private void onT7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedH4 = checkItemT7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemT7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemT7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedH4 = "$,";
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is dropped, so
     * nothing here holds a handle to cancel the request.
     */
    @SuppressLint("CheckResult")
    private void fetchNewBillPrint() {
        // billNumber and billPrintUrl are read when this line runs, so set them before calling.
        ApiClients.getRetrofitClient().create(Post.class).getNewBillPrint(billNumber, billPrintUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressForBill(disposable))
                .doOnComplete(() -> dismissProgressOnBillDone())
                .doOnError(e -> dismissProgress(e))
                .subscribe(this::showVehicleDetail, e -> logError(e));
    }

    @SuppressLint("CheckResult")
    private void fetchCustomerVehicleDetail() {
        // Same pipeline as fetchNewBillPrint, but keyed by billNumber and regNumber, with its own
        // progress and error handlers.
        ApiClients.getRetrofitClient().create(Post.class).getCustomerVehicleDetail(billNumber, regNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressForVehicle(disposable))
                .doOnComplete(() -> dismissProgressOnVehicleDone())
                .doOnError(e -> dismissProgressOnError(e))
                .subscribe(this::showVehicleDetail, e -> logVehicleError(e));
    }

    private void onE8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedS5 = checkItemE8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemE8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemE8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedS5 = "$,";
    }

    private void onY6bChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedM3 = checkItemY6b.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemY6b.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemY6b.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedM3 = "$,";
    }

    private void onW7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedK4 = checkItemW7b.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemW7b.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemW7b.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedK4 = "$,";
    }

    private void onU7bChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedI4b = checkItemU7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemU7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemU7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedI4b = "$,";
    }

    /**
     * The disposable argument is unused; it is there only so this fits the doOnSubscribe consumer.
     * The throws clause matches RxJava 2's Consumer and Action, which may throw Exception.
     */
    private void showProgressForVehicle(Disposable disposable) throws Exception {
        // progressDialog must already exist when a request is subscribed; nothing in these
        // handlers creates it.
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void onF8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedT5 = checkItemF8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemF8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemF8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedT5 = "$,";
    }

    private void onZ6Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedN3 = checkItemZ6.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemZ6.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemZ6.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedN3 = "$,";
    }

    private void onX7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedL4 = checkItemX7b.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemX7b.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemX7b.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedL4 = "$,";
    }

    private void onV7bChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedJ4b = checkItemV7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemV7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemV7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedJ4b = "$,";
    }

    /**
     * Success-path dismissal for the vehicle request; dismissProgressOnError covers failures.
     */
    private void dismissProgressOnVehicleDone() throws Exception {
        progressDialog.dismiss();
    }

    private void onG8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedU5 = checkItemG8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemG8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemG8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedU5 = "$,";
    }

    private void onA7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedO3 = checkItemA7b.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemA7b.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemA7b.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedO3 = "$,";
    }

    private void onY7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedM4 = checkItemY7b.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemY7b.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemY7b.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedM4 = "$,";
    }

    private void onW7bChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedK4b = checkItemW7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemW7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemW7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedK4b = "$,";
    }

    private void dismissProgressOnError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    // H8 and I8 are mutually exclusive.
    private void onH8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Unchecking I8 runs I8's listener, if one is attached, with isChecked false, which
            // resets packedW5. I8's earlier text stays in answerSlots. This cannot loop, because
            // the unchecked side only takes its else branch.
            checkItemI8.setChecked(false);
            // With the exclusion, at most one of packedV5 and packedW5 holds a tag.
            packedV5 = checkItemH8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemH8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemH8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedV5 = "$,";
    }

    private void onB7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedP3 = checkItemB7b.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemB7b.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemB7b.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedP3 = "$,";
    }

    private void onZ7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedN4 = checkItemZ7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemZ7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemZ7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedN4 = "$,";
    }

    private void onD6Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedR3 = checkItemD6.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemD6.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemD6.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedR3 = "$,";
    }

    private void logVehicleError(Throwable e) throws Exception {
        // Only the message is logged, not the stack trace.
        Log.e(className, e.getMessage());
    }

    private void onI8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Mirror of onH8Checked: checking I8 clears H8, and through H8's listener, packedV5.
            checkItemH8.setChecked(false);
            packedW5 = checkItemI8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemI8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemI8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedW5 = "$,";
    }

    private void onC7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedQ3 = checkItemC7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemC7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemC7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedQ3 = "$,";
    }

    private void onA7bChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedO4 = checkItemA7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemA7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemA7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedO4 = "$,";
    }

    private void onX7bChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedL4b = checkItemX7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemX7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemX7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedL4b = "$,";
    }

    /**
     * Same as showProgressForVehicle. Both requests share one dialog, so whichever one finishes
     * first dismisses it.
     */
    private void showProgressForBill(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    // J8 and K8 are mutually exclusive.
    private void onJ8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Checking J8 clears K8, and through K8's listener resets packedY5, so at most one of
            // packedX5 and packedY5 holds a tag.
            checkItemK8.setChecked(false);
            packedX5 = checkItemJ8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemJ8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemJ8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedX5 = "$,";
    }

    private void onD7Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedR3b = checkItemD7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemD7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemD7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedR3b = "$,";
    }

    private void onB7bChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedP4 = checkItemB7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemB7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemB7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedP4 = "$,";
    }

    private void onY7bChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedM4b = checkItemY7.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemY7.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemY7.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedM4b = "$,";
    }

    private void dismissProgressOnBillDone() throws Exception {
        progressDialog.dismiss();
    }

    private void onK8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Mirror of onJ8Checked: checking K8 clears J8 and, through J8's listener, packedX5.
            checkItemJ8.setChecked(false);
            packedY5 = checkItemK8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemK8.getTag().toString());
            try {
                answerSlots[parseInt] = checkItemK8.getText().toString();
                answerMap.put(parseInt, answerSlots[parseInt]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packedY5 = "$,";
    }

}
