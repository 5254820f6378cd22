/*
 * Holds one record of string values plus a list of SubscriberDetails, exposes them through
 * getters, and lets Android pass the record between components by flattening it into a Parcel. A
 * Parcel stores values by position, not by name, so writeToParcel and the private Parcel
 * constructor must visit the fields in exactly the same sequence; CREATOR is the entry point
 * Android uses to rebuild the object. The class has no setters, so within it the private fields
 * are assigned only by the Parcel constructor, while REG_NUM is public and can be written
 * directly.
 */
package in.mtab.android.marutisuzuki.retrofit.data_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Customer and vehicle record from the DMS (also the bill-print answer). Field names are the
 * JSON keys; S is "0" on success and M the message. Travels between screens as a Parcel.
 */
public class CustomerVehicleDetailModel implements Parcelable {
    /**
     * REG_NUM is the only public field, and it is also the first value written to and read from
     * the Parcel, so it must stay first in both writeToParcel and the Parcel constructor.
     */
    public String REG_NUM;
    /**
     * The private fields follow alphabetical order, and both Parcel methods use that same order,
     * which keeps the three lists easy to compare line by line.
     */
    private String A1;
    private String A2;
    private String A3;
    private String AEDT;
    private String APN;
    private String CC;
    private String CCP_YN;
    private String CCT;
    private String CD;
    private String CHSN;
    private String CN;
    private String CO;
    private String COUNTER_MEASURE;
    private String CP;
    private String DB;
    private String DE;
    private String DIY_ODOMETER;
    private String DIY_SRV_TYPE;
    private String ED;
    private String EE;
    private String ELA;
    private String EM;
    private String EN;
    private String EPA;
    private String ESLT;
    private String ESPT;
    private String FG;
    private String FIND_ID_YN;
    private String ID;
    private String JD;
    private String JJ;
    private String LOMR;
    private String M;
    private String MC;
    private String MD;
    private String MF;
    private String MI;
    private String MM;
    private String MO;
    private String NM;
    private String PD;
    private String PE;
    private String PF;
    private String PH;
    private String PM;
    private String PN;
    private String RECALL_PIC;
    private String RF;
    private String RN;
    private String S;
    private String SACD;
    private String SD;
    private String ST;
    private String TA;
    private String TC;
    private String TS;
    private String TVCN;
    private String UN;
    private String VC;
    private String VCDT;
    private String VD;
    private String VI;
    private String WC;
    private String WP;
    private String WT;
    /**
     * Parcelled last, after WT. A null list comes back as null, because writeTypedList records a
     * length of -1 and createTypedArrayList returns null for it. An empty list comes back as a new
     * empty ArrayList.
     */
    private List<SubscriberDetails> SUBSCRIBER_DET;

    /**
     * Android's Parcelable contract requires a public static field named CREATOR; it is looked up
     * when the object is unparcelled, so renaming or removing it makes unparcelling fail at run
     * time.
     */
    public static final Creator<CustomerVehicleDetailModel> CREATOR = new Creator<CustomerVehicleDetailModel>() {
        @Override
        public CustomerVehicleDetailModel createFromParcel(Parcel in) {
            // Reads from the Parcel's current position, so the data must have been written by this
            // class's writeToParcel.
            return new CustomerVehicleDetailModel(in);
        }

        @Override
        public CustomerVehicleDetailModel[] newArray(int size) {
            // Returns an array of the requested size holding only nulls; Android fills it when it
            // unparcels arrays of this type.
            return new CustomerVehicleDetailModel[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: REG_NUM, the strings, then SUBSCRIBER_DET.
     */
    private CustomerVehicleDetailModel(Parcel in) {
        // Each readString consumes the next value in sequence and returns null where a null was
        // written. If a field were added after A1 in writeToParcel but not here, A2 would receive
        // the new value and A3 would receive A2's value. Every later field would shift the same
        // way, and the list read at the end would start at the wrong offset.
        this.REG_NUM = in.readString();
        this.A1 = in.readString();
        this.A2 = in.readString();
        this.A3 = in.readString();
        this.AEDT = in.readString();
        this.APN = in.readString();
        this.CC = in.readString();
        this.CCP_YN = in.readString();
        this.CCT = in.readString();
        this.CD = in.readString();
        this.CHSN = in.readString();
        this.CN = in.readString();
        this.CO = in.readString();
        this.COUNTER_MEASURE = in.readString();
        this.CP = in.readString();
        this.DB = in.readString();
        this.DE = in.readString();
        this.DIY_ODOMETER = in.readString();
        this.DIY_SRV_TYPE = in.readString();
        this.ED = in.readString();
        this.EE = in.readString();
        this.ELA = in.readString();
        this.EM = in.readString();
        this.EN = in.readString();
        this.EPA = in.readString();
        this.ESLT = in.readString();
        this.ESPT = in.readString();
        this.FG = in.readString();
        this.FIND_ID_YN = in.readString();
        this.ID = in.readString();
        this.JD = in.readString();
        this.JJ = in.readString();
        this.LOMR = in.readString();
        this.M = in.readString();
        this.MC = in.readString();
        this.MD = in.readString();
        this.MF = in.readString();
        this.MI = in.readString();
        this.MM = in.readString();
        this.MO = in.readString();
        this.NM = in.readString();
        this.PD = in.readString();
        this.PE = in.readString();
        this.PF = in.readString();
        this.PH = in.readString();
        this.PM = in.readString();
        this.PN = in.readString();
        this.RECALL_PIC = in.readString();
        this.RF = in.readString();
        this.RN = in.readString();
        this.S = in.readString();
        this.SACD = in.readString();
        this.SD = in.readString();
        this.ST = in.readString();
        this.TA = in.readString();
        this.TC = in.readString();
        this.TS = in.readString();
        this.TVCN = in.readString();
        this.UN = in.readString();
        this.VC = in.readString();
        this.VCDT = in.readString();
        this.VD = in.readString();
        this.VI = in.readString();
        this.WC = in.readString();
        this.WP = in.readString();
        this.WT = in.readString();
        // Must stay after WT so that it reads the list's length prefix. Each element is rebuilt
        // through SubscriberDetails.CREATOR.
        this.SUBSCRIBER_DET = in.createTypedArrayList(SubscriberDetails.CREATOR);
    }

    @Override
    public int describeContents() {
        // A value of 0 declares that the flattened form carries no file descriptors; this class
        // writes only strings and the typed list.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not used. The write order here is the contract the Parcel
        // constructor reads back, so any field added or moved must be changed in both methods at
        // the same position.
        dest.writeString(REG_NUM);
        dest.writeString(A1);
        dest.writeString(A2);
        dest.writeString(A3);
        dest.writeString(AEDT);
        dest.writeString(APN);
        dest.writeString(CC);
        dest.writeString(CCP_YN);
        dest.writeString(CCT);
        dest.writeString(CD);
        dest.writeString(CHSN);
        dest.writeString(CN);
        dest.writeString(CO);
        dest.writeString(COUNTER_MEASURE);
        dest.writeString(CP);
        dest.writeString(DB);
        dest.writeString(DE);
        dest.writeString(DIY_ODOMETER);
        dest.writeString(DIY_SRV_TYPE);
        dest.writeString(ED);
        dest.writeString(EE);
        dest.writeString(ELA);
        dest.writeString(EM);
        dest.writeString(EN);
        dest.writeString(EPA);
        dest.writeString(ESLT);
        dest.writeString(ESPT);
        dest.writeString(FG);
        dest.writeString(FIND_ID_YN);
        dest.writeString(ID);
        dest.writeString(JD);
        dest.writeString(JJ);
        dest.writeString(LOMR);
        dest.writeString(M);
        dest.writeString(MC);
        dest.writeString(MD);
        dest.writeString(MF);
        dest.writeString(MI);
        dest.writeString(MM);
        dest.writeString(MO);
        dest.writeString(NM);
        dest.writeString(PD);
        dest.writeString(PE);
        dest.writeString(PF);
        dest.writeString(PH);
        dest.writeString(PM);
        dest.writeString(PN);
        dest.writeString(RECALL_PIC);
        dest.writeString(RF);
        dest.writeString(RN);
        dest.writeString(S);
        dest.writeString(SACD);
        dest.writeString(SD);
        dest.writeString(ST);
        dest.writeString(TA);
        dest.writeString(TC);
        dest.writeString(TS);
        dest.writeString(TVCN);
        dest.writeString(UN);
        dest.writeString(VC);
        dest.writeString(VCDT);
        dest.writeString(VD);
        dest.writeString(VI);
        dest.writeString(WC);
        dest.writeString(WP);
        dest.writeString(WT);
        // Writes the list's length and then each element through its own writeToParcel, which is
        // why SubscriberDetails must itself be Parcelable.
        dest.writeTypedList(SUBSCRIBER_DET);
    }

    /**
     * Each getter returns the stored string as is, with no default, so a value that was never set
     * or was parcelled as null reaches the caller as null.
     */
    public String getA1() {
        return A1;
    }

    public String getA2() {
        return A2;
    }

    public String getA3() {
        return A3;
    }

    public String getAEDT() {
        return AEDT;
    }

    public String getAPN() {
        return APN;
    }

    public String getCC() {
        return CC;
    }

    public String getCCP_YN() {
        return CCP_YN;
    }

    public String getCCT() {
        return CCT;
    }

    public String getCD() {
        return CD;
    }

    public String getCHSN() {
        return CHSN;
    }

    public String getCN() {
        return CN;
    }

    public String getCO() {
        return CO;
    }

    public String getCOUNTER_MEASURE() {
        return COUNTER_MEASURE;
    }

    public String getCP() {
        return CP;
    }

    public String getDB() {
        return DB;
    }

    public String getDE() {
        return DE;
    }

    public String getDIY_ODOMETER() {
        return DIY_ODOMETER;
    }

    public String getDIY_SRV_TYPE() {
        return DIY_SRV_TYPE;
    }

    public String getED() {
        return ED;
    }

    public String getEE() {
        return EE;
    }

    public String getELA() {
        return ELA;
    }

    public String getEM() {
        return EM;
    }

    public String getEN() {
        return EN;
    }

    public String getEPA() {
        return EPA;
    }

    public String getESLT() {
        return ESLT;
    }

    public String getESPT() {
        return ESPT;
    }

    public String getFG() {
        return FG;
    }

    public String getFIND_ID_YN() {
        return FIND_ID_YN;
    }

    public String getID() {
        return ID;
    }

    public String getJD() {
        return JD;
    }

    public String getJJ() {
        return JJ;
    }

    public String getLOMR() {
        return LOMR;
    }

    public String getM() {
        return M;
    }

    public String getMC() {
        return MC;
    }

    public String getMD() {
        return MD;
    }

    public String getMF() {
        return MF;
    }

    public String getMI() {
        return MI;
    }

    public String getMM() {
        return MM;
    }

    public String getMO() {
        return MO;
    }

    public String getNM() {
        return NM;
    }

    public String getPD() {
        return PD;
    }

    public String getPE() {
        return PE;
    }

    public String getPF() {
        return PF;
    }

    public String getPH() {
        return PH;
    }

    public String getPM() {
        return PM;
    }

    public String getPN() {
        return PN;
    }

    public String getRECALL_PIC() {
        return RECALL_PIC;
    }

    public String getRF() {
        return RF;
    }

    public String getRN() {
        return RN;
    }

    /**
     * S and M are returned without any check or conversion; a null S reaches the caller unchanged
     * and must be handled there before it is compared with anything.
     */
    public String getS() {
        return S;
    }

    public String getSACD() {
        return SACD;
    }

    public String getSD() {
        return SD;
    }

    public String getST() {
        return ST;
    }

    public String getTA() {
        return TA;
    }

    public String getTC() {
        return TC;
    }

    public String getTS() {
        return TS;
    }

    public String getTVCN() {
        return TVCN;
    }

    public String getUN() {
        return UN;
    }

    public String getVC() {
        return VC;
    }

    public String getVCDT() {
        return VCDT;
    }

    public String getVD() {
        return VD;
    }

    public String getVI() {
        return VI;
    }

    public String getWC() {
        return WC;
    }

    public String getWP() {
        return WP;
    }

    public String getWT() {
        return WT;
    }

    /**
     * Returns the list object itself, not a copy, so changes a caller makes to it alter this
     * record and what a later writeToParcel sends.
     */
    public List<SubscriberDetails> getSUBSCRIBER_DET() {
        return SUBSCRIBER_DET;
    }
}
