package in.mtab.android.marutisuzuki.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import java.util.Map;

/**
 * Screen for the probing sheet. It lays out question labels, check boxes and text fields across
 * section tables and restores earlier answers from a saved string. It keeps one "$,"-terminated
 * string per check box, holding the box's tag when that box is checked.
 */
public class ProbingSheet extends Activity {
    TextView userNameLabel, dealerNameLabel, questionLabel1, questionLabel2, questionLabel3, questionLabel4, questionLabel5,
            questionLabel6, questionLabel7, questionLabel8, questionLabel9, hintTextView1, questionLabel11,
            questionLabel24, questionLabel25, questionLabel26, questionLabel27, questionLabel28,
            questionLabel29, questionLabel30, questionLabel31, questionLabel32, questionLabel33,
            questionLabel34, questionLabel35, questionLabel36, questionLabel37, questionLabel38,
            questionLabel39, questionLabel40, questionLabel41, questionLabel42, questionLabel43,
            questionLabel44, questionLabel45, questionLabel46, questionLabel47, questionLabel48,
            questionLabel49, questionLabel50, questionLabel51, questionLabel52, questionLabel53,
            questionLabel54, questionLabel55, questionLabel56, questionLabel57;
    CheckBox optionBox31, optionBox6, optionBox12, checkBoxQ31, optionCheckBox32, optionBox22, optionBox29, optionBox4,
            optionBox8, optionBox13, optionBox18, optionBox23, optionBox28, optionCheckBox61, optionCheckBox62,
            optionCheckBox63, optionBox05, optionBox102, optionBox152, optionBox202, optionBox252, optionBox302,
            optionBox35, checkBoxQ73, checkBoxQ74, checkBoxQ75, checkBoxQ76, checkBoxQ77, checkBoxQ78, checkBoxQ81,
            optionBox1, optionBox5, optionBox9, optionBox14, optionBox19, optionBox292, optionCheckBox101,
            optionCheckBox102, optionCheckBox103, checkBoxQ191, checkBoxQ192, optionBox2, optionBox10, optionBox15,
            optionBox20, optionBox25, optionBox30, checkBoxQ221, checkBoxQ222, checkBoxQ231, optionTag02,
            checkBoxQ241, checkBoxQ242, checkBoxQ243, checkBoxQ244, checkBoxQ281, checkBoxQ282, checkBoxQ291,
            checkBoxQ292, checkBoxQ293, checkBoxQ294, checkBoxQ301, checkBoxQ302, checkBoxQ311, checkBoxQ312,
            checkBoxQ341, checkBoxQ342, checkBoxQ361, checkBoxQ362, checkBoxQ363, checkBoxQ364, checkBoxQ365,
            checkBoxQ371, checkBoxQ372, checkBoxQ373, checkBoxQ374, checkBoxQ381, checkBoxQ382,
            checkBoxQ442, checkBoxQ451, checkBoxQ452, checkBoxQ481, checkBoxQ482, checkBoxQ483, checkBoxQ484,
            checkBoxQ501, checkBoxQ502, checkBoxQ511, checkBoxQ512;
    EditText editQ131, editQ151, editQ161, editQ181, editQ251, editQ261, editQ271, editQ321, editQ331, editQ351,
            editQ461, editQ471, editQ491, editQ521, editQ531, editQ541, editQ551, editQ561, editQ571;
    public String questionText1, questionText2, questionText3, questionText4, questionText17, questionText18,
            questionText19, questionText20, questionText21, questionText22;
    public String billPrintUrl;
    String billNumber, dealerCode, regNumber;
    String selectionText1, selectionText2, selectionText3, selectionText4, selectionText5, selectionText6,
            selectionText7, selectionText8, selectionText9, selectionText10, selectionText11, selectionText12,
            selectionText13, selectionText14, selectionText15, selectionText16, selectionText17, selectionText18,
            selectionText19, selectionText20, selectionText21, selectionText22, selectionText23, selectionText24,
            selectionText25, selectionText26, selectionText27, selectionText28, selectionText29, selectionText30,
            selectionText31, selectionText32, selectionText33, selectionText34, selectionText35, selectionText36,
            selectionText37, selectionText38, selectionText39, selectionText40, selectionText41, selectionText42,
            selectionText43, selectionText44, selectionText45, selectionText46, selectionText47;
    String[] keyValueParts;
    ImageView iconArrow1, iconArrow2, iconArrow3, iconArrow4, iconArrow5, iconArrow6, iconArrow7, engineIcon;
    TableLayout sectionTable1, sectionTable2, sectionTable3, sectionTable4, sectionTable5, sectionTable6, sectionTable7;
    SharedPreferences authPrefs, localPrefs;
    ProgressDialog progressDialog1;
    Context appContext;

    /**
     * The order matters. The layout is inflated first, then session state and saved answers are
     * loaded. Views are looked up and filled from those answers after that, and the change
     * listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first; before it, each lookup
        // returns null.
        setContentView(R.layout.probing_sheet_screen);

        appContext = getApplicationContext();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            billPrintUrl = bundle.getString("JB");
        }


        // This screen hides the part-search control.
        findViewById(R.id.click_partsearch).setVisibility(View.GONE);
        // "prbpref" holds the serialized sheet under "probstr". "prefhashmap" below holds one int
        // position per check-box name.
        authPrefs = appContext.getSharedPreferences("prbpref", Context.MODE_PRIVATE);
        progressDialog1 = new ProgressDialog(appContext);

        // The activity and the application context open the same named preference file, so using
        // different contexts here and above does not change which file is read.
        localPrefs = getSharedPreferences("prefhashmap", Context.MODE_PRIVATE);

        // A non-null "JS" entry in HashUtils.screenMainHashUpdate marks a continued session. The
        // same test is made again further down to choose between the two fetch paths, so both
        // checks read the same state.
        if (!(HashUtils.screenMainHashUpdate.get("JS") == null)) {
            //Continue with previous session
            buffer = authPrefs.getString("probstr", "");
            // The preference file maps a name to an int position, and this loop inverts it into
            // answerMap so that positions become keys. Every stored value must be an Integer, or
            // the cast throws ClassCastException. Two names with the same position collapse into
            // one entry, and getAll has no defined order, so which name survives is not fixed. An
            // empty file leaves answerMap as it was.
            Map<String, ?> keys = localPrefs.getAll();

            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                answerMap.put((Integer) entry.getValue(), (String) entry.getKey());
            }
            HashUtils.setProbSheetcheckedpos(answerMap);
            //Get the checked check box position from Hashmap
            probSheetpositions = HashUtils.getProbSheetcheckedpos();
            //Get the saved data from Hashmap
            probSheetDetails = HashUtils.getProbSheetDtls();
            // HashUtils is refreshed from preferences only when the stored string differs from
            // what it already holds. If getProbSheetDtls returned null, equals is false and this
            // branch runs.
            if (!buffer.equals(probSheetDetails)) {
                //Save the value into Hashmap
                HashUtils.setProbSheetDtls(buffer);
                //Get the saved data from Hashmap
                probSheetDetails = HashUtils.getProbSheetDtls();
                // Each entry gets its own edit().apply(). apply updates the in-memory preferences
                // at once and writes to disk later, so the getAll below already sees these values.
                // The map is stored back inverted, with the name as key and the position as int
                // value.
                for (Map.Entry<Integer, String> entry : answerMap.entrySet()) {
                    localPrefs.edit().putInt(entry.getValue(), entry.getKey()).apply();
                }
                //Read the checked positions back from the preferences
                Map<String, ?> keys1 = localPrefs.getAll();
                // Entries are merged into the same answerMap, and a position read here replaces
                // any name already held under it.
                for (Map.Entry<String, ?> entry : keys1.entrySet()) {
                    answerMap.put((Integer) entry.getValue(), (String) entry.getKey());
                }
                HashUtils.setProbSheetcheckedpos(answerMap);
                //Get the checked check box position from Hashmap
                probSheetpositions = HashUtils.getProbSheetcheckedpos();
            }
        } else {
            //No previous session
            probSheetDetails = HashUtils.getProbSheetDtls();
        }

        //Saved details: ';'-separated entries of '$,'-separated tokens; "key~value" tokens hold text answers
        if (!probSheetDetails.isEmpty()) {
            // This is reached only with non-empty details; a null value would already have thrown
            // at the isEmpty check. Each ';' entry is parsed on its own. An entry with no '$' or
            // ',' yields a single token, which the loop below skips.
            String[] entries = probSheetDetails.split(";");
            for (String entry : entries) {
                // "[$,]" is a character class, so the split happens at every '$' and every ','
                // separately, not at the pair "$,". For example, "7$,11$,$,q131~abc$," splits into
                // ["7", "", "11", "", "", "", "q131~abc"], because split drops trailing empty
                // strings.
                String[] tokens = entry.split("[$,]");
                // The index starts at 1, so the first token of every entry is never restored. In
                // the example above "7" is skipped, "11" and the empty strings go to savedTokens,
                // and "q131~abc" becomes a text answer.
                for (int i = 1; i < tokens.length; i++) {
                    if (tokens[i].contains("~")) {
                        // Only the part between the first and second '~' is kept, so "q131~a~b"
                        // restores "a". A token like "q131~" splits to one element and is ignored,
                        // which leaves that field with its layout text.
                        String[] keyValue = tokens[i].split("~");
                        // After the loops, keyValueParts holds the split of the last '~' token
                        // seen in any entry.
                        keyValueParts = keyValue;
                        if (keyValue.length > 1) {
                            // When the same key appears in more than one token, the value put last
                            // is the one restored into its field below.
                            savedEntries.put(keyValue[0], keyValue[1]);
                        }
                    } else {
                        // The empty tokens between '$' and ',' are added too. They match no box,
                        // since every tag below is non-empty.
                        savedTokens.add(tokens[i]);
                    }
                }
            }
        }

        // These session values are kept under "MarutiSuzuki", and each falls back to "" when
        // missing. The "user_id" value is what the user-name label shows, and "dealer" is what the
        // dealer label shows.
        SharedPreferences sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        billNumber = sharedPreferences.getString("user_id", "");
        dealerCode = sharedPreferences.getString("dealer", "");
        regNumber = sharedPreferences.getString("regNo", "");

        userNameLabel = findViewById(R.id.txtUserName);
        dealerNameLabel = findViewById(R.id.txtDealerName);

        //Instantiation
        sectionTable1 = findViewById(R.id.table1_prosheet);
        sectionTable2 = findViewById(R.id.table2_prosheet);
        sectionTable3 = findViewById(R.id.table3_prosheet);
        sectionTable4 = findViewById(R.id.table4_prosheet);
        sectionTable5 = findViewById(R.id.table5_prosheet);
        sectionTable6 = findViewById(R.id.table6_prosheet);
        sectionTable7 = findViewById(R.id.table7_prosheet);
        // The eighth table is held in enginePanel and pairs with engineIcon and header8 (ivTab8,
        // tvTab8). Tables one to seven pair with iconArrowN and headerN by number.
        enginePanel = findViewById(R.id.table8_prosheet);


        // Tables one to six are set again further down. Only table seven and enginePanel keep the
        // visibility set in this pass.
        sectionTable1.setVisibility(View.VISIBLE);
        sectionTable2.setVisibility(View.GONE);
        sectionTable3.setVisibility(View.GONE);
        sectionTable4.setVisibility(View.GONE);
        sectionTable5.setVisibility(View.GONE);
        sectionTable6.setVisibility(View.GONE);
        sectionTable7.setVisibility(View.GONE);
        enginePanel.setVisibility(View.GONE);

        userNameLabel.setText(billNumber);
        dealerNameLabel.setText(dealerCode);

        //For new session and saved session
        if (!(HashUtils.screenMainHashUpdate.get("JS") == null)) {
            billPrintUrl = CustomerAndVehicle.jobCardNo;
            fetchNewBillPrint();
        } else {
            billPrintUrl = "";
            fetchCustomerVehicleDetail();
        }


        // Instantiation
        iconArrow1 = findViewById(R.id.ivTab1);
        iconArrow2 = findViewById(R.id.ivTab2);
        iconArrow3 = findViewById(R.id.ivTab3);
        iconArrow4 = findViewById(R.id.ivTab4);
        iconArrow5 = findViewById(R.id.ivTab5);
        iconArrow6 = findViewById(R.id.ivTab6);
        iconArrow7 = findViewById(R.id.ivTab7);
        engineIcon = findViewById(R.id.ivTab8);
        header1 = findViewById(R.id.tvTab1);
        header2 = findViewById(R.id.tvTab2);
        header3 = findViewById(R.id.tvTab3);
        header4 = findViewById(R.id.tvTab4);
        header5 = findViewById(R.id.tvTab5);
        header6 = findViewById(R.id.tvTab6);
        header7 = findViewById(R.id.tvTab7);
        header8 = findViewById(R.id.tvTab8);

        //Initialisation
        questionLabel1 = findViewById(R.id.txtfirstqs);
        questionLabel2 = findViewById(R.id.txtfirstqs1);
        questionLabel3 = findViewById(R.id.txtfirstqs2);
        questionLabel4 = findViewById(R.id.txtfirstqs3);
        questionLabel5 = findViewById(R.id.txtfirstqs4);

        questionLabel6 = findViewById(R.id.txtfirstqs5);
        questionLabel7 = findViewById(R.id.txtfirstqs6);
        questionLabel8 = findViewById(R.id.txtfirstqs7);
        questionLabel9 = findViewById(R.id.txtfirstqs8);
        hintTextView1 = findViewById(R.id.txtfirstqs9);
        questionLabel11 = findViewById(R.id.txtfirstqs10);
        hintTextView2 = findViewById(R.id.txtfirstqs11);
        questionLabel10 = findViewById(R.id.txtfirstqs12);
        hintTextView3 = findViewById(R.id.txtfirstqs13);
        tagLabel49 = findViewById(R.id.txtfirstqs14);
        hintTextView4 = findViewById(R.id.txtfirstqs15);
        tagLabel51 = findViewById(R.id.txtfirstqs16);

        hintTextView5 = findViewById(R.id.txtfirstqs17);
        tagLabel53 = findViewById(R.id.txtfirstqs18);
        hintTextView6 = findViewById(R.id.txtfirstqs19);
        tagLabel55 = findViewById(R.id.txtfirstqs20);
        hintTextView7 = findViewById(R.id.txtfirstqs21);
        tagLabel57 = findViewById(R.id.txtfirstqs22);

        questionLabel24 = findViewById(R.id.txtfirstqs23);
        questionLabel25 = findViewById(R.id.txtfirstqs24);
        questionLabel26 = findViewById(R.id.txtfirstqs25);
        questionLabel27 = findViewById(R.id.txtfirstqs26);
        questionLabel28 = findViewById(R.id.txtfirstqs27);
        questionLabel29 = findViewById(R.id.txtfirstqs28);
        questionLabel30 = findViewById(R.id.txtfirstqs29);
        questionLabel31 = findViewById(R.id.txtfirstqs30);
        questionLabel32 = findViewById(R.id.txtfirstqs31);
        questionLabel33 = findViewById(R.id.txtfirstqs32);

        questionLabel34 = findViewById(R.id.txtfirstqs33);
        questionLabel35 = findViewById(R.id.txtfirstqs34);
        questionLabel36 = findViewById(R.id.txtfirstqs35);
        questionLabel37 = findViewById(R.id.txtfirstqs36);
        questionLabel38 = findViewById(R.id.txtfirstqs37);
        questionLabel39 = findViewById(R.id.txtfirstqs38);
        questionLabel40 = findViewById(R.id.txtfirstqs39);
        questionLabel41 = findViewById(R.id.txtfirstqs40);
        questionLabel42 = findViewById(R.id.txtfirstqs41);
        questionLabel43 = findViewById(R.id.txtfirstqs42);
        questionLabel44 = findViewById(R.id.txtfirstqs43);
        questionLabel45 = findViewById(R.id.txtfirstqs44);
        questionLabel46 = findViewById(R.id.txtfirstqs45);
        questionLabel47 = findViewById(R.id.txtfirstqs46);
        questionLabel48 = findViewById(R.id.txtfirstqs47);
        questionLabel49 = findViewById(R.id.txtfirstqs48);
        questionLabel50 = findViewById(R.id.txtfirstqs49);

        questionLabel51 = findViewById(R.id.txtfirstqs50);
        questionLabel52 = findViewById(R.id.txtfirstqs51);
        questionLabel53 = findViewById(R.id.txtfirstqs52);
        questionLabel54 = findViewById(R.id.txtfirstqs53);
        questionLabel55 = findViewById(R.id.txtfirstqs54);
        questionLabel56 = findViewById(R.id.txtfirstqs55);
        questionLabel57 = findViewById(R.id.txtfirstqs56);


        // After this pass every section table is hidden, the first one included. Table seven and
        // enginePanel were already set GONE above and stay so.
        sectionTable1.setVisibility(View.GONE);
        sectionTable2.setVisibility(View.GONE);
        sectionTable3.setVisibility(View.GONE);
        sectionTable4.setVisibility(View.GONE);
        sectionTable5.setVisibility(View.GONE);
        sectionTable6.setVisibility(View.GONE);


        // Tags follow layout order: txtfirstqs gets "1" and txtfirstqsN gets N+1, up to
        // txtfirstqs56 with "57". So hintTextView1 carries "10" and questionLabel10 carries "13",
        // whatever the field names suggest.
        questionLabel1.setTag("1");
        questionLabel2.setTag("2");
        questionLabel3.setTag("3");
        questionLabel4.setTag("4");
        questionLabel5.setTag("5");
        questionLabel6.setTag("6");
        questionLabel7.setTag("7");
        questionLabel8.setTag("8");
        questionLabel9.setTag("9");
        hintTextView1.setTag("10");
        questionLabel11.setTag("11");
        hintTextView2.setTag("12");
        questionLabel10.setTag("13");
        hintTextView3.setTag("14");
        ((TextView) tagLabel49).setTag("15");
        hintTextView4.setTag("16");
        ((TextView) tagLabel51).setTag("17");

        hintTextView5.setTag("18");
        ((TextView) tagLabel53).setTag("19");
        hintTextView6.setTag("20");
        ((TextView) tagLabel55).setTag("21");
        hintTextView7.setTag("22");
        ((TextView) tagLabel57).setTag("23");

        questionLabel24.setTag("24");
        questionLabel25.setTag("25");
        questionLabel26.setTag("26");
        questionLabel27.setTag("27");
        questionLabel28.setTag("28");
        questionLabel29.setTag("29");
        questionLabel30.setTag("30");
        questionLabel31.setTag("31");
        questionLabel32.setTag("32");
        questionLabel33.setTag("33");

        questionLabel34.setTag("34");
        questionLabel35.setTag("35");
        questionLabel36.setTag("36");
        questionLabel37.setTag("37");
        questionLabel38.setTag("38");
        questionLabel39.setTag("39");
        questionLabel40.setTag("40");
        questionLabel41.setTag("41");
        questionLabel42.setTag("42");
        questionLabel43.setTag("43");
        questionLabel44.setTag("44");
        questionLabel45.setTag("45");
        questionLabel46.setTag("46");
        questionLabel47.setTag("47");
        questionLabel48.setTag("48");
        questionLabel49.setTag("49");
        questionLabel50.setTag("50");

        questionLabel51.setTag("51");
        questionLabel52.setTag("52");
        questionLabel53.setTag("53");
        questionLabel54.setTag("54");
        questionLabel55.setTag("55");
        questionLabel56.setTag("56");
        questionLabel57.setTag("57");

        //Getting Questions from the labels
        questionText1 = questionLabel1.getText().toString();
        questionText2 = questionLabel2.getText().toString();
        questionText3 = questionLabel3.getText().toString();
        questionText4 = questionLabel4.getText().toString();
        sectionTextA = questionLabel5.getText().toString();
        questionText5 = questionLabel6.getText().toString();
        sectionTextD = questionLabel7.getText().toString();
        selectedCodeR = questionLabel8.getText().toString();
        sectionTextG = questionLabel9.getText().toString();
        questionText6 = hintTextView1.getText().toString();
        sectionTextJ = questionLabel11.getText().toString();
        questionText7 = hintTextView2.getText().toString();
        sectionTextM = questionLabel10.getText().toString();
        selectedCodeX = hintTextView3.getText().toString();
        sectionTextP = ((TextView) tagLabel49).getText().toString();
        questionText8 = hintTextView4.getText().toString();

        questionText17 = ((TextView) tagLabel51).getText().toString();
        questionText18 = hintTextView5.getText().toString();
        questionText19 = ((TextView) tagLabel53).getText().toString();
        questionText20 = hintTextView6.getText().toString();
        questionText21 = ((TextView) tagLabel55).getText().toString();
        questionText22 = hintTextView7.getText().toString();



        // Writes indices 1 to 41 and leaves index 0 untouched. slotValues needs at least 42 slots,
        // or this throws ArrayIndexOutOfBoundsException.
        for (int k = 1; k < 42; k++) {
            slotValues[k] = questionText1;

            Log.i("Question_Array", "222" + slotValues.toString());
        }


        // Every box below follows this pattern. The tag is the digits of its layout id, and the
        // box is checked when that exact tag is among savedTokens. Matching is on whole tokens, so
        // a saved "111" does not check the box tagged "11". A box restored as checked gets the tag
        // plus "$,", here "11$,", and any other box gets plain "$,", so there is one "$," slot per
        // box either way. The field holding each string does not follow the tag; option12, for
        // instance, belongs to tag "11". Keep these pairings when editing.
        optionBox122 = findViewById(R.id.q11);
        optionBox122.setTag("11");
        if (savedTokens.contains("11")) {
            optionBox122.setChecked(true);
            option12 = optionBox122.getTag().toString() + "$,";
            optionBox122.getText().toString();
        } else {
            option12 = "$,";
        }

        optionBox172 = findViewById(R.id.q12);
        optionBox172.setTag("12");
        if (savedTokens.contains("12")) {
            optionBox172.setChecked(true);
            option17 = optionBox172.getTag().toString() + "$,";
        } else {
            option17 = "$,";
        }

        checkBoxQ13 = findViewById(R.id.q13);
        checkBoxQ13.setTag("13");
        if (savedTokens.contains("13")) {
            checkBoxQ13.setChecked(true);
            answer03 = checkBoxQ13.getTag().toString() + "$,";
            Log.i("a13", "13" + answer03);
        } else {
            answer03 = "$,";
        }

        checkBoxQ14 = findViewById(R.id.q14);
        checkBoxQ14.setTag("14");
        if (savedTokens.contains("14")) {
            checkBoxQ14.setChecked(true);
            tag4 = checkBoxQ14.getTag().toString() + "$,";
        } else {
            tag4 = "$,";
        }

        optionBox242 = findViewById(R.id.q15);
        optionBox242.setTag("15");
        if (savedTokens.contains("15")) {
            optionBox242.setChecked(true);
            option24 = optionBox242.getTag().toString() + "$,";
        } else {
            option24 = "$,";
        }

        optionBox31 = findViewById(R.id.q21);
        optionBox31.setTag("21");
        if (savedTokens.contains("21")) {
            optionBox31.setChecked(true);
            optionTag31 = optionBox31.getTag().toString() + "$,";
        } else {
            optionTag31 = "$,";
        }

        optionBox6 = findViewById(R.id.q22);
        optionBox6.setTag("22");
        if (savedTokens.contains("22")) {
            optionBox6.setChecked(true);
            option6 = optionBox6.getTag().toString() + "$,";
        } else {
            option6 = "$,";
        }

        optionBox12 = findViewById(R.id.q23);
        optionBox12.setTag("23");
        if (savedTokens.contains("23")) {
            optionBox12.setChecked(true);
            optionTag12 = optionBox12.getTag().toString() + "$,";
        } else {
            optionTag12 = "$,";
        }

        checkBoxQ31 = findViewById(R.id.q31);
        checkBoxQ31.setTag("31");
        if (savedTokens.contains("31")) {
            checkBoxQ31.setChecked(true);
            tag6 = checkBoxQ31.getTag().toString() + "$,";
        } else {
            tag6 = "$,";
        }
        checkBoxQ31 = findViewById(R.id.q31);
        checkBoxQ31.setTag("31");
        if (savedTokens.contains("31")) {
            checkBoxQ31.setChecked(true);
            tag6 = checkBoxQ31.getTag().toString() + "$,";
        } else {
            tag6 = "$,";
        }

        optionCheckBox32 = findViewById(R.id.q32);
        optionCheckBox32.setTag("32");

        if (savedTokens.contains("32")) {
            optionCheckBox32.setChecked(true);
            option32 = optionCheckBox32.getTag().toString() + "$,";
        } else {
            option32 = "$,";
        }

        optionBox22 = findViewById(R.id.q33);
        optionBox22.setTag("33");
        if (savedTokens.contains("33")) {
            optionBox22.setChecked(true);
            option33 = optionBox22.getTag().toString() + "$,";
        } else {
            option33 = "$,";
        }

        optionBox29 = findViewById(R.id.q41);
        optionBox29.setTag("41");
        if (savedTokens.contains("41")) {
            optionBox29.setChecked(true);
            option41 = optionBox29.getTag().toString() + "$,";
        } else {
            option41 = "$,";
        }

        optionBox4 = findViewById(R.id.q42);
        optionBox4.setTag("42");
        if (savedTokens.contains("42")) {
            optionBox4.setChecked(true);
            option42 = optionBox4.getTag().toString() + "$,";
        } else {
            option42 = "$,";
        }

        optionBox8 = findViewById(R.id.q43);
        optionBox8.setTag("43");
        if (savedTokens.contains("43")) {
            optionBox8.setChecked(true);
            option43 = optionBox8.getTag().toString() + "$,";
        } else {
            option43 = "$,";
        }

        optionBox13 = findViewById(R.id.q51);
        optionBox13.setTag("51");
        if (savedTokens.contains("51")) {
            optionBox13.setChecked(true);
            option51 = optionBox13.getTag().toString() + "$,";
        } else {
            option51 = "$,";
        }

        optionBox18 = findViewById(R.id.q52);
        optionBox18.setTag("52");
        if (savedTokens.contains("52")) {
            optionBox18.setChecked(true);
            option52 = optionBox18.getTag().toString() + "$,";
        } else {
            option52 = "$,";
        }

        optionBox23 = findViewById(R.id.q53);
        optionBox23.setTag("53");
        if (savedTokens.contains("53")) {
            optionBox23.setChecked(true);
            option53 = optionBox23.getTag().toString() + "$,";
        } else {
            option53 = "$,";
        }

        optionBox28 = findViewById(R.id.q54);
        optionBox28.setTag("54");
        if (savedTokens.contains("54")) {
            optionBox28.setChecked(true);
            option54 = optionBox28.getTag().toString() + "$,";
        } else {
            option54 = "$,";
        }

        optionCheckBox61 = findViewById(R.id.q61);
        optionCheckBox61.setTag("61");
        if (savedTokens.contains("61")) {
            optionCheckBox61.setChecked(true);
            answer19 = optionCheckBox61.getTag().toString() + "$,";
        } else {
            answer19 = "$,";
        }

        optionCheckBox62 = findViewById(R.id.q62);
        optionCheckBox62.setTag("62");
        if (savedTokens.contains("62")) {
            optionCheckBox62.setChecked(true);
            answer20 = optionCheckBox62.getTag().toString() + "$,";
        } else {
            answer20 = "$,";
        }

        optionCheckBox63 = findViewById(R.id.q63);
        optionCheckBox63.setTag("63");
        if (savedTokens.contains("63")) {
            optionCheckBox63.setChecked(true);
            answer21 = optionCheckBox63.getTag().toString() + "$,";
        } else {
            answer21 = "$,";
        }

        optionBox05 = findViewById(R.id.q64);
        optionBox05.setTag("64");
        if (savedTokens.contains("64")) {
            optionBox05.setChecked(true);
            optionTag05 = optionBox05.getTag().toString() + "$,";
        } else {
            optionTag05 = "$,";
        }

        optionBox102 = findViewById(R.id.q65);
        optionBox102.setTag("65");
        if (savedTokens.contains("65")) {
            optionBox102.setChecked(true);
            optionTag10 = optionBox102.getTag().toString() + "$,";
        } else {
            optionTag10 = "$,";
        }

        optionBox152 = findViewById(R.id.q66);
        optionBox152.setTag("66");
        if (savedTokens.contains("66")) {
            optionBox152.setChecked(true);
            optionTag15 = optionBox152.getTag().toString() + "$,";
        } else {
            optionTag15 = "$,";
        }

        optionBox202 = findViewById(R.id.q67);
        optionBox202.setTag("67");
        if (savedTokens.contains("67")) {
            optionBox202.setChecked(true);
            optionTag20 = optionBox202.getTag().toString() + "$,";
        } else {
            optionTag20 = "$,";
        }

        optionBox252 = findViewById(R.id.q68);
        optionBox252.setTag("68");
        if (savedTokens.contains("68")) {
            optionBox252.setChecked(true);
            optionTag25 = optionBox252.getTag().toString() + "$,";
        } else {
            optionTag25 = "$,";
        }

        optionBox302 = findViewById(R.id.q71);
        optionBox302.setTag("71");
        if (savedTokens.contains("71")) {
            optionBox302.setChecked(true);
            optionTag30 = optionBox302.getTag().toString() + "$,";
        } else {
            optionTag30 = "$,";
        }

        optionBox35 = findViewById(R.id.q72);
        optionBox35.setTag("72");
        if (savedTokens.contains("72")) {
            optionBox35.setChecked(true);
            optionTag35 = optionBox35.getTag().toString() + "$,";
        } else {
            optionTag35 = "$,";
        }

        checkBoxQ73 = findViewById(R.id.q73);
        checkBoxQ73.setTag("73");
        if (savedTokens.contains("73")) {
            checkBoxQ73.setChecked(true);
            tag7 = checkBoxQ73.getTag().toString() + "$,";
        } else {
            tag7 = "$,";
        }

        checkBoxQ74 = findViewById(R.id.q74);
        checkBoxQ74.setTag("74");
        if (savedTokens.contains("74")) {
            checkBoxQ74.setChecked(true);
            tag8 = checkBoxQ74.getTag().toString() + "$,";
        } else {
            tag8 = "$,";
        }

        checkBoxQ75 = findViewById(R.id.q75);
        checkBoxQ75.setTag("75");
        if (savedTokens.contains("75")) {
            checkBoxQ75.setChecked(true);
            tag9 = checkBoxQ75.getTag().toString() + "$,";
        } else {
            tag9 = "$,";
        }

        checkBoxQ76 = findViewById(R.id.q76);
        checkBoxQ76.setTag("76");
        if (savedTokens.contains("76")) {
            checkBoxQ76.setChecked(true);
            tag10 = checkBoxQ76.getTag().toString() + "$,";
        } else {
            tag10 = "$,";
        }

        checkBoxQ77 = findViewById(R.id.q77);
        checkBoxQ77.setTag("77");
        if (savedTokens.contains("77")) {
            checkBoxQ77.setChecked(true);
            tag11 = checkBoxQ77.getTag().toString() + "$,";
        } else {
            tag11 = "$,";
        }

        checkBoxQ78 = findViewById(R.id.q78);
        checkBoxQ78.setTag("78");
        if (savedTokens.contains("78")) {
            checkBoxQ78.setChecked(true);
            tag12 = checkBoxQ78.getTag().toString() + "$,";
        } else {
            tag12 = "$,";
        }

        checkBoxQ81 = findViewById(R.id.q81);
        checkBoxQ81.setTag("81");
        if (savedTokens.contains("81")) {
            checkBoxQ81.setChecked(true);
            tag13 = checkBoxQ81.getTag().toString() + "$,";
        } else {
            tag13 = "$,";
        }

        optionBox1 = findViewById(R.id.q82);
        optionBox1.setTag("82");
        if (savedTokens.contains("82")) {
            optionBox1.setChecked(true);
            option82 = optionBox1.getTag().toString() + "$,";
        } else {
            option82 = "$,";
        }

        optionBox5 = findViewById(R.id.q83);
        optionBox5.setTag("83");
        if (savedTokens.contains("83")) {
            optionBox5.setChecked(true);
            option83 = optionBox5.getTag().toString() + "$,";
        } else {
            option83 = "$,";
        }

        optionBox9 = findViewById(R.id.q84);
        optionBox9.setTag("84");
        if (savedTokens.contains("84")) {
            optionBox9.setChecked(true);
            option84 = optionBox9.getTag().toString() + "$,";
        } else {
            option84 = "$,";
        }

        optionBox14 = findViewById(R.id.q85);
        optionBox14.setTag("85");
        if (savedTokens.contains("85")) {
            optionBox14.setChecked(true);
            option85 = optionBox14.getTag().toString() + "$,";
        } else {
            option85 = "$,";
        }

        optionBox19 = findViewById(R.id.q91);
        optionBox19.setTag("91");
        if (savedTokens.contains("91")) {
            optionBox19.setChecked(true);
            option91 = optionBox19.getTag().toString() + "$,";
        } else {
            option91 = "$,";
        }

        optionBox292 = findViewById(R.id.q92);
        optionBox292.setTag("92");
        if (savedTokens.contains("92")) {
            optionBox292.setChecked(true);
            option92 = optionBox292.getTag().toString() + "$,";
        } else {
            option92 = "$,";
        }

        optionCheckBox101 = findViewById(R.id.q101);
        optionCheckBox101.setTag("101");
        if (savedTokens.contains("101")) {
            optionCheckBox101.setChecked(true);
            tag14 = optionCheckBox101.getTag().toString() + "$,";
        } else {
            tag14 = "$,";
        }

        optionCheckBox102 = findViewById(R.id.q102);
        optionCheckBox102.setTag("102");

        if (savedTokens.contains("102")) {
            optionCheckBox102.setChecked(true);
            answer102 = optionCheckBox102.getTag().toString() + "$,";
        } else {
            answer102 = "$,";
        }

        optionCheckBox103 = findViewById(R.id.q103);
        optionCheckBox103.setTag("103");
        if (savedTokens.contains("103")) {
            optionCheckBox103.setChecked(true);
            answer103 = optionCheckBox103.getTag().toString() + "$,";
        } else {
            answer103 = "$,";
        }

        optionBox01 = findViewById(R.id.q104);
        optionBox01.setTag("104");
        if (savedTokens.contains("104")) {
            optionBox01.setChecked(true);
            answer104 = optionBox01.getTag().toString() + "$,";
        } else {
            answer104 = "$,";
        }

        optionBox06 = findViewById(R.id.q111);
        optionBox06.setTag("111");
        if (savedTokens.contains("111")) {
            optionBox06.setChecked(true);
            answer111 = optionBox06.getTag().toString() + "$,";
        } else {
            answer111 = "$,";
        }

        optionBox112 = findViewById(R.id.q112);
        optionBox112.setTag("112");
        if (savedTokens.contains("112")) {
            optionBox112.setChecked(true);
            answer112 = optionBox112.getTag().toString() + "$,";
        } else {
            answer112 = "$,";
        }

        optionBox162 = findViewById(R.id.q113);
        optionBox162.setTag("113");
        if (savedTokens.contains("113")) {
            optionBox162.setChecked(true);
            answer113 = optionBox162.getTag().toString() + "$,";
        } else {
            answer113 = "$,";
        }

        optionBox212 = findViewById(R.id.q114);
        optionBox212.setTag("114");
        if (savedTokens.contains("114")) {
            optionBox212.setChecked(true);
            answer114 = optionBox212.getTag().toString() + "$,";
        } else {
            answer114 = "$,";
        }

        optionBox262 = findViewById(R.id.q121);
        optionBox262.setTag("121");

        if (savedTokens.contains("121")) {
            optionBox262.setChecked(true);
            answer121 = optionBox262.getTag().toString() + "$,";
        } else {
            answer121 = "$,";
        }

        optionBox36 = findViewById(R.id.q122);
        optionBox36.setTag("122");
        if (savedTokens.contains("122")) {
            optionBox36.setChecked(true);
            answer122 = optionBox36.getTag().toString() + "$,";
        } else {
            answer122 = "$,";
        }

        checkBoxQ123 = findViewById(R.id.q123);
        checkBoxQ123.setTag("123");
        if (savedTokens.contains("123")) {
            checkBoxQ123.setChecked(true);
            tag15 = checkBoxQ123.getTag().toString() + "$,";
        } else {
            tag15 = "$,";
        }

        checkBoxQ141 = findViewById(R.id.q141);
        checkBoxQ141.setTag("141");
        if (savedTokens.contains("141")) {
            checkBoxQ141.setChecked(true);
            tag16 = checkBoxQ141.getTag().toString() + "$,";
        } else {
            tag16 = "$,";
        }

        checkBoxQ142 = findViewById(R.id.q142);
        checkBoxQ142.setTag("142");
        if (savedTokens.contains("142")) {
            checkBoxQ142.setChecked(true);
            tag17 = checkBoxQ142.getTag().toString() + "$,";
        } else {
            tag17 = "$,";
        }

        checkBoxQ143 = findViewById(R.id.q143);
        checkBoxQ143.setTag("143");
        if (savedTokens.contains("143")) {
            checkBoxQ143.setChecked(true);
            tag18 = checkBoxQ143.getTag().toString() + "$,";
        } else {
            tag18 = "$,";
        }

        checkBoxQ171 = findViewById(R.id.q171);
        checkBoxQ171.setTag("171");
        if (savedTokens.contains("171")) {
            checkBoxQ171.setChecked(true);
            tag19 = checkBoxQ171.getTag().toString() + "$,";
        } else {
            tag19 = "$,";
        }

        // optionBox3 is tagged "172" and its string is kept in tag20, next to tag19 for "171".
        optionBox3 = findViewById(R.id.q172);
        optionBox3.setTag("172");
        if (savedTokens.contains("172")) {
            optionBox3.setChecked(true);
            tag20 = optionBox3.getTag().toString() + "$,";
        } else {
            tag20 = "$,";
        }

        checkBoxQ191 = findViewById(R.id.q191);
        checkBoxQ191.setTag("191");
        if (savedTokens.contains("191")) {
            checkBoxQ191.setChecked(true);
            tag21 = checkBoxQ191.getTag().toString() + "$,";
        } else {
            tag21 = "$,";
        }

        checkBoxQ192 = findViewById(R.id.q192);
        checkBoxQ192.setTag("192");
        if (savedTokens.contains("192")) {
            checkBoxQ192.setChecked(true);
            tag22 = checkBoxQ192.getTag().toString() + "$,";
        } else {
            tag22 = "$,";
        }

        optionBox2 = findViewById(R.id.q201);
        optionBox2.setTag("201");
        if (savedTokens.contains("201")) {
            optionBox2.setChecked(true);
            option201 = optionBox2.getTag().toString() + "$,";
        } else {
            option201 = "$,";
        }

        optionBox10 = findViewById(R.id.q202);
        optionBox10.setTag("202");
        if (savedTokens.contains("202")) {
            optionBox10.setChecked(true);
            option202 = optionBox10.getTag().toString() + "$,";
        } else {
            option202 = "$,";
        }

        optionBox15 = findViewById(R.id.q203);
        optionBox15.setTag("203");
        if (savedTokens.contains("203")) {
            optionBox15.setChecked(true);
            option203 = optionBox15.getTag().toString() + "$,";
        } else {
            option203 = "$,";
        }

        optionBox20 = findViewById(R.id.q204);
        optionBox20.setTag("204");
        if (savedTokens.contains("204")) {
            optionBox20.setChecked(true);
            option204 = optionBox20.getTag().toString() + "$,";
        } else {
            option204 = "$,";
        }

        optionBox25 = findViewById(R.id.q211);
        optionBox25.setTag("211");
        if (savedTokens.contains("211")) {
            optionBox25.setChecked(true);
            option211 = optionBox25.getTag().toString() + "$,";
        } else {
            option211 = "$,";
        }

        optionBox30 = findViewById(R.id.q212);
        optionBox30.setTag("212");
        if (savedTokens.contains("212")) {
            optionBox30.setChecked(true);
            option212 = optionBox30.getTag().toString() + "$,";
        } else {
            option212 = "$,";
        }

        checkBoxQ221 = findViewById(R.id.q221);
        checkBoxQ221.setTag("221");
        if (savedTokens.contains("221")) {
            checkBoxQ221.setChecked(true);
            answer221 = checkBoxQ221.getTag().toString() + "$,";
        } else {
            answer221 = "$,";
        }

        checkBoxQ222 = findViewById(R.id.q222);
        checkBoxQ222.setTag("222");
        if (savedTokens.contains("222")) {
            checkBoxQ222.setChecked(true);
            answer222 = checkBoxQ222.getTag().toString() + "$,";
        } else {
            answer222 = "$,";
        }

        checkBoxQ231 = findViewById(R.id.q231);
        checkBoxQ231.setTag("231");
        if (savedTokens.contains("231")) {
            checkBoxQ231.setChecked(true);
            answer231 = checkBoxQ231.getTag().toString() + "$,";
        } else {
            answer231 = "$,";
        }

        // optionTag02 is a check box despite its name; it carries tag "232" and its string goes to
        // answer232.
        optionTag02 = findViewById(R.id.q232);
        optionTag02.setTag("232");
        if (savedTokens.contains("232")) {
            optionTag02.setChecked(true);
            answer232 = optionTag02.getTag().toString() + "$,";
        } else {
            answer232 = "$,";
        }

        checkBoxQ241 = findViewById(R.id.q241);
        checkBoxQ241.setTag("241");
        if (savedTokens.contains("241")) {
            checkBoxQ241.setChecked(true);
            answer241 = checkBoxQ241.getTag().toString() + "$,";
        } else {
            answer241 = "$,";
        }

        checkBoxQ242 = findViewById(R.id.q242);
        checkBoxQ242.setTag("242");
        if (savedTokens.contains("242")) {
            checkBoxQ242.setChecked(true);
            answer242 = checkBoxQ242.getTag().toString() + "$,";
        } else {
            answer242 = "$,";
        }

        checkBoxQ243 = findViewById(R.id.q243);
        checkBoxQ243.setTag("243");
        if (savedTokens.contains("243")) {
            checkBoxQ243.setChecked(true);
            answer243 = checkBoxQ243.getTag().toString() + "$,";
        } else {
            answer243 = "$,";
        }

        checkBoxQ244 = findViewById(R.id.q244);
        checkBoxQ244.setTag("244");
        if (savedTokens.contains("244")) {
            checkBoxQ244.setChecked(true);
            answer244 = checkBoxQ244.getTag().toString() + "$,";
        } else {
            answer244 = "$,";
        }

        checkBoxQ281 = findViewById(R.id.q281);
        checkBoxQ281.setTag("281");
        if (savedTokens.contains("281")) {
            checkBoxQ281.setChecked(true);
            answer281 = checkBoxQ281.getTag().toString() + "$,";
        } else {
            answer281 = "$,";
        }

        checkBoxQ282 = findViewById(R.id.q282);
        checkBoxQ282.setTag("282");
        if (savedTokens.contains("282")) {
            checkBoxQ282.setChecked(true);
            answer282 = checkBoxQ282.getTag().toString() + "$,";
        } else {
            answer282 = "$,";
        }

        checkBoxQ291 = findViewById(R.id.q291);
        checkBoxQ291.setTag("291");
        if (savedTokens.contains("291")) {
            checkBoxQ291.setChecked(true);
            answer291 = checkBoxQ291.getTag().toString() + "$,";
        } else {
            answer291 = "$,";
        }

        checkBoxQ292 = findViewById(R.id.q292);
        checkBoxQ292.setTag("292");
        if (savedTokens.contains("292")) {
            checkBoxQ292.setChecked(true);
            answer292 = checkBoxQ292.getTag().toString() + "$,";
        } else {
            answer292 = "$,";
        }

        checkBoxQ293 = findViewById(R.id.q293);
        checkBoxQ293.setTag("293");
        if (savedTokens.contains("293")) {
            checkBoxQ293.setChecked(true);
            answer293 = checkBoxQ293.getTag().toString() + "$,";
        } else {
            answer293 = "$,";
        }

        checkBoxQ294 = findViewById(R.id.q294);
        checkBoxQ294.setTag("294");
        if (savedTokens.contains("294")) {
            checkBoxQ294.setChecked(true);
            answer294 = checkBoxQ294.getTag().toString() + "$,";
        } else {
            answer294 = "$,";
        }

        checkBoxQ301 = findViewById(R.id.q301);
        checkBoxQ301.setTag("301");
        if (savedTokens.contains("301")) {
            checkBoxQ301.setChecked(true);
            answer301 = checkBoxQ301.getTag().toString() + "$,";
        } else {
            answer301 = "$,";
        }

        checkBoxQ302 = findViewById(R.id.q302);
        checkBoxQ302.setTag("302");
        if (savedTokens.contains("302")) {
            checkBoxQ302.setChecked(true);
            answer302 = checkBoxQ302.getTag().toString() + "$,";
        } else {
            answer302 = "$,";
        }

        checkBoxQ311 = findViewById(R.id.q311);
        checkBoxQ311.setTag("311");
        if (savedTokens.contains("311")) {
            checkBoxQ311.setChecked(true);
            answer311 = checkBoxQ311.getTag().toString() + "$,";
        } else {
            answer311 = "$,";
        }

        checkBoxQ312 = findViewById(R.id.q312);
        checkBoxQ312.setTag("312");
        if (savedTokens.contains("312")) {
            checkBoxQ312.setChecked(true);
            answer312 = checkBoxQ312.getTag().toString() + "$,";
        } else {
            answer312 = "$,";
        }

        checkBoxQ341 = findViewById(R.id.q341);
        checkBoxQ341.setTag("341");
        if (savedTokens.contains("341")) {
            checkBoxQ341.setChecked(true);
            answer341 = checkBoxQ341.getTag().toString() + "$,";
        } else {
            answer341 = "$,";
        }

        checkBoxQ342 = findViewById(R.id.q342);
        checkBoxQ342.setTag("342");
        if (savedTokens.contains("342")) {
            checkBoxQ342.setChecked(true);
            answer342 = checkBoxQ342.getTag().toString() + "$,";
        } else {
            answer342 = "$,";
        }

        checkBoxQ361 = findViewById(R.id.q361);
        checkBoxQ361.setTag("361");
        if (savedTokens.contains("361")) {
            checkBoxQ361.setChecked(true);
            answer361 = checkBoxQ361.getTag().toString() + "$,";
        } else {
            answer361 = "$,";
        }

        checkBoxQ362 = findViewById(R.id.q362);
        checkBoxQ362.setTag("362");
        if (savedTokens.contains("362")) {
            checkBoxQ362.setChecked(true);
            answer362 = checkBoxQ362.getTag().toString() + "$,";
        } else {
            answer362 = "$,";
        }

        checkBoxQ363 = findViewById(R.id.q363);
        checkBoxQ363.setTag("363");
        if (savedTokens.contains("363")) {
            checkBoxQ363.setChecked(true);
            answer363 = checkBoxQ363.getTag().toString() + "$,";
        } else {
            answer363 = "$,";
        }

        checkBoxQ364 = findViewById(R.id.q364);
        checkBoxQ364.setTag("364");
        if (savedTokens.contains("364")) {
            checkBoxQ364.setChecked(true);
            answer364 = checkBoxQ364.getTag().toString() + "$,";
        } else {
            answer364 = "$,";
        }

        checkBoxQ365 = findViewById(R.id.q365);
        checkBoxQ365.setTag("365");
        if (savedTokens.contains("365")) {
            checkBoxQ365.setChecked(true);
            answer365 = checkBoxQ365.getTag().toString() + "$,";
        } else {
            answer365 = "$,";
        }

        checkBoxQ371 = findViewById(R.id.q371);
        checkBoxQ371.setTag("371");
        if (savedTokens.contains("371")) {
            checkBoxQ371.setChecked(true);
            answer371 = checkBoxQ371.getTag().toString() + "$,";
        } else {
            answer371 = "$,";
        }

        checkBoxQ372 = findViewById(R.id.q372);
        checkBoxQ372.setTag("372");
        if (savedTokens.contains("372")) {
            checkBoxQ372.setChecked(true);
            answer372 = checkBoxQ372.getTag().toString() + "$,";
        } else {
            answer372 = "$,";
        }

        checkBoxQ373 = findViewById(R.id.q373);
        checkBoxQ373.setTag("373");
        if (savedTokens.contains("373")) {
            checkBoxQ373.setChecked(true);
            answer373 = checkBoxQ373.getTag().toString() + "$,";
        } else {
            answer373 = "$,";
        }

        checkBoxQ374 = findViewById(R.id.q374);
        checkBoxQ374.setTag("374");
        if (savedTokens.contains("374")) {
            checkBoxQ374.setChecked(true);
            answer374 = checkBoxQ374.getTag().toString() + "$,";
        } else {
            answer374 = "$,";
        }

        checkBoxQ381 = findViewById(R.id.q381);
        checkBoxQ381.setTag("381");
        if (savedTokens.contains("381")) {
            checkBoxQ381.setChecked(true);
            answer381 = checkBoxQ381.getTag().toString() + "$,";
        } else {
            answer381 = "$,";
        }

        checkBoxQ382 = findViewById(R.id.q382);
        checkBoxQ382.setTag("382");
        if (savedTokens.contains("382")) {
            checkBoxQ382.setChecked(true);
            answer382 = checkBoxQ382.getTag().toString() + "$,";
        } else {
            answer382 = "$,";
        }

        checkBoxQ391 = findViewById(R.id.q391);
        checkBoxQ391.setTag("391");
        if (savedTokens.contains("391")) {
            checkBoxQ391.setChecked(true);
            answer391 = checkBoxQ391.getTag().toString() + "$,";
        } else {
            answer391 = "$,";
        }

        checkBoxQ392 = findViewById(R.id.q392);
        checkBoxQ392.setTag("392");
        if (savedTokens.contains("392")) {
            checkBoxQ392.setChecked(true);
            answer392 = checkBoxQ392.getTag().toString() + "$,";
        } else {
            answer392 = "$,";
        }

        checkBoxQ393 = findViewById(R.id.q393);
        checkBoxQ393.setTag("393");
        if (savedTokens.contains("393")) {
            checkBoxQ393.setChecked(true);
            answer393 = checkBoxQ393.getTag().toString() + "$,";
        } else {
            answer393 = "$,";
        }

        checkBoxQ401 = findViewById(R.id.q401);
        checkBoxQ401.setTag("401");
        if (savedTokens.contains("401")) {
            checkBoxQ401.setChecked(true);
            answer401 = checkBoxQ401.getTag().toString() + "$,";
        } else {
            answer401 = "$,";
        }

        checkBoxQ402 = findViewById(R.id.q402);
        checkBoxQ402.setTag("402");
        if (savedTokens.contains("402")) {
            checkBoxQ402.setChecked(true);
            answer402 = checkBoxQ402.getTag().toString() + "$,";
        } else {
            answer402 = "$,";
        }

        checkBoxQ411 = findViewById(R.id.q411);
        checkBoxQ411.setTag("411");
        if (savedTokens.contains("411")) {
            checkBoxQ411.setChecked(true);
            answer411 = checkBoxQ411.getTag().toString() + "$,";
        } else {
            answer411 = "$,";
        }

        checkBoxQ412 = findViewById(R.id.q412);
        checkBoxQ412.setTag("412");
        if (savedTokens.contains("412")) {
            checkBoxQ412.setChecked(true);
            answer412 = checkBoxQ412.getTag().toString() + "$,";
        } else {
            answer412 = "$,";
        }

        checkBoxQ413 = findViewById(R.id.q413);
        checkBoxQ413.setTag("413");
        if (savedTokens.contains("413")) {
            checkBoxQ413.setChecked(true);
            answer413 = checkBoxQ413.getTag().toString() + "$,";
        } else {
            answer413 = "$,";
        }

        checkBoxQ421 = findViewById(R.id.q421);
        checkBoxQ421.setTag("421");
        if (savedTokens.contains("421")) {
            checkBoxQ421.setChecked(true);
            answer421 = checkBoxQ421.getTag().toString() + "$,";
        } else {
            answer421 = "$,";
        }

        checkBoxQ422 = findViewById(R.id.q422);
        checkBoxQ422.setTag("422");
        if (savedTokens.contains("422")) {
            checkBoxQ422.setChecked(true);
            answer422 = checkBoxQ422.getTag().toString() + "$,";
        } else {
            answer422 = "$,";
        }

        checkBoxQ431 = findViewById(R.id.q431);
        checkBoxQ431.setTag("431");
        if (savedTokens.contains("431")) {
            checkBoxQ431.setChecked(true);
            answer431 = checkBoxQ431.getTag().toString() + "$,";
        } else {
            answer431 = "$,";
        }

        checkBoxQ432 = findViewById(R.id.q432);
        checkBoxQ432.setTag("432");
        if (savedTokens.contains("432")) {
            checkBoxQ432.setChecked(true);
            answer432 = checkBoxQ432.getTag().toString() + "$,";
        } else {
            answer432 = "$,";
        }

        checkBoxQ441 = findViewById(R.id.q441);
        checkBoxQ441.setTag("441");
        if (savedTokens.contains("441")) {
            checkBoxQ441.setChecked(true);
            answer441 = checkBoxQ441.getTag().toString() + "$,";
        } else {
            answer441 = "$,";
        }

        checkBoxQ442 = findViewById(R.id.q442);
        checkBoxQ442.setTag("442");
        if (savedTokens.contains("442")) {
            checkBoxQ442.setChecked(true);
            answer442 = checkBoxQ442.getTag().toString() + "$,";
        } else {
            answer442 = "$,";
        }

        checkBoxQ451 = findViewById(R.id.q451);
        checkBoxQ451.setTag("451");
        if (savedTokens.contains("451")) {
            checkBoxQ451.setChecked(true);
            answer451 = checkBoxQ451.getTag().toString() + "$,";
        } else {
            answer451 = "$,";
        }

        checkBoxQ452 = findViewById(R.id.q452);
        checkBoxQ452.setTag("452");
        if (savedTokens.contains("452")) {
            checkBoxQ452.setChecked(true);
            answer452 = checkBoxQ452.getTag().toString() + "$,";
        } else {
            answer452 = "$,";
        }

        checkBoxQ481 = findViewById(R.id.q481);
        checkBoxQ481.setTag("481");
        if (savedTokens.contains("481")) {
            checkBoxQ481.setChecked(true);
            answer481 = checkBoxQ481.getTag().toString() + "$,";
        } else {
            answer481 = "$,";
        }

        checkBoxQ482 = findViewById(R.id.q482);
        checkBoxQ482.setTag("482");
        if (savedTokens.contains("482")) {
            checkBoxQ482.setChecked(true);
            answer482 = checkBoxQ482.getTag().toString() + "$,";
        } else {
            answer482 = "$,";
        }

        checkBoxQ483 = findViewById(R.id.q483);
        checkBoxQ483.setTag("483");
        if (savedTokens.contains("483")) {
            checkBoxQ483.setChecked(true);
            answer483 = checkBoxQ483.getTag().toString() + "$,";
        } else {
            answer483 = "$,";
        }

        checkBoxQ484 = findViewById(R.id.q484);
        checkBoxQ484.setTag("484");
        if (savedTokens.contains("484")) {
            checkBoxQ484.setChecked(true);
            answer484 = checkBoxQ484.getTag().toString() + "$,";
        } else {
            answer484 = "$,";
        }

        checkBoxQ501 = findViewById(R.id.q501);
        checkBoxQ501.setTag("501");
        if (savedTokens.contains("501")) {
            checkBoxQ501.setChecked(true);
            answer501 = checkBoxQ501.getTag().toString() + "$,";
        } else {
            answer501 = "$,";
        }

        checkBoxQ502 = findViewById(R.id.q502);
        checkBoxQ502.setTag("502");
        if (savedTokens.contains("502")) {
            checkBoxQ502.setChecked(true);
            answer502 = checkBoxQ502.getTag().toString() + "$,";
        } else {
            answer502 = "$,";
        }

        checkBoxQ511 = findViewById(R.id.q511);
        checkBoxQ511.setTag("511");
        if (savedTokens.contains("511")) {
            checkBoxQ511.setChecked(true);
            answer511 = checkBoxQ511.getTag().toString() + "$,";
        } else {
            answer511 = "$,";
        }

        checkBoxQ512 = findViewById(R.id.q512);
        checkBoxQ512.setTag("512");
        if (savedTokens.contains("512")) {
            checkBoxQ512.setChecked(true);
            answer512 = checkBoxQ512.getTag().toString() + "$,";
        } else {
            answer512 = "$,";
        }

        // Text answers come from savedEntries, keyed with the "q" prefix ("q131"), unlike the bare
        // digits used for box tags. A field whose key was not saved keeps its layout text. No
        // listeners are set on these fields here.
        editQ131 = findViewById(R.id.q131);
        if (savedEntries.containsKey("q131")) {
            editQ131.setText(savedEntries.get("q131"));
        }
        editQ151 = findViewById(R.id.q151);
        if (savedEntries.containsKey("q151")) {
            editQ151.setText(savedEntries.get("q151"));
        }
        editQ161 = findViewById(R.id.q161);
        if (savedEntries.containsKey("q161")) {
            editQ161.setText(savedEntries.get("q161"));
        }
        editQ181 = findViewById(R.id.q181);
        if (savedEntries.containsKey("q181")) {
            editQ181.setText(savedEntries.get("q181"));
        }
        editQ251 = findViewById(R.id.q251);
        if (savedEntries.containsKey("q251")) {
            editQ251.setText(savedEntries.get("q251"));
        }
        editQ261 = findViewById(R.id.q261);
        if (savedEntries.containsKey("q261")) {
            editQ261.setText(savedEntries.get("q261"));
        }
        editQ271 = findViewById(R.id.q271);
        if (savedEntries.containsKey("q271")) {
            editQ271.setText(savedEntries.get("q271"));
        }
        editQ321 = findViewById(R.id.q321);
        if (savedEntries.containsKey("q321")) {
            editQ321.setText(savedEntries.get("q321"));
        }
        editQ331 = findViewById(R.id.q331);
        if (savedEntries.containsKey("q331")) {
            editQ331.setText(savedEntries.get("q331"));
        }
        editQ351 = findViewById(R.id.q351);
        if (savedEntries.containsKey("q351")) {
            editQ351.setText(savedEntries.get("q351"));
        }
        editQ461 = findViewById(R.id.q461);
        if (savedEntries.containsKey("q461")) {
            editQ461.setText(savedEntries.get("q461"));
        }
        editQ471 = findViewById(R.id.q471);
        if (savedEntries.containsKey("q471")) {
            editQ471.setText(savedEntries.get("q471"));
        }
        editQ491 = findViewById(R.id.q491);
        if (savedEntries.containsKey("q491")) {
            editQ491.setText(savedEntries.get("q491"));
        }
        editQ521 = findViewById(R.id.q521);
        if (savedEntries.containsKey("q521")) {
            editQ521.setText(savedEntries.get("q521"));
        }
        editQ531 = findViewById(R.id.q531);
        if (savedEntries.containsKey("q531")) {
            editQ531.setText(savedEntries.get("q531"));
        }
        editQ541 = findViewById(R.id.q541);
        if (savedEntries.containsKey("q541")) {
            editQ541.setText(savedEntries.get("q541"));
        }
        editQ551 = findViewById(R.id.q551);
        if (savedEntries.containsKey("q551")) {
            editQ551.setText(savedEntries.get("q551"));
        }
        editQ561 = findViewById(R.id.q561);
        if (savedEntries.containsKey("q561")) {
            editQ561.setText(savedEntries.get("q561"));
        }
        editQ571 = findViewById(R.id.q571);
        if (savedEntries.containsKey("q571")) {
            editQ571.setText(savedEntries.get("q571"));
        }

        // Listeners are attached only after every box above has been restored. The
        // setChecked(true) calls during restore therefore run with no listener in place and reach
        // no onCheckedQ handler. Moving this block above the restore code would call a handler for
        // every restored box. Each handler is named after the box's tag, not its field:
        // optionBox122 carries tag "11" and goes to onCheckedQ11, and optionBox3 carries "172" and
        // goes to onCheckedQ172.
        optionBox122.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ11(button, isChecked));
        optionBox172.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ12(button, isChecked));
        checkBoxQ13.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ13(button, isChecked));
        checkBoxQ14.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ14(button, isChecked));
        optionBox242.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ15(button, isChecked));
        optionBox31.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ21(button, isChecked));
        optionBox6.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ22(button, isChecked));
        optionBox12.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ23(button, isChecked));
        checkBoxQ31.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ31(button, isChecked));
        optionCheckBox32.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ32(button, isChecked));
        optionBox22.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ33(button, isChecked));
        optionBox29.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ41(button, isChecked));
        optionBox4.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ42(button, isChecked));
        optionBox8.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ43(button, isChecked));
        optionBox13.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ51(button, isChecked));
        optionBox18.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ52(button, isChecked));
        optionBox23.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ53(button, isChecked));
        optionBox28.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ54(button, isChecked));
        optionCheckBox61.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ61(button, isChecked));
        optionCheckBox62.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ62(button, isChecked));
        optionCheckBox63.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ63(button, isChecked));
        optionBox05.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ64(button, isChecked));
        optionBox102.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ65(button, isChecked));
        optionBox152.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ66(button, isChecked));
        optionBox202.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ67(button, isChecked));
        optionBox252.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ68(button, isChecked));
        optionBox302.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ71(button, isChecked));
        optionBox35.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ72(button, isChecked));
        checkBoxQ73.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ73(button, isChecked));
        checkBoxQ74.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ74(button, isChecked));
        checkBoxQ75.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ75(button, isChecked));
        checkBoxQ76.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ76(button, isChecked));
        checkBoxQ77.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ77(button, isChecked));
        checkBoxQ78.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ78(button, isChecked));
        checkBoxQ81.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ81(button, isChecked));
        optionBox1.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ82(button, isChecked));
        optionBox5.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ83(button, isChecked));
        optionBox9.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ84(button, isChecked));
        optionBox14.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ85(button, isChecked));
        optionBox19.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ91(button, isChecked));
        optionBox292.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ92(button, isChecked));
        optionCheckBox101.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ101(button, isChecked));
        optionCheckBox102.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ102(button, isChecked));
        optionCheckBox103.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ103(button, isChecked));
        optionBox01.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ104(button, isChecked));
        optionBox06.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ111(button, isChecked));
        optionBox112.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ112(button, isChecked));
        optionBox162.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ113(button, isChecked));
        optionBox212.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ114(button, isChecked));
        optionBox262.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ121(button, isChecked));
        optionBox36.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ122(button, isChecked));
        checkBoxQ123.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ123(button, isChecked));
        checkBoxQ141.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ141(button, isChecked));
        checkBoxQ142.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ142(button, isChecked));
        checkBoxQ143.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ143(button, isChecked));
        checkBoxQ171.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ171(button, isChecked));
        optionBox3.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ172(button, isChecked));
        checkBoxQ191.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ191(button, isChecked));
        checkBoxQ192.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ192(button, isChecked));
        optionBox2.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ201(button, isChecked));
        optionBox10.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ202(button, isChecked));
        optionBox15.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ203(button, isChecked));
        optionBox20.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ204(button, isChecked));
        optionBox25.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ211(button, isChecked));
        optionBox30.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ212(button, isChecked));
        checkBoxQ221.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ221(button, isChecked));
        checkBoxQ222.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ222(button, isChecked));
        checkBoxQ231.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ231(button, isChecked));
        optionTag02.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ232(button, isChecked));
        checkBoxQ241.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ241(button, isChecked));
        checkBoxQ242.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ242(button, isChecked));
        checkBoxQ243.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ243(button, isChecked));
        checkBoxQ244.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ244(button, isChecked));
        checkBoxQ281.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ281(button, isChecked));
        checkBoxQ282.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ282(button, isChecked));
        checkBoxQ291.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ291(button, isChecked));
        checkBoxQ292.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ292(button, isChecked));
        checkBoxQ293.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ293(button, isChecked));
        checkBoxQ294.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ294(button, isChecked));
        checkBoxQ301.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ301(button, isChecked));
        checkBoxQ302.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ302(button, isChecked));
        checkBoxQ311.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ311(button, isChecked));
        checkBoxQ312.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ312(button, isChecked));
        checkBoxQ341.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ341(button, isChecked));
        checkBoxQ342.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ342(button, isChecked));
        checkBoxQ361.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ361(button, isChecked));
        checkBoxQ362.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ362(button, isChecked));
        checkBoxQ363.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ363(button, isChecked));
        checkBoxQ364.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ364(button, isChecked));
        checkBoxQ365.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ365(button, isChecked));
        checkBoxQ371.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ371(button, isChecked));
        checkBoxQ372.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ372(button, isChecked));
        checkBoxQ373.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ373(button, isChecked));
        checkBoxQ374.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ374(button, isChecked));
        checkBoxQ381.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ381(button, isChecked));
        checkBoxQ382.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ382(button, isChecked));
        checkBoxQ391.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ391(button, isChecked));
        checkBoxQ392.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ392(button, isChecked));
        checkBoxQ393.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ393(button, isChecked));
        checkBoxQ401.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ401(button, isChecked));
        checkBoxQ402.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ402(button, isChecked));
        checkBoxQ411.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ411(button, isChecked));
        checkBoxQ412.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ412(button, isChecked));
        checkBoxQ413.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ413(button, isChecked));
        checkBoxQ421.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ421(button, isChecked));
        checkBoxQ422.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ422(button, isChecked));
        checkBoxQ431.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ431(button, isChecked));
        checkBoxQ432.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ432(button, isChecked));
        checkBoxQ441.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ441(button, isChecked));
        checkBoxQ442.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ442(button, isChecked));
        checkBoxQ451.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ451(button, isChecked));
        checkBoxQ452.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ452(button, isChecked));
        checkBoxQ481.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ481(button, isChecked));
        checkBoxQ482.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ482(button, isChecked));
        checkBoxQ483.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ483(button, isChecked));
        checkBoxQ484.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ484(button, isChecked));
        checkBoxQ501.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ501(button, isChecked));
        checkBoxQ502.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ502(button, isChecked));
        checkBoxQ511.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ511(button, isChecked));
        checkBoxQ512.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ512(button, isChecked));
    }
}
