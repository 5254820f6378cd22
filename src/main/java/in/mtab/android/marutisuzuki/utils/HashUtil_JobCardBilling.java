/*
 * Holds billing-side form data in static maps that live as long as the app process, and any screen
 * can read or replace them through paired static getters and setters. Each getter returns the
 * stored map object itself, not a copy, so puts made by one caller are seen by every later caller.
 * Each setter swaps the stored reference; code that kept the old map keeps writing to it, and
 * those writes no longer reach what the getter returns.
 */
package in.mtab.android.marutisuzuki.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class HashUtil_JobCardBilling {
	
	public static HashMap<String,Object> screenVehDetailsHash = new HashMap<String,Object>();
	public static HashMap<String,Object> screenVarReasonHash = new HashMap<String,Object>();
	public static HashMap<String,Object> screenBillDelayReasonHash = new HashMap<String,Object>();
	public static HashMap<String,ArrayList<String>> screenmainHashBillingLRF = new HashMap<String,ArrayList<String>>();
	public static HashMap<String,ArrayList<String>> screenmainHashBillingPRF = new HashMap<String,ArrayList<String>>();
	
	/**
	 * Unlike the other maps this one starts as null, so getScreenMainHashInsBilling returns null
	 * until setScreenMainHashInsBilling has run, and a put on that result throws
	 * NullPointerException.
	 */
	public static HashMap<String,Object> MainHashInsBilling;
	
	public static HashMap<String, Object> getScreenVehDetailsHash() {
		return screenVehDetailsHash;
	}
	public static void setScreenVehDetailsHash(
			HashMap<String, Object> screenVehDetailsHash) {
		HashUtil_JobCardBilling.screenVehDetailsHash = screenVehDetailsHash;
	}
	public static HashMap<String, Object> getScreenVarReasonHash() {
		return screenVarReasonHash;
	}
	public static void setScreenVarReasonHash(
			HashMap<String, Object> screenVarReasonHash) {
		HashUtil_JobCardBilling.screenVarReasonHash = screenVarReasonHash;
	}
	public static HashMap<String, Object> getScreenBillDelayReasonHash() {
		return screenBillDelayReasonHash;
	}
	public static void setScreenBillDelayReasonHash(
			HashMap<String, Object> screenBillDelayReasonHash) {
		HashUtil_JobCardBilling.screenBillDelayReasonHash = screenBillDelayReasonHash;
	}
	public static HashMap<String, ArrayList<String>> getScreenMainHashLRFBilling() {
		return screenmainHashBillingLRF;
	}
	public static void setScreenMainHashLRFBilling(
			HashMap<String, ArrayList<String>> screenmainHashBillingLRF) {
		HashUtil_JobCardBilling.screenmainHashBillingLRF = screenmainHashBillingLRF;
	}
	/**
	 * Reads the same field that setScreenMainHashPRFBilling writes, so the two form a pair even
	 * though their names differ.
	 */
	public static HashMap<String, ArrayList<String>> getScreenHistHashPRFBilling() {
		return screenmainHashBillingPRF;
	}
	public static void setScreenMainHashPRFBilling(
			HashMap<String, ArrayList<String>> screenmainHashBillingPRF) {
		HashUtil_JobCardBilling.screenmainHashBillingPRF = screenmainHashBillingPRF;
	}
	public static HashMap<String, Object> getScreenMainHashInsBilling() {
		return MainHashInsBilling;
	}
	public static void setScreenMainHashInsBilling(
			HashMap<String, Object> mainHashInsBilling) {
		MainHashInsBilling = mainHashInsBilling;
	}
	
	
}
