/*
 * Holds one demand entry: code key, value, list string and SRVT, plus an optional SpeechModel. The
 * four-argument constructor leaves speechModels null, while the five-argument one sets it. Every
 * field is public and mutable, so callers read and change them directly.
 */
package in.mtab.android.marutisuzuki.speech_recognition;

public class DemandListModel {
    public String demCodeKey, demCodeVal, demCodeList, SRVT;
    public SpeechModel speechModels;

    public DemandListModel(String demCodeKey, String demCodeVal, String demCodeList, String SRVT) {
        this.demCodeKey = demCodeKey;
        this.demCodeVal = demCodeVal;
        this.demCodeList = demCodeList;
        this.SRVT = SRVT;
    }

    public DemandListModel(String demCodeKey, String demCodeVal, String demCodeList, String SRVT, SpeechModel speechModels) {
        this.demCodeKey = demCodeKey;
        this.demCodeVal = demCodeVal;
        this.demCodeList = demCodeList;
        this.SRVT = SRVT;
        this.speechModels = speechModels;
    }
}
