package in.mtab.android.marutisuzuki.tabs;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for the probing sheet. It turns the answer slots and remark fields into one delimited
 * string, stores it under "probstr", and parses it back into selectedIds and selectedValues.
 */
public class ProbingSheet extends Activity {
    static String probSheetAssetPath = "/assets/probsheet.html";
    static String[] probValues = new String[700];
    String tagValue29;
    TextView tagView24;
    String tagValue30;
    TextView tagView25;
    String tagValue31;
    TextView tagView26;
    String tagValue32;
    TextView tagView27;
    String tagValue33;
    TextView tagView28;
    String tagValue34;
    TextView tagView29;
    String tagValue35;
    TextView tagView30;
    String tagValue36;
    TextView tagView31;
    String tagValue37;
    TextView tagView32;
    String tagValue38;
    TextView tagView33;
    String tagValue39;
    TextView tagView34;
    String tagValue40;
    TextView tagView35;
    EditText remarkField131;
    String tagValue41;
    TextView tagView36;
    EditText remarkField151;
    String tagValue42;
    TextView tagView37;
    EditText remarkField161;
    String tagValue43;
    TextView tagView38;
    EditText remarkField181;
    String probSheetText;
    String tagValue44;
    TextView tagView39;
    EditText remarkField251;
    String tagValue45;
    TextView tagView40;
    EditText remarkField261;
    SharedPreferences prefs;
    String tagValue46;
    TextView tagView41;
    EditText remarkField271;
    String tagValue47;
    TextView tagView42;
    EditText remarkField321;
    String tagValue48;
    TextView tagView43;
    EditText remarkField331;
    String tagValue49;
    TextView tagView44;
    String tagValue50;
    TextView tagView45;
    EditText remarkField461;
    String tagValue51;
    TextView tagView46;
    EditText remarkField471;
    String tagValue52;
    TextView tagView47;
    EditText remarkField491;
    String tagValue01;
    String tagValue53;
    TextView tagView48;
    EditText remarkField521;
    String tagValue02;
    String tagValue54;
    TextView tagView49;
    EditText remarkField531;
    String tagValue03;
    String tagValue55;
    TextView tagView50;
    EditText remarkField541;
    String tagValue04;
    String tagValue56;
    TextView tagView51;
    EditText remarkField551;
    String tagValue05;
    String tagValue57;
    TextView tagView52;
    EditText remarkField561;
    String tagValue06;
    TextView tagView01;
    TextView tagView53;
    EditText remarkField571;
    String tagValue07;
    TextView tagView02;
    TextView tagView54;
    String tagValue08;
    TextView tagView03;
    TextView tagView55;
    String tagValue09;
    TextView tagView04;
    TextView tagView56;
    String tagValue10;
    TextView tagView05;
    TextView tagView57;
    String tagValue11;
    TextView tagView06;
    String tagValue12;
    TextView tagView07;
    String tagValue13;
    TextView tagView08;
    String tagValue14;
    TextView tagView09;
    String tagValue15;
    TextView tagView10;
    String tagValue16;
    TextView tagView11;
    String tagValue17;
    TextView tagView12;
    String tagValue18;
    TextView tagView13;
    String tagValue19;
    TextView tagView14;
    String tagValue20;
    TextView tagView15;
    public String resultText;
    String tagValue21;
    TextView tagView16;
    String tagValue22;
    TextView tagView17;
    String tagValue23;
    TextView tagView18;
    String tagValue24;
    TextView tagView19;
    String tagValue25;
    TextView tagView20;
    String tagValue26;
    TextView tagView21;
    String tagValue27;
    TextView tagView22;
    String tagValue28;
    TextView tagView23;
    /**
     * Position-to-key map built by inverting the int entries of "prefhashmap".
     */
    HashMap<Integer, String> checkedPositions = new HashMap<>();
    String savedProbSheet = "";
    String probeSheetAssetPath = "/assets/probsheet1.html";
    /**
     * Each answer slot defaults to the bare "$,", so an unselected option adds no token once the
     * string is split.
     */
    String q1Answer1 = "$,";
    String q1Answer2 = "$,";
    String q1Answer3 = "$,";
    String q1Answer4 = "$,";
    String q1Answer5 = "$,";
    String q2Answer1 = "$,";
    String q2Answer2 = "$,";
    String q2Answer3 = "$,";
    String q3Answer1 = "$,";
    String q3Answer2 = "$,";
    String q3Answer3 = "$,";
    String q4Answer1 = "$,";
    String q4Answer2 = "$,";
    String q4Answer3 = "$,";
    String q5Answer1 = "$,";
    String q5Answer2 = "$,";
    String q5Answer3 = "$,";
    String q5Answer4 = "$,";
    String q6Answer1 = "$,";
    String q6Answer2 = "$,";
    String q6Answer3 = "$,";
    String q6Answer4 = "$,";
    String q6Answer5 = "$,";
    String q6Answer6 = "$,";
    String q6Answer7 = "$,";
    String q6Answer8 = "$,";
    String q7Answer1 = "$,";
    String q7Answer2 = "$,";
    String q7Answer3 = "$,";
    String q7Answer4 = "$,";
    String q7Answer5 = "$,";
    String q7Answer6 = "$,";
    String q7Answer7 = "$,";
    String q7Answer8 = "$,";
    String q8Answer1 = "$,";
    String q8Answer2 = "$,";
    String q8Answer3 = "$,";
    String q8Answer4 = "$,";
    String q8Answer5 = "$,";
    String q9Answer1 = "$,";
    String q9Answer2 = "$,";
    String q10Answer1 = "$,";
    String q10Answer2 = "$,";
    String q10Answer3 = "$,";
    String q10Answer4 = "$,";
    String q11Answer1 = "$,";
    String q11Answer2 = "$,";
    String q11Answer3 = "$,";
    String q11Answer4 = "$,";
    String q12Answer1 = "$,";
    String q12Answer2 = "$,";
    String q12Answer3 = "$,";
    String q14Answer1 = "$,";
    String q14Answer2 = "$,";
    String q14Answer3 = "$,";
    String q17Answer1 = "$,";
    String q17Answer2 = "$,";
    String q19Answer1 = "$,";
    String q19Answer2 = "$,";
    String q20Answer1 = "$,";
    String q20Answer2 = "$,";
    String q20Answer3 = "$,";
    String q20Answer4 = "$,";
    String q21Answer1 = "$,";
    String q21Answer2 = "$,";
    String q22Answer1 = "$,";
    String q22Answer2 = "$,";
    String q23Answer1 = "$,";
    String q23Answer2 = "$,";
    String q24Answer1 = "$,";
    String q24Answer2 = "$,";
    String q24Answer3 = "$,";
    String q24Answer4 = "$,";
    String q28Answer1 = "$,";
    String q28Answer2 = "$,";
    String q29Answer1 = "$,";
    String q29Answer2 = "$,";
    String q29Answer3 = "$,";
    String q29Answer4 = "$,";
    String q30Answer1 = "$,";
    String q30Answer2 = "$,";
    String q31Answer1 = "$,";
    String q31Answer2 = "$,";
    /**
     * Shared by both read methods and replaced at the start of each call, so it holds only the
     * most recently read sheet.
     */
    Writer responseWriter = null;

    // Copies each question label's tag, terminated with "$", into its string field.
    public void readTagLabels() {
        // Every tag view must be bound and carry a non-null tag. Otherwise getTag().toString()
        // throws partway through, and the later values keep their old contents.
        tagValue01 = tagView01.getTag().toString() + "$";
        tagValue02 = tagView02.getTag().toString() + "$";
        tagValue03 = tagView03.getTag().toString() + "$";
        tagValue04 = tagView04.getTag().toString() + "$";
        tagValue05 = tagView05.getTag().toString() + "$";
        tagValue06 = tagView06.getTag().toString() + "$";
        tagValue07 = tagView07.getTag().toString() + "$";
        tagValue08 = tagView08.getTag().toString() + "$";
        tagValue09 = tagView09.getTag().toString() + "$";
        tagValue10 = tagView10.getTag().toString() + "$";
        tagValue11 = tagView11.getTag().toString() + "$";
        tagValue12 = tagView12.getTag().toString() + "$";
        tagValue13 = tagView13.getTag().toString() + "$";
        tagValue14 = tagView14.getTag().toString() + "$";
        tagValue15 = tagView15.getTag().toString() + "$";
        tagValue16 = tagView16.getTag().toString() + "$";
        tagValue17 = tagView17.getTag().toString() + "$";
        tagValue18 = tagView18.getTag().toString() + "$";
        tagValue19 = tagView19.getTag().toString() + "$";
        tagValue20 = tagView20.getTag().toString() + "$";
        tagValue21 = tagView21.getTag().toString() + "$";
        tagValue22 = tagView22.getTag().toString() + "$";
        tagValue23 = tagView23.getTag().toString() + "$";
        tagValue24 = tagView24.getTag().toString() + "$";
        tagValue25 = tagView25.getTag().toString() + "$";
        tagValue26 = tagView26.getTag().toString() + "$";
        tagValue27 = tagView27.getTag().toString() + "$";
        tagValue28 = tagView28.getTag().toString() + "$";
        tagValue29 = tagView29.getTag().toString() + "$";
        tagValue30 = tagView30.getTag().toString() + "$";
        tagValue31 = tagView31.getTag().toString() + "$";
        tagValue32 = tagView32.getTag().toString() + "$";
        tagValue33 = tagView33.getTag().toString() + "$";
        tagValue34 = tagView34.getTag().toString() + "$";
        tagValue35 = tagView35.getTag().toString() + "$";
        tagValue36 = tagView36.getTag().toString() + "$";
        tagValue37 = tagView37.getTag().toString() + "$";
        tagValue38 = tagView38.getTag().toString() + "$";
        tagValue39 = tagView39.getTag().toString() + "$";
        tagValue40 = tagView40.getTag().toString() + "$";
        tagValue41 = tagView41.getTag().toString() + "$";
        tagValue42 = tagView42.getTag().toString() + "$";
        tagValue43 = tagView43.getTag().toString() + "$";
        tagValue44 = tagView44.getTag().toString() + "$";
        tagValue45 = tagView45.getTag().toString() + "$";
        tagValue46 = tagView46.getTag().toString() + "$";
        tagValue47 = tagView47.getTag().toString() + "$";
        tagValue48 = tagView48.getTag().toString() + "$";
        tagValue49 = tagView49.getTag().toString() + "$";
        tagValue50 = tagView50.getTag().toString() + "$";
        tagValue51 = tagView51.getTag().toString() + "$";
        tagValue52 = tagView52.getTag().toString() + "$";
        tagValue53 = tagView53.getTag().toString() + "$";
        tagValue54 = tagView54.getTag().toString() + "$";
        tagValue55 = tagView55.getTag().toString() + "$";
        tagValue56 = tagView56.getTag().toString() + "$";
        tagValue57 = tagView57.getTag().toString() + "$";
    }

    /**
     * Reads probsheet1.html from the classpath as UTF-8, 1024 chars at a time. It returns null on
     * any failure. A missing resource makes getResourceAsStream return null, so the reader
     * constructor throws and the catch handles it.
     */
    public String readProbeSheet() {
        InputStream inputStream;
        responseWriter = new StringWriter();
        try {
            inputStream = getClass().getResourceAsStream(probeSheetAssetPath);
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                responseWriter.write(buffer, 0, n);
            }
            return responseWriter.toString();
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.i("reader error", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as readProbeSheet, but for the static path to probsheet.html. Both methods replace the
     * shared responseWriter.
     */
    public String readProbSheet() {
        InputStream inputStream;
        responseWriter = new StringWriter();
        try {
            inputStream = getClass().getResourceAsStream(probSheetAssetPath);
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                responseWriter.write(buffer, 0, n);
            }
            return responseWriter.toString();
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.i("reader error", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    // Builds the "$,"/"$;"-delimited answer string for all 57 questions, stores it
    // and parses it back into the selected values and ids.
    public void saveProbSheet() {
        // Remark text goes in unescaped. A '$', ',', ';' or '~' typed into a field acts as a
        // delimiter when the string is parsed back below.
        remarkValue131 = "q131~" + remarkField131.getText().toString();
        remarkValue151 = "q151~" + remarkField151.getText().toString();
        remarkValue161 = "q161~" + remarkField161.getText().toString();
        remarkValue181 = "q181~" + remarkField181.getText().toString();
        remarkValue251 = "q251~" + remarkField251.getText().toString();
        remarkValue261 = "q261~" + remarkField261.getText().toString();
        remarkValue271 = "q271~" + remarkField271.getText().toString();
        remarkValue321 = "q321~" + remarkField321.getText().toString();
        remarkValue331 = "q331~" + remarkField331.getText().toString();
        remarkValue461 = "q461~" + remarkField461.getText().toString();
        remarkValue471 = "q471~" + remarkField471.getText().toString();
        remarkValue491 = "q491~" + remarkField491.getText().toString();
        remarkValue521 = "q521~" + remarkField521.getText().toString();
        remarkValue531 = "q531~" + remarkField531.getText().toString();
        remarkValue541 = "q541~" + remarkField541.getText().toString();
        remarkValue551 = "q551~" + remarkField551.getText().toString();
        remarkValue561 = "q561~" + remarkField561.getText().toString();
        remarkValue571 = "q571~" + remarkField571.getText().toString();
        // Each question is written as "N$," followed by its answer slots, and questions are joined
        // with "$;". The parser below relies only on these delimiters, never on the question
        // numbers or slot counts.
        probSheetText = "1$," + q1Answer1 + q1Answer2 + q1Answer3 + q1Answer4 + q1Answer5
                + "$;2$," + q2Answer1 + q2Answer2 + q2Answer3
                + "$;3$," + q3Answer1 + q3Answer2 + q3Answer3
                + "$;4$," + q4Answer1 + q4Answer2 + q4Answer3
                + "$;5$," + q5Answer1 + q5Answer2 + q5Answer3 + q5Answer4
                + "$;6$," + q6Answer1 + q6Answer2 + q6Answer3 + q6Answer4 + q6Answer5 + q6Answer6 + q6Answer7 + q6Answer8
                + "$;7$," + q7Answer1 + q7Answer2 + q7Answer3 + q7Answer4 + q7Answer5 + q7Answer6 + q7Answer7 + q7Answer8
                + "$;8$," + q8Answer1 + q8Answer2 + q8Answer3 + q8Answer4 + q8Answer5
                + "$;9$," + q9Answer1 + q9Answer2
                + "$;10$," + q10Answer1 + q10Answer2 + q10Answer3 + q10Answer4
                + "$;11$," + q11Answer1 + q11Answer2 + q11Answer3 + q11Answer4
                + "$;12$," + q12Answer1 + q12Answer2 + q12Answer3
                + "$;13$," + remarkValue131
                + "$;14$," + q14Answer1 + q14Answer2 + q14Answer3
                + "$;15$," + remarkValue151
                + "$;16$," + remarkValue161
                + "$;17$," + q17Answer1 + q17Answer2
                + "$;18$," + remarkValue181
                + "$;19$," + q19Answer1 + q19Answer2
                + "$;20$," + q20Answer1 + q20Answer2 + q20Answer3 + q20Answer4
                + "$;21$," + q21Answer1 + q21Answer2
                + "$;22$," + q22Answer1 + q22Answer2
                + "$;23$," + q23Answer1 + q23Answer2
                + "$;24$," + q24Answer1 + q24Answer2 + q24Answer3 + q24Answer4
                + "$;25$," + remarkValue251
                + "$;26$," + remarkValue261
                + "$;27$," + remarkValue271
                + "$;28$," + q28Answer1 + q28Answer2
                + "$;29$," + q29Answer1 + q29Answer2 + q29Answer3 + q29Answer4
                + "$;30$," + q30Answer1 + q30Answer2
                + "$;31$," + q31Answer1 + q31Answer2
                + "$;32$," + remarkValue321
                + "$;33$," + remarkValue331
                + "$;34$," + q34Answer1 + q34Answer2
                + "$;35$," + remarkValue351
                + "$;36$," + q36Answer1 + q36Answer2 + q36Answer3 + q36Answer4 + q36Answer5
                + "$;37$," + q37Answer1 + q37Answer2 + q37Answer3 + q37Answer4
                + "$;38$," + q38Answer1 + q38Answer2
                + "$;39$," + q39Answer1 + q39Answer2 + q39Answer3
                + "$;40$," + q40Answer1 + q40Answer2
                + "$;41$," + q41Answer1 + q41Answer2 + q41Answer3
                + "$;42$," + q42Answer1 + q42Answer2
                + "$;43$," + q43Answer1 + q43Answer2
                + "$;44$," + q44Answer1 + q44Answer2
                + "$;45$," + q45Answer1 + q45Answer2
                + "$;46$," + remarkValue461
                + "$;47$," + remarkValue471
                + "$;48$," + q48Answer1 + q48Answer2 + q48Answer3 + q48Answer4
                + "$;49$," + remarkValue491
                + "$;50$," + q50Answer1 + q50Answer2
                + "$;51$," + q51Answer1 + q51Answer2
                + "$;52$," + remarkValue521
                + "$;53$," + remarkValue531
                + "$;54$," + remarkValue541
                + "$;55$," + remarkValue551
                + "$;56$," + remarkValue561
                + "$;57$," + remarkValue571 + "$;";
        Log.i("Probing Sheet=", "123" + probSheetText);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the getString("probstr") calls below already see this value.
        prefs.edit().putString("probstr", probSheetText).apply();
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            savedProbSheet = prefs.getString("probstr", "");
            SharedPreferences sharedPreferences = getSharedPreferences("prefhashmap", 0);
            for (Map.Entry entry : sharedPreferences.getAll().entrySet()) {
                // This inverts "prefhashmap" (key to int) into a position-to-key map. The cast
                // requires every stored value there to be an Integer. Two keys with the same int
                // keep only the one iterated last.
                checkedPositions.put((Integer) entry.getValue(), (String) entry.getKey());
            }
            HashUtils.setProbSheetcheckedpos(checkedPositions);
            probSheetCheckedPos = HashUtils.getProbSheetcheckedpos();
            String currentDetails = probSheetDetails = HashUtils.getProbSheetDtls();
            // The cached details and checked positions are replaced only when the stored string
            // differs from the one HashUtils currently holds.
            if (!savedProbSheet.equals(currentDetails)) {
                HashUtils.setProbSheetDtls(savedProbSheet);
                probSheetDetails = HashUtils.getProbSheetDtls();
                for (Map.Entry<Integer, String> entry : checkedPositions.entrySet()) {
                    sharedPreferences.edit().putInt(entry.getValue(), entry.getKey().intValue()).apply();
                }
                for (Map.Entry entry : sharedPreferences.getAll().entrySet()) {
                    checkedPositions.put((Integer) entry.getValue(), (String) entry.getKey());
                }
                HashUtils.setProbSheetcheckedpos(checkedPositions);
                probSheetCheckedPos = HashUtils.getProbSheetcheckedpos();
            }
        } else {
            HashUtils.setProbSheetDtls(savedProbSheet = prefs.getString("probstr", ""));
            probSheetDetails = HashUtils.getProbSheetDtls();
            HashUtils.setProbSheetcheckedpos(checkedPositions);
            probSheetCheckedPos = HashUtils.getProbSheetcheckedpos();
            // In this branch the checked positions are written to the main prefs file, keyed by
            // their name, not to "prefhashmap".
            for (Map.Entry<Integer, String> entry : checkedPositions.entrySet()) {
                prefs.edit().putInt(entry.getValue(), entry.getKey().intValue()).apply();
            }
        }
        // selectedIds is rebuilt from scratch on every save. selectedValues is only added to, so a
        // remark key keeps its last non-empty text.
        selectedIds.clear();
        if (!probSheetDetails.isEmpty()) {
            // Sections are split on ';' and each section on '$' or ','. String.split drops
            // trailing empty tokens, so an unanswered question such as "9$,$,$,$" yields only
            // ["9"]. Starting at index 1 skips the question number.
            for (String section : probSheetDetails.split(";")) {
                String[] parts = section.split("[$,]");
                Log.i("ans", "222" + section + Arrays.toString(parts));
                for (int index = 1; index < parts.length; index++) {
                    // Remarks are stored as "key~text"; everything else is a selected option id
                    if (parts[index].contains("~")) {
                        // An empty remark "q131~" splits to ["q131"] because the trailing empty
                        // token is dropped, so the length check keeps it out of selectedValues.
                        // Text after a second '~' is not kept.
                        String[] keyValue = parts[index].split("~");
                        if (keyValue.length > 1) {
                            selectedValues.put(keyValue[0], keyValue[1]);
                            Log.i("selected value", "123" + Arrays.toString(keyValue));
                        }
                    } else {
                        selectedIds.add(parts[index]);
                    }
                }
            }
        }
    }

    public void fillCustomerDetails(CustomerVehicleDetailModel model) {
        try {
            if (HashUtils.screenMainHashUpdate.get("JS") != null) {
                // The holder is filled only when S is "0"; any other status leaves it untouched. A
                // null S throws and is handled by the catch.
                if (model.getS().equalsIgnoreCase("0")) {
                    String jd = model.getJD();
                    String[] dateTime = {"", ""};
                    if (jd.isEmpty()) {
                        dateTime[0] = "";
                        dateTime[1] = "";
                    } else {
                        // JD is expected as two space-separated parts: the first goes to _02_ and
                        // the second to _05_. With no space, jdParts[1] throws before any put, and
                        // the catch leaves the holder unchanged for this call.
                        String[] jdParts = jd.split(" ");
                        dateTime[0] = jdParts[0];
                        dateTime[1] = jdParts[1];
                    }
                    HashUtils.marutiHashHolder.put("_01_", jobCardNumber);
                    HashUtils.marutiHashHolder.put("_02_", dateTime[0]);
                    HashUtils.marutiHashHolder.put("_03_", model.getRN());
                    HashUtils.marutiHashHolder.put("_04_", model.getID());
                    HashUtils.marutiHashHolder.put("_05_", dateTime[1]);
                    HashUtils.marutiHashHolder.put("_06_", model.getCN());
                    HashUtils.marutiHashHolder.put("_07_", model.getNM());
                    HashUtils.marutiHashHolder.put("_11_", model.getMI());
                    HashUtils.marutiHashHolder.put("_13_", model.getJJ());
                    HashUtils.marutiHashHolder.put("_14_", model.getMD());
                    HashUtils.marutiHashHolder.put("_15_", model.getCP());
                    HashUtils.marutiHashHolder.put("_16_", model.getUN());
                    HashUtils.marutiHashHolder.put("_17_", model.getEM());
                    HashUtils.marutiHashHolder.put("_67_", model.getST());
                    HashUtils.marutiHashHolder.put("_22_", CustomerAndVehicle.mobileView.getText());
                }
            } else {
                String status = model.getS();
                String mileage = CustomerAndVehicle.mileageView.getText().toString();
                if (status.equalsIgnoreCase("0")) {
                    HashUtils.marutiHashHolder.put("_01_", "");
                    HashUtils.marutiHashHolder.put("_02_", "");
                    HashUtils.marutiHashHolder.put("_03_", regNumber);
                    HashUtils.marutiHashHolder.put("_04_", model.getID());
                    HashUtils.marutiHashHolder.put("_05_", "");
                    HashUtils.marutiHashHolder.put("_06_", model.getCHSN());
                    HashUtils.marutiHashHolder.put("_07_", model.getCN());
                    HashUtils.marutiHashHolder.put("_11_", mileage);
                    HashUtils.marutiHashHolder.put("_13_", "");
                    // _14_ joins getMC() and getMD() with a hyphen, unlike the other branch, which
                    // stores getMD() alone.
                    HashUtils.marutiHashHolder.put("_14_", model.getMC() + "-" + model.getMD());
                    HashUtils.marutiHashHolder.put("_15_", model.getPH());
                    HashUtils.marutiHashHolder.put("_16_", "");
                    HashUtils.marutiHashHolder.put("_17_", model.getEM());
                    HashUtils.marutiHashHolder.put("_67_", "");
                    HashUtils.marutiHashHolder.put("_22_", model.getMO());
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.i(className, e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // This runs on every path, including after an exception, so the dialog is dismissed
            // whether the details were applied or not.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void logoutMe(View view) {
        Constants.callLogout(this);
    }

    public void onBackBtnClicked(View view) {
        Log.i(className, "onBackBtnClick");
        // super.onBackPressed() is called rather than this.onBackPressed(), so saveProbSheet runs
        // only once. The activity is only asked to finish here and is not torn down before the
        // save, so its fields and views are still readable.
        super.onBackPressed();
        saveProbSheet();
    }

    @Override
    public void onBackPressed() {
        // The save runs after the finish request, while the views are still attached.
        super.onBackPressed();
        saveProbSheet();
    }
}
