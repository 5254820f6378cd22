/*
 * Robolectric tests drive the new-inspection flow of a logged-in MainActivityPdi the way an
 * inspector would: details, tyres and car pictures, check sheets with one defect, defects, and
 * then the signed summary. Each private helper fills one step and expects the view of the step
 * that JobCardFragment is showing at that moment, so the helpers are called in step order with
 * next between them. After submitting, the first test reads what the stub server recorded through
 * Records.pdiJobCard. It then checks that the card is listed and that it reopens with its VIN
 * locked. The other tests check that a battery part not stocked at the dealer is refused, that the
 * tyre step holds until its mandatory entries are in, and that saveDocument with no source records
 * nothing.
 */
package in.mtab.android.marutisuzuki.fragments;

import static in.mtab.android.marutisuzuki.fragments.PdiScreens.top;
import static in.mtab.android.marutisuzuki.fragments.PdiScreens.step;
import static in.mtab.android.marutisuzuki.fragments.PdiScreens.idle;
import static in.mtab.android.marutisuzuki.fragments.PdiScreens.next;
import static in.mtab.android.marutisuzuki.fragments.PdiScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;
import in.mtab.android.marutisuzuki.dialogs.DefectDialog;
import in.mtab.android.marutisuzuki.utils.ConstantsPdi;
import kotlin.Unit;
import workshop.stub.Records;

@RunWith(RobolectricTestRunner.class)
public class PdiJobCardTest {

    /**
     * The stub answers the VIN look-up for this VIN with the variant LXI, and the name of every
     * media file checked after submit starts with this VIN.
     */
    static final String VIN = "MA3NFG81S00481236";

    private Application app;
    private MainActivityPdi home;

    @Before
    public void boot() throws Exception {
        // The Application is needed before logIn, which starts MainActivityPdi with it; Host.stop
        // in stop closes each test's boot.
        app = Host.boot();
        home = PdiScreens.logIn(app);
        // The empty layout shows while the list has no cards, so the first test can later expect
        // exactly one row, which is the card it saved.
        Host.await(() -> home.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The details step: VIN look-up, technician, odometer, battery, road test, DTC and CO-HC. */
    private void fillDetails(View v, String batteryPart) throws Exception {
        ((EditText) v.findViewById(R.id.etVin)).setText(VIN);
        // The wait for the LXI variant makes sure the look-up has answered before the fields that
        // follow are filled.
        v.findViewById(R.id.btnVinSearch).performClick();
        Host.await(() -> "LXI".contentEquals(((TextView) v.findViewById(R.id.tvVariant)).getText()));
        AutoCompleteTextView technician = v.findViewById(R.id.actvTechnician);
        AutoCompleteTextView group = v.findViewById(R.id.actvGroup);
        // The group is picked before the technician's adapter is awaited, so the group choice
        // comes first in the step order.
        Host.await(() -> group.getAdapter() != null);
        pick(group, 0);
        Host.await(() -> technician.getAdapter() != null);
        pick(technician, 0);
        ((EditText) v.findViewById(R.id.etOdometer)).setText("12");
        // Battery Yes is clicked before the make and part fields are used, and the make's adapter
        // is only awaited after this click.
        v.findViewById(R.id.rbBatteryYes).performClick();
        AutoCompleteTextView batteryMake = v.findViewById(R.id.actvBatteryMake);
        Host.await(() -> batteryMake.getAdapter() != null);
        pick(batteryMake, 0);
        AutoCompleteTextView battery = v.findViewById(R.id.actvBatteryNo);
        // Only a prefix is typed and searched: "BT35AM0001" gives "BT35AM". Picking entry 0 must
        // then fill in the whole part number, which the wait after the pick checks.
        battery.setText(batteryPart.substring(0, 6));
        v.findViewById(R.id.ivSearchBattery).performClick();
        Host.await(() -> battery.getAdapter() != null && battery.getAdapter().getCount() > 0);
        pick(battery, 0);
        Host.await(() -> batteryPart.contentEquals(battery.getText()));
        ((EditText) v.findViewById(R.id.etKmIn)).setText("5");
        ((EditText) v.findViewById(R.id.etKmOut)).setText("9");
        // DTC No is chosen, so this step gets no DTC details.
        v.findViewById(R.id.rbDtcNo).performClick();
        ((EditText) v.findViewById(R.id.etCo)).setText("0.2");
        ((EditText) v.findViewById(R.id.etHc)).setText("40");
    }

    /** The tyre rows: a make picked on the first row fills the four road wheels, the spare takes its own. */
    private void fillTyres(View v, boolean spareNumber) {
        // Rows 0 to 3 are the road wheels and row 4 is the spare, which is the layout these
        // indexes assume.
        RecyclerView rows = v.findViewById(R.id.tyreDetailsRecyclerView);
        // A make picked on row 0 fills rows 0 to 3; idle lets that fill and rebinding run before
        // the spare gets its own make.
        pick(rows.getChildAt(0).findViewById(R.id.sp_tyre_make), 0);
        idle();
        // The spare takes entry 1 rather than 0, so the saved card shows a different make for it
        // (MK_SPARE_WHEEL=APL against MK_RIGHT_FRONT=MRF).
        pick(rows.getChildAt(4).findViewById(R.id.sp_tyre_make), 1);
        idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The numbers follow the row index, for example row 2 gets "T221". With spareNumber
            // false, row 4 is left blank, and the tyre test types "T421" into it later.
            if (i < 4 || spareNumber) ((EditText) row.findViewById(R.id.et_tyre_number)).setText("T" + i + "21");
            ((EditText) row.findViewById(R.id.et_pressure_before)).setText("32");
            ((EditText) row.findViewById(R.id.et_pressure_after)).setText("35");
        }
    }

    /** A picture for each car image slot (the video is optional). */
    private void takeCarPictures(View v) throws Exception {
        // Passing "Car Video" as the skipped name means no slot other than the optional video is
        // skipped.
        takeCarPictures(v, "Car Video");
    }

    /** The same, but for the slot named skipped. */
    private void takeCarPictures(View v, String skipped) throws Exception {
        RecyclerView images = v.findViewById(R.id.carImagesRecyclerView);
        for (int i = 0; i < images.getChildCount(); i++) {
            View item = images.getChildAt(i);
            String name = ((TextView) item.findViewById(R.id.imageNameText)).getText().toString();
            // The video slot is always skipped; the slot named by skipped is also skipped, leaving
            // it without a picture.
            if (name.equals("Car Video") || name.equals(skipped)) continue;
            // Each tap starts a capture, and takePicture answers the latest capture request, so
            // each slot's capture is answered before the next slot is tapped.
            item.findViewById(R.id.uploadImage).performClick();
            PdiScreens.takePicture(home);
            idle();
        }
    }

    /** Every sheet is opened (each tab once); the first check of the first sheet is marked not OK with a defect. */
    private void checkSheetWithDefect(View v) throws Exception {
        ViewPager pager = v.findViewById(R.id.pager);
        // The pages are visited from index 2 down to 0, so each of the three sheets is created
        // once and the pager ends on the first one.
        for (int i = 2; i >= 0; i--) {
            pager.setCurrentItem(i);
            idle();
        }
        JobCardFragment jobCard = (JobCardFragment) top(home);
        // The three check-list types match the three pages; without this wait the sheet fragments
        // may not have their lists yet.
        Host.await(() -> jobCard.getHomeViewModel().getCheckListsByType().size() == 3);
        idle();
        Fragment sheets = step(jobCard);
        View page = null;
        for (Fragment f : sheets.getChildFragmentManager().getFragments()) {
            // The sheet whose "code" argument is "1" is the one whose checks the saved card
            // records as "check 1 …".
            if ("1".equals(f.requireArguments().getString("code"))) page = f.requireView();
        }
        ExpandableListView exterior = page.findViewById(R.id.expandableCheckList);
        // Not OK on the first check, which the card then records as "check 1 101=0", opens a
        // DefectDialog.
        exterior.getChildAt(0).findViewById(R.id.parent_rd_btn_ng).performClick();
        Host.await(() -> Host.dialog() instanceof DefectDialog);
        DefectDialog defect = (DefectDialog) Host.dialog();
        View d = defect.getWindow().getDecorView();
        // Both drop-downs are awaited before either is picked, because pick needs the field's
        // adapter.
        Host.await(() -> ((AutoCompleteTextView) d.findViewById(R.id.actvDefect)).getAdapter() != null
                && ((AutoCompleteTextView) d.findViewById(R.id.actvActionTaken)).getAdapter() != null);
        pick(d.findViewById(R.id.actvDefect), 0);
        pick(d.findViewById(R.id.actvActionTaken), 0);
        ((EditText) d.findViewById(R.id.etRemarks)).setText("scratch on bonnet");
        // The first image slot offers a choice, and clAltImageOption leads to the camera. The
        // picture is then saved under a name ending _defects_1_101_1.jpg.
        d.findViewById(R.id.ivImage1).performClick();
        defect.getDialog().findViewById(R.id.clAltImageOption).performClick();
        PdiScreens.takePicture(home);
        idle();
        // Saving records the defect; the card expects "defect 1,PD,,,,scratch on bonnet,RP".
        d.findViewById(R.id.btnSave).performClick();
        idle();
    }

    /** The summary signed and submitted, then the media upload's Okay. */
    private String submit(View v) throws Exception {
        // signAndSubmit returns with the media upload's Okay showing. Tapping Okay starts that
        // upload.
        PdiScreens.signAndSubmit(home, v);
        Host.withText(Host.dialog().getWindow().getDecorView(), "Okay").performClick();
        // The wait ends on a dialog whose text ends in "saved successfully", which is shown once
        // the upload is done.
        Host.await(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.textview_text) != null
                && ((TextView) Host.dialog().findViewById(R.id.textview_text)).getText().toString().endsWith("saved successfully"));
        // The number shown on the summary after saving is what the test uses to look up the server
        // record.
        return ((TextView) v.findViewById(R.id.tvJobCardNo)).getText().toString();
    }

    @Test
    public void newInspectionIsSavedWithItsCheckSheetDefectAndPicturesThenListedAndReopened() throws Exception {
        home.findViewById(R.id.newJobCardButton).performClick();
        idle();
        JobCardFragment jobCard = (JobCardFragment) top(home);
        // "BT35AM0001" is the part the card is later expected to carry as BATTERY_NO.
        fillDetails(step(jobCard).requireView(), "BT35AM0001");
        next(jobCard);
        View tyres = step(jobCard).requireView();
        fillTyres(tyres, true);
        takeCarPictures(tyres);
        next(jobCard);
        checkSheetWithDefect(step(jobCard).requireView());
        next(jobCard);
        // After the check sheets, continue leads to the defects step, which the final continue
        // passes on the way to the summary.
        assertTrue(step(jobCard) instanceof DefectsDetailsFragment);
        next(jobCard);
        Host.await(() -> top(home) instanceof JobCardCreateSummaryFragment);
        String number = submit(top(home).requireView());

        // Records.pdiJobCard returns the lines the stub server holds for this card number; each
        // expected line must appear among them.
        List<String> card = Records.pdiJobCard(number);
        for (String line : new String[] {"VIN=" + VIN,
                "EMP_CD=T101",
                "BATTERY_NO=BT35AM0001",
                "MK_RIGHT_FRONT=MRF",
                "MK_SPARE_WHEEL=APL",
                "check 1 101=0",
                "check 2 201=1",
                "check 2 20103=1",
                "defect 1,PD,,,,scratch on bonnet,RP",
                "PDI_STATUS=10",
                "media M " + VIN + "_Engine_Room.jpg",
                "media D " + VIN + "_defects_1_101_1.jpg",
                "media DOC " + VIN + "_document.jpg",
                "media S " + VIN + "_Signature.png",
                "counts 7/1"}) {
            // The message holds the line and the whole card, so a failure shows what was recorded
            // instead.
            assertTrue(line + " in " + card, card.contains(line));
        }

        // Going back asks for confirmation, and Yes returns to the list, which now holds just the
        // saved card.
        home.findViewById(ResourceIds.backButton).performClick();
        Host.await(() -> Host.dialog() instanceof AlertDialog && Host.dialogShows("Yes"));
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> top(home) instanceof MyJobCardListFragment
                && ((RecyclerView) top(home).requireView().findViewById(R.id.jobCardRecyclerView)).getChildCount() == 1);
        View row = ((RecyclerView) top(home).requireView().findViewById(R.id.jobCardRecyclerView)).getChildAt(0);
        // The row shows the number that submit returned and the status Open.
        assertTrue(Host.withText(row, number) != null);
        assertTrue(Host.withText(row, "Open") != null);

        // Opening the row reopens the card at its details step, filled from the saved values.
        row.performClick();
        Host.await(() -> top(home) instanceof JobCardFragment && step((JobCardFragment) top(home)) instanceof PdiDetailsFragment);
        View details = step((JobCardFragment) top(home)).requireView();
        assertEquals(VIN, ((EditText) details.findViewById(R.id.etVin)).getText().toString());
        // The VIN of a saved card can no longer be edited.
        assertFalse(details.findViewById(R.id.etVin).isEnabled());
        assertEquals("T101", ((TextView) details.findViewById(R.id.actvTechnician)).getText().toString());
        assertEquals("BT35AM0001", ((TextView) details.findViewById(R.id.actvBatteryNo)).getText().toString());
    }

    @Test
    public void batteryNotStockedAtTheDealerIsRefusedAndCleared() throws Exception {
        home.findViewById(R.id.newJobCardButton).performClick();
        idle();
        View v = step((JobCardFragment) top(home)).requireView();
        AutoCompleteTextView battery = v.findViewById(R.id.actvBatteryNo);
        // "BT35EX" is a prefix whose first search result is part BT35EX0002, which the stub marks
        // as not stocked at this dealer.
        battery.setText("BT35EX");
        v.findViewById(R.id.ivSearchBattery).performClick();
        Host.await(() -> battery.getAdapter() != null && battery.getAdapter().getCount() > 0);
        pick(battery, 0);
        Host.await(() -> Host.dialogShows("Part No. BT35EX0002 is not stocked at this dealer"));
        // After the refusal the field is emptied, so no unstocked part stays entered.
        assertEquals("", battery.getText().toString());
    }

    @Test
    public void tyreStepHoldsUntilEveryCarPictureAndTyreNumberIsIn() throws Exception {
        home.findViewById(R.id.newJobCardButton).performClick();
        idle();
        JobCardFragment jobCard = (JobCardFragment) top(home);
        fillDetails(step(jobCard).requireView(), "BT35AM0001");
        next(jobCard);
        View tyres = step(jobCard).requireView();
        // The spare's tyre number is left blank, and the "Front" slot below gets no picture.
        fillTyres(tyres, false);
        takeCarPictures(tyres, "Front");
        next(jobCard);
        assertTrue(step(jobCard) instanceof TyreDetailsAndOthersFragment);
        // The step stays on tyres and a dialog asks for the mandatory fields.
        assertTrue(Host.dialogShows("Fill all the mandatory fields"));
        Host.dialog().dismiss();

        RecyclerView images = tyres.findViewById(R.id.carImagesRecyclerView);
        for (int i = 0; i < images.getChildCount(); i++) {
            // Only the "Front" slot is tapped, so the single takePicture below answers that
            // capture.
            if (Host.withText(images.getChildAt(i), "Front") != null) images.getChildAt(i).findViewById(R.id.uploadImage).performClick();
        }
        PdiScreens.takePicture(home);
        idle();
        next(jobCard);
        // the spare wheel's number is still missing
        assertTrue(step(jobCard) instanceof TyreDetailsAndOthersFragment);
        assertTrue(Host.dialogShows("Fill all the mandatory fields"));
        Host.dialog().dismiss();

        RecyclerView rows = tyres.findViewById(R.id.tyreDetailsRecyclerView);
        ((EditText) rows.getChildAt(4).findViewById(R.id.et_tyre_number)).setText("T421");
        next(jobCard);
        assertTrue(step(jobCard) instanceof CheckSheetDetailsFragment);
    }

    @Test
    public void aDocumentWhoseSourceIsMissingIsNeitherRecordedNorReportedSaved() {
        // The path is set empty first, so the assertion at the end shows that saveDocument left it
        // unchanged.
        ConstantsPdi.Companion.setMDocumentPath("");
        boolean[] saved = {false};
        // The test never writes scan.jpg, so the source is missing. The callback would set the
        // flag if saveDocument reported the document saved.
        ConstantsPdi.Companion.saveDocument(top(home), VIN, "document", "jpg", new File(app.getCacheDir(), "scan.jpg"),
                () -> { saved[0] = true; return Unit.INSTANCE; });
        assertFalse(saved[0]);
        assertEquals("", ConstantsPdi.Companion.getMDocumentPath());
    }
}
