package in.mtab.android.marutisuzuki.tabs;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public class ProbingSheet extends Activity {

    /**
     * Static and separate from probeSheetAssetPath below, which names a different file.
     */
    static String probSheetAssetPath = "/assets/probsheet.html";

    /**
     * Static, so the answers outlive this activity and are shared by every instance in the
     * process. A later sheet sees the entries an earlier one left. Valid indices are 0 to 699.
     */
    static String[] answerValues = new String[700];
    public String questionText17;
    String savedSelectionA0;
    String savedSelectionA1;
    TextView questionLabel24;
    CheckBox optionBox31;
    CheckBox checkItemA7;
    CheckBox optionBox24;
    public String questionText18;
    String savedSelectionB0;
    String savedSelectionB1;
    TextView questionLabel25;
    CheckBox optionBox6;
    CheckBox checkItemB7;
    CheckBox optionBox34;
    public String questionText19;
    String savedSelectionC0;
    String savedSelectionC1;
    TextView questionLabel26;
    CheckBox optionBox12;
    CheckBox optionBox2;
    CheckBox checkItemC8;
    public String questionText20;
    String savedSelectionD0;
    String savedSelectionD1;
    TextView questionLabel27;
    CheckBox checkItemD6;
    CheckBox optionBox10;
    CheckBox checkItemD8;
    public String questionText21;
    String savedSelectionE0;
    String savedSelectionE1;
    TextView questionLabel28;
    CheckBox optionCheckBox32;
    CheckBox optionBox15;
    CheckBox checkItemE8;
    public String questionText22;
    String savedSelectionF0;
    String savedSelectionF1;
    TextView questionLabel29;
    CheckBox optionBox22;
    CheckBox optionBox20;
    CheckBox checkItemF8;
    String picturesDirPath;
    String savedSelectionG0;
    String caption01;
    TextView questionLabel30;
    CheckBox optionBox29;
    CheckBox optionBox25;
    CheckBox checkItemG8;
    String savedSelectionH0;
    String savedSelectionH1;
    TextView questionLabel31;
    CheckBox optionBox4;
    CheckBox optionBox30;
    CheckBox checkItemH8;
    String caption05;
    String caption06;
    TextView questionLabel32;
    CheckBox optionBox8;
    CheckBox optionCheckBox221;
    CheckBox checkItemI8;
    String savedSelectionJ0;
    String savedSelectionJ1;
    TextView questionLabel33;
    CheckBox optionBox13;
    CheckBox optionCheckBox222;
    CheckBox checkItemJ8;
    String caption10;
    String caption11;
    TextView questionLabel34;
    CheckBox optionBox18;
    CheckBox optionCheckBox231;
    CheckBox checkItemK8;
    String savedSelectionL0;
    String savedSelectionL1;
    TextView questionLabel35;
    CheckBox optionBox23;
    CheckBox optionBox02;
    EditText remarkField131;
    String caption15;
    String caption16;
    TextView questionLabel36;
    CheckBox optionBox28;
    CheckBox optionBox07;
    EditText remarkField151;
    String[] keyValueParts;
    String savedSelectionN0;
    String savedSelectionN1;
    TextView questionLabel37;
    CheckBox optionCheckBox61;
    CheckBox optionBox17;
    EditText remarkField161;
    String caption20;
    String caption21;
    TextView questionLabel38;
    CheckBox optionCheckBox62;
    CheckBox optionBox222;
    EditText remarkField181;
    String answerString;
    String savedSelectionP0;
    String savedSelectionP1;
    TextView questionLabel39;
    CheckBox optionCheckBox63;
    CheckBox optionBox27;
    EditText remarkField251;
    String caption25;
    String caption26;
    TextView questionLabel40;
    CheckBox optionBox05;
    CheckBox optionBox32;
    EditText remarkField261;
    SharedPreferences appPrefs;
    String savedSelectionR0;
    String savedSelectionR1;
    TextView questionLabel41;
    CheckBox optionBox102;
    CheckBox optionBox37;
    EditText remarkField271;
    String caption30;
    String caption31;
    TextView questionLabel42;
    Context appContext;
    CheckBox optionBox152;
    CheckBox checkItemS7;
    EditText remarkField321;
    String pendingTag;
    String savedSelectionT0;
    String savedSelectionT1;
    TextView questionLabel43;
    String billNumber;
    CheckBox optionBox202;
    CheckBox checkItemT7;
    EditText remarkField331;
    String captionExtra;
    String caption35;
    String caption36;
    TextView questionLabel44;
    String dealerCode;
    CheckBox optionBox252;
    CheckBox checkItemU7;
    EditText remarkField351;
    String pendingValue;
    String savedSelectionV0;
    String savedSelectionV1;
    TextView questionLabel45;
    TextView userNameLabel;
    CheckBox optionBox302;
    CheckBox checkItemV7;
    EditText remarkField461;
    String codesW;
    String codesW0;
    String codesW1;
    TextView questionLabel46;
    TextView dealerNameLabel;
    CheckBox optionBox35;
    CheckBox checkItemW7;
    EditText remarkField471;
    String pendingX;
    String savedSelectionX0;
    String savedSelectionX1;
    TextView questionLabel47;
    String regNumber;
    CheckBox checkItemX6;
    CheckBox checkItemX7;
    EditText remarkField491;
    String codesY;
    String codesY0;
    String codesY1;
    TextView questionLabel48;
    TableLayout sectionTable1;
    CheckBox checkItemY6;
    CheckBox checkItemY7;
    EditText remarkField521;
    String pendingZ;
    String savedSelectionZ0;
    String savedSelectionZ1;
    TextView questionLabel49;
    TableLayout sectionTable2;
    CheckBox checkItemZ6;
    CheckBox optionBox3;
    EditText remarkField531;
    String codesA0;
    String codesA1;
    String codesA2;
    TextView questionLabel50;
    TableLayout sectionTable3;
    CheckBox checkItemA7b;
    CheckBox optionBox7;
    EditText remarkField541;
    String codesB0;
    String codesB1;
    String codesB2;
    TextView questionLabel51;
    TableLayout sectionTable4;
    CheckBox checkItemB7b;
    CheckBox optionBox11;
    EditText remarkField551;
    String codesC0;
    String codesC1;
    String codesC2;
    TextView questionLabel52;
    TableLayout sectionTable5;
    CheckBox checkItemC7;
    CheckBox optionBox16;
    EditText remarkField561;
    String codesD0;
    String codesD1;
    TextView questionLabel1;
    TextView questionLabel53;
    TableLayout sectionTable6;
    CheckBox checkItemD7;
    CheckBox optionBox21;
    EditText remarkField571;
    String codesE0;
    String codesE1;
    TextView questionLabel2;
    TextView questionLabel54;
    TableLayout sectionTable7;
    CheckBox optionBox1;
    CheckBox optionBox26;
    String codesF0;
    String codesF1;
    TextView questionLabel3;
    TextView questionLabel55;
    ImageView iconArrow1;
    CheckBox optionBox5;
    CheckBox optionBox312;
    String codesG0;
    String codesG1;
    TextView questionLabel4;
    TextView questionLabel56;
    ImageView iconArrow2;
    CheckBox optionBox9;
    CheckBox optionCheckBox365;
    ProgressDialog progressDialog;
    String codesH0;
    String codesH1;
    TextView questionLabel5;
    TextView questionLabel57;
    ImageView iconArrow3;
    CheckBox optionBox14;
    CheckBox optionCheckBox371;
    String codesI;
    String codesI0;
    String codesI1;
    TextView questionLabel6;
    ImageView iconArrow4;
    CheckBox optionBox19;
    CheckBox optionBox03;
    String codesJ0;
    String codesJ1;
    TextView questionLabel7;
    ImageView iconArrow5;
    CheckBox optionBox292;
    CheckBox optionBox08;
    String probDirPath;
    public String questionText1;
    String codesK0;
    String codesK1;
    TextView questionLabel8;
    ImageView iconArrow6;
    CheckBox optionCheckBox101;
    CheckBox optionBox132;
    public String billPrintUrl;
    public String questionText2;
    String codesL0;
    String codesL1;
    TextView questionLabel9;
    ImageView iconArrow7;
    CheckBox optionCheckBox102;
    CheckBox optionBox182;
    SharedPreferences hashPrefs;
    public String questionText3;
    String codesM0;
    String savedSelectionLowerM1;
    TextView hintTextView1;
    ImageView engineIcon;
    CheckBox optionCheckBox103;
    CheckBox optionBox232;
    public String questionText4;
    String codesN0;
    String codesN1;
    TextView questionLabel11;
    TextView header1;
    CheckBox optionBox01;
    CheckBox optionBox282;
    public String sectionTextA;
    String sectionTextB;
    String sectionTextC;
    TextView hintTextView2;
    TextView header2;
    CheckBox optionBox06;
    CheckBox optionBox33;
    public String pageText;
    String codesP0;
    String codesP1;
    TextView hintTextView8;
    TextView header3;
    CheckBox optionBox112;
    CheckBox optionBox38;
    RelativeLayout enginePanel;
    public String sectionTextD;
    String sectionTextE;
    String sectionTextF;
    TextView hintTextView3;
    TextView header4;
    CheckBox optionBox162;
    CheckBox checkItemQ8;
    public String selectedCodeR;
    String codesR0;
    String codesR1;
    TextView hintTextView9;
    TextView header5;
    CheckBox optionBox212;
    CheckBox optionBox272;
    public String sectionTextG;
    String sectionTextH;
    String sectionTextI;
    TextView hintTextView4;
    TextView header6;
    CheckBox optionBox262;
    CheckBox optionCheckBox411;
    public String sectionTextT;
    String sectionTextT0;
    String sectionTextT1;
    TextView hintTextView10;
    TextView header7;
    CheckBox optionBox36;
    CheckBox optionCheckBox412;
    public String sectionTextJ;
    String sectionTextK;
    String sectionTextL;
    TextView hintTextView5;
    TextView header8;
    CheckBox checkItemU7b;
    CheckBox optionCheckBox413;
    public String sectionTextV;
    String sectionTextV0;
    String sectionTextV1;
    TextView hintTextView11;
    CheckBox optionBox122;
    CheckBox checkItemV7b;
    CheckBox optionCheckBox421;
    public String sectionTextM;
    String sectionTextN;
    String sectionTextO;
    TextView hintTextView6;
    CheckBox optionBox172;
    CheckBox checkItemW7b;
    CheckBox optionBox04;
    public String selectedCodeX;
    String codesX0;
    String codesX1;
    TextView hintTextView12;
    CheckBox checkItemX6b;
    CheckBox checkItemX7b;
    CheckBox optionBox09;
    public String sectionTextP;
    String sectionTextQ;
    String sectionTextR;
    TextView hintTextView7;
    CheckBox checkItemY6b;
    CheckBox checkItemY7b;
    CheckBox optionBox142;
    public String sectionTextZ;
    String codesZ0;
    String codesZ1;
    TextView hintTextView13;
    CheckBox optionBox242;
    CheckBox checkItemZ7;
    CheckBox optionBox192;
    ArrayList<String> selectedItems = new ArrayList<String>();
    ArrayList<String> pendingItems = new ArrayList<String>();
    ArrayList<String> itemNames;


    // itemNames is created here, so itemSlots starts out empty
    String[] itemSlots = new String[(itemNames = new ArrayList<String>()).size()];
    /**
     * Sized independently of answerValues; nothing shown ties its 346 slots to the 700 answer
     * indices.
     */
    String[] slotTexts = new String[346];
    HashMap<Integer, String> answerMap = new HashMap<>();
    /**
     * Same length as answerValues, so one tag index fits either array.
     */
    String[] slotValues = new String[700];

    /**
     * Evaluated per instance from the runtime class, so a subclass reports its own simple name.
     */
    String className = this.getClass().getSimpleName();
    String buffer = "";
    String history = "";

    /**
     * Instance field, distinct from the static probSheetAssetPath.
     */
    String probeSheetAssetPath = "/assets/probsheet1.html";

    /**
     * Every packed option field starts as the bare separator "$,". A checked box replaces it with
     * "<tag>$,", for example "412$,". Unchecking puts back exactly "$,", so the unchecked state is
     * always the same string.
     */
    String option12Value = "$,";
    String option17Value = "$,";
    String optionValueL3 = "$,";
    String packedM3 = "$,";
    String option24Value = "$,";
    String optionTag31 = "$,";
    String option6Value = "$,";
    String optionTag12 = "$,";
    String packedR3 = "$,";
    String spareOptionValue4 = "$,";
    String option22Value = "$,";
    String optionTag29 = "$,";
    String option4Value = "$,";
    String option8Value = "$,";
    String option13Value = "$,";
    String option18Value = "$,";
    String option23Value = "$,";
    String option28Value = "$,";
    String optionValueB3 = "$,";
    String optionValueC3 = "$,";
    String optionValueD3 = "$,";
    String optionValueE3 = "$,";
    String optionValueF3 = "$,";
    String optionValueG3 = "$,";
    String optionValueH3 = "$,";
    String optionValueI3 = "$,";
    String optionValueJ3 = "$,";
    String optionTag35 = "$,";
    String packedL3 = "$,";
    String packedM3b = "$,";
    String packedN3 = "$,";
    String packedO3 = "$,";
    String packedP3 = "$,";
    String packedQ3 = "$,";
    String packedR3b = "$,";
    String option1Value = "$,";
    String option5Value = "$,";
    String option9Value = "$,";
    String option14Value = "$,";
    String option19Value = "$,";
    String option29Value = "$,";
    String packedY3 = "$,";
    String spareOptionValue6 = "$,";
    String optionValueA4 = "$,";
    String optionTag01 = "$,";
    String optionTag06 = "$,";
    String optionTag11 = "$,";
    String optionTag16 = "$,";
    String optionTag21 = "$,";
    String optionTag26 = "$,";
    String optionTag36 = "$,";
    String packedI4 = "$,";
    String packedJ4 = "$,";
    String packedK4 = "$,";
    String packedL4 = "$,";
    String packedM4 = "$,";
    String packedN4 = "$,";
    String packedO4 = "$,";
    String packedP4 = "$,";
    String option2Value = "$,";
    String option10Value = "$,";
    String option15Value = "$,";
    String option20Value = "$,";
    String option25Value = "$,";
    String option30Value = "$,";
    String optionValueW4 = "$,";
    String optionValueX4 = "$,";
    String optionValueY4 = "$,";
    String optionTag02 = "$,";
    String optionTag07 = "$,";
    String optionTag17 = "$,";
    String optionTag22 = "$,";
    String optionTag27 = "$,";
    String optionTag32 = "$,";
    String optionTag37 = "$,";
    String packedG4 = "$,";
    String packedH4 = "$,";
    String packedI4b = "$,";
    String packedJ4b = "$,";
    String packedK4b = "$,";
    String packedL4b = "$,";
    String packedM4b = "$,";
    String option3Value = "$,";
    String option7Value = "$,";
    String option11Value = "$,";
    String option16Value = "$,";
    String option21Value = "$,";
    String option26Value = "$,";
    String option31Value = "$,";
    String optionValueU4 = "$,";
    String optionValueV4 = "$,";
    String optionTag03 = "$,";
    String optionTag08 = "$,";
    String optionTag13 = "$,";
    String optionTag18 = "$,";
    String optionTag23 = "$,";
    String optionTag28 = "$,";
    String optionTag33 = "$,";
    String optionTag38 = "$,";
    String packedE5 = "$,";
    String option27Value = "$,";
    String optionValueG5 = "$,";
    String optionValueH5 = "$,";
    String optionValueI5 = "$,";
    String optionValueJ5 = "$,";
    String optionTag04 = "$,";
    String optionTag09 = "$,";
    String optionTag14 = "$,";
    String optionTag19 = "$,";
    String optionTag24 = "$,";
    String optionTag34 = "$,";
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
     * Unlike the fields above, these default to "$" with no trailing comma.
     */
    String optionValueZ5 = "$";
    String optionValueA5 = "$";
    String optionValueB5 = "$";
    String optionValueC5 = "$";
    String optionValueD5 = "$";
    String optionValueE5 = "$";
    String optionValueF5 = "$";
    String optionValueG5b = "$";
    String optionValueH5b = "$";
    String optionValueI5b = "$";
    String optionValueJ5b = "$";
    String optionValueK5 = "$";
    String optionValueL5 = "$";
    String optionValueM5 = "$";
    String optionValueN5 = "$";
    String optionValueO5 = "$";
    String optionValueP5 = "$";
    String optionValueQ5 = "$";
    String optionValueR5 = "$";

    String remarkText = "";

    /**
     * Separate from answerMap; none of the checkbox handlers below write to it.
     */
    HashMap<Integer, String> answerIndexMap = new HashMap<>();
    HashMap<String, String> keyValueMap = new HashMap<>();

    ArrayList<String> pendingKeys = new ArrayList<>();

    Writer responseWriter = null;
    String pendingText = "";

    /**
     * Both arrays hold seven entries in a fixed order. Any lookup that pairs them by position
     * relies on that order matching.
     */
    int[] optionIconIds = new int[]{
            2131231080,
            2131231078,
            2131231072,
            2131231076,
            2131231074,
            2131231070,
            2131231082,
    };

    String[] optionIconNames = new String[]{
            "prbsh_pickup_active",
            "prbsh_noise_active",
            "prbsh_gear_active",
            "prbsh_mileage_active",
            "prbsh_lowcool_active",
            "prbsh_engine_active",
            "prbsh_pullvehicle_active",
    };

    /**
     * Checked-change handler for optionCheckBox411. It drives optionValueG5. The box's tag carries
     * the answer index and its label carries the answer text. With tag "412" and text "Noise",
     * checking gives optionValueG5 = "412$,", answerValues[412] = "Noise" and
     * answerMap{412="Noise"}. The sibling handlers below follow the same steps for their own box
     * and field.
     */
    private void onOptionCheckBox411Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The packed field is set before the tag is parsed, so it holds the tag text even if
            // parsing then fails. getTag() must be non-null or this line throws.
            optionValueG5 = optionCheckBox411.getTag().toString() + "$,";
            // Parsing sits outside the try. A tag that is not a decimal int throws
            // NumberFormatException out of the listener rather than being caught.
            int answerIndex = Integer.parseInt(optionCheckBox411.getTag().toString());
            try {
                // An index outside 0..699 throws here. The catch swallows it, so answerMap.put is
                // skipped and the map only ever gains in-range keys.
                answerValues[answerIndex] = optionCheckBox411.getText().toString();
                // put overwrites any earlier text for the same index. Two boxes sharing a tag
                // therefore share one slot, and the last one checked wins.
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the packed field is reset. answerValues and answerMap keep the text from the
            // last check, so unchecking does not remove the answer.
            optionValueG5 = "$,";
        }
    }

    /**
     * Same steps as the handler above, for optionCheckBox61 and optionValueB3. Tag "7" gives
     * "7$,".
     */
    private void onOptionCheckBox61Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueB3 = optionCheckBox61.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox61.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox61.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueB3 = "$,";
        }
    }

    /**
     * Drives packedY3 from optionCheckBox101. The field name differs from the box numbering, so
     * match the two by this method, not by name.
     */
    private void onOptionCheckBox101Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            packedY3 = optionCheckBox101.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox101.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox101.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            packedY3 = "$,";
        }
    }

    /**
     * Drives optionValueW4 from optionCheckBox221. A non-numeric tag throws before the array
     * write.
     */
    private void onOptionCheckBox221Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueW4 = optionCheckBox221.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox221.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox221.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueW4 = "$,";
        }
    }

    /**
     * Drives optionValueU4 from optionCheckBox365. Unchecking leaves answerValues at the box's
     * index unchanged.
     */
    private void onOptionCheckBox365Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueU4 = optionCheckBox365.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox365.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox365.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueU4 = "$,";
        }
    }

    /**
     * Drives optionValueH5 from optionCheckBox412. With tag "412" it yields "412$,".
     */
    private void onOptionCheckBox412Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueH5 = optionCheckBox412.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox412.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox412.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueH5 = "$,";
        }
    }

    /**
     * Drives optionValueC3 from optionCheckBox62. An out-of-range tag still sets the field but
     * leaves answerMap untouched.
     */
    private void onOptionCheckBox62Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueC3 = optionCheckBox62.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox62.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox62.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueC3 = "$,";
        }
    }

    /**
     * Drives spareOptionValue6 from optionCheckBox102 with the same check and uncheck rules.
     */
    private void onOptionCheckBox102Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            spareOptionValue6 = optionCheckBox102.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox102.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox102.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            spareOptionValue6 = "$,";
        }
    }

    /**
     * Drives optionValueX4 from optionCheckBox222. Its answer index comes from the tag, not from
     * the number in the box's name.
     */
    private void onOptionCheckBox222Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueX4 = optionCheckBox222.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox222.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox222.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueX4 = "$,";
        }
    }

    /**
     * Reads optionCheckBox32, a field not declared in this class, and drives spareOptionValue4.
     * The rest follows the same steps.
     */
    private void onOptionCheckBox32Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            spareOptionValue4 = optionCheckBox32.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox32.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox32.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            spareOptionValue4 = "$,";
        }
    }

    /**
     * Drives optionValueI5 from optionCheckBox413. A repeated check rewrites the same answerMap
     * entry rather than adding one.
     */
    private void onOptionCheckBox413Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueI5 = optionCheckBox413.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox413.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox413.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueI5 = "$,";
        }
    }

    /**
     * Drives optionValueL3 from checkItemX6b. This is distinct from checkItemX6, whose field is
     * separate.
     */
    private void onCheckItemX6bChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueL3 = checkItemX6b.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(checkItemX6b.getTag().toString());
            try {
                answerValues[answerIndex] = checkItemX6b.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueL3 = "$,";
        }
    }

    /**
     * Drives optionValueA4 from optionCheckBox103. The tag must be non-null and numeric.
     */
    private void onOptionCheckBox103Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueA4 = optionCheckBox103.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox103.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox103.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueA4 = "$,";
        }
    }

    /**
     * Drives optionValueY4 from optionCheckBox231. Unchecking only restores "$,".
     */
    private void onOptionCheckBox231Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueY4 = optionCheckBox231.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox231.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox231.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueY4 = "$,";
        }
    }

    /**
     * Drives optionValueV4 from optionCheckBox371. The index must lie in 0..699 for the answer to
     * be recorded.
     */
    private void onOptionCheckBox371Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueV4 = optionCheckBox371.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox371.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox371.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueV4 = "$,";
        }
    }

    /**
     * Drives optionValueJ5 from optionCheckBox421 with the same steps as the first handler.
     */
    private void onOptionCheckBox421Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueJ5 = optionCheckBox421.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox421.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox421.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueJ5 = "$,";
        }
    }

    /**
     * Drives optionValueD3 from optionCheckBox63. The written text is the box label at the moment
     * of the check.
     */
    private void onOptionCheckBox63Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueD3 = optionCheckBox63.getTag().toString() + "$,";
            int answerIndex = Integer.parseInt(optionCheckBox63.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox63.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            optionValueD3 = "$,";
        }
    }

}
