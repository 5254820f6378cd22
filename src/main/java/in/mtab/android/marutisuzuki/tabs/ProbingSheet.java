/*
 * Shows a probing checklist of labelled questions, check boxes and remark fields in eight
 * collapsible panels, and keeps the answers as one delimited string. onCreate takes that string
 * from the "prbpref" file or HashUtils, checks the boxes whose tags it lists, refills the remarks,
 * and only then attaches listeners. Each listener sets one packed field to the box's tag plus "$,"
 * or to "$,", and on check records the box's label in answerMap. saveProbSheet joins the packed
 * fields and remarks by question, stores the string and parses it back; SaveDataTask writes
 * answerMap to "prefhashmap". Two requests fill shared customer values in HashUtils.
 */
package in.mtab.android.marutisuzuki.tabs;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.VehicleHistory;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps per-option state for this sheet's check boxes: a tag string per option, plus the checked
 * texts keyed by each box's numeric tag.
 *
 * Activity for a probing sheet of check boxes. Each onXxChecked handler keeps one packed field in
 * step with one box and records that box's text under its numeric tag.
 *
 * Activity for the probing sheet. It turns the answer slots and remark fields into one delimited
 * string, stores it under "probstr", and parses it back into selectedIds and selectedValues.
 *
 * Screen for the probing sheet. It lays out question labels, check boxes and text fields across
 * section tables and restores earlier answers from a saved string. It keeps one "$,"-terminated
 * string per check box, holding the box's tag when that box is checked.
 *
 * Checklist screen with seven collapsible section tables and an engine panel. They behave as an
 * accordion: at most one of the eight panels is open at a time. The open panel's header is
 * #dcdcdc; every other header is #f0f0f0.
 */
public class ProbingSheet extends Activity {

    /**
     * Class.getResourceAsStream resolves a name that starts with "/" from the root of the
     * classpath, not from this class's package. Because the field is static, every instance shares
     * it; readProbSheet is the method that opens it.
     */
    static String probSheetAssetPath = "/assets/probsheet.html";

    /**
     * Static, so it outlives any single screen: labels written by one instance's handlers are
     * still in place when the next instance starts. It is indexed by a box's numeric tag. The
     * largest tag set in onCreate is 512, well inside the 700 slots, so an index that does not fit
     * can come only from a tag set elsewhere, and that case is caught and printed by the handlers.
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
    /**
     * Holds the parts of the last '~' token onCreate met while restoring, including a token that
     * split into a single part and so was not stored in savedEntries.
     */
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
    /**
     * The application context taken in onCreate. It opens the "prbpref" file and builds the
     * Intents and the save toast in the click handlers, so those do not depend on this screen's
     * lifetime.
     */
    Context appContext;
    CheckBox optionBox152;
    CheckBox checkItemS7;
    EditText remarkField321;
    String pendingTag;
    String savedSelectionT0;
    String savedSelectionT1;
    TextView questionLabel43;
    /**
     * Read from the "user_id" preference in onCreate. It is shown in userNameLabel and sent as the
     * first argument of both network requests.
     */
    String billNumber;
    CheckBox optionBox202;
    CheckBox checkItemT7;
    EditText remarkField331;
    String captionExtra;
    String caption35;
    String caption36;
    TextView questionLabel44;
    /**
     * Read from the "dealer" preference in onCreate; the only use here is dealerNameLabel's text.
     */
    String dealerCode;
    CheckBox optionBox252;
    CheckBox checkItemU7;
    EditText remarkField351;
    String pendingValue;
    String savedSelectionV0;
    String savedSelectionV1;
    TextView questionLabel45;
    /**
     * Shows billNumber, that is the "user_id" preference value, not a separate name preference.
     */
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
    /**
     * Read from the "regNo" preference. It is the second argument of getCustomerVehicleDetail, and
     * in fillCustomerDetails' second branch it is what goes under "_03_", in place of a value from
     * the response.
     */
    String regNumber;
    CheckBox checkItemX6;
    CheckBox checkItemX7;
    EditText remarkField491;
    String codesY;
    String codesY0;
    String codesY1;
    TextView questionLabel48;
    /**
     * Tables 1 to 7 and enginePanel are the eight panels onTableClicked toggles by header tag "1"
     * to "8". onCreate leaves all eight hidden, so the first tap on any header opens that panel.
     */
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
    /**
     * Icons for sections 1 to 7. onTableClicked switches each between a plain drawable and its
     * _active variant; the plain one means closed.
     */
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
    /**
     * Created in onCreate before either request is subscribed, because doOnSubscribe calls show on
     * it at once. Both requests share this one dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Only the bill print request keeps its Disposable here; onDestroy disposes it when it was
     * set.
     */
    Disposable billPrintDisposable;
    String codesH0;
    String codesH1;
    TextView questionLabel5;
    TextView questionLabel57;
    ImageView iconArrow3;
    CheckBox optionBox14;
    CheckBox optionCheckBox371;
    /**
     * Set by onTableClicked to the tag of the tapped header and used both for the branch choice
     * and as that call's log tag.
     */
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
    /**
     * Public. onCreate first sets it from the "JB" extra, then replaces it with
     * CustomerAndVehicle.jobCardNo when HashUtils holds a "JS" entry, or with "" otherwise.
     * fetchNewBillPrint sends it, and fillCustomerDetails stores it under "_01_".
     */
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
    /**
     * The engine panel's icon, switched between engine_icon and engine_icon_active by the tag "8"
     * branch of onTableClicked.
     */
    ImageView engineIcon;
    CheckBox optionCheckBox103;
    CheckBox optionBox232;
    public String questionText4;
    String codesN0;
    String codesN1;
    TextView questionLabel11;
    /**
     * Headers tvTab1 to tvTab8. Only their background colour changes, and it marks which panel is
     * open.
     */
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
    /**
     * A RelativeLayout, unlike the seven TableLayout sections, but toggled the same way, under
     * header tag "8".
     */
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
    String[] slotTexts = new String[346];
    /**
     * Holds what this instance's handlers wrote, keyed by the same tag index as answerValues. A
     * new instance starts with it empty, even though answerValues keeps older values. A second box
     * with the same tag overwrites the first one's text. Survives rotation and process restore
     * through onSaveInstanceState, saved under the key "storevalue".
     */
    HashMap<Integer, String> answerMap = new HashMap<>();
    /**
     * onCreate writes indexes 1 to 41, each with questionText1; index 0 and indexes 42 to 699 stay
     * null.
     */
    String[] slotValues = new String[700];

    /**
     * Evaluated per instance from the runtime class, so a subclass reports its own simple name.
     * Used as the log tag by most handlers in this screen.
     */
    String className = this.getClass().getSimpleName();
    /**
     * Holds the "probstr" string onCreate reads when HashUtils has a "JS" entry; otherwise it
     * stays empty. The char buffers in the read methods are locals that shadow this field.
     */
    String buffer = "";
    String history = "";

    /**
     * Instance copy of a resource path, read by readProbeSheet; readProbSheet uses the static
     * probSheetAssetPath instead.
     */
    String probeSheetAssetPath = "/assets/probsheet1.html";

    /**
     * Each packed field starts as "$,", the value for an unchecked box, so every slot of the saved
     * string already has its delimiter before any restore step or listener has run. onCreate then
     * overwrites the ones it restores.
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

    HashMap<Integer, String> answerIndexMap = new HashMap<>();
    HashMap<String, String> keyValueMap = new HashMap<>();

    ArrayList<String> pendingKeys = new ArrayList<>();

    /**
     * Replaced with a new StringWriter at the start of each read method, so after a call it holds
     * only the text of that read, and the two read methods share it.
     */
    Writer responseWriter = null;
    String pendingText = "";

    /**
     * Seven entries in section order, 1 to 7; they are the same drawables onTableClicked uses as
     * the open icons of those sections. The engine panel's open icon is not among them.
     */
    int[] optionIconIds = new int[]{
            R.drawable.prbsh_pickup_active,
            R.drawable.prbsh_noise_active,
            R.drawable.prbsh_gear_active,
            R.drawable.prbsh_mileage_active,
            R.drawable.prbsh_lowcool_active,
            R.drawable.prbsh_engine_active,
            R.drawable.prbsh_pullvehicle_active,
    };

    /**
     * Index-aligned with optionIconIds: entry i is the resource name of drawable i, so the two
     * arrays must change together.
     */
    String[] optionIconNames = new String[]{
            "prbsh_pickup_active",
            "prbsh_noise_active",
            "prbsh_gear_active",
            "prbsh_mileage_active",
            "prbsh_lowcool_active",
            "prbsh_engine_active",
            "prbsh_pullvehicle_active",
    };

    String Questions[] = new String[346];
    String QuestionSheet[] = new String[700];
    String historyLabel = "";

    // Each option keeps "<tag>$," while its box is checked and "$," otherwise
	String optionTag05 = "$,";
	String optionTag10 = "$,";
	String optionTag15 = "$,";
	String optionTag20 = "$,";
	String optionTag25 = "$,";
	String optionTag30 = "$,";

    // Answer text indexed by the numeric tag of its check box.
    static String[] answerSlots = new String[700];
    String packedK3 = "$,";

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
    String tagValue41;
    TextView tagView36;
    String tagValue42;
    TextView tagView37;
    String tagValue43;
    TextView tagView38;
    /**
     * The last string saveProbSheet built. The same text is what goes to "probstr".
     */
    String probSheetText;
    String tagValue44;
    TextView tagView39;
    String tagValue45;
    TextView tagView40;
    /**
     * The "prbpref" file, opened through the application context in onCreate. It holds "probstr",
     * and saveProbSheet's second branch also writes text-to-position ints into this same file.
     */
    SharedPreferences prefs;
    String tagValue46;
    TextView tagView41;
    String tagValue47;
    TextView tagView42;
    String tagValue48;
    TextView tagView43;
    String tagValue49;
    TextView tagView44;
    String tagValue50;
    TextView tagView45;
    String tagValue51;
    TextView tagView46;
    String tagValue52;
    TextView tagView47;
    String tagValue01;
    String tagValue53;
    TextView tagView48;
    String tagValue02;
    String tagValue54;
    TextView tagView49;
    String tagValue03;
    String tagValue55;
    TextView tagView50;
    String tagValue04;
    String tagValue56;
    TextView tagView51;
    String tagValue05;
    String tagValue57;
    TextView tagView52;
    String tagValue06;
    TextView tagView01;
    TextView tagView53;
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
     * Position-to-text view of "prefhashmap" that saveProbSheet fills. It is never cleared, so
     * entries from earlier saves stay in it across calls.
     */
    HashMap<Integer, String> checkedPositions = new HashMap<>();
    /**
     * saveProbSheet's re-read of "probstr", which it compares with the string HashUtils holds and
     * pushes there when they differ.
     */
    String savedProbSheet = "";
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
     * Boxes onCreate looks up by id and wires to onCheckedQ listeners. A box named checkBoxQNNN
     * carries tag "NNN", so its packed value sits in question NN's segment, after dropping the
     * last digit.
     */
    CheckBox checkBoxQ31, checkBoxQ73, checkBoxQ74, checkBoxQ75, checkBoxQ76, checkBoxQ77, checkBoxQ78,
            checkBoxQ81, checkBoxQ191, checkBoxQ192, checkBoxQ221, checkBoxQ222, checkBoxQ231, checkBoxQ241,
            checkBoxQ242, checkBoxQ243, checkBoxQ244, checkBoxQ281, checkBoxQ282, checkBoxQ291, checkBoxQ292,
            checkBoxQ293, checkBoxQ294, checkBoxQ301, checkBoxQ302, checkBoxQ311, checkBoxQ312, checkBoxQ341,
            checkBoxQ342, checkBoxQ361, checkBoxQ362, checkBoxQ363, checkBoxQ364, checkBoxQ365, checkBoxQ371,
            checkBoxQ372, checkBoxQ373, checkBoxQ374, checkBoxQ381, checkBoxQ382, checkBoxQ442, checkBoxQ451,
            checkBoxQ452, checkBoxQ481, checkBoxQ482, checkBoxQ483, checkBoxQ484, checkBoxQ501, checkBoxQ502,
            checkBoxQ511, checkBoxQ512;
    /**
     * Remark fields: editQNNN is the view with id qNNN, and its text is saved and restored under
     * the key "qNNN".
     */
    EditText editQ131, editQ151, editQ161, editQ181, editQ251, editQ261, editQ271, editQ321, editQ331, editQ351,
            editQ461, editQ471, editQ491, editQ521, editQ531, editQ541, editQ551, editQ561, editQ571;
    String selectionText1, selectionText2, selectionText3, selectionText4, selectionText5, selectionText6,
            selectionText7, selectionText8, selectionText9, selectionText10, selectionText11, selectionText12,
            selectionText13, selectionText14, selectionText15, selectionText16, selectionText17, selectionText18,
            selectionText19, selectionText20, selectionText21, selectionText22, selectionText23, selectionText24,
            selectionText25, selectionText26, selectionText27, selectionText28, selectionText29, selectionText30,
            selectionText31, selectionText32, selectionText33, selectionText34, selectionText35, selectionText36,
            selectionText37, selectionText38, selectionText39, selectionText40, selectionText41, selectionText42,
            selectionText43, selectionText44, selectionText45, selectionText46, selectionText47;
    /**
     * The "prefhashmap" file, in which each saved answer is a text key with its tag as an int
     * value, the reverse of answerMap.
     */
    SharedPreferences localPrefs;

    // Declared from their uses: the packed strings onCreate restores and the onCheckedQ listeners
    // keep, the boxes and labels onCreate looks up, and what saveProbSheet builds and parses.
    String option12, option17, answer03, tag4, option24, option6, tag6, option42, option43, tag7, tag8, tag9,
            tag10, tag11, tag12, tag13, option82, option83, option84, option92, answer112, answer113,
            answer114, answer121, tag15, tag16, tag17, tag18, tag19, tag20, tag21, tag22, option201,
            answer221, answer222, answer231, answer241, answer242, answer243, answer244, answer281, answer282,
            answer291, answer292, answer293, answer294, answer301, answer302, answer311, answer312, answer341,
            answer342, answer361, answer362, answer363, answer364, answer365, answer371, answer372, answer373,
            answer374, answer381, answer382, answer391, answer392, answer393, answer401, answer402, answer411,
            answer412, answer413, answer421, answer422, answer431, answer432, answer441, answer442, answer451,
            answer452, answer481, answer482, answer483, answer484, answer501, answer502, answer511, answer512;
    /**
     * A second set of boxes wired in onCreate. Here too checkBoxQNNN carries tag "NNN";
     * checkBoxQ13 and checkBoxQ14 belong to question 1, not to questions 13 and 14.
     */
    CheckBox checkBoxQ13, checkBoxQ14, checkBoxQ123, checkBoxQ141, checkBoxQ142, checkBoxQ143, checkBoxQ171,
            checkBoxQ391, checkBoxQ392, checkBoxQ393, checkBoxQ401, checkBoxQ402, checkBoxQ411, checkBoxQ412,
            checkBoxQ413, checkBoxQ421, checkBoxQ422, checkBoxQ431, checkBoxQ432, checkBoxQ441;
    TextView questionLabel10;
    /**
     * Typed as View. onCreate casts them to TextView for getText; setTag exists on View. They
     * carry tags "15", "17", "19", "21" and "23".
     */
    View tagLabel49, tagLabel51, tagLabel53, tagLabel55, tagLabel57;
    /**
     * probSheetDetails holds the answer string as HashUtils last returned it. onCreate and
     * saveProbSheet both call isEmpty on it before parsing, so it must not be null there.
     */
    String questionText5, questionText6, questionText7, questionText8, probSheetDetails;
    /**
     * Each holds "qNNN~" followed by the current text of editQNNN. saveProbSheet rebuilds all of
     * them on every call.
     */
    String remarkValue131, remarkValue151, remarkValue161, remarkValue181, remarkValue251, remarkValue261,
            remarkValue271, remarkValue321, remarkValue331, remarkValue351, remarkValue461, remarkValue471,
            remarkValue491, remarkValue521, remarkValue531, remarkValue541, remarkValue551, remarkValue561,
            remarkValue571;
    /**
     * savedTokens gets the option tokens onCreate restores boxes from. selectedIds gets the tokens
     * saveProbSheet parses, and it is cleared at the start of each parse.
     */
    ArrayList<String> savedTokens = new ArrayList<>(), selectedIds = new ArrayList<>();
    /**
     * savedEntries maps remark keys to text for onCreate. selectedValues does the same for
     * saveProbSheet but is never cleared, so a key missing from a later string keeps its older
     * text.
     */
    HashMap<String, String> savedEntries = new HashMap<>(), selectedValues = new HashMap<>();
    /**
     * The map HashUtils returns right after setProbSheetcheckedpos; onCreate and saveProbSheet
     * both reassign it.
     */
    HashMap<Integer, String> probSheetCheckedPos;

    /**
     * Checking stores the tag plus "$," in optionValueG5 and the box's label under that tag in
     * answerValues and answerMap. Unchecking resets the field and removes the map entry. The
     * checked branch reads the tag from the box field, the unchecked branch from buttonView; these
     * are the same object only while this handler is attached to that box.
     */
    private void onOptionCheckBox411Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionValueG5 = optionCheckBox411.getTag().toString() + "$,";
            // Integer.parseInt throws NumberFormatException for a tag that is not all digits. The
            // call sits outside the try, so that exception reaches the caller. An index past 699
            // throws inside the try, and there it is only printed.
            int answerIndex = Integer.parseInt(optionCheckBox411.getTag().toString());
            try {
                answerValues[answerIndex] = optionCheckBox411.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The packed field is reset and the answer leaves answerMap. answerValues keeps the
            // text from the last check.
            optionValueG5 = "$,";
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

    /**
     * Wired to optionCheckBox61, tag "61". Checking sets optionValueB3 to "61$,", the first option
     * slot of question 6, so that segment of the saved string starts "6$,61$,".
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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

    /**
     * Wired to optionCheckBox101, tag "101". packedY3 becomes "101$,", the first slot of question
     * 10, and label slot 101 is written.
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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

    /**
     * Wired to optionCheckBox62, tag "62"; optionValueC3 is question 6's second slot.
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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

    /**
     * Wired to optionCheckBox102, tag "102"; spareOptionValue6 is question 10's second slot.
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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

    /**
     * Wired to optionCheckBox32, tag "32"; spareOptionValue4 is question 3's second slot. The
     * first slot, tag6, belongs to checkBoxQ31, whose listener is onCheckedQ31.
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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

    /**
     * Wired to optionCheckBox103, tag "103"; optionValueA4 is question 10's third slot.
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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }

    /**
     * Wired to optionCheckBox63, tag "63"; optionValueD3 is question 6's third slot. With 61 and
     * 63 checked and the rest clear, that segment reads "6$,61$,$,63$,$,$,$,$,$,".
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
            answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        }
    }


    /**
     * In every onOptionNNChecked handler, unchecking only resets the packed field. answerValues
     * and answerMap keep the label, so the entry is still in the map SaveDataTask writes until
     * something else removes it.
     */
    private void onOption01Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag01 = optionBox01.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox01.getTag().toString());
            try{
                // optionBox01 carries tag "104", so the label lands in slot 104, and optionTag01
                // is the fourth and last option slot of question 10.
                answerValues[i] = optionBox01.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag01 = "$,";
        }
    }
    private void onOption02Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag02 = optionBox02.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox02.getTag().toString());
            try{
                answerValues[i] = optionBox02.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag02 = "$,";
        }
    }
    private void onOption03Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag03 = optionBox03.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox03.getTag().toString());
            try{
                answerValues[i] = optionBox03.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag03 = "$,";
        }
    }
    
    private void onOption04Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag04 = optionBox04.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox04.getTag().toString());
            try{
                answerValues[i] = optionBox04.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag04 = "$,";
        }
    }
    
    /**
     * Wired to optionBox05, tag "64"; optionTag05 is the fourth slot of question 6, between
     * optionValueD3 and optionValueF3.
     */
    private void onOption05Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag05 = optionBox05.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox05.getTag().toString());
            try{
                answerValues[i] = optionBox05.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag05 = "$,";
        }
    }
    
    /**
     * Wired to optionBox06, tag "111"; optionTag06 is question 11's first slot, ahead of answer112
     * to answer114.
     */
    private void onOption06Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag06 = optionBox06.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox06.getTag().toString());
            try{
                answerValues[i] = optionBox06.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag06 = "$,";
        }
    }
    
    private void onOption07Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag07 = optionBox07.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox07.getTag().toString());
            try{
                answerValues[i] = optionBox07.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag07 = "$,";
        }
    }
    
    private void onOption08Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag08 = optionBox08.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox08.getTag().toString());
            try{
                answerValues[i] = optionBox08.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag08 = "$,";
        }
    }
    
    private void onOption09Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag09 = optionBox09.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox09.getTag().toString());
            try{
                answerValues[i] = optionBox09.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag09 = "$,";
        }
    }
    
    /**
     * Wired to optionBox10, tag "202"; optionTag10 is question 20's second slot, after option201.
     */
    private void onOption10Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag10 = optionBox10.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox10.getTag().toString());
            try{
                answerValues[i] = optionBox10.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag10 = "$,";
        }
    }
    
    private void onOption11Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag11 = optionBox11.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox11.getTag().toString());
            try{
                answerValues[i] = optionBox11.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag11 = "$,";
        }
    }
    
    /**
     * Wired to optionBox12, which carries tag "23"; optionTag12 is the third slot of question 2,
     * not of question 12.
     */
    private void onOption12Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag12 = optionBox12.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox12.getTag().toString());
            try{
                answerValues[i] = optionBox12.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag12 = "$,";
        }
    }
    
    /**
     * Wired to optionBox13, tag "51"; optionTag13 is the first of question 5's four slots.
     */
    private void onOption13Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag13 = optionBox13.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox13.getTag().toString());
            try{
                answerValues[i] = optionBox13.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag13 = "$,";
        }
    }
    
    /**
     * Wired to optionBox14, tag "85"; optionTag14 is the fifth and last slot of question 8.
     */
    private void onOption14Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag14 = optionBox14.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox14.getTag().toString());
            try{
                answerValues[i] = optionBox14.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag14 = "$,";
        }
    }
    
    /**
     * Wired to optionBox15, tag "203"; optionTag15 is question 20's third slot.
     */
    private void onOption15Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag15 = optionBox15.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox15.getTag().toString());
            try{
                answerValues[i] = optionBox15.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag15 = "$,";
        }
    }
    
    private void onOption16Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag16 = optionBox16.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox16.getTag().toString());
            try{
                answerValues[i] = optionBox16.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag16 = "$,";
        }
    }
    
    private void onOption17Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag17 = optionBox17.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox17.getTag().toString());
            try{
                answerValues[i] = optionBox17.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag17 = "$,";
        }
    }
    
    /**
     * Wired to optionBox18, tag "52"; optionTag18 is question 5's second slot.
     */
    private void onOption18Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag18 = optionBox18.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox18.getTag().toString());
            try{
                answerValues[i] = optionBox18.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag18 = "$,";
        }
    }
    
    /**
     * Wired to optionBox19, tag "91"; optionTag19 is question 9's first slot, ahead of option92.
     */
    private void onOption19Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag19 = optionBox19.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox19.getTag().toString());
            try{
                answerValues[i] = optionBox19.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag19 = "$,";
        }
    }
    
    /**
     * Wired to optionBox20, tag "204"; optionTag20 is question 20's fourth slot.
     */
    private void onOption20Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag20 = optionBox20.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox20.getTag().toString());
            try{
                answerValues[i] = optionBox20.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag20 = "$,";
        }
    }
    
    private void onOption21Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag21 = optionBox21.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox21.getTag().toString());
            try{
                answerValues[i] = optionBox21.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag21 = "$,";
        }
    }
    
    /**
     * Wired to optionBox22, which carries tag "33"; optionTag22 is question 3's third slot.
     */
    private void onOption22Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag22 = optionBox22.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox22.getTag().toString());
            try{
                answerValues[i] = optionBox22.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag22 = "$,";
        }
    }
    
    /**
     * Wired to optionBox23, tag "53"; optionTag23 is question 5's third slot.
     */
    private void onOption23Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag23 = optionBox23.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox23.getTag().toString());
            try{
                answerValues[i] = optionBox23.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag23 = "$,";
        }
    }
    
    private void onOption24Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag24 = optionBox24.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox24.getTag().toString());
            try{
                answerValues[i] = optionBox24.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag24 = "$,";
        }
    }
    
    /**
     * Wired to optionBox25, tag "211"; optionTag25 is question 21's first slot.
     */
    private void onOption25Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag25 = optionBox25.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox25.getTag().toString());
            try{
                answerValues[i] = optionBox25.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag25 = "$,";
        }
    }
    
    private void onOption26Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag26 = optionBox26.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox26.getTag().toString());
            try{
                answerValues[i] = optionBox26.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag26 = "$,";
        }
    }
    
    private void onOption27Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag27 = optionBox27.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox27.getTag().toString());
            try{
                answerValues[i] = optionBox27.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag27 = "$,";
        }
    }
    
    /**
     * Wired to optionBox28, tag "54"; optionTag28 is question 5's last slot.
     */
    private void onOption28Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag28 = optionBox28.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox28.getTag().toString());
            try{
                answerValues[i] = optionBox28.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag28 = "$,";
        }
    }
    
    /**
     * Wired to optionBox29, which carries tag "41"; optionTag29 is question 4's first slot.
     */
    private void onOption29Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag29 = optionBox29.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox29.getTag().toString());
            try{
                answerValues[i] = optionBox29.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag29 = "$,";
        }
    }
    
     /**
      * Wired to optionBox30, tag "212"; optionTag30 is question 21's second and last slot.
      */
     private void onOption30Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag30 = optionBox30.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox30.getTag().toString());
            try{
                answerValues[i] = optionBox30.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag30 = "$,";
        }
    }
     
    /**
     * Wired to optionBox31, which carries tag "21"; optionTag31 is question 2's first slot.
     */
    private void onOption31Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag31 = optionBox31.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox31.getTag().toString());
            try{
                answerValues[i] = optionBox31.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag31 = "$,";
        }
    }
    
    private void onOption32Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag32 = optionBox32.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox32.getTag().toString());
            try{
                answerValues[i] = optionBox32.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag32 = "$,";
        }
    }
    
    private void onOption33Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag33 = optionBox33.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox33.getTag().toString());
            try{
                answerValues[i] = optionBox33.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag33 = "$,";
        }
    }
    
    private void onOption34Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag34 = optionBox34.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox34.getTag().toString());
            try{
                answerValues[i] = optionBox34.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag34 = "$,";
        }
    }
    
    /**
     * Wired to optionBox35, tag "72"; optionTag35 is question 7's second slot, after
     * optionValueJ3.
     */
    private void onOption35Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag35 = optionBox35.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox35.getTag().toString());
            try{
                answerValues[i] = optionBox35.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag35 = "$,";
        }
    }
    
    /**
     * Wired to optionBox36, tag "122"; optionTag36 is question 12's second slot.
     */
    private void onOption36Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag36 = optionBox36.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox36.getTag().toString());
            try{
                answerValues[i] = optionBox36.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag36 = "$,";
        }
    }
    
    private void onOption37Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag37 = optionBox37.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox37.getTag().toString());
            try{
                answerValues[i] = optionBox37.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag37 = "$,";
        }
    }
    
    private void onOption38Checked(CompoundButton v, boolean checked){
        if(checked){
            optionTag38 = optionBox38.getTag().toString() + "$,";

            int i = Integer.parseInt(optionBox38.getTag().toString());
            try{
                answerValues[i] = optionBox38.getText().toString();
                answerMap.put(i, answerValues[i]);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            optionTag38 = "$,";
        }
    }



    /**
     * This group writes answerSlots, a second static 700-slot array, rather than answerValues, and
     * puts the same label into answerMap. Unchecking resets only the packed field.
     */
    private void onC8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            packedQ5b = checkItemC8.getTag().toString() + "$,";
            int parseInt = Integer.parseInt(checkItemC8.getTag().toString());
            try {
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
     * The Disposable returned by subscribe is kept in billPrintDisposable, so onDestroy can cancel
     * the request.
     */
    @SuppressLint("CheckResult")
    private void fetchNewBillPrint() {
        // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) brings
        // every later callback back to it, which the dialog needs. doOnSubscribe sits below
        // subscribeOn, so it runs on the thread that calls subscribe, the main thread in onCreate,
        // and the dialog shows before the request goes out. doOnError runs before the error
        // consumer in subscribe.
        billPrintDisposable = ApiClients.getRetrofitClient().create(Post.class).getNewBillPrint(billNumber, billPrintUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressForBill(disposable))
                .doOnComplete(() -> dismissProgressOnBillDone())
                .doOnError(e -> dismissProgressOnError(e))
                .subscribe(this::showVehicleDetail, e -> logVehicleError(e));
    }

    /**
     * Same chain shape as fetchNewBillPrint, with billNumber and regNumber as arguments. The
     * Disposable that subscribe returns is not stored, so onDestroy does not dispose this request.
     */
    @SuppressLint("CheckResult")
    private void fetchCustomerVehicleDetail() {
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
     * The message is set on every show because both requests use the one dialog.
     */
    private void showProgressForVehicle(Disposable disposable) throws Exception {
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
     * Runs on completion. fillCustomerDetails also dismisses the dialog in its finally block, and
     * dismissing a dialog that is not showing does nothing, so the two calls do not conflict.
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

    /**
     * Shared by both requests. It runs before logVehicleError, since doOnError sits upstream of
     * the error consumer given to subscribe.
     */
    private void dismissProgressOnError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    // H8 and I8 are mutually exclusive.
    private void onH8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Clearing I8 first means that, if I8 has onI8Checked attached, its else branch runs
            // and resets packedW5 before packedV5 is set. setChecked(false) on a box that is
            // already clear fires no listener.
            checkItemI8.setChecked(false);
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

    /**
     * String.valueOf turns a null message into "null", so Log.e always receives a string even for
     * exceptions without a message.
     */
    private void logVehicleError(Throwable e) throws Exception {
        Log.e(className, String.valueOf(e.getMessage()));
    }

    private void onI8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // The mirror of onH8Checked: H8 is cleared first, so at most one of the pair stays
            // checked after either handler runs.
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
     * The bill print request's doOnSubscribe; it is the same as showProgressForVehicle.
     */
    private void showProgressForBill(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    // J8 and K8 are mutually exclusive.
    private void onJ8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Clears K8 before recording J8, in the same way as the H8 and I8 pair.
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

    /**
     * The bill print request's completion callback; fillCustomerDetails may already have closed
     * the dialog by then.
     */
    private void dismissProgressOnBillDone() throws Exception {
        progressDialog.dismiss();
    }

    private void onK8Checked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Clears J8 before recording K8; together with onJ8Checked this keeps at most one of
            // the two checked.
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

    // Copies each question label's tag, terminated with "$", into its string field.
    public void readTagLabels() {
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
     * Reads a whole classpath resource into a String, or returns null on any failure. Each call
     * replaces responseWriter.
     */
    public String readProbeSheet() {
        InputStream inputStream = null;
        responseWriter = new StringWriter();
        try {
            // When nothing matches, getResourceAsStream returns null. The InputStreamReader
            // constructor then throws NullPointerException, the catch logs it, and the method
            // returns null.
            inputStream = getClass().getResourceAsStream(probeSheetAssetPath);
            // This local buffer shadows the String field named buffer. The text is copied 1024
            // chars at a time until read returns -1.
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                responseWriter.write(buffer, 0, n);
            }
            return responseWriter.toString();
        } catch (Exception e) {
            // getMessage may be null, and Log.i needs a message, hence the check before logging.
            if (e.getMessage() != null)
                Log.i("reader error", e.getMessage());
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only after an exception, so a null result always means the read failed, never
        // that the resource was empty.
        return null;
    }

    /**
     * Identical to readProbeSheet except for the path: it uses the static probSheetAssetPath,
     * "/assets/probsheet.html".
     */
    public String readProbSheet() {
        InputStream inputStream = null;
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
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    // Builds the "$,"/"$;"-delimited answer string for all 57 questions, stores it
    // and parses it back into the selected values and ids.
    public void saveProbSheet() {
        // Remark text goes in unescaped. A '~', or the pair "$," or "$;", typed into a field acts
        // as a delimiter when the string is parsed back below.
        remarkValue131 = "q131~" + editQ131.getText().toString();
        remarkValue151 = "q151~" + editQ151.getText().toString();
        remarkValue161 = "q161~" + editQ161.getText().toString();
        remarkValue181 = "q181~" + editQ181.getText().toString();
        remarkValue251 = "q251~" + editQ251.getText().toString();
        remarkValue261 = "q261~" + editQ261.getText().toString();
        remarkValue271 = "q271~" + editQ271.getText().toString();
        remarkValue321 = "q321~" + editQ321.getText().toString();
        remarkValue331 = "q331~" + editQ331.getText().toString();
        remarkValue351 = "q351~" + editQ351.getText().toString();
        remarkValue461 = "q461~" + editQ461.getText().toString();
        remarkValue471 = "q471~" + editQ471.getText().toString();
        remarkValue491 = "q491~" + editQ491.getText().toString();
        remarkValue521 = "q521~" + editQ521.getText().toString();
        remarkValue531 = "q531~" + editQ531.getText().toString();
        remarkValue541 = "q541~" + editQ541.getText().toString();
        remarkValue551 = "q551~" + editQ551.getText().toString();
        remarkValue561 = "q561~" + editQ561.getText().toString();
        remarkValue571 = "q571~" + editQ571.getText().toString();
        // Each segment is the question number, "$,", then one "<tag>$," or "$," per option, with
        // segments joined by "$;" and a final "$;". For example, with only box "82" checked in
        // question 8 the segment is "8$,$,82$,$,$,$,", because the slot order is tag13, option82,
        // option83, option84, optionTag14. Remark questions hold a single "qNNN~text" slot
        // instead.
        probSheetText = "1$," + option12 + option17 + answer03 + tag4 + option24
                + "$;2$," + optionTag31 + option6 + optionTag12
                + "$;3$," + tag6 + spareOptionValue4 + optionTag22
                + "$;4$," + optionTag29 + option42 + option43
                + "$;5$," + optionTag13 + optionTag18 + optionTag23 + optionTag28
                + "$;6$," + optionValueB3 + optionValueC3 + optionValueD3 + optionTag05 + optionValueF3 + optionValueG3 + optionValueH3 + optionValueI3
                + "$;7$," + optionValueJ3 + optionTag35 + tag7 + tag8 + tag9 + tag10 + tag11 + tag12
                + "$;8$," + tag13 + option82 + option83 + option84 + optionTag14
                + "$;9$," + optionTag19 + option92
                + "$;10$," + packedY3 + spareOptionValue6 + optionValueA4 + optionTag01
                + "$;11$," + optionTag06 + answer112 + answer113 + answer114
                + "$;12$," + answer121 + optionTag36 + tag15
                + "$;13$," + remarkValue131
                + "$;14$," + tag16 + tag17 + tag18
                + "$;15$," + remarkValue151
                + "$;16$," + remarkValue161
                + "$;17$," + tag19 + tag20
                + "$;18$," + remarkValue181
                + "$;19$," + tag21 + tag22
                + "$;20$," + option201 + optionTag10 + optionTag15 + optionTag20
                + "$;21$," + optionTag25 + optionTag30
                + "$;22$," + answer221 + answer222
                + "$;23$," + answer231 + optionTag02
                + "$;24$," + answer241 + answer242 + answer243 + answer244
                + "$;25$," + remarkValue251
                + "$;26$," + remarkValue261
                + "$;27$," + remarkValue271
                + "$;28$," + answer281 + answer282
                + "$;29$," + answer291 + answer292 + answer293 + answer294
                + "$;30$," + answer301 + answer302
                + "$;31$," + answer311 + answer312
                + "$;32$," + remarkValue321
                + "$;33$," + remarkValue331
                + "$;34$," + answer341 + answer342
                + "$;35$," + remarkValue351
                + "$;36$," + answer361 + answer362 + answer363 + answer364 + answer365
                + "$;37$," + answer371 + answer372 + answer373 + answer374
                + "$;38$," + answer381 + answer382
                + "$;39$," + answer391 + answer392 + answer393
                + "$;40$," + answer401 + answer402
                + "$;41$," + answer411 + answer412 + answer413
                + "$;42$," + answer421 + answer422
                + "$;43$," + answer431 + answer432
                + "$;44$," + answer441 + answer442
                + "$;45$," + answer451 + answer452
                + "$;46$," + remarkValue461
                + "$;47$," + remarkValue471
                + "$;48$," + answer481 + answer482 + answer483 + answer484
                + "$;49$," + remarkValue491
                + "$;50$," + answer501 + answer502
                + "$;51$," + answer511 + answer512
                + "$;52$," + remarkValue521
                + "$;53$," + remarkValue531
                + "$;54$," + remarkValue541
                + "$;55$," + remarkValue551
                + "$;56$," + remarkValue561
                + "$;57$," + remarkValue571 + "$;";
        // Logs the whole string with a fixed "123" prefix.
        Log.i("Probing Sheet=", "123" + probSheetText);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // getString calls below already see this string.
        prefs.edit().putString("probstr", probSheetText).apply();
        // The branches differ in where positions go. With a "JS" entry they are read from and
        // written back to "prefhashmap". Without it, checkedPositions is written into the
        // "prbpref" file as text-to-int pairs, next to "probstr".
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            savedProbSheet = prefs.getString("probstr", "");
            SharedPreferences sharedPreferences = getSharedPreferences("prefhashmap", 0);
            // Each value is cast to Integer. SaveDataTask and the write-back below store only
            // ints, so any other value type would throw ClassCastException. Inverting the map
            // means texts stored with the same position collapse into one entry.
            for (Map.Entry entry : sharedPreferences.getAll().entrySet()) {
                checkedPositions.put((Integer) entry.getValue(), (String) entry.getKey());
            }
            HashUtils.setProbSheetcheckedpos(checkedPositions);
            probSheetCheckedPos = HashUtils.getProbSheetcheckedpos();
            String currentDetails = probSheetDetails = HashUtils.getProbSheetDtls();
            // Positions are written back and re-read only when the stored string differs from what
            // HashUtils holds. An equal string leaves HashUtils and "prefhashmap" as they are.
            if (!savedProbSheet.equals(currentDetails)) {
                HashUtils.setProbSheetDtls(savedProbSheet);
                probSheetDetails = HashUtils.getProbSheetDtls();
                for (Map.Entry<Integer, String> entry : checkedPositions.entrySet()) {
                    // Each entry is put under its text key, so a text already present as a key
                    // takes the new position.
                    sharedPreferences.edit().putInt(entry.getValue(), entry.getKey().intValue()).apply();
                }
                for (Map.Entry entry : sharedPreferences.getAll().entrySet()) {
                    checkedPositions.put((Integer) entry.getValue(), (String) entry.getKey());
                }
                HashUtils.setProbSheetcheckedpos(checkedPositions);
                probSheetCheckedPos = HashUtils.getProbSheetcheckedpos();
            }
        } else {
            // The assignment inside the argument updates savedProbSheet and hands the same string
            // to HashUtils in one step.
            HashUtils.setProbSheetDtls(savedProbSheet = prefs.getString("probstr", ""));
            probSheetDetails = HashUtils.getProbSheetDtls();
            HashUtils.setProbSheetcheckedpos(checkedPositions);
            probSheetCheckedPos = HashUtils.getProbSheetcheckedpos();
            for (Map.Entry<Integer, String> entry : checkedPositions.entrySet()) {
                // Every entry gets its own edit and apply, and none of them clears older keys.
                prefs.edit().putInt(entry.getValue(), entry.getKey().intValue()).apply();
            }
        }
        // selectedIds is rebuilt on each call; selectedValues is only ever added to or
        // overwritten.
        selectedIds.clear();
        // probSheetDetails here is whatever HashUtils returned above, and isEmpty assumes it is
        // not null.
        if (!probSheetDetails.isEmpty()) {
            // Sections are split on "$;" and each section on "$,". String.split drops
            // trailing empty tokens, so an unanswered question such as "9$,$,$," yields only
            // ["9"]. Starting at index 1 skips the question number.
            for (String section : probSheetDetails.split("\\$;")) {
                String[] parts = section.split("\\$,");
                Log.i("ans", "222" + section + Arrays.toString(parts));
                for (int index = 1; index < parts.length; index++) {
                    // Remarks are stored as "key~text"; everything else is a selected option id
                    if (parts[index].contains("~")) {
                        // split("~") keeps only the text between the first and second '~'.
                        // "q131~a~b" gives ["q131","a","b"], and "a" is stored. An empty field
                        // gives "q131~", which splits to ["q131"], so nothing is stored and any
                        // older text for q131 stays.
                        String[] keyValue = parts[index].split("~");
                        if (keyValue.length > 1) {
                            selectedValues.put(keyValue[0], keyValue[1]);
                            Log.i("selected value", "123" + Arrays.toString(keyValue));
                        }
                    } else {
                        // Empty slots end up here too: "6$,61$,$,63$," splits to
                        // ["6","61","","63"], so selectedIds receives "61", "" and "63" in that
                        // order.
                        selectedIds.add(parts[index]);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread as the onNext target of both requests. It copies response fields
     * into HashUtils' shared holder under fixed keys and always closes the dialog.
     */
    public void fillCustomerDetails(CustomerVehicleDetailModel model) {
        try {
            // The same "JS" check that chose the request in onCreate decides which response fields
            // are read here.
            if (HashUtils.screenMainHashUpdate.get("JS") != null) {
                // Nothing is stored unless getS() returns "0", ignoring case. A null from getS()
                // throws, and the catch below handles it.
                if (model.getS().equalsIgnoreCase("0")) {
                    String jd = model.getJD();
                    String[] dateTime = {"", ""};
                    // A null JD throws NullPointerException at isEmpty, which the catch below
                    // handles, skipping every put.
                    if (jd.isEmpty()) {
                        dateTime[0] = "";
                        dateTime[1] = "";
                    } else {
                        // The value must contain a space. "x y" stores "x" under "_02_" and "y"
                        // under "_05_", and anything after a second space is dropped. With no
                        // space, jdParts has one element, reading index 1 throws, and none of the
                        // puts that follow are made.
                        String[] jdParts = jd.split(" ");
                        dateTime[0] = jdParts[0];
                        dateTime[1] = jdParts[1];
                    }
                    HashUtils.marutiHashHolder.put("_01_", billPrintUrl);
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
                    // Reads a static view of CustomerAndVehicle directly. If that field is null,
                    // the NullPointerException is caught below, after the earlier puts have
                    // already been made.
                    HashUtils.marutiHashHolder.put("_22_", CustomerAndVehicle.mobileText.getText());
                }
            } else {
                String status = model.getS();
                // The odometer text is read before the status check, so a null odometerEdit throws
                // even when the status is not "0"; the catch below handles that.
                String mileage = CustomerAndVehicle.odometerEdit.getText().toString();
                if (status.equalsIgnoreCase("0")) {
                    HashUtils.marutiHashHolder.put("_01_", "");
                    HashUtils.marutiHashHolder.put("_02_", "");
                    // This branch keys the record on the local regNumber and stores "" under
                    // several keys that the other branch fills from the response.
                    HashUtils.marutiHashHolder.put("_03_", regNumber);
                    HashUtils.marutiHashHolder.put("_04_", model.getID());
                    HashUtils.marutiHashHolder.put("_05_", "");
                    HashUtils.marutiHashHolder.put("_06_", model.getCHSN());
                    HashUtils.marutiHashHolder.put("_07_", model.getCN());
                    HashUtils.marutiHashHolder.put("_11_", mileage);
                    HashUtils.marutiHashHolder.put("_13_", "");
                    // String concatenation turns a null part into "null", so this value is never
                    // null: "X" and null give "X-null".
                    HashUtils.marutiHashHolder.put("_14_", model.getMC() + "-" + model.getMD());
                    HashUtils.marutiHashHolder.put("_15_", model.getPH());
                    HashUtils.marutiHashHolder.put("_16_", "");
                    HashUtils.marutiHashHolder.put("_17_", model.getEM());
                    HashUtils.marutiHashHolder.put("_67_", "");
                    HashUtils.marutiHashHolder.put("_22_", model.getMO());
                }
            }
        } catch (Exception e) {
            // Exceptions from either branch end here. They are logged only when they have a
            // message and are always printed. Puts made before the failure stay in the holder.
            if (e.getMessage() != null) {
                Log.i(className, e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // The finally block runs on success and on failure, so the dialog closes even when
            // reading the model throws.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Has the public void (View) shape that a layout's android:onClick attribute needs. It logs
     * out without saving the sheet.
     */
    public void logoutMe(View view) {
        Constants.callLogout(this);
    }

    /**
     * super.onBackPressed() normally finishes the activity, but finish only schedules the close.
     * The views are still attached when saveProbSheet reads the remark fields right after.
     */
    public void onBackBtnClicked(View view) {
        Log.i(className, "onBackBtnClick");
        super.onBackPressed();
        saveProbSheet();
    }

    @Override
    public void onBackPressed() {
        // Handles the system back key. onBackBtnClicked calls super.onBackPressed() directly, so
        // this override does not run for it, and each back path saves exactly once.
        super.onBackPressed();
        saveProbSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.probing_sheet_screen);

        // The application context outlives this screen. It opens "prbpref" and builds the Intents
        // in the click handlers.
        appContext = getApplicationContext();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both branches of the request choice below replace billPrintUrl before either request
            // reads it.
            billPrintUrl = bundle.getString("JB");
        }


        // Hides the click_partsearch view of this layout for this screen.
        findViewById(R.id.click_partsearch).setVisibility(View.GONE);
        prefs = appContext.getSharedPreferences("prbpref", Context.MODE_PRIVATE);
        // Created before either request is subscribed, because doOnSubscribe shows the dialog at
        // once.
        progressDialog = new ProgressDialog(this);

        // "prefhashmap" holds text-to-tag ints. onCreate, saveProbSheet and SaveDataTask all read
        // or write this file.
        localPrefs = getSharedPreferences("prefhashmap", Context.MODE_PRIVATE);

        // A "JS" entry in HashUtils.screenMainHashUpdate selects the saved-session path: the
        // answer string and positions come from the preference files and are pushed into
        // HashUtils. Otherwise only what HashUtils already holds is used.
        if (!(HashUtils.screenMainHashUpdate.get("JS") == null)) {
            //Continue with previous session
            buffer = prefs.getString("probstr", "");
            // Every value in this file is expected to be an Integer, as SaveDataTask writes it;
            // the cast below relies on that.
            Map<String, ?> keys = localPrefs.getAll();

            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                // Seeds answerMap with tag-to-text pairs from "prefhashmap". SaveDataTask later
                // rewrites that file from answerMap, so answers from an earlier session carry over
                // even if no box is touched now.
                answerMap.put((Integer) entry.getValue(), entry.getKey());
            }
            HashUtils.setProbSheetcheckedpos(answerMap);
            //Get the checked check box position from Hashmap
            probSheetCheckedPos = HashUtils.getProbSheetcheckedpos();
            //Get the saved data from Hashmap
            probSheetDetails = HashUtils.getProbSheetDtls();
            // When the stored string equals what HashUtils holds, nothing more is done. Otherwise
            // HashUtils takes the stored string, and the positions are written back and read
            // again.
            if (!buffer.equals(probSheetDetails)) {
                //Save the value into Hashmap
                HashUtils.setProbSheetDtls(buffer);
                //Get the saved data from Hashmap
                probSheetDetails = HashUtils.getProbSheetDtls();
                for (Map.Entry<Integer, String> entry : answerMap.entrySet()) {
                    // Writes text to tag. A text already stored as a key gets the new tag, so two
                    // answers with the same label keep only one position.
                    localPrefs.edit().putInt(entry.getValue(), entry.getKey()).apply();
                }
                //Read the checked positions back from the preferences
                Map<String, ?> keys1 = localPrefs.getAll();
                for (Map.Entry<String, ?> entry : keys1.entrySet()) {
                    answerMap.put((Integer) entry.getValue(), entry.getKey());
                }
                HashUtils.setProbSheetcheckedpos(answerMap);
                //Get the checked check box position from Hashmap
                probSheetCheckedPos = HashUtils.getProbSheetcheckedpos();
            }
        } else {
            //No previous session
            probSheetDetails = HashUtils.getProbSheetDtls();
        }

        //Saved details: '$;'-separated entries of '$,'-separated tokens; "key~value" tokens hold text answers
        if (!probSheetDetails.isEmpty()) {
            // This is reached only with non-empty details; a null value would already have thrown
            // at the isEmpty check. Each "$;" entry is parsed on its own. An entry with no "$,"
            // yields a single token, which the loop below skips.
            String[] entries = probSheetDetails.split("\\$;");
            for (String entry : entries) {
                // The split happens at the pair "$," only, so a remark may hold a '$' or a ','.
                // For example, "7$,11$,$,q131~a,b$," splits into ["7", "11", "", "q131~a,b"],
                // because split drops trailing empty strings.
                String[] tokens = entry.split("\\$,");
                // The index starts at 1, so the first token of every entry is never restored. In
                // the example above "7" is skipped, "11" and the empty string go to savedTokens,
                // and "q131~a,b" becomes a text answer.
                for (int i = 1; i < tokens.length; i++) {
                    // A token containing '~' is a remark. The restore keeps only the part between
                    // the first and second '~', the same rule saveProbSheet applies.
                    if (tokens[i].contains("~")) {
                        String[] keyValue = tokens[i].split("~");
                        keyValueParts = keyValue;
                        if (keyValue.length > 1) {
                            // A later token with the same key replaces the earlier one, so the
                            // last remark for a key in the string wins.
                            savedEntries.put(keyValue[0], keyValue[1]);
                        }
                    } else {
                        // The empty tokens of unchecked slots are added too. They match no box,
                        // since every tag below is non-empty.
                        savedTokens.add(tokens[i]);
                    }
                }
            }
        }

        // A third preferences file supplies the user, dealer and registration values used by the
        // labels and the requests. A missing key gives "".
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
        enginePanel = findViewById(R.id.table8_prosheet);


        // Table 1 is shown here, but the block after the label lookups hides tables 1 to 6 again,
        // and table 7 and the engine panel stay hidden, so the screen opens with every panel
        // closed.
        sectionTable1.setVisibility(View.VISIBLE);
        sectionTable2.setVisibility(View.GONE);
        sectionTable3.setVisibility(View.GONE);
        sectionTable4.setVisibility(View.GONE);
        sectionTable5.setVisibility(View.GONE);
        sectionTable6.setVisibility(View.GONE);
        sectionTable7.setVisibility(View.GONE);
        enginePanel.setVisibility(View.GONE);

        // The user label shows billNumber and the dealer label shows dealerCode, both read just
        // above.
        userNameLabel.setText(billNumber);
        dealerNameLabel.setText(dealerCode);

        //For new session and saved session
        if (!(HashUtils.screenMainHashUpdate.get("JS") == null)) {
            // The saved-session path requests the bill print with the job card number from
            // CustomerAndVehicle. The new-session path clears billPrintUrl and requests the
            // vehicle detail instead.
            billPrintUrl = CustomerAndVehicle.jobCardNo;
            // Results are delivered on the main thread, which is busy running this method, so
            // fillCustomerDetails cannot run until onCreate returns and every field below has been
            // set.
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
        // Field names, view ids and tags do not follow one numbering in this block:
        // questionLabel10 is the view txtfirstqs12 and gets tag "13". Match views by id when
        // editing.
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


        // Hides tables 1 to 6 once more, including table 1 that the earlier block showed.
        sectionTable1.setVisibility(View.GONE);
        sectionTable2.setVisibility(View.GONE);
        sectionTable3.setVisibility(View.GONE);
        sectionTable4.setVisibility(View.GONE);
        sectionTable5.setVisibility(View.GONE);
        sectionTable6.setVisibility(View.GONE);


        // Label tags are the question numbers "1" to "57" as strings, the same numbers that open
        // each segment of the saved answer string.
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



        // Writes indexes 1 to 41. The log prints the array's type and identity hash rather than
        // its contents, once per pass.
        for (int k = 1; k < 42; k++) {
            slotValues[k] = questionText1;

            Log.i("Question_Array", "222" + slotValues.toString());
        }


        // The restore pattern for every box below: find it, set its tag, and if savedTokens holds
        // that tag, check it and set its packed field to the tag plus "$,"; otherwise set the
        // field to "$,". No listener is attached yet, so setChecked(true) runs no handler and
        // answerMap is untouched here.
        optionBox122 = findViewById(R.id.q11);
        optionBox122.setTag("11");
        // contains is an exact string match: a saved token "11" checks this box, while "110" or
        // "1" would not.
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

        // Question 1's boxes carry tags "11" to "15"; tag "13" here is the third option of
        // question 1, not question 13, which is a remark field.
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

        // Boxes q21 to q23 carry tags "21" to "23" and fill question 2's slots in order:
        // optionTag31, option6, optionTag12.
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

        // Question 3's slots are tag6 for tag "31", spareOptionValue4 for "32" and optionTag22 for
        // "33".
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
            spareOptionValue4 = optionCheckBox32.getTag().toString() + "$,";
        } else {
            spareOptionValue4 = "$,";
        }

        optionBox22 = findViewById(R.id.q33);
        optionBox22.setTag("33");
        if (savedTokens.contains("33")) {
            optionBox22.setChecked(true);
            optionTag22 = optionBox22.getTag().toString() + "$,";
        } else {
            optionTag22 = "$,";
        }

        // Question 4 has three boxes, tags "41" to "43". A saved segment "4$,$,42$," restores only
        // tag "42", since the empty token matches no box.
        optionBox29 = findViewById(R.id.q41);
        optionBox29.setTag("41");
        if (savedTokens.contains("41")) {
            optionBox29.setChecked(true);
            optionTag29 = optionBox29.getTag().toString() + "$,";
        } else {
            optionTag29 = "$,";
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

        // Question 5 has four boxes, tags "51" to "54", named optionBox13, 18, 23 and 28.
        optionBox13 = findViewById(R.id.q51);
        optionBox13.setTag("51");
        if (savedTokens.contains("51")) {
            optionBox13.setChecked(true);
            optionTag13 = optionBox13.getTag().toString() + "$,";
        } else {
            optionTag13 = "$,";
        }

        optionBox18 = findViewById(R.id.q52);
        optionBox18.setTag("52");
        if (savedTokens.contains("52")) {
            optionBox18.setChecked(true);
            optionTag18 = optionBox18.getTag().toString() + "$,";
        } else {
            optionTag18 = "$,";
        }

        optionBox23 = findViewById(R.id.q53);
        optionBox23.setTag("53");
        if (savedTokens.contains("53")) {
            optionBox23.setChecked(true);
            optionTag23 = optionBox23.getTag().toString() + "$,";
        } else {
            optionTag23 = "$,";
        }

        optionBox28 = findViewById(R.id.q54);
        optionBox28.setTag("54");
        if (savedTokens.contains("54")) {
            optionBox28.setChecked(true);
            optionTag28 = optionBox28.getTag().toString() + "$,";
        } else {
            optionTag28 = "$,";
        }

        // Question 6 has eight boxes, tags "61" to "68", the longest segment along with question
        // 7.
        optionCheckBox61 = findViewById(R.id.q61);
        optionCheckBox61.setTag("61");
        if (savedTokens.contains("61")) {
            optionCheckBox61.setChecked(true);
            optionValueB3 = optionCheckBox61.getTag().toString() + "$,";
        } else {
            optionValueB3 = "$,";
        }

        optionCheckBox62 = findViewById(R.id.q62);
        optionCheckBox62.setTag("62");
        if (savedTokens.contains("62")) {
            optionCheckBox62.setChecked(true);
            optionValueC3 = optionCheckBox62.getTag().toString() + "$,";
        } else {
            optionValueC3 = "$,";
        }

        optionCheckBox63 = findViewById(R.id.q63);
        optionCheckBox63.setTag("63");
        if (savedTokens.contains("63")) {
            optionCheckBox63.setChecked(true);
            optionValueD3 = optionCheckBox63.getTag().toString() + "$,";
        } else {
            optionValueD3 = "$,";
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
            optionValueF3 = optionBox102.getTag().toString() + "$,";
        } else {
            optionValueF3 = "$,";
        }

        optionBox152 = findViewById(R.id.q66);
        optionBox152.setTag("66");
        if (savedTokens.contains("66")) {
            optionBox152.setChecked(true);
            optionValueG3 = optionBox152.getTag().toString() + "$,";
        } else {
            optionValueG3 = "$,";
        }

        optionBox202 = findViewById(R.id.q67);
        optionBox202.setTag("67");
        if (savedTokens.contains("67")) {
            optionBox202.setChecked(true);
            optionValueH3 = optionBox202.getTag().toString() + "$,";
        } else {
            optionValueH3 = "$,";
        }

        optionBox252 = findViewById(R.id.q68);
        optionBox252.setTag("68");
        if (savedTokens.contains("68")) {
            optionBox252.setChecked(true);
            optionValueI3 = optionBox252.getTag().toString() + "$,";
        } else {
            optionValueI3 = "$,";
        }

        // Question 7 also has eight boxes, tags "71" to "78". The last six store into tag7 to
        // tag12.
        optionBox302 = findViewById(R.id.q71);
        optionBox302.setTag("71");
        if (savedTokens.contains("71")) {
            optionBox302.setChecked(true);
            optionValueJ3 = optionBox302.getTag().toString() + "$,";
        } else {
            optionValueJ3 = "$,";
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

        // Question 8's five boxes carry tags "81" to "85". Box "82" is optionBox1, and its slot is
        // option82.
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
            optionTag14 = optionBox14.getTag().toString() + "$,";
        } else {
            optionTag14 = "$,";
        }

        // Question 9 has two boxes, tags "91" and "92".
        optionBox19 = findViewById(R.id.q91);
        optionBox19.setTag("91");
        if (savedTokens.contains("91")) {
            optionBox19.setChecked(true);
            optionTag19 = optionBox19.getTag().toString() + "$,";
        } else {
            optionTag19 = "$,";
        }

        optionBox292 = findViewById(R.id.q92);
        optionBox292.setTag("92");
        if (savedTokens.contains("92")) {
            optionBox292.setChecked(true);
            option92 = optionBox292.getTag().toString() + "$,";
        } else {
            option92 = "$,";
        }

        // Question 10 has four boxes, tags "101" to "104". Three-digit tags start here, so a
        // question number is every digit of the tag except the last.
        optionCheckBox101 = findViewById(R.id.q101);
        optionCheckBox101.setTag("101");
        if (savedTokens.contains("101")) {
            optionCheckBox101.setChecked(true);
            packedY3 = optionCheckBox101.getTag().toString() + "$,";
        } else {
            packedY3 = "$,";
        }

        optionCheckBox102 = findViewById(R.id.q102);
        optionCheckBox102.setTag("102");

        if (savedTokens.contains("102")) {
            optionCheckBox102.setChecked(true);
            spareOptionValue6 = optionCheckBox102.getTag().toString() + "$,";
        } else {
            spareOptionValue6 = "$,";
        }

        optionCheckBox103 = findViewById(R.id.q103);
        optionCheckBox103.setTag("103");
        if (savedTokens.contains("103")) {
            optionCheckBox103.setChecked(true);
            optionValueA4 = optionCheckBox103.getTag().toString() + "$,";
        } else {
            optionValueA4 = "$,";
        }

        optionBox01 = findViewById(R.id.q104);
        optionBox01.setTag("104");
        if (savedTokens.contains("104")) {
            optionBox01.setChecked(true);
            optionTag01 = optionBox01.getTag().toString() + "$,";
        } else {
            optionTag01 = "$,";
        }

        // Question 11 has four boxes, tags "111" to "114", all with three-digit tags.
        optionBox06 = findViewById(R.id.q111);
        optionBox06.setTag("111");
        if (savedTokens.contains("111")) {
            optionBox06.setChecked(true);
            optionTag06 = optionBox06.getTag().toString() + "$,";
        } else {
            optionTag06 = "$,";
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

        // Question 12 has three boxes, tags "121" to "123". Question 13 follows as a remark field
        // only.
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
            optionTag36 = optionBox36.getTag().toString() + "$,";
        } else {
            optionTag36 = "$,";
        }

        checkBoxQ123 = findViewById(R.id.q123);
        checkBoxQ123.setTag("123");
        if (savedTokens.contains("123")) {
            checkBoxQ123.setChecked(true);
            tag15 = checkBoxQ123.getTag().toString() + "$,";
        } else {
            tag15 = "$,";
        }

        // Question 14 has three boxes, tags "141" to "143"; questions 15 and 16 are remark fields.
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

        // Question 17 has two boxes, tags "171" and "172". The second is optionBox3, stored in
        // tag20.
        checkBoxQ171 = findViewById(R.id.q171);
        checkBoxQ171.setTag("171");
        if (savedTokens.contains("171")) {
            checkBoxQ171.setChecked(true);
            tag19 = checkBoxQ171.getTag().toString() + "$,";
        } else {
            tag19 = "$,";
        }

        optionBox3 = findViewById(R.id.q172);
        optionBox3.setTag("172");
        if (savedTokens.contains("172")) {
            optionBox3.setChecked(true);
            tag20 = optionBox3.getTag().toString() + "$,";
        } else {
            tag20 = "$,";
        }

        // Question 19 has two boxes, tags "191" and "192"; question 18 is a remark field.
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

        // Question 20 has four boxes, tags "201" to "204", named optionBox2, 10, 15 and 20.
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
            optionTag10 = optionBox10.getTag().toString() + "$,";
        } else {
            optionTag10 = "$,";
        }

        optionBox15 = findViewById(R.id.q203);
        optionBox15.setTag("203");
        if (savedTokens.contains("203")) {
            optionBox15.setChecked(true);
            optionTag15 = optionBox15.getTag().toString() + "$,";
        } else {
            optionTag15 = "$,";
        }

        optionBox20 = findViewById(R.id.q204);
        optionBox20.setTag("204");
        if (savedTokens.contains("204")) {
            optionBox20.setChecked(true);
            optionTag20 = optionBox20.getTag().toString() + "$,";
        } else {
            optionTag20 = "$,";
        }

        // Question 21 has two boxes, tags "211" and "212".
        optionBox25 = findViewById(R.id.q211);
        optionBox25.setTag("211");
        if (savedTokens.contains("211")) {
            optionBox25.setChecked(true);
            optionTag25 = optionBox25.getTag().toString() + "$,";
        } else {
            optionTag25 = "$,";
        }

        optionBox30 = findViewById(R.id.q212);
        optionBox30.setTag("212");
        if (savedTokens.contains("212")) {
            optionBox30.setChecked(true);
            optionTag30 = optionBox30.getTag().toString() + "$,";
        } else {
            optionTag30 = "$,";
        }

        // Question 22 has two boxes, tags "221" and "222".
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

        // Question 23 has two boxes, tags "231" and "232", stored in answer231 and optionTag02.
        checkBoxQ231 = findViewById(R.id.q231);
        checkBoxQ231.setTag("231");
        if (savedTokens.contains("231")) {
            checkBoxQ231.setChecked(true);
            answer231 = checkBoxQ231.getTag().toString() + "$,";
        } else {
            answer231 = "$,";
        }

        // optionBox02 carries tag "232" and its string goes to optionTag02, as in
        // onOption02Checked.
        optionBox02 = findViewById(R.id.q232);
        optionBox02.setTag("232");
        if (savedTokens.contains("232")) {
            optionBox02.setChecked(true);
            optionTag02 = optionBox02.getTag().toString() + "$,";
        } else {
            optionTag02 = "$,";
        }

        // Question 24 has four boxes, tags "241" to "244". A saved segment "24$,241$,$,243$,$,"
        // restores the tokens "241", "" and "243", so the first and third boxes are checked.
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

        // Question 28 has two boxes, tags "281" and "282"; questions 25 to 27 are remark fields.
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

        // Question 29 has four boxes, tags "291" to "294".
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

        // Question 30 has two boxes, tags "301" and "302".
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

        // Question 31 has two boxes, tags "311" and "312"; questions 32 and 33 are remark fields.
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

        // Question 34 has two boxes, tags "341" and "342"; question 35 is a remark field.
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

        // Question 36 has five boxes, tags "361" to "365".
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

        // Question 37 has four boxes, tags "371" to "374".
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

        // Question 38 has two boxes, tags "381" and "382".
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

        // Question 39 has three boxes, tags "391" to "393".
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

        // Question 40 has two boxes, tags "401" and "402".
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

        // Question 41 has three boxes, tags "411" to "413".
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

        // Question 42 has two boxes, tags "421" and "422".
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

        // Question 43 has two boxes, tags "431" and "432".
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

        // Question 44 has two boxes, tags "441" and "442".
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

        // Question 45 has two boxes, tags "451" and "452"; questions 46 and 47 are remark fields.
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

        // Question 48 has four boxes, tags "481" to "484"; question 49 is a remark field.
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

        // Question 50 has two boxes, tags "501" and "502".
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

        // Question 51 has two boxes, tags "511" and "512"; 512 is the highest tag on the screen.
        // Questions 52 to 57 are remark fields.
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

        // A remark field is filled only when savedEntries has its key. A remark saved empty never
        // produces a key, so its field keeps the text from the layout.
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

        // Listeners are attached only after every box has been restored, so the restore triggers
        // no handler. From here on, each change made by the user updates the packed field that
        // saveProbSheet reads.
        optionBox122.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ11(button, isChecked));
        optionBox172.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ12(button, isChecked));
        checkBoxQ13.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ13(button, isChecked));
        checkBoxQ14.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ14(button, isChecked));
        optionBox242.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ15(button, isChecked));
        optionBox31.setOnCheckedChangeListener((button, isChecked) -> onOption31Checked(button, isChecked));
        optionBox6.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ22(button, isChecked));
        optionBox12.setOnCheckedChangeListener((button, isChecked) -> onOption12Checked(button, isChecked));
        checkBoxQ31.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ31(button, isChecked));
        optionCheckBox32.setOnCheckedChangeListener((button, isChecked) -> onOptionCheckBox32Checked(button, isChecked));
        optionBox22.setOnCheckedChangeListener((button, isChecked) -> onOption22Checked(button, isChecked));
        optionBox29.setOnCheckedChangeListener((button, isChecked) -> onOption29Checked(button, isChecked));
        optionBox4.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ42(button, isChecked));
        optionBox8.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ43(button, isChecked));
        optionBox13.setOnCheckedChangeListener((button, isChecked) -> onOption13Checked(button, isChecked));
        optionBox18.setOnCheckedChangeListener((button, isChecked) -> onOption18Checked(button, isChecked));
        optionBox23.setOnCheckedChangeListener((button, isChecked) -> onOption23Checked(button, isChecked));
        optionBox28.setOnCheckedChangeListener((button, isChecked) -> onOption28Checked(button, isChecked));
        optionCheckBox61.setOnCheckedChangeListener((button, isChecked) -> onOptionCheckBox61Checked(button, isChecked));
        optionCheckBox62.setOnCheckedChangeListener((button, isChecked) -> onOptionCheckBox62Checked(button, isChecked));
        optionCheckBox63.setOnCheckedChangeListener((button, isChecked) -> onOptionCheckBox63Checked(button, isChecked));
        optionBox05.setOnCheckedChangeListener((button, isChecked) -> onOption05Checked(button, isChecked));
        optionBox102.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ65(button, isChecked));
        optionBox152.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ66(button, isChecked));
        optionBox202.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ67(button, isChecked));
        optionBox252.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ68(button, isChecked));
        optionBox302.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ71(button, isChecked));
        optionBox35.setOnCheckedChangeListener((button, isChecked) -> onOption35Checked(button, isChecked));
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
        optionBox14.setOnCheckedChangeListener((button, isChecked) -> onOption14Checked(button, isChecked));
        optionBox19.setOnCheckedChangeListener((button, isChecked) -> onOption19Checked(button, isChecked));
        optionBox292.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ92(button, isChecked));
        optionCheckBox101.setOnCheckedChangeListener((button, isChecked) -> onOptionCheckBox101Checked(button, isChecked));
        optionCheckBox102.setOnCheckedChangeListener((button, isChecked) -> onOptionCheckBox102Checked(button, isChecked));
        optionCheckBox103.setOnCheckedChangeListener((button, isChecked) -> onOptionCheckBox103Checked(button, isChecked));
        optionBox01.setOnCheckedChangeListener((button, isChecked) -> onOption01Checked(button, isChecked));
        optionBox06.setOnCheckedChangeListener((button, isChecked) -> onOption06Checked(button, isChecked));
        optionBox112.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ112(button, isChecked));
        optionBox162.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ113(button, isChecked));
        optionBox212.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ114(button, isChecked));
        optionBox262.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ121(button, isChecked));
        optionBox36.setOnCheckedChangeListener((button, isChecked) -> onOption36Checked(button, isChecked));
        checkBoxQ123.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ123(button, isChecked));
        checkBoxQ141.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ141(button, isChecked));
        checkBoxQ142.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ142(button, isChecked));
        checkBoxQ143.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ143(button, isChecked));
        checkBoxQ171.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ171(button, isChecked));
        optionBox3.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ172(button, isChecked));
        checkBoxQ191.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ191(button, isChecked));
        checkBoxQ192.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ192(button, isChecked));
        optionBox2.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ201(button, isChecked));
        optionBox10.setOnCheckedChangeListener((button, isChecked) -> onOption10Checked(button, isChecked));
        optionBox15.setOnCheckedChangeListener((button, isChecked) -> onOption15Checked(button, isChecked));
        optionBox20.setOnCheckedChangeListener((button, isChecked) -> onOption20Checked(button, isChecked));
        optionBox25.setOnCheckedChangeListener((button, isChecked) -> onOption25Checked(button, isChecked));
        optionBox30.setOnCheckedChangeListener((button, isChecked) -> onOption30Checked(button, isChecked));
        checkBoxQ221.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ221(button, isChecked));
        checkBoxQ222.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ222(button, isChecked));
        checkBoxQ231.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ231(button, isChecked));
        optionBox02.setOnCheckedChangeListener((button, isChecked) -> onOption02Checked(button, isChecked));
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
        // The last listener. The remark fields get no listener; their text is read only when
        // saveProbSheet runs.
        checkBoxQ512.setOnCheckedChangeListener((button, isChecked) -> onCheckedQ512(button, isChecked));
    }

	/**
	 * Opens the customer info screen without saving the sheet first, unlike onHistoryClicked.
	 */
	public void onCustInfoClicked(View v){
		
		Log.i(className,"onCustInfoClicked");
		Intent custInfo_intent=new Intent(appContext,CustomerInfo.class);
		startActivity(custInfo_intent);

	}
	/**
	 * Does nothing unless HashUtils.screenestHash has an "Estimation" entry. The sheet is not
	 * saved on this path.
	 */
	public void onEstClicked(View v){
		
		Log.i(className,"onEstClicked");
		
		if (HashUtils.screenestHash.get("Estimation")!=null){
		Intent Estimation_intent=new Intent(appContext,Estimation.class);
		startActivity(Estimation_intent);
		}


		
		
	}
	/**
	 * Saves the sheet and stays on this screen.
	 */
	public void onProSheetClicked(View v){
		Log.i(className,"onProSheetClicked");
		answerSegment46();
		
	}
	/**
	 * Opens the vehicle info screen without saving the sheet.
	 */
	public void onVehInfoClicked(View v){
		
		Log.i(className,"onVehInfoClicked");
		Intent vehInfo_intent=new Intent(appContext,VehicleInfo.class);
		startActivity(vehInfo_intent);
		
	}
	/**
	 * Saves before leaving, so "probstr" and HashUtils hold the current answers when
	 * VehicleHistory opens.
	 */
	public void onHistoryClicked(View v){
		answerSegment46();
		Log.i(className,"onHistoryClicked");
		Intent his_info_intent=new Intent(appContext,VehicleHistory.class);
		startActivity(his_info_intent);
	
	}
	
	
	/**
	 * Does not call saveProbSheet. clearAllSessionData runs before onHomePressClearAllActivity.
	 */
	public void onHomeButton(View v){
		Log.i("on Home","onHomeBtnClicked");		
		CustomerAndVehicle.clearAllSessionData();
		
		Constants.onHomePressClearAllActivity(this);

		
	
	}
	
	/**
	 * Saves the string at once, then writes answerMap to "prefhashmap" in the background. The
	 * toast appears before that write finishes.
	 */
	public void onSaveBtnClicked(View v){
		
		Log.i(className,"onSaveBtnClick");
		
		answerSegment46();
		Toast.makeText(appContext, "Data saved", Toast.LENGTH_LONG).show();
		
		// A new task on every tap, because an AsyncTask instance can be executed only once; a
		// second execute throws IllegalStateException.
		new SaveDataTask().execute();
		
	}

	
	@Override
	protected void onDestroy() {
		// Disposing first stops the bill print callbacks, so they do not run against this screen
		// after it is gone.
		if (billPrintDisposable != null) {
			billPrintDisposable.dispose();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// HashMap is Serializable, so the whole tag-to-text map goes into the Bundle; its values
		// must stay Strings.
		savedInstanceState.putSerializable("storevalue", answerMap);
				
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate and onStart, so the saved map replaces the one onCreate seeded from
		// "prefhashmap". super restores view states first, and a box whose state changes there can
		// fire its listener against the old map, which the next line then discards.
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState !=null)
					answerMap = (HashMap<Integer, String>) savedInstanceState.getSerializable("storevalue");
		
	}
	

public void onTableClicked(View view){
	
	//   Retrieve tag and match with the tag set to the table in UI Desigener
	codesI = view.getTag().toString();
	// The tag read above is also the log tag here. A header without a tag has already thrown at
	// toString.
	Log.i(codesI,"onTableClicked");
	
	// Arrow drawables are raw resource ids: each section arrow has a collapsed and an expanded image
	
	//	Toggle 1st Section table
	if(codesI.equalsIgnoreCase("1")){
		// Tapping the open panel closes only that panel; under the one-open rule the others are
		// already closed. Tags other than "1" to "8" match no branch, and nothing changes.
		if(sectionTable1.getVisibility() == View.VISIBLE){
			sectionTable1.setVisibility(View.GONE);
			iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup);
			header1.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}else{
			// Opening one panel hides all seven others and resets every other icon and header,
			// whatever state it was in, so the rule holds from any starting state.
			sectionTable1.setVisibility(View.VISIBLE);
			sectionTable2.setVisibility(View.GONE);
			sectionTable3.setVisibility(View.GONE);
			sectionTable4.setVisibility(View.GONE);
			sectionTable5.setVisibility(View.GONE);
			sectionTable6.setVisibility(View.GONE);
			sectionTable7.setVisibility(View.GONE);
			enginePanel.setVisibility(View.GONE);
			// The closed drawable of section 1 must match the one every other branch sets for it, or
			// its arrow shows the wrong state.
			iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup_active);
			header1.setBackgroundColor(Color.parseColor("#dcdcdc"));

			// A new section needs its closed drawable added to every other branch's reset block.
			iconArrow2.setBackgroundResource(R.drawable.prbsh_noise);
			header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow3.setBackgroundResource(R.drawable.prbsh_gear);
			header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage);
			header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool);
			header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow6.setBackgroundResource(R.drawable.prbsh_engine);
			header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
			iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle);
			header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
			engineIcon.setBackgroundResource(R.drawable.engine_icon);
			header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}
		
	}else
		//	Toggle 2nd Section table
		if(codesI.equalsIgnoreCase("2")){
			// Sections 2 to 7 repeat the section 1 pattern with their own drawable pairs.
			if(sectionTable2.getVisibility() == View.VISIBLE){
				sectionTable2.setVisibility(View.GONE);
				iconArrow2.setBackgroundResource(R.drawable.prbsh_noise);
				header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
			}else{
				sectionTable2.setVisibility(View.VISIBLE);
				sectionTable1.setVisibility(View.GONE);
				sectionTable3.setVisibility(View.GONE);
				sectionTable4.setVisibility(View.GONE);
				sectionTable5.setVisibility(View.GONE);
				sectionTable6.setVisibility(View.GONE);
				sectionTable7.setVisibility(View.GONE);
				enginePanel.setVisibility(View.GONE);
				iconArrow2.setBackgroundResource(R.drawable.prbsh_noise_active);
				header2.setBackgroundColor(Color.parseColor("#dcdcdc"));

				iconArrow3.setBackgroundResource(R.drawable.prbsh_gear);
				header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage);
				header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool);
				header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow6.setBackgroundResource(R.drawable.prbsh_engine);
				header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle);
				header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
				iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup);
				header1.setBackgroundColor(Color.parseColor("#f0f0f0"));
				engineIcon.setBackgroundResource(R.drawable.engine_icon);
				header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
			}
			
		}else
			//	Toggle 3rd Section table
			if(codesI.equalsIgnoreCase("3")){
				if(sectionTable3.getVisibility() == View.VISIBLE){
					sectionTable3.setVisibility(View.GONE);
					iconArrow3.setBackgroundResource(R.drawable.prbsh_gear);
					header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}else{
					// For example, tapping "3" while panel 1 is open hides table 1, gives arrow 1
					// prbsh_pickup, and shows table 3 with prbsh_gear_active.
					sectionTable3.setVisibility(View.VISIBLE);
					sectionTable1.setVisibility(View.GONE);
					sectionTable2.setVisibility(View.GONE);
					sectionTable4.setVisibility(View.GONE);
					sectionTable5.setVisibility(View.GONE);
					sectionTable6.setVisibility(View.GONE);
					sectionTable7.setVisibility(View.GONE);
					enginePanel.setVisibility(View.GONE);
					iconArrow3.setBackgroundResource(R.drawable.prbsh_gear_active);
					header3.setBackgroundColor(Color.parseColor("#dcdcdc"));

					iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage);
					header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
					iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool);
					header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
					iconArrow6.setBackgroundResource(R.drawable.prbsh_engine);
					header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
					iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle);
					header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
					iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup);
					header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

					iconArrow2.setBackgroundResource(R.drawable.prbsh_noise);
					header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
					engineIcon.setBackgroundResource(R.drawable.engine_icon);
					header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
				
			}else
				//	Toggle 4th Section table
				if(codesI.equalsIgnoreCase("4")){
					if(sectionTable4.getVisibility() == View.VISIBLE){
						sectionTable4.setVisibility(View.GONE);
						iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage);
						header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
					}else{
						sectionTable4.setVisibility(View.VISIBLE);
						sectionTable1.setVisibility(View.GONE);
						sectionTable2.setVisibility(View.GONE);
						sectionTable3.setVisibility(View.GONE);
						sectionTable5.setVisibility(View.GONE);
						sectionTable6.setVisibility(View.GONE);
						sectionTable7.setVisibility(View.GONE);
						enginePanel.setVisibility(View.GONE);
						iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage_active);
						header4.setBackgroundColor(Color.parseColor("#dcdcdc"));

						iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool);
						header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
						iconArrow6.setBackgroundResource(R.drawable.prbsh_engine);
						header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
						iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle);
						header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
						iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup);
						header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

						iconArrow2.setBackgroundResource(R.drawable.prbsh_noise);
						header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
						iconArrow3.setBackgroundResource(R.drawable.prbsh_gear);
						header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
						engineIcon.setBackgroundResource(R.drawable.engine_icon);
						header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
					}
					
				}else
					//	Toggle 5th Section table
					if(codesI.equalsIgnoreCase("5")){
						if(sectionTable5.getVisibility() == View.VISIBLE){
							sectionTable5.setVisibility(View.GONE);
							iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool);
							header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
						}else{
							sectionTable5.setVisibility(View.VISIBLE);
							sectionTable1.setVisibility(View.GONE);
							sectionTable2.setVisibility(View.GONE);
							sectionTable3.setVisibility(View.GONE);
							sectionTable4.setVisibility(View.GONE);
							sectionTable6.setVisibility(View.GONE);
							sectionTable7.setVisibility(View.GONE);
							enginePanel.setVisibility(View.GONE);
							iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool_active);
							header5.setBackgroundColor(Color.parseColor("#dcdcdc"));

							iconArrow6.setBackgroundResource(R.drawable.prbsh_engine);
							header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
							iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle);
							header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
							iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup);
							header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

							iconArrow2.setBackgroundResource(R.drawable.prbsh_noise);
							header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
							iconArrow3.setBackgroundResource(R.drawable.prbsh_gear);
							header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
							iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage);
							header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
							engineIcon.setBackgroundResource(R.drawable.engine_icon);
							header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
						}
						
					}else
						//	Toggle 6th Section table
						if(codesI.equalsIgnoreCase("6")){
							if(sectionTable6.getVisibility() == View.VISIBLE){
								sectionTable6.setVisibility(View.GONE);
								iconArrow6.setBackgroundResource(R.drawable.prbsh_engine);
								header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
							}else{
								sectionTable6.setVisibility(View.VISIBLE);
								sectionTable1.setVisibility(View.GONE);
								sectionTable2.setVisibility(View.GONE);
								sectionTable3.setVisibility(View.GONE);
								sectionTable4.setVisibility(View.GONE);
								sectionTable5.setVisibility(View.GONE);
								sectionTable7.setVisibility(View.GONE);
								enginePanel.setVisibility(View.GONE);
								iconArrow6.setBackgroundResource(R.drawable.prbsh_engine_active);
								header6.setBackgroundColor(Color.parseColor("#dcdcdc"));

								iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle);
								header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
								iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup);
								header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

								iconArrow2.setBackgroundResource(R.drawable.prbsh_noise);
								header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
								iconArrow3.setBackgroundResource(R.drawable.prbsh_gear);
								header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
								iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage);
								header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
								iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool);
								header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
								engineIcon.setBackgroundResource(R.drawable.engine_icon);
								header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
							}
							
						}else
							//	Toggle 7th Section table
							if(codesI.equalsIgnoreCase("7")){
								if(sectionTable7.getVisibility() == View.VISIBLE){
									sectionTable7.setVisibility(View.GONE);
									iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle);
									header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
								}else{
									sectionTable7.setVisibility(View.VISIBLE);
									sectionTable1.setVisibility(View.GONE);
									sectionTable2.setVisibility(View.GONE);
									sectionTable3.setVisibility(View.GONE);
									sectionTable4.setVisibility(View.GONE);
									sectionTable5.setVisibility(View.GONE);
									sectionTable6.setVisibility(View.GONE);
									enginePanel.setVisibility(View.GONE);
									iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle_active);
									header7.setBackgroundColor(Color.parseColor("#dcdcdc"));

									iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup);
									header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

									iconArrow2.setBackgroundResource(R.drawable.prbsh_noise);
									header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
									iconArrow3.setBackgroundResource(R.drawable.prbsh_gear);
									header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
									iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage);
									header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
									iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool);
									header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
									iconArrow6.setBackgroundResource(R.drawable.prbsh_engine);
									header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
									engineIcon.setBackgroundResource(R.drawable.engine_icon);
									header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
								}
								
							}else
								//	Toggle Engine( 8TH Section) table
								if(codesI.equalsIgnoreCase("8")){
									// The engine panel follows the same rule, using engine_icon
									// and engine_icon_active.
									if(enginePanel.getVisibility() == View.VISIBLE){
										enginePanel.setVisibility(View.GONE);
										engineIcon.setBackgroundResource(R.drawable.engine_icon);
										header8.setBackgroundColor(Color.parseColor("#f0f0f0"));
									}else{
										enginePanel.setVisibility(View.VISIBLE);
										sectionTable1.setVisibility(View.GONE);
										sectionTable2.setVisibility(View.GONE);
										sectionTable3.setVisibility(View.GONE);
										sectionTable4.setVisibility(View.GONE);
										sectionTable5.setVisibility(View.GONE);
										sectionTable6.setVisibility(View.GONE);
										sectionTable7.setVisibility(View.GONE);
										engineIcon.setBackgroundResource(R.drawable.engine_icon_active);
										header8.setBackgroundColor(Color.parseColor("#dcdcdc"));

										iconArrow1.setBackgroundResource(R.drawable.prbsh_pickup);
										header1.setBackgroundColor(Color.parseColor("#f0f0f0"));

										iconArrow2.setBackgroundResource(R.drawable.prbsh_noise);
										header2.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow3.setBackgroundResource(R.drawable.prbsh_gear);
										header3.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow4.setBackgroundResource(R.drawable.prbsh_mileage);
										header4.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow5.setBackgroundResource(R.drawable.prbsh_lowcool);
										header5.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow6.setBackgroundResource(R.drawable.prbsh_engine);
										header6.setBackgroundColor(Color.parseColor("#f0f0f0"));
										iconArrow7.setBackgroundResource(R.drawable.prbsh_pullvehicle);
										header7.setBackgroundColor(Color.parseColor("#f0f0f0"));
									}


								}
	
}

    /**
     * Same steps as the handlers above, for the box the listener passes in, so it needs no box
     * field. Returns the packed value for the caller's field: the tag plus "$," when checked, "$,"
     * when not.
     */
    private String onOptionChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            String packed = buttonView.getTag().toString() + "$,";
            // parseInt sits outside the try, so a tag that is not numeric throws to the listener.
            // Every tag set in onCreate is all digits.
            int answerIndex = Integer.parseInt(buttonView.getTag().toString());
            try {
                answerValues[answerIndex] = buttonView.getText().toString();
                answerMap.put(answerIndex, answerValues[answerIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return packed;
        }
        // Unchecking removes the map entry but leaves answerValues, which is static and shared
        // with the onOptionNNChecked handlers.
        answerMap.remove(Integer.parseInt(buttonView.getTag().toString()));
        return "$,";
    }

    // Listeners onCreate attaches to the boxes that no handler above reads.
    private void onCheckedQ11(CompoundButton button, boolean isChecked) { option12 = onOptionChecked(button, isChecked); }
    /**
     * optionBox172 carries tag "12", question 1's second option.
     */
    private void onCheckedQ12(CompoundButton button, boolean isChecked) { option17 = onOptionChecked(button, isChecked); }
    /**
     * checkBoxQ13 carries tag "13", so answer03 is question 1's third slot.
     */
    private void onCheckedQ13(CompoundButton button, boolean isChecked) { answer03 = onOptionChecked(button, isChecked); }
    private void onCheckedQ14(CompoundButton button, boolean isChecked) { tag4 = onOptionChecked(button, isChecked); }
    private void onCheckedQ15(CompoundButton button, boolean isChecked) { option24 = onOptionChecked(button, isChecked); }
    private void onCheckedQ22(CompoundButton button, boolean isChecked) { option6 = onOptionChecked(button, isChecked); }
    /**
     * checkBoxQ31 carries tag "31", so tag6 is question 3's first slot.
     */
    private void onCheckedQ31(CompoundButton button, boolean isChecked) { tag6 = onOptionChecked(button, isChecked); }
    private void onCheckedQ42(CompoundButton button, boolean isChecked) { option42 = onOptionChecked(button, isChecked); }
    private void onCheckedQ43(CompoundButton button, boolean isChecked) { option43 = onOptionChecked(button, isChecked); }
    /**
     * optionBox102 carries tag "65", so optionValueF3 is question 6's fifth slot.
     */
    private void onCheckedQ65(CompoundButton button, boolean isChecked) { optionValueF3 = onOptionChecked(button, isChecked); }
    private void onCheckedQ66(CompoundButton button, boolean isChecked) { optionValueG3 = onOptionChecked(button, isChecked); }
    private void onCheckedQ67(CompoundButton button, boolean isChecked) { optionValueH3 = onOptionChecked(button, isChecked); }
    private void onCheckedQ68(CompoundButton button, boolean isChecked) { optionValueI3 = onOptionChecked(button, isChecked); }
    private void onCheckedQ71(CompoundButton button, boolean isChecked) { optionValueJ3 = onOptionChecked(button, isChecked); }
    private void onCheckedQ73(CompoundButton button, boolean isChecked) { tag7 = onOptionChecked(button, isChecked); }
    private void onCheckedQ74(CompoundButton button, boolean isChecked) { tag8 = onOptionChecked(button, isChecked); }
    private void onCheckedQ75(CompoundButton button, boolean isChecked) { tag9 = onOptionChecked(button, isChecked); }
    private void onCheckedQ76(CompoundButton button, boolean isChecked) { tag10 = onOptionChecked(button, isChecked); }
    private void onCheckedQ77(CompoundButton button, boolean isChecked) { tag11 = onOptionChecked(button, isChecked); }
    private void onCheckedQ78(CompoundButton button, boolean isChecked) { tag12 = onOptionChecked(button, isChecked); }
    private void onCheckedQ81(CompoundButton button, boolean isChecked) { tag13 = onOptionChecked(button, isChecked); }
    private void onCheckedQ82(CompoundButton button, boolean isChecked) { option82 = onOptionChecked(button, isChecked); }
    private void onCheckedQ83(CompoundButton button, boolean isChecked) { option83 = onOptionChecked(button, isChecked); }
    private void onCheckedQ84(CompoundButton button, boolean isChecked) { option84 = onOptionChecked(button, isChecked); }
    private void onCheckedQ92(CompoundButton button, boolean isChecked) { option92 = onOptionChecked(button, isChecked); }
    /**
     * optionBox112 carries tag "112", question 11's second slot.
     */
    private void onCheckedQ112(CompoundButton button, boolean isChecked) { answer112 = onOptionChecked(button, isChecked); }
    private void onCheckedQ113(CompoundButton button, boolean isChecked) { answer113 = onOptionChecked(button, isChecked); }
    private void onCheckedQ114(CompoundButton button, boolean isChecked) { answer114 = onOptionChecked(button, isChecked); }
    private void onCheckedQ121(CompoundButton button, boolean isChecked) { answer121 = onOptionChecked(button, isChecked); }
    private void onCheckedQ123(CompoundButton button, boolean isChecked) { tag15 = onOptionChecked(button, isChecked); }
    private void onCheckedQ141(CompoundButton button, boolean isChecked) { tag16 = onOptionChecked(button, isChecked); }
    private void onCheckedQ142(CompoundButton button, boolean isChecked) { tag17 = onOptionChecked(button, isChecked); }
    private void onCheckedQ143(CompoundButton button, boolean isChecked) { tag18 = onOptionChecked(button, isChecked); }
    private void onCheckedQ171(CompoundButton button, boolean isChecked) { tag19 = onOptionChecked(button, isChecked); }
    /**
     * optionBox3 carries tag "172", so tag20 is question 17's second slot.
     */
    private void onCheckedQ172(CompoundButton button, boolean isChecked) { tag20 = onOptionChecked(button, isChecked); }
    private void onCheckedQ191(CompoundButton button, boolean isChecked) { tag21 = onOptionChecked(button, isChecked); }
    private void onCheckedQ192(CompoundButton button, boolean isChecked) { tag22 = onOptionChecked(button, isChecked); }
    /**
     * optionBox2 carries tag "201", question 20's first slot.
     */
    private void onCheckedQ201(CompoundButton button, boolean isChecked) { option201 = onOptionChecked(button, isChecked); }
    private void onCheckedQ221(CompoundButton button, boolean isChecked) { answer221 = onOptionChecked(button, isChecked); }
    private void onCheckedQ222(CompoundButton button, boolean isChecked) { answer222 = onOptionChecked(button, isChecked); }
    private void onCheckedQ231(CompoundButton button, boolean isChecked) { answer231 = onOptionChecked(button, isChecked); }
    private void onCheckedQ241(CompoundButton button, boolean isChecked) { answer241 = onOptionChecked(button, isChecked); }
    private void onCheckedQ242(CompoundButton button, boolean isChecked) { answer242 = onOptionChecked(button, isChecked); }
    private void onCheckedQ243(CompoundButton button, boolean isChecked) { answer243 = onOptionChecked(button, isChecked); }
    private void onCheckedQ244(CompoundButton button, boolean isChecked) { answer244 = onOptionChecked(button, isChecked); }
    private void onCheckedQ281(CompoundButton button, boolean isChecked) { answer281 = onOptionChecked(button, isChecked); }
    private void onCheckedQ282(CompoundButton button, boolean isChecked) { answer282 = onOptionChecked(button, isChecked); }
    private void onCheckedQ291(CompoundButton button, boolean isChecked) { answer291 = onOptionChecked(button, isChecked); }
    private void onCheckedQ292(CompoundButton button, boolean isChecked) { answer292 = onOptionChecked(button, isChecked); }
    private void onCheckedQ293(CompoundButton button, boolean isChecked) { answer293 = onOptionChecked(button, isChecked); }
    private void onCheckedQ294(CompoundButton button, boolean isChecked) { answer294 = onOptionChecked(button, isChecked); }
    private void onCheckedQ301(CompoundButton button, boolean isChecked) { answer301 = onOptionChecked(button, isChecked); }
    private void onCheckedQ302(CompoundButton button, boolean isChecked) { answer302 = onOptionChecked(button, isChecked); }
    private void onCheckedQ311(CompoundButton button, boolean isChecked) { answer311 = onOptionChecked(button, isChecked); }
    private void onCheckedQ312(CompoundButton button, boolean isChecked) { answer312 = onOptionChecked(button, isChecked); }
    private void onCheckedQ341(CompoundButton button, boolean isChecked) { answer341 = onOptionChecked(button, isChecked); }
    private void onCheckedQ342(CompoundButton button, boolean isChecked) { answer342 = onOptionChecked(button, isChecked); }
    private void onCheckedQ361(CompoundButton button, boolean isChecked) { answer361 = onOptionChecked(button, isChecked); }
    private void onCheckedQ362(CompoundButton button, boolean isChecked) { answer362 = onOptionChecked(button, isChecked); }
    private void onCheckedQ363(CompoundButton button, boolean isChecked) { answer363 = onOptionChecked(button, isChecked); }
    private void onCheckedQ364(CompoundButton button, boolean isChecked) { answer364 = onOptionChecked(button, isChecked); }
    private void onCheckedQ365(CompoundButton button, boolean isChecked) { answer365 = onOptionChecked(button, isChecked); }
    private void onCheckedQ371(CompoundButton button, boolean isChecked) { answer371 = onOptionChecked(button, isChecked); }
    private void onCheckedQ372(CompoundButton button, boolean isChecked) { answer372 = onOptionChecked(button, isChecked); }
    private void onCheckedQ373(CompoundButton button, boolean isChecked) { answer373 = onOptionChecked(button, isChecked); }
    private void onCheckedQ374(CompoundButton button, boolean isChecked) { answer374 = onOptionChecked(button, isChecked); }
    private void onCheckedQ381(CompoundButton button, boolean isChecked) { answer381 = onOptionChecked(button, isChecked); }
    private void onCheckedQ382(CompoundButton button, boolean isChecked) { answer382 = onOptionChecked(button, isChecked); }
    private void onCheckedQ391(CompoundButton button, boolean isChecked) { answer391 = onOptionChecked(button, isChecked); }
    private void onCheckedQ392(CompoundButton button, boolean isChecked) { answer392 = onOptionChecked(button, isChecked); }
    private void onCheckedQ393(CompoundButton button, boolean isChecked) { answer393 = onOptionChecked(button, isChecked); }
    private void onCheckedQ401(CompoundButton button, boolean isChecked) { answer401 = onOptionChecked(button, isChecked); }
    private void onCheckedQ402(CompoundButton button, boolean isChecked) { answer402 = onOptionChecked(button, isChecked); }
    private void onCheckedQ411(CompoundButton button, boolean isChecked) { answer411 = onOptionChecked(button, isChecked); }
    private void onCheckedQ412(CompoundButton button, boolean isChecked) { answer412 = onOptionChecked(button, isChecked); }
    private void onCheckedQ413(CompoundButton button, boolean isChecked) { answer413 = onOptionChecked(button, isChecked); }
    private void onCheckedQ421(CompoundButton button, boolean isChecked) { answer421 = onOptionChecked(button, isChecked); }
    private void onCheckedQ422(CompoundButton button, boolean isChecked) { answer422 = onOptionChecked(button, isChecked); }
    private void onCheckedQ431(CompoundButton button, boolean isChecked) { answer431 = onOptionChecked(button, isChecked); }
    private void onCheckedQ432(CompoundButton button, boolean isChecked) { answer432 = onOptionChecked(button, isChecked); }
    private void onCheckedQ441(CompoundButton button, boolean isChecked) { answer441 = onOptionChecked(button, isChecked); }
    private void onCheckedQ442(CompoundButton button, boolean isChecked) { answer442 = onOptionChecked(button, isChecked); }
    private void onCheckedQ451(CompoundButton button, boolean isChecked) { answer451 = onOptionChecked(button, isChecked); }
    private void onCheckedQ452(CompoundButton button, boolean isChecked) { answer452 = onOptionChecked(button, isChecked); }
    private void onCheckedQ481(CompoundButton button, boolean isChecked) { answer481 = onOptionChecked(button, isChecked); }
    private void onCheckedQ482(CompoundButton button, boolean isChecked) { answer482 = onOptionChecked(button, isChecked); }
    private void onCheckedQ483(CompoundButton button, boolean isChecked) { answer483 = onOptionChecked(button, isChecked); }
    private void onCheckedQ484(CompoundButton button, boolean isChecked) { answer484 = onOptionChecked(button, isChecked); }
    private void onCheckedQ501(CompoundButton button, boolean isChecked) { answer501 = onOptionChecked(button, isChecked); }
    private void onCheckedQ502(CompoundButton button, boolean isChecked) { answer502 = onOptionChecked(button, isChecked); }
    private void onCheckedQ511(CompoundButton button, boolean isChecked) { answer511 = onOptionChecked(button, isChecked); }
    private void onCheckedQ512(CompoundButton button, boolean isChecked) { answer512 = onOptionChecked(button, isChecked); }

    /**
     * The method-reference target for onNext in both request chains, so both responses go through
     * fillCustomerDetails.
     */
    private void showVehicleDetail(CustomerVehicleDetailModel model) { fillCustomerDetails(model); }

    /**
     * Every click handler that saves goes through here; the two back handlers call saveProbSheet
     * directly.
     */
    private void answerSegment46() { saveProbSheet(); }

    /**
     * Keeps this sheet's checked answers (tag -> text) in "prefhashmap" as text -> tag, the form
     * onCreate and saveProbSheet read back from it, in place of the answers saved before.
     */
    private class SaveDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Copied when the task is built, on the main thread in onSaveBtnClicked, so doInBackground
         * never reads answerMap while listeners are changing it.
         */
        private final HashMap<Integer, String> answers = new HashMap<>(answerMap);

        @Override
        protected Void doInBackground(Void... params) {
            // clear() on an Editor is applied before any put in the same edit, whatever the call
            // order, so the file ends up holding exactly this snapshot.
            SharedPreferences.Editor editor = getSharedPreferences("prefhashmap", Context.MODE_PRIVATE).edit().clear();
            for (Map.Entry<Integer, String> entry : answers.entrySet()) {
                // Key and value swap here: the label becomes the key. Two tags with the same label
                // share one key and the later put wins, so after the write only one of those tags
                // remains.
                editor.putInt(entry.getValue(), entry.getKey());
            }
            // apply() returns at once and writes to disk later; readers in this process see the
            // new values immediately.
            editor.apply();
            return null;
        }
    }

}
