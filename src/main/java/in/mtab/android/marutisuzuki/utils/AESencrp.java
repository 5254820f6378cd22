package in.mtab.android.marutisuzuki.utils;

import android.util.Base64;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request fields one by one: AES/ECB/PKCS5Padding with the key in settings.xml
 * (aes_key, shared with the server), as Base64 text without line breaks. The same text always
 * gives the same result, so the server can also look values up by it.
 */
public class AESencrp {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private final SecretKeySpec key;

    public AESencrp() {
        String keyText = ApiClients.instance.getContextGetter().invoke().getString(R.string.aes_key);
        key = new SecretKeySpec(keyText.getBytes(StandardCharsets.UTF_8), ALGORITHM);
    }

    public String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
