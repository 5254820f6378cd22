/*
 * Keeps job-card closing data in static maps shared across the whole app process: maps from String
 * to Object, and maps from a String key to an ArrayList of strings. Callers either fetch a map
 * through its getter and change it in place, or build a new map and install it with the setter,
 * which replaces the shared reference for every later reader. These fields are separate from the
 * like-named ones in HashUtils, so writing one never changes the other. HashMap is not
 * synchronized, so use from more than one thread needs outside locking.
 */
package in.mtab.android.marutisuzuki.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class HashUtil_JobCardClose {
	
	public static HashMap<String,Object> screenMainHash = new HashMap<String,Object>();
	public static HashMap<String,Object> screenMainHashUpdate = new HashMap<String,Object>();
	/**
	 * Starts as null, unlike its neighbours: getScreenMainHashInsCloseUpdate returns null until
	 * setScreenMainHashInsCloseUpdate runs, so any put before that throws NullPointerException.
	 */
	public static HashMap<String,Object> mainHashInsCloseUpdate;
	
	public static HashMap<String,Object> csiReasonHash = new HashMap<String,Object>();
	public static HashMap<String,Object> authByHash = new HashMap<String,Object>();
	public static HashMap<String,Object> delayReasonHash = new HashMap<String,Object>();
	/**
	 * No getter or setter in this class covers marutiHashHolder or marutiBRFHashHolder, so other
	 * code must use the public fields directly.
	 */
	public static HashMap<String,Object> marutiHashHolder = new HashMap<String,Object>();
	public static HashMap<String,Object> marutiBRFHashHolder = new HashMap<String,Object>();
	
	/**
	 * Each list-valued map stores a whole ArrayList per key: get(key).add(x) changes the list that
	 * every reader sees, while put with an existing key replaces the old list instead of appending
	 * to it. get on an absent key returns null, so check before adding.
	 */
	public static HashMap<String,ArrayList<String>> screenMainHashUpdateDRF = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,ArrayList<String>> screenMainHashUpdatePRF = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,ArrayList<String>> screenMainHashUpdateIRFT = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,ArrayList<String>> screenmainHashUpdateSCRF = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,ArrayList<String>> screenmainHashUpdateUFTRF = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,ArrayList<String>> screenmainHashUpdateTCRF = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,ArrayList<String>> screenmainHashUpdateRARF = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,ArrayList<String>> screenmainHashUpdateLRF = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,Object> repairMap = new HashMap<String,Object>();
	public static HashMap<String,ArrayList<String>> mainHashUpdateCMPL = new HashMap<String,ArrayList<String>>();
	
	public static HashMap<String, Object> getScreenMainHash() {
		return screenMainHash;
	}
	
	public static void setScreenMainHash(HashMap<String, Object> screenHash) {
		HashUtil_JobCardClose.screenMainHash = screenHash;
	}
	
	public static HashMap<String, Object> getScreenMainHashUpdate() {
		return screenMainHashUpdate;
	}
	
	public static void setScreenMainHashUpdate(
			HashMap<String, Object> screenMainHashUpdate) {
		HashUtil_JobCardClose.screenMainHashUpdate = screenMainHashUpdate;
	}
	
	
	public static HashMap<String, Object> getCsiReasonHash() {
		return csiReasonHash;
	}
	public static void setCsiReasonHash(HashMap<String, Object> hash) {
		HashUtil_JobCardClose.csiReasonHash = hash;
	}
	public static HashMap<String, Object> getAuthByHash() {
		return authByHash;
	}
	public static void setAuthByHash(HashMap<String, Object> hash) {
		HashUtil_JobCardClose.authByHash = hash;
	}
	public static HashMap<String, Object> getDelayReasonHash() {
		return delayReasonHash;
	}
	public static void setDelayReasonHash(HashMap<String, Object> hash) {
		HashUtil_JobCardClose.delayReasonHash = hash;
	}
	
	/**
	 * Reads the same field that setScreenMainHashDRFUpdate writes, so the two form a pair even
	 * though their names differ.
	 */
	public static HashMap<String, ArrayList<String>> getScreenHistHashDRFUpdate() {
		return screenMainHashUpdateDRF;
	}
	public static void setScreenMainHashDRFUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.screenMainHashUpdateDRF = hashs;
	}
	
	public static HashMap<String, ArrayList<String>> getScreenHistHashPRFUpdate() {
		return screenMainHashUpdatePRF;
	}
	public static void setScreenMainHashPRFUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.screenMainHashUpdatePRF = hashs;
	}
	
	public static HashMap<String, ArrayList<String>> getScreenMainHashIRFTUpdate() {
		return screenMainHashUpdateIRFT;
	}
	public static void setScreenMainHashIRFTUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.screenMainHashUpdateIRFT = hashs;
	}
	
	public static HashMap<String, ArrayList<String>> getScreenMainHashUFTRFUpdate() {
		return screenmainHashUpdateUFTRF;
	}
	public static void setScreenMainHashUFTRFUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.screenmainHashUpdateUFTRF = hashs;
	}
	
	public static HashMap<String, ArrayList<String>> getScreenMainHashTCRFUpdate() {
		return screenmainHashUpdateTCRF;
	}
	public static void setScreenMainHashTCRFUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.screenmainHashUpdateTCRF = hashs;
	}
	public static HashMap<String, ArrayList<String>> getScreenMainHashRARFUpdate() {
		return screenmainHashUpdateRARF;
	}
	public static void setScreenMainHashRARFUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.screenmainHashUpdateRARF = hashs;
	}
	public static HashMap<String, ArrayList<String>> getScreenMainHashSCRFUpdate() {
		return screenmainHashUpdateSCRF;
	}
	public static void setScreenMainHashSCRFUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.screenmainHashUpdateSCRF = hashs;
	}
	/**
	 * This no-argument overload returns the current LRF update map, and the one-argument overload
	 * below replaces it; Java tells them apart by parameter list.
	 */
	public static HashMap<String, ArrayList<String>> setScreenMainHashLRFUpdate() {
		return screenmainHashUpdateLRF;
	}
	public static void setScreenMainHashLRFUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.screenmainHashUpdateLRF = hashs;
	}
	public static HashMap<String, ArrayList<String>> getScreenMainHashCMPLUpdate() {
		return mainHashUpdateCMPL;
	}
	public static void setScreenMainHashCMPLUpdate(HashMap<String,ArrayList<String>> hashs) {
		HashUtil_JobCardClose.mainHashUpdateCMPL = hashs;
	}
	
	public static HashMap<String, Object> getScreenRepairHash() {
		return repairMap;
	}
	/**
	 * Passing null stores null, after which getScreenRepairHash returns null and a put on the
	 * result throws NullPointerException; passing an empty map clears the data without that risk.
	 */
	public static void setScreenRepairHash(HashMap<String,Object> map) {
		HashUtil_JobCardClose.repairMap = map;
	}
	public static HashMap<String, Object> getScreenMainHashInsCloseUpdate() {
		return mainHashInsCloseUpdate;
	}
	public static void setScreenMainHashInsCloseUpdate(
			HashMap<String, Object> mainHashInsCloseUpdate) {
		HashUtil_JobCardClose.mainHashInsCloseUpdate = mainHashInsCloseUpdate;
	}
	
}
