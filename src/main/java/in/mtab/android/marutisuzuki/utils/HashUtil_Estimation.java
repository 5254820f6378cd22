/*
 * Static map holders that let estimation screens share values for the process's lifetime without
 * passing them around. Each getter returns the live map and each setter swaps the reference, so a
 * map fetched before a setter call no longer reflects later updates. Nothing is synchronized.
 */
package in.mtab.android.marutisuzuki.utils;

import java.util.HashMap;

public class HashUtil_Estimation {
	public static HashMap<String, Object> estimationDetailHash = new HashMap<String, Object>();
	public static HashMap<String, Object> estimationMenuCodeHash  = new HashMap<String, Object>();
	public static HashMap<String, Object> partCodeHash  = new HashMap<String, Object>();
	public static HashMap<String,Object> labourHash = new HashMap<String, Object>();
	public static HashMap<String,Object> calculateHash =  new HashMap<String, Object>();
	public static HashMap<String,Object> screenLabourHash = new HashMap<String, Object>();
	public static HashMap<String,Object> screenPartHash = new HashMap<String, Object>();
	public static HashMap<String, Object> partCalMap = new HashMap<String, Object>();
	public static HashMap<String, Object> labourCalMap = new HashMap<String, Object>();
	public static HashMap<String, Object> insuranceHash = new HashMap<String, Object>();
	public static HashMap<String, Object> screenInstimationHash  = new HashMap<String, Object>();
	public static HashMap<String, Object> insuranceMap = new HashMap<String, Object>();
	public static HashMap<String, Object> cusVehHash  = new HashMap<String, Object>();
	public static HashMap<String, Object> vehicleMap = new HashMap<String, Object>();
	public static HashMap<String, Object> labourCountMap = new HashMap<String, Object>();
	public static HashMap<String, Object> partCountMap =  new HashMap<String, Object>();

	
	/*******************************GET************************************************************/
	public static  HashMap<String, Object> getCustVehEstMainHash ()
	{
		return cusVehHash;
	}
	
	public static HashMap<String, Object> getEstimationMenuCodeHash()
	{
		return estimationMenuCodeHash;
	} 
	
	/**
	 * This getter and setScreenCusVehHash both work on vehicleMap, not cusVehHash.
	 */
	public static HashMap<String, Object> getScreenCusVehHash()
	{
		return vehicleMap;
	}
	
	public static HashMap<String, Object> getScreenEstimationDetailHash()
	{
		return estimationDetailHash;
	}

	/**
	 * This getter and setScreenInstimationHash both work on insuranceMap, not insuranceHash.
	 */
	public static HashMap<String, Object> getScreenInstimationHash ()
	{
		return insuranceMap;
	}

	public static HashMap<String, Object> getScreenLabourCalHash()
	{
		return labourCalMap;
	} 
	
	public static HashMap<String, Object> getScreenLabourCountHash()
	{
		return labourCountMap;
	}
	
	public static HashMap<String, Object> getScreenLabourHash()
	{
		return labourHash;
	} 
	
	/**
	 * This getter and setScreenMainHash both work on insuranceHash.
	 */
	public static HashMap<String, Object> getScreenMainHash()
	{
		return insuranceHash;
	} 
	
	public static HashMap<String, Object> getScreenPartCalHash()
	{
		return partCalMap; 
	}
	
	public static HashMap<String, Object> getScreenPartCountHash()
	{
		return partCountMap;
	} 
	
	/**
	 * This getter and setScreenPartHash both work on partCodeHash.
	 */
	public static HashMap<String, Object> getScreenPartHash()
	{
		return partCodeHash;
	}
	
	/**
	 * Pairs with setCalulateHash; both spell the name the same way.
	 */
	public static HashMap<String, Object> getCalulateHash()
	{
		return calculateHash;
	}

	/**********************************SET*********************************************************/
	public static void setCustVehEstMainHash(HashMap<String, Object> screenMap) 
	{
		cusVehHash = screenMap;
	}

	
	public static void setCalulateHash(HashMap<String, Object> screenMap)
	{
		calculateHash = screenMap;
	}

	public static void setEstimationMenuCodeHash(
			HashMap<String, Object> screenMap) 
	{
		estimationMenuCodeHash = screenMap;
	}
	public static void setScreenCusVehHash(HashMap<String, Object> screenMap) 
	{
		vehicleMap = screenMap;
	} 
	
	/**
	 * Unlike the other setters, this one has no "Hash" suffix; it pairs with
	 * getScreenEstimationDetailHash.
	 */
	public static void setScreenEstimationDetail(
			HashMap<String, Object> screenMap) 
	{
		estimationDetailHash = screenMap;
	}

	public static void setScreenInstimationHash(HashMap<String, Object> screenMap)
	{
		insuranceMap = screenMap;
	}

	public static void setScreenLabourCalHash(
			HashMap<String, Object> screenMap)
	{
		labourCalMap = screenMap;
	}
	
	public static void setScreenLabourCountHash(
			HashMap<String, Object> screenMap) 
	{
		labourCountMap = screenMap;
	}
	
	public static void setScreenLabourHash(HashMap<String, Object> screenMap) 
	{
		labourHash = screenMap;
	} 
	
	public static void setScreenMainHash(HashMap<String, Object> screenMap)
	{
		insuranceHash = screenMap;
	}
	
	public static void setScreenPartCalHash(HashMap<String, Object> screenMap)
	{
		partCalMap = screenMap;
	} 
	
	public static void setScreenPartCountHash(
			HashMap<String, Object> screenMap) 
	{
		partCountMap = screenMap;
	}
	
	public static void setScreenPartHash(HashMap<String, Object> screenMap)
	{
		partCodeHash = screenMap;
	}
}
