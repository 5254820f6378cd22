/*
 * Acts as a process-wide store for job-card entry data: screens write their form state into static
 * maps, and later screens read it back through static getters, so data moves between them through
 * shared fields rather than through arguments. Getters hand out the stored object itself, and
 * setters replace the field's reference, so a caller that cached a map before a setter ran keeps
 * the old one. Most of the state is String-to-Object maps, and some maps hold an ArrayList of
 * strings per key. One map has Integer keys and one field is a plain String. Only getScreenDRHash
 * does more than return, logging the map first.
 */
package in.mtab.android.marutisuzuki.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class HashUtils {

    /**
     * These fields are separate from the like-named fields in HashUtil_JobCardClose, such as
     * screenMainHash, screenMainHashUpdate and the list-valued update maps, so a put into one is
     * not visible through the other.
     */
    public static HashMap<String, Object> screenMainHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenDRHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenPLHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenVehPhyHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenInvHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenPickupHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenCustHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenVehHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenProbHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenHistHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenestHash = new HashMap<String, Object>();
    /**
     * marutiHashHolder and marutiHashBillHolder have no accessor in this class, and neither do
     * sa_selected_vehicle and ScannedRfMap below, so callers must use these public fields
     * directly.
     */
    public static HashMap<String, Object> marutiHashHolder = new HashMap<String, Object>();
    public static HashMap<String, Object> marutiHashBillHolder = new HashMap<String, Object>();

    /**
     * screenFitmentHash, screenServiceInfo, screenDRPart and screenDRLabour have setters here but
     * no getters, so reading them goes through the public field.
     */
    public static HashMap<String, Object> screenFitmentHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenServiceInfo = new HashMap<String, Object>();
    public static HashMap<String, Object> screenDRPart = new HashMap<String, Object>();
    public static HashMap<String, Object> screenDRLabour = new HashMap<String, Object>();
    public static HashMap<String, Object> screenUnAppFitHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenDRPopUpHash = new HashMap<String, Object>();
    public static HashMap<String, Object> screenMainHashUpdate = new HashMap<String, Object>();
    public static HashMap<String, Object> screenMenuDateTime = new HashMap<String, Object>();

    /**
     * Each list-valued map stores a whole ArrayList per key: adding to a list obtained with get
     * changes it for every reader, and put with an existing key replaces the list instead of
     * appending. get on a key that is absent returns null.
     */
    public static HashMap<String, ArrayList<String>> screenMainHashUpdateDRF = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> screenMainHashUpdatePRF = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> screenMainHashUpdateIRFT = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> screenmainHashUpdateSCRF = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> screenmainHashUpdateUFTRF = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> screenmainHashUpdateTCRF = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> screenmainHashUpdateRARF = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> screenmainHashUpdateLRF = new HashMap<String, ArrayList<String>>();
    /**
     * Values here are typed String, unlike the Object maps, so reads need no cast.
     */
    public static HashMap<String, String> screencustdata = new HashMap<String, String>();
    /**
     * Starts as an empty string, not null, so getProbSheetDtls can be used before any setter runs;
     * setProbSheetDtls(null) makes later reads return null.
     */
    public static String screenProbSheetStr = "";

    public static HashMap<String, Object> screenLoginHash = new HashMap<String, Object>();

    public static HashMap<String, Object> partMenuHash = new HashMap<String, Object>();

    public static HashMap<String, Object> partInsHash = new HashMap<String, Object>();

    public static HashMap<String, Object> labourMenuHash = new HashMap<String, Object>();

    public static HashMap<String, Object> labourInsHash = new HashMap<String, Object>();

    public static HashMap<String, Object> jobCodeViewMap = new HashMap<String, Object>();

    public static HashMap<String, Object> screenDemandRepair = new HashMap<String, Object>();

    /**
     * labourMap is written only through setScreenLabourServiceMenu, and no getter in this class
     * returns it.
     */
    public static HashMap<String, Object> labourMap = new HashMap<String, Object>();

    public static HashMap<String, Object> vehicleAllocainMap = new HashMap<String, Object>();

    /**
     * Keys are Integer, so get with a primitive int autoboxes and matches, but a Long never
     * matches: with key 3 stored, get(3) finds it and get(3L) returns null.
     */
    public static HashMap<Integer, String> prbsheetcheckedpos = new HashMap<Integer, String>();

    public static HashMap<String, String> sa_selected_vehicle = new HashMap<>();


    public static HashMap<String, String> ScannedRfMap=new HashMap<>();

    public static HashMap<String, Object> getDRPopUpHash() {
        return screenDRPopUpHash;
    }

    public static String getProbSheetDtls() {
        return screenProbSheetStr;
    }

    public static HashMap<Integer, String> getProbSheetcheckedpos() {
        return prbsheetcheckedpos;
    }

    public static HashMap<String, Object> getScreenCustHash() {
        return screenCustHash;
    }

    public static HashMap<String, Object> getScreenDRHash() {

        // The message is built by string concatenation, which calls the map's toString and so
        // walks every entry on each call. If the field is null it logs the text null instead of
        // throwing. Log.i writes at info level.
        Log.i("screen hash", "222" + screenDRHash);

        return screenDRHash;

    }

    public static HashMap<String, Object> getScreenDemandRepair() {
        return screenDemandRepair;
    }

    public static HashMap<String, Object> getScreenHistHash() {
        return screenHistHash;
    }

    /**
     * Reads the same field that setScreenMainHashDRFUpdate writes, so the two form a pair even
     * though their names differ.
     */
    public static HashMap<String, ArrayList<String>> getScreenHistHashDRFUpdate() {
        return screenMainHashUpdateDRF;
    }

    public static HashMap<String, ArrayList<String>> getScreenHistHashPRFUpdate() {
        return screenMainHashUpdatePRF;
    }

    public static HashMap<String, Object> getScreenInvHash() {
        return screenInvHash;
    }

    public static HashMap<String, Object> getScreenJobCodeView() {
        return jobCodeViewMap;
    }

    public static HashMap<String, Object> getScreenLabourIns() {
        return labourInsHash;
    }

    public static HashMap<String, Object> getScreenLabourMenu() {
        return labourMenuHash;
    }

    public static HashMap<String, Object> getScreenLoginHash() {
        return screenLoginHash;
    }

    /**
     * Returns the same object on every call until setScreenMainHash runs. Example: m =
     * getScreenMainHash(); setScreenMainHash(new HashMap<>()); m.put(k, v) writes into the
     * replaced map, so getScreenMainHash().get(k) returns null.
     */
    public static HashMap<String, Object> getScreenMainHash() {
        return screenMainHash;
    }

    public static HashMap<String, ArrayList<String>> getScreenMainHashIRFTUpdate() {
        return screenMainHashUpdateIRFT;
    }

    public static HashMap<String, ArrayList<String>> getScreenMainHashRARFUpdate() {
        return screenmainHashUpdateRARF;
    }

    public static HashMap<String, ArrayList<String>> getScreenMainHashSCRFUpdate() {
        return screenmainHashUpdateSCRF;
    }

    public static HashMap<String, ArrayList<String>> getScreenMainHashTCRFUpdate() {
        return screenmainHashUpdateTCRF;
    }

    public static HashMap<String, ArrayList<String>> getScreenMainHashUFTRFUpdate() {
        return screenmainHashUpdateUFTRF;
    }

    public static HashMap<String, Object> getScreenMainHashUpdate() {
        return screenMainHashUpdate;
    }

    public static HashMap<String, Object> getScreenMenuDateTimeHash() {
        return screenMenuDateTime;
    }

    public static HashMap<String, Object> getScreenPLHash() {
        return screenPLHash;
    }

    public static HashMap<String, Object> getScreenPartIns() {
        return partInsHash;
    }

    public static HashMap<String, Object> getScreenPartMenu() {
        return partMenuHash;
    }

    public static HashMap<String, Object> getScreenPickupHash() {
        return screenPickupHash;
    }

    public static HashMap<String, Object> getScreenProbHash() {
        return screenProbHash;
    }

    public static HashMap<String, Object> getScreenUnAppFitHash() {
        return screenUnAppFitHash;
    }

    public static HashMap<String, Object> getScreenVehHash() {
        return screenVehHash;
    }

    public static HashMap<String, Object> getScreenVehPhyHash() {
        return screenVehPhyHash;
    }

    public static HashMap<String, Object> getScreenestHash() {
        return screenestHash;
    }

    /**
     * Stores its argument into vehicleAllocainMap exactly as setVehicleAllocation does, and
     * returns nothing.
     */
    public static void getVehicleAllocation(
            HashMap<String, Object> vehicleAllocation) {
        HashUtils.vehicleAllocainMap = vehicleAllocation;
    }

    public static HashMap<String, String> getscreencustdata() {
        return screencustdata;
    }

    public static void setDRPopUpHash(HashMap<String, Object> hash) {
        HashUtils.screenDRPopUpHash = hash;
    }

    public static void setProbSheetDtls(String data) {
        HashUtils.screenProbSheetStr = data;
    }

    /**
     * Replaces the whole position map, so entries in the earlier map are not carried over.
     */
    public static void setProbSheetcheckedpos(HashMap<Integer, String> datas) {
        HashUtils.prbsheetcheckedpos = datas;
    }

    /**
     * Keeps the caller's map by reference, so later puts the caller makes on its own variable also
     * show up through getScreenCustHash.
     */
    public static void setScreenCustHash(HashMap<String, Object> hash) {

        HashUtils.screenCustHash = hash;

    }

    public static void setScreenDRHash(HashMap<String, Object> hash) {

        HashUtils.screenDRHash = hash;

    }

    public static void setScreenDemandRepair(HashMap<String, Object> hash) {
        HashUtils.screenDemandRepair = hash;
    }

    public static void setScreenFitmentHash(HashMap<String, Object> hash) {
        HashUtils.screenFitmentHash = hash;
    }

    public static void setScreenHistHash(HashMap<String, Object> hash) {
        HashUtils.screenHistHash = hash;
    }

    public static void setScreenInvHash(HashMap<String, Object> hash) {
        HashUtils.screenInvHash = hash;
    }

    public static void setScreenJobCodeView(HashMap<String, Object> hash) {
        HashUtils.jobCodeViewMap = hash;
    }

    /**
     * Writes screenDRLabour, which getScreenLabourIns and getScreenLabourMenu do not read; they
     * return labourInsHash and labourMenuHash.
     */
    public static void setScreenLabour(HashMap<String, Object> hash) {
        HashUtils.screenDRLabour = hash;
    }

    public static void setScreenLabourIns(HashMap<String, Object> hash) {
        HashUtils.labourInsHash = hash;
    }

    public static void setScreenLabourMenu(HashMap<String, Object> hash) {
        HashUtils.labourMenuHash = hash;
    }

    public static void setScreenLabourServiceMenu(
            HashMap<String, Object> hash) {
        HashUtils.labourMap = hash;

    }

    public static void setScreenLoginHash(HashMap<String, Object> hash) {
        HashUtils.screenLoginHash = hash;
    }

    public static void setScreenMainHash(HashMap<String, Object> hash) {
        HashUtils.screenMainHash = hash;
    }

    public static void setScreenMainHashDRFUpdate(
            HashMap<String, ArrayList<String>> hashs) {
        HashUtils.screenMainHashUpdateDRF = hashs;
    }

    public static void setScreenMainHashIRFTUpdate(
            HashMap<String, ArrayList<String>> hashs) {
        HashUtils.screenMainHashUpdateIRFT = hashs;
    }

    /**
     * This no-argument overload returns the current LRF update map, and the one-argument overload
     * below replaces it; Java tells them apart by parameter list.
     */
    public static HashMap<String, ArrayList<String>> setScreenMainHashLRFUpdate() {
        return screenmainHashUpdateLRF;
    }

    public static void setScreenMainHashLRFUpdate(
            HashMap<String, ArrayList<String>> hashs) {
        HashUtils.screenmainHashUpdateLRF = hashs;
    }

    public static void setScreenMainHashPRFUpdate(
            HashMap<String, ArrayList<String>> hashs) {
        HashUtils.screenMainHashUpdatePRF = hashs;
    }

    public static void setScreenMainHashRARFUpdate(
            HashMap<String, ArrayList<String>> hashs) {
        HashUtils.screenmainHashUpdateRARF = hashs;
    }

    public static void setScreenMainHashSCRFUpdate(
            HashMap<String, ArrayList<String>> hashs) {
        HashUtils.screenmainHashUpdateSCRF = hashs;
    }

    public static void setScreenMainHashTCRFUpdate(
            HashMap<String, ArrayList<String>> hashs) {
        HashUtils.screenmainHashUpdateTCRF = hashs;
    }

    public static void setScreenMainHashUFTRFUpdate(
            HashMap<String, ArrayList<String>> hashs) {
        HashUtils.screenmainHashUpdateUFTRF = hashs;
    }

    public static void setScreenMainHashUpdate(HashMap<String, Object> hash) {
        HashUtils.screenMainHashUpdate = hash;
    }

    public static void setScreenMenuDateTimeHash(HashMap<String, Object> hash) {
        HashUtils.screenMenuDateTime = hash;
    }

    public static void setScreenPLHash(HashMap<String, Object> hash) {
        HashUtils.screenPLHash = hash;
    }

    /**
     * Writes screenDRPart, which no getter in this class returns.
     */
    public static void setScreenPart(HashMap<String, Object> hash) {
        HashUtils.screenDRPart = hash;
    }

    public static void setScreenPartIns(HashMap<String, Object> hash) {
        HashUtils.partInsHash = hash;
    }

    public static void setScreenPartMenu(HashMap<String, Object> hash) {
        HashUtils.partMenuHash = hash;
    }

    public static void setScreenPickupHash(HashMap<String, Object> hash) {
        HashUtils.screenPickupHash = hash;
    }

    public static void setScreenProbHash(HashMap<String, Object> hash) {
        HashUtils.screenProbHash = hash;
    }

    public static void setScreenServiceInfoHash(HashMap<String, Object> hash) {
        HashUtils.screenServiceInfo = hash;
    }

    public static void setScreenUnAppFitHash(HashMap<String, Object> hash) {
        HashUtils.screenUnAppFitHash = hash;
    }

    public static void setScreenVehHash(HashMap<String, Object> hash) {
        HashUtils.screenVehHash = hash;
    }

    public static void setScreenVehPhyHash(HashMap<String, Object> hash) {
        HashUtils.screenVehPhyHash = hash;
    }

    public static void setScreenestHash(HashMap<String, Object> hash) {
        HashUtils.screenestHash = hash;
    }

    /**
     * Assigns without copying, so passing null leaves the field null.
     */
    public static void setVehicleAllocation(
            HashMap<String, Object> vehicleAllocation) {
        HashUtils.vehicleAllocainMap = vehicleAllocation;

    }

    /**
     * Replaces the String-valued map only; screenCustHash is a separate field and this call does
     * not change it.
     */
    public static void setscreencustdata(HashMap<String, String> custhash) {
        HashUtils.screencustdata = custhash;
    }

}
