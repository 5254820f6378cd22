package workshop.stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The other half of the app's utils/AESencrp: AES/ECB/PKCS5Padding, Base64 text, key from settings.xml.
 */
final class Aes {
    private final SecretKeySpec key;

    Aes(String keyText) {
        key = new SecretKeySpec(keyText.getBytes(StandardCharsets.UTF_8), "AES");
    }

    String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** As the app encrypts; for tests and for lookups by ciphertext. */
    String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Every top-level string field of a request whose fields the app encrypts one by one, decrypted. */
    Map<String, String> decryptFields(JsonObject body) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                fields.put(e.getKey(), decrypt(e.getValue().getAsString()));
            }
        }
        return fields;
    }
}
