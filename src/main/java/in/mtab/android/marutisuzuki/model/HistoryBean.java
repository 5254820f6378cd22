/*
 * Holds one record of 27 String fields, values such as dates and amounts among them, and
 * implements Parcelable so the record can be passed between Android components. writeToParcel
 * flattens the fields in a fixed sequence and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence, so the two must stay in lockstep. Because that
 * constructor is the only one, outside code cannot write new HistoryBean() and gets instances from
 * CREATOR. Getters and setters are plain field accessors with no conversion or checks.
 */
package in.mtab.android.marutisuzuki.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryBean implements Parcelable {
    /**
     * Declaration order here differs from the Parcel order used by the constructor and
     * writeToParcel; only the Parcel order matters for a round trip.
     */
    private String SRVCATCD;
    private String SRVCATDSC;
    private String OMR;
    private String MECHNAME;
    private String SANAME;
    private String BILLNO;
    private String JCDT;
    private String RODATE;
    private String BILLDATE;
    private String PROMISEDDATE;
    private String JCN;
    private String SRVDLRCD;
    private String SRVDLRDSC;
    private String PICKUPTYPE;

    private String PARTAMT;
    private String LABOURAMT;
    private String TOTAMT;
    private String UNFITMENTYN;
    private String READYDATE;

    private String PSFSTATUS;
    private String REGNO;
    private String GROUPNAME;
    private String TECHADVNAME;
    private String REMARKS;
    private String ESTPARTAMT;
    private String TOTESTAMT;
    /**
     * The trailing lowercase e is also part of the getter and setter names, so a rename must
     * change all three together.
     */
    private String ESTLABOURAMTe;

    /**
     * The Android framework uses this to rebuild objects from a Parcel, and it must be a public
     * static field named CREATOR for the platform to find it.
     */
    public static final Creator<HistoryBean> CREATOR = new Creator<HistoryBean>() {
        @Override
        public HistoryBean createFromParcel(Parcel in) {
            return new HistoryBean(in);
        }

        @Override
        public HistoryBean[] newArray(int size) {
            return new HistoryBean[size];
        }
    };

    /**
     * Reads the 27 strings in exactly the order writeToParcel wrote them, since a Parcel stores
     * values by position with no names. If REMARKS and REGNO were swapped in writeToParcel only,
     * each field would silently receive the other's value, and one missing or extra read shifts
     * every later field. readString gives back null where null was written.
     */
    private HistoryBean(Parcel in) {
        this.JCN = in.readString();
        this.JCDT = in.readString();
        this.RODATE = in.readString();
        this.SRVCATCD = in.readString();
        this.SRVCATDSC = in.readString();
        this.SRVDLRCD = in.readString();
        this.SRVDLRDSC = in.readString();
        this.OMR = in.readString();
        this.BILLDATE = in.readString();
        this.BILLNO = in.readString();
        this.READYDATE = in.readString();
        this.PROMISEDDATE = in.readString();
        this.SANAME = in.readString();
        this.MECHNAME = in.readString();
        this.TECHADVNAME = in.readString();
        this.GROUPNAME = in.readString();
        this.PSFSTATUS = in.readString();
        this.PARTAMT = in.readString();
        this.LABOURAMT = in.readString();
        this.TOTAMT = in.readString();
        this.ESTPARTAMT = in.readString();
        this.ESTLABOURAMTe = in.readString();
        this.TOTESTAMT = in.readString();
        this.UNFITMENTYN = in.readString();
        this.PICKUPTYPE = in.readString();
        this.REMARKS = in.readString();
        this.REGNO = in.readString();

    }

    /**
     * 0 means the flattened contents hold no file descriptors, which is true here because only
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return the stored reference, which is null for any field never set or written as
     * null.
     */
    public String getBILLDATE() {
        return BILLDATE;
    }

    public String getBILLNO() {
        return BILLNO;
    }

    public String getESTLABOURAMTe() {
        return ESTLABOURAMTe;
    }

    public String getESTPARTAMT() {
        return ESTPARTAMT;
    }

    public String getGROUPNAME() {
        return GROUPNAME;
    }

    public String getJCDT() {
        return JCDT;
    }

    public String getJCN() {
        return JCN;
    }

    public String getLABOURAMT() {
        return LABOURAMT;
    }

    public String getMECHNAME() {
        return MECHNAME;
    }

    public String getOMR() {
        return OMR;
    }

    public String getPARTAMT() {
        return PARTAMT;
    }

    public String getPICKUPTYPE() {
        return PICKUPTYPE;
    }

    public String getPROMISEDDATE() {
        return PROMISEDDATE;
    }

    public String getPSFSTATUS() {
        return PSFSTATUS;
    }

    public String getREADYDATE() {
        return READYDATE;
    }

    public String getREGNO() {
        return REGNO;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public String getRODATE() {
        return RODATE;
    }

    public String getSANAME() {
        return SANAME;
    }

    public String getSRVCATCD() {
        return SRVCATCD;
    }

    public String getSRVCATDSC() {
        return SRVCATDSC;
    }

    public String getSRVDLRCD() {
        return SRVDLRCD;
    }

    public String getSRVDLRDSC() {
        return SRVDLRDSC;
    }

    public String getTECHADVNAME() {
        return TECHADVNAME;
    }

    public String getTOTAMT() {
        return TOTAMT;
    }

    public String getTOTESTAMT() {
        return TOTESTAMT;
    }

    public String getUNFITMENTYN() {
        return UNFITMENTYN;
    }

    /**
     * Setters store the text as given, with no parsing of dates or amounts and no null check.
     */
    public void setBILLDATE(String BILLDATE) {
        this.BILLDATE = BILLDATE;
    }

    public void setBILLNO(String BILLNO) {
        this.BILLNO = BILLNO;
    }

    public void setESTLABOURAMTe(String ESTLABOURAMTe) {
        this.ESTLABOURAMTe = ESTLABOURAMTe;
    }

    public void setESTPARTAMT(String ESTPARTAMT) {
        this.ESTPARTAMT = ESTPARTAMT;
    }

    public void setGROUPNAME(String GROUPNAME) {
        this.GROUPNAME = GROUPNAME;
    }

    public void setJCDT(String JCDT) {
        this.JCDT = JCDT;
    }

    public void setJCN(String JCN) {
        this.JCN = JCN;
    }

    public void setLABOURAMT(String LABOURAMT) {
        this.LABOURAMT = LABOURAMT;
    }

    public void setMECHNAME(String MECHNAME) {
        this.MECHNAME = MECHNAME;
    }

    public void setOMR(String OMR) {
        this.OMR = OMR;
    }

    public void setPARTAMT(String PARTAMT) {
        this.PARTAMT = PARTAMT;
    }

    public void setPICKUPTYPE(String PICKUPTYPE) {
        this.PICKUPTYPE = PICKUPTYPE;
    }

    public void setPROMISEDDATE(String PROMISEDDATE) {
        this.PROMISEDDATE = PROMISEDDATE;
    }

    public void setPSFSTATUS(String PSFSTATUS) {
        this.PSFSTATUS = PSFSTATUS;
    }

    public void setREADYDATE(String READYDATE) {
        this.READYDATE = READYDATE;
    }

    public void setREGNO(String REGNO) {
        this.REGNO = REGNO;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    public void setRODATE(String RODATE) {
        this.RODATE = RODATE;
    }

    public void setSANAME(String SANAME) {
        this.SANAME = SANAME;
    }

    public void setSRVCATCD(String SRVCATCD) {
        this.SRVCATCD = SRVCATCD;
    }

    public void setSRVCATDSC(String SRVCATDSC) {
        this.SRVCATDSC = SRVCATDSC;
    }

    public void setSRVDLRCD(String SRVDLRCD) {
        this.SRVDLRCD = SRVDLRCD;
    }

    public void setSRVDLRDSC(String SRVDLRDSC) {
        this.SRVDLRDSC = SRVDLRDSC;
    }

    public void setTECHADVNAME(String TECHADVNAME) {
        this.TECHADVNAME = TECHADVNAME;
    }

    public void setTOTAMT(String TOTAMT) {
        this.TOTAMT = TOTAMT;
    }

    public void setTOTESTAMT(String TOTESTAMT) {
        this.TOTESTAMT = TOTESTAMT;
    }

    public void setUNFITMENTYN(String UNFITMENTYN) {
        this.UNFITMENTYN = UNFITMENTYN;
    }

    /**
     * Writes all 27 fields as strings in the fixed order the private constructor mirrors, and
     * flags is not consulted. A new field needs a writeString here and a readString at the same
     * position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JCN);
        dest.writeString(JCDT);
        dest.writeString(RODATE);
        dest.writeString(SRVCATCD);
        dest.writeString(SRVCATDSC);
        dest.writeString(SRVDLRCD);
        dest.writeString(SRVDLRDSC);
        dest.writeString(OMR);
        dest.writeString(BILLDATE);
        dest.writeString(BILLNO);
        dest.writeString(READYDATE);
        dest.writeString(PROMISEDDATE);
        dest.writeString(SANAME);
        dest.writeString(MECHNAME);
        dest.writeString(TECHADVNAME);
        dest.writeString(GROUPNAME);
        dest.writeString(PSFSTATUS);
        dest.writeString(PARTAMT);
        dest.writeString(LABOURAMT);
        dest.writeString(TOTAMT);
        dest.writeString(ESTPARTAMT);
        dest.writeString(ESTLABOURAMTe);
        dest.writeString(TOTESTAMT);
        dest.writeString(UNFITMENTYN);
        dest.writeString(PICKUPTYPE);
        dest.writeString(REMARKS);
        dest.writeString(REGNO);

    }
}
