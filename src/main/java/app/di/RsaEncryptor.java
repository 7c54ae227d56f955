package app.di;

import android.content.Context;
import android.util.Base64;

import com.galvadex.mpm.mediascope.mediameter.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the credentials of a panel request with the server's RSA public key
 * (res/raw/public_key.der, DER X.509 SubjectPublicKeyInfo). The result is Base64 without line
 * breaks; null when the key can't be read or the text is too long for one RSA block.
 */
public class RsaEncryptor {
    private final Context context;
    private PublicKey publicKey;

    public RsaEncryptor(Context context) {
        this.context = context;
    }

    public String encryptString(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private synchronized PublicKey getPublicKey() throws IOException, GeneralSecurityException {
        if (publicKey == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.public_key)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(out.toByteArray()));
            }
        }
        return publicKey;
    }
}
