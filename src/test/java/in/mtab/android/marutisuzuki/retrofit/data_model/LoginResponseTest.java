package in.mtab.android.marutisuzuki.retrofit.data_model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class LoginResponseTest {

    /** The login screen reads the server's short keys; a key the server leaves out reads as blank. */
    @Test
    public void readsTheServerKeysAndBlanksTheMissingOnes() {
        LoginResponse response = new Gson().fromJson(
                "{\"S\":\"0\",\"DN\":\"101$Asha Rao\",\"ACCESS_FLAG\":\"JCO\",\"DEALER_CODE\":\"D1\"}",
                LoginResponse.class);

        assertEquals("0", response.getS());
        assertEquals("101$Asha Rao", response.getDN());
        assertEquals("JCO", response.getACCESS_FLAG());
        assertEquals("D1", response.getDEALER_CODE());
        assertEquals("", response.getM());
        assertEquals("", response.getREGION_CD());
    }
}
