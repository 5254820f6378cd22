/*
 * Carries the data gathered for opening a job card (registration, dates, costs, selection flags
 * and lists of parts, labour, demands, media, inventory, images, fitments and audio) as public
 * fields with no methods.
 */
package in.mtab.android.marutisuzuki.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Being Serializable, writing an instance succeeds only if every element in these lists is itself
 * Serializable; LaborItems is, and ArrayList and HashMap are.
 */
public class OpeningJobCardDetails implements Serializable{

    public String pDType = "";
    public String service_type_code;
    public String registrationNumber, promisedDate, userId, totalLaborCost, totalPartCost, ewType;
    public boolean isEWSeleceted = false, batteryReplacement = false, tyreReplacement = false, isCustomerApproval = false;
    public boolean isMCPSelected = false;
    public String mcpPackage, serviceType;
    public String VINCalue;
    public ArrayList<PartItems> partItems =new ArrayList<>();
    public ArrayList<LaborItems> laborItems = new ArrayList<>();

    public ArrayList<DemandRepairModel> demandData = new ArrayList<>();

    public ArrayList<String> mediaItems =new ArrayList<>();
    public ArrayList<inventoryItemsModel> inventoryItems = new ArrayList<>();
    public ArrayList<ImagesModel> images = new ArrayList<>();
    public String audio_count;
    public ArrayList<FitmentItemsModel> fitmentItems = new ArrayList<>();
    public ArrayList<AudioModel>  audioItems = new ArrayList<>();
    /**
     * Unlike the lists, this map has no initializer and stays null until assigned.
     */
    public HashMap<String, String> mms_map;
    public boolean isOcasend = false;
    public String scanType = "";
    public String pickAreaCode = "";
    public String pickDriver = "";
    public String pickUpDate = "";
    public String findId = "";
}
