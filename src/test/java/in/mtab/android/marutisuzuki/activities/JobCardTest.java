package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.Vehicle_allocation_fragment;
import in.mtab.android.marutisuzuki.model.PickUpBean;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import workshop.stub.Records;

/** Job 8, the end: demands → pick-up → the new job card, its PDF, and the job-card list that shows it. */
@RunWith(RobolectricTestRunner.class)
public class JobCardTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The demands screen with a demand picked from the popular ones (PAID SERVICE) and a wash type. */
    private static DemandAndRepairs demands() throws Exception {
        DemandAndRepairs screen = DemandAndRepairsTest.open();
        ListView popular = screen.findViewById(R.id.popDemList);
        Host.await(() -> popular.getAdapter() != null && popular.getAdapter().getCount() >= 4);
        popular.performItemClick(popular.getAdapter().getView(1, null, popular), 1, 1);
        Spinner wash = screen.findViewById(R.id.spnWashTypes);
        Host.await(() -> wash.getAdapter() != null && wash.getAdapter().getCount() > 1);
        wash.setSelection(1);
        return screen;
    }

    /** Promises the car for tomorrow through the date field's picker. */
    private static void promiseTomorrow(DemandAndRepairs screen) throws Exception {
        EditText date = screen.findViewById(R.id.calender_mainscreen);
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        DatePickerDialog picker = (DatePickerDialog) Host.dialog();
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(screen.getMainLooper()).idle();
    }

    /**
     * Answers the service-info popup of the PMS menu card (two parts with alternates, one labour): the labour
     * taken, the oil filter taken as its long-life alternate, the engine oil refused for a reason, and the
     * car allotted to a bay, a group and one of its technicians; the filter's accepted quantity, when given, typed
     * first above the requested one (refused), then as given.
     */
    private static void answerServiceInfo(DemandAndRepairs demands, String filterQty) throws Exception {
        JobOpening.click(demands, R.id.tvServiceInfo);
        DRPopupActivity popup = JobOpening.next(demands, DRPopupActivity.class);
        // the popup's own answers are in first: the lists awaited below are static and may hold an earlier popup's,
        // and its reject reasons, when they come, show the demand tab again
        JobOpening.awaitNoCalls();
        Host.await(() -> DRPopupActivity.rejectReasonLabels.size() == 5 && DemandAndRepairs.alternatePartCodes.size() == 5);
        JobOpening.click(popup, R.id.txtLabour);
        TableLayout labours = popup.findViewById(R.id.tbLabours);
        ((TableRow) labours.getChildAt(0)).getChildAt(0).performClick();
        JobOpening.click(popup, R.id.txtParts);
        ListView parts = popup.findViewById(R.id.lvParts);
        Host.await(() -> parts.getChildCount() == 2);
        // each row first shows its own part's price
        assertEquals("\u20B9245.50", ((TextView) parts.getChildAt(0).findViewById(R.id.tvPartPrice)).getText().toString());
        assertEquals("\u20B91480.00", ((TextView) parts.getChildAt(1).findViewById(R.id.tvPartPrice)).getText().toString());
        // the rows' listeners read the chosen entry's view, which a real spinner lays out before telling them
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            JobOpening.choose(parts.getChildAt(0).findViewById(R.id.spinnerServiceInfoPartNo), "16510M68K50");
            parts.getChildAt(0).findViewById(R.id.chGroupSelect).performClick();
            if (filterQty != null) {
                parts.getChildAt(0).findViewById(R.id.tvAcceptQty).performClick();
                Dialog quantity = Host.dialog();
                ((EditText) quantity.findViewById(R.id.etPartQty)).setText("2");
                quantity.findViewById(R.id.btAlertYes).performClick();
                assertEquals("Accept quantity should not be greater then request quantity", ShadowToast.getTextOfLatestToast());
                ((EditText) quantity.findViewById(R.id.etPartQty)).setText(filterQty);
                quantity.findViewById(R.id.btAlertYes).performClick();
                assertFalse(quantity.isShowing());
            }
            ((Spinner) parts.getChildAt(1).findViewById(R.id.tvRejectReason)).setSelection(1);
            shadowOf(popup.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        JobOpening.click(popup, R.id.txtVehicle);
        View allocation = popup.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        Spinner bay = allocation.findViewById(R.id.spBay), group = allocation.findViewById(R.id.spGroup),
                tech = allocation.findViewById(R.id.spTech);
        Host.await(() -> group.getAdapter() != null && group.getAdapter().getCount() == 2);
        JobOpening.choose(bay, "B01");
        JobOpening.choose(group, "GROUP A");
        Host.await(() -> tech.getAdapter() != null && tech.getAdapter().getCount() == 3);
        JobOpening.choose(tech, "Prakash Selvam");
        JobOpening.click(popup, R.id.DRSerInfOk);
        assertTrue(popup.isFinishing());
    }

    /** Types the start of a word of an entry and picks the one suggestion left, as the first of the list. */
    private static void pick(AutoCompleteTextView field, String typed) throws Exception {
        field.setText(typed);
        Host.await(() -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        ListPopupWindow suggestions = ReflectionHelpers.getField(field, "mPopup");
        Host.await(() -> suggestions.getListView().getChildCount() == 1);
        suggestions.performItemClick(0);
    }

    /**
     * Promises the car for tomorrow and goes through the pick-up step (picked up and dropped) to the new job card;
     * when asked, the step is left once for the demands after the choices and opened again.
     */
    private static JobCard openCard(DemandAndRepairs demands, boolean leftOnce) throws Exception {
        promiseTomorrow(demands);
        JobOpening.tap(demands, "Next");
        PickUpDetails pickUp = JobOpening.next(demands, PickUpDetails.class);
        Spinner types = pickUp.findViewById(R.id.pickup_type_spnr);
        Host.await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        JobOpening.choose(types, "PD - PICKUP AND DROP");
        pick(pickUp.findViewById(R.id.pickup_loc_ACTV), "ady");
        pick(pickUp.findViewById(R.id.driver_name_ACTV), "sen");
        if (leftOnce) {
            JobOpening.tap(pickUp, "Back");
            JobOpening.tap(demands, "Next");
            pickUp = JobOpening.next(demands, PickUpDetails.class);
            TextView driver = pickUp.findViewById(R.id.driver_name_ACTV);
            Host.await(() -> "DRV201 - Senthil Kumar".contentEquals(driver.getText()));
        }
        JobOpening.click(pickUp, R.id.btnNext);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return JobOpening.next(pickUp, JobCard.class);
    }

    @Test
    public void wizardOpensTheNumberedJobCardShowsItsPdfAndTheListHasIt() throws Exception {
        DemandAndRepairs demands = demands();
        answerServiceInfo(demands, null);
        JobCard card = openCard(demands, true);
        String number = "JC20202-000041";
        assertEquals(number, ((TextView) card.findViewById(R.id.jobCardNo_jobscreen)).getText().toString());
        Host.await(() -> Records.jobCard(number).contains("ApprovalStatus=CUS"));
        List<String> held = Records.jobCard(number);
        assertEquals(number + " TN01AB4477 Open CUS", held.get(0));
        assertTrue(held.toString(), held.contains("Pick_Typ=PD") && held.contains("Pick_Loc=ADYAR")
                && held.contains("Pick_Drv=DRV201") && held.contains("CustomerName=Meera Subramanian"));
        // the popup's answers: labour taken, the filter's alternate taken, the oil refused (R1), the allocation
        assertTrue(held.toString(), held.contains("service_info_str=L$,L0010$,Y$,$,$,$,$;P$,16510M68K00$,Y$,$,$,16510M68K50$,1$;"
                + "P$,99000M24120$,N$,$,R1$,99000M24120$,1$;") && held.contains("bay_cd=B01") && held.contains("group_cd=GA")
                && held.contains("tech_cd=T2002"));

        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadFiles.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadFiles.class, download).create().handleIntent();
        ViewJobCardActivity viewer = LoggedIn.next(card, ViewJobCardActivity.class);
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(viewer.getIntent().getStringExtra("localFilePath")), 1);
        assertTrue(pdf, pdf.contains("Job Card " + number) && pdf.contains("TN01AB4477") && pdf.contains("PAID SERVICE"));

        JobOpening.tap(card, "Close");
        MainActivity list = LoggedIn.next(card, MainActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvExistingJC);
        Host.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(number, ((TextView) LoggedIn.row(rows, 1).findViewById(R.id.tvJcNo)).getText().toString());
    }

    @Test
    public void anotherGroupInTheAllocationDropsTheTechnicianOfTheFirst() throws Exception {
        LoggedIn.logIn("SA001", "sa123");
        DRPopupActivity popup = Robolectric.buildActivity(DRPopupActivity.class).setup().get();
        Host.await(() -> DRPopupActivity.rejectReasonLabels.size() == 5);
        JobOpening.click(popup, R.id.txtVehicle);
        View allocation = popup.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        Spinner group = allocation.findViewById(R.id.spGroup), tech = allocation.findViewById(R.id.spTech);
        Host.await(() -> group.getAdapter() != null && group.getAdapter().getCount() == 3);
        JobOpening.choose(group, "GROUP A");
        Host.await(() -> tech.getAdapter() != null && tech.getAdapter().getCount() == 3);
        // here a choice reaches the listener twice, so GROUP A's second answer is let in before GROUP B is chosen
        JobOpening.awaitNoCalls();
        JobOpening.choose(tech, "Mohan Lal");
        JobOpening.choose(group, "GROUP B");
        Host.await(() -> tech.getAdapter().getCount() == 2);
        // the codes the popup's OK sends with the job card
        assertEquals("GB", Vehicle_allocation_fragment.groupCodeSelectedValue);
        assertEquals("", Vehicle_allocation_fragment.techAdvCodeSelectedValue);
    }

    @Test
    public void partQuantitiesPriceTheCardAndAPartFittedRecentlyIsPointedOut() throws Exception {
        DemandAndRepairs demands = demands();
        JobOpening.click(demands, R.id.btnLabourPart);
        Host.await(() -> demands.partLabourDialog.isShowing());
        demands.partNoEdit.setText("55810M68K10");
        demands.partSearchButton.performClick();
        Host.await(() -> demands.partSpinner.getCount() == 2);
        JobOpening.choose(demands.partSpinner, "55810M68K10");
        ((EditText) demands.partQtyDialog.findViewById(R.id.etPartQty)).setText("2");
        demands.partQtyDialog.findViewById(R.id.btAlertYes).performClick();
        // the brake pads were fitted 120 days ago; the rule looks back 450 days
        String day = LocalDate.now().minusDays(120).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        Host.await(() -> Host.dialogShows("Part 55810M68K10 (PAD SET, FRONT BRAKE) was fitted in job card JC20202-000033 on " + day));
        Host.dialog().dismiss();
        demands.okPartLabourButton.performClick();
        answerServiceInfo(demands, "1");

        String number = ((TextView) openCard(demands, false).findViewById(R.id.jobCardNo_jobscreen)).getText().toString();
        Host.await(() -> Records.jobCard(number).contains("ApprovalStatus=CUS"));
        List<String> held = Records.jobCard(number);
        // two pads at 1890 (the app sends the amount, rate × quantity), the menu card's parts once, unpriced; the
        // card's labours (1450 + 450) and parts as the estimates
        assertTrue(held.toString(), held.contains("P 55810M68K10 2.0 x 1890.0") && held.contains("P 16510M68K00 1.0 x 0.0")
                && held.contains("L L0021 1.0 x 450.0") && held.contains("RevisedPartsEst=3780.0") && held.contains("RevisedLabourEst=1900.0"));
        // the filter's accepted quantity goes with its row of the service info
        assertTrue(held.toString(), held.stream().anyMatch(f -> f.startsWith("service_info_str=") && f.contains("P$,16510M68K00$,Y$,1$,$,16510M68K50$,1$;")));
    }

    @Test
    public void pickUpStepKeptWithALocationAndDriverNotListedOpensWithThoseFieldsEmpty() throws Exception {
        LoggedIn.logIn("SA201", "sa201");
        // the other dealer's location and driver
        PickUpBean kept = new PickUpBean();
        kept.setPickLocPosition("SECTOR 5 GURUGRAM");
        kept.setPickDriverPosition("DRV101");
        HashUtils.screenPickupHash.put("pickHist", kept);
        try {
            PickUpDetails pickUp = Robolectric.buildActivity(PickUpDetails.class).setup().get();
            AutoCompleteTextView driver = pickUp.findViewById(R.id.driver_name_ACTV);
            Host.await(() -> driver.getAdapter() != null && driver.getAdapter().getCount() == 3);
            assertEquals("", driver.getText().toString());
            assertEquals("", ((TextView) pickUp.findViewById(R.id.pickup_loc_ACTV)).getText().toString());
        } finally {
            HashUtils.screenPickupHash.clear();
        }
    }

    @Test
    public void demandsStepHoldsBackAPromiseNotLaterThanNowAndAnUnansweredMenuCard() throws Exception {
        DemandAndRepairs demands = demands();
        JobOpening.tap(demands, "Next");
        assertTrue(Host.dialogShows("Promised date or time should be greater than current date or time"));
        assertNull(shadowOf(demands).peekNextStartedActivity());
        Host.dialog().dismiss();

        JobOpening.click(demands, R.id.tvServiceInfo);
        DRPopupActivity popup = JobOpening.next(demands, DRPopupActivity.class);
        JobOpening.click(popup, R.id.DRSerInfOk);
        assertEquals("Select code or reject reason", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isFinishing());
    }
}
