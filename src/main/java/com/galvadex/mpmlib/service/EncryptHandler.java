/*
 * Turns a JSON log record into a gzip-compressed file, first sealing it into an envelope when a
 * DES or AES cipher is registered with a security provider. In the envelope, the payload is
 * gzipped, its SHA-256 digest is appended, and the result is encrypted in CBC mode with a
 * PBKDF2-derived key and IV. The key, IV and digest are each encrypted with an RSA public key read
 * from a raw resource. saveLogFile and saveLogFileNoMove both call saveLogFileInternal, which
 * writes a .temp file in the temporary folder and renames it by dropping that suffix. saveLogFile
 * also moves finished files to the permanent folder, with mMoveFileSync serialising rename and
 * move on one handler.
 */
package com.galvadex.mpmlib.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.util.Base64;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implement a modified hybrid sealed cipher system.
 * Firstly a secret key and IV for symmetric encryption are generated for
 * a symmetric algorithm DES or AES (depends on its presence in the system or not).
 * Then payload is encrypted using symmetric algorithm and key generated in previous step.
 * The secret key and IV are encrypted with the RSA public key stored in
 * android resources.
 * A SHA256 digest of the payload is added to the package.
 * Structure of package:
 *  - format        - format version of package (at the moment 1);
 *  - did           - device id;
 *  - guid          - device guid;
 *  - algo          - name of symmetric algorithm used for package encryption;
 *  - key and iv    - encrypted key and iv initial value(asymmetric algorithm);
 *  - dig           - SHA256 digest of the payload (asymmetric algorithm);
 *  - data          - gzip of payload followed by its SHA256 digest (symmetric algorithm).
 * If no symmetric algorithm is found, the payload is saved unencrypted with
 * a list of the available ciphers and key generators.
 */
public class EncryptHandler {
    final private static String TAG = "EncryptHandler";
    /**
     * Read only by getRSAPubKey when the RSA key is loaded; close() sets it to null.
     */
    private Context mContext = null;

    private EncryptHandlerListener mEncryptHandlerListener = null;

    /**
     * Lock object for the rename and move steps; new Integer(0) always creates a distinct object,
     * so each handler locks its own monitor rather than a shared boxed value.
     */
    private final Integer mMoveFileSync = new Integer(0);

    public EncryptHandler(Context context, EncryptHandlerListener encryptHandlerListener) {
        mContext = context;
        mEncryptHandlerListener = encryptHandlerListener;
    }

    /**
     * One-shot digest of the whole array, always 32 bytes; a missing SHA-256 provider surfaces as
     * an exception to the caller.
     */
    private byte[] SHA256(byte[] data) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(data, 0, data.length);
        return messageDigest.digest();
    }

    /**
     * Encrypts the whole array as a single RSA PKCS#1 block, streamed through a CipherOutputStream
     * in 32-byte chunks. The cipher only buffers during writes, so the input must fit in one block
     * (modulus bytes minus 11). Callers pass keys, IVs and digests of 8 to 32 bytes.
     */
    private byte[] encryptAsym(PublicKey publicKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        if (cipher != null) {
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            ByteArrayInputStream original = new ByteArrayInputStream(data);
            ByteArrayOutputStream encrypted = new ByteArrayOutputStream();

            //encrypt data stream with cipher initialized in previous statements
            CipherOutputStream cifrOut = new CipherOutputStream(encrypted, cipher);

            int count = 0;
            final int min_block_size = 32;
            final byte[] buffer = new byte[min_block_size];

            while ((count = original.read(buffer)) != -1)
                cifrOut.write(buffer, 0, count);

            // Closing the cipher stream runs the final step that actually produces the RSA output;
            // reading encrypted before this would yield an empty array.
            cifrOut.close();
            encrypted.close();
            original.close();
            //encrypted data
            return encrypted.toByteArray();
        } else
            return null;
    }

    /**
     * CBC with PKCS5 padding needs an IV as long as the cipher block: 8 bytes for DES, 16 for AES.
     * The caller's 64 and 128 bit IV sizes match this, and its key sizes give 8 bytes for DES and
     * 32 for AES-256.
     */
    private byte[] encryptSym(String algo, byte[] key, byte[] iv, byte[] data) throws Exception {
        IvParameterSpec ivParam = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(key, algo);
        Cipher cipher = Cipher.getInstance(algo + "/CBC/PKCS5Padding");

        if (cipher != null) {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParam);
            return cipher.doFinal(data);
        } else
            return null;
    }

    /**
     * Loads the DER-encoded X.509 SubjectPublicKeyInfo stored as raw resource public_key and turns
     * it into an RSA key through KeyFactory.
     */
    private PublicKey getRSAPubKey() throws Exception {
        byte[] fileBuffer = null;
        Resources res = mContext.getResources();
        int filenameRsc = R.raw.public_key;
        AssetFileDescriptor fd = res.openRawResourceFd(filenameRsc);

        if (fd != null) {
            FileInputStream in = new FileInputStream(fd.getFileDescriptor());
            // The descriptor refers to the whole package file, so the stream is advanced to the
            // offset where the resource's bytes begin before exactly getLength() bytes are read.
            in.skip(fd.getStartOffset());
            DataInputStream dataInputStream = new DataInputStream(in);

            fileBuffer = new byte[(int) fd.getLength()];
            dataInputStream.readFully(fileBuffer);
            dataInputStream.close();
        }
        if (fileBuffer != null) {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(fileBuffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            return keyFactory.generatePublic(keySpec);
        } else
            return null;

    }

    /**
     * Returns the bare file name without the .temp suffix, or an empty string without writing
     * anything when extendName is null or jsonData is null or empty. The record is encrypted when
     * possible, gzipped to a temporary file and renamed; with doMoveFiles, finished files are then
     * moved.
     */
    private String saveLogFileInternal(JSONObject jsonData, String extendName, boolean doMoveFiles) {
        String fileName = new String();

        if(extendName == null || jsonData == null || jsonData.length() <= 0)
            return fileName;

        // The listener receives the caller's plain record before any encryption or secinfo
        // addition.
        if(mEncryptHandlerListener != null)
            mEncryptHandlerListener.onSaveJsonData(jsonData);

        //List of symmetric algorithms available for package encryption
        ArrayList<String> algos = new ArrayList<String>();
        // List order is preference: a higher index wins, so AES is chosen over DES whenever both
        // exist.
        algos.add("DES");
        algos.add("AES");

        // Stays -1 when no provider offers either cipher, which selects the unencrypted secinfo
        // path below.
        int encryptAlgoPos = -1;
        //search the best algo in system
        searchLoop:
        for (Provider prov : Security.getProviders()) {
            for (Provider.Service s : prov.getServices()) {
                if (s.getType().contentEquals("Cipher")) {
                    for (int algosIdx = 0; algosIdx < algos.size(); algosIdx++) {
                        // Example: if the first provider lists DES then AES, DES sets the position
                        // to 0 and AES raises it to 1. That equals size-1 and exits all loops.
                        // With only DES present, every provider is scanned and the position stays
                        // 0.
                        if (s.getAlgorithm().contentEquals(algos.get(algosIdx))) {
                            if (encryptAlgoPos < algosIdx)
                                encryptAlgoPos = algosIdx;
                            if (encryptAlgoPos == algos.size() - 1)
                                //The best algorithm is found. No point in further iterating
                                break searchLoop;
                            // Stops comparing this service against the remaining names once one
                            // has matched.
                            break;
                        }
                    }
                }
            }
        }
        if (encryptAlgoPos != -1) {
            try {
                //Generate secret keys
                String password = String.valueOf(MobilePeopleMeter.getDeviceId_2()) + " | mobile people meter";
                //Bit sizes for key and IV
                int keyBitSize = 256;
                // These defaults give AES a 256-bit key and a 128-bit IV; the DES branch below
                // lowers both to 64 bits.
                int saltAndIVBitSize = 128;
                //Generate random salts
                SecureRandom random = new SecureRandom();
                byte[] salt = new byte[32];
                random.nextBytes(salt);
                byte[] ivSalt = new byte[32];
                random.nextBytes(ivSalt);
                byte keyBuf[] = null;
                //Generate secret key from the password using the
                //Password Based Key Derivation Function 2 (PBKDF2) algorithm
                if (encryptAlgoPos == 0) {
                    // DES keys and blocks are 8 bytes, so for encryptAlgoPos 0 both derivations
                    // request 64 bits.
                    keyBitSize = 64;
                    saltAndIVBitSize = 64;
                }
                // PBKDF2 with 1001 iterations over the password and a fresh 32-byte salt. The salt
                // is not stored in the package, so a reader gets the key only from the
                // RSA-encrypted "key" field.
                PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1001, keyBitSize);
                try {
                    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                    keyBuf = keyFactory.generateSecret(keySpec).getEncoded();
                } catch (NoSuchAlgorithmException ex) {
                    // Without PBKDF2WithHmacSHA1, a random key of the same bit size is generated
                    // instead. The receiver decrypts the key from the package either way, so it
                    // never needs to know which path ran.
                    KeyGenerator kgen = KeyGenerator.getInstance(algos.get(encryptAlgoPos));
                    //Self-seeded generator, so the key does not depend on the device id alone
                    SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
                    kgen.init(keyBitSize, sr);
                    SecretKey skey = kgen.generateKey();
                    keyBuf = skey.getEncoded();
                }
                byte skeyIV[] = null;
                //Generate IV from the current time using the same method
                keySpec = new PBEKeySpec(String.valueOf(System.currentTimeMillis()).toCharArray(), ivSalt, 333, saltAndIVBitSize);
                try {
                    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                    skeyIV = keyFactory.generateSecret(keySpec).getEncoded();
                } catch (NoSuchAlgorithmException ex) {
                    // Fallback uses a key generator for the chosen algorithm, seeded from the
                    // timestamp characters, as a source of IV bytes; its encoded key becomes the
                    // IV.
                    KeyGenerator kgen = KeyGenerator.getInstance(algos.get(encryptAlgoPos));
                    SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
                    String ts = String.valueOf(System.currentTimeMillis());
                    byte[] seedIV = String.valueOf(ts.toCharArray()).getBytes();
                    sr.setSeed(seedIV);
                    kgen.init(saltAndIVBitSize, sr);
                    SecretKey skey = kgen.generateKey();
                    skeyIV = skey.getEncoded();
                }

                // Encryption proceeds only when both key and IV exist; otherwise jsonData stays
                // the plain record and is written as is.
                if (keyBuf == null || skeyIV == null) {
                } else {
                    PublicKey publicKey = getRSAPubKey();
                    byte[] encryptAsymKey = null;
                    byte[] encryptAsymIV = null;
                    byte[] encryptAsymDigest = null;
                    byte[] encryptSymData = null;
                    String algName = algos.get(encryptAlgoPos);
                    byte[] payloadSHA256 = null;

                    // A missing public key likewise leaves the plain record to be written.
                    if (publicKey != null) {
                        //payload bytes
                        byte[] payload = jsonData.toString().getBytes("UTF-8");

                        encryptAsymKey = encryptAsym(publicKey, keyBuf);
                        encryptAsymIV = encryptAsym(publicKey, skeyIV);
                        //SHA256
                        payloadSHA256 = SHA256(payload);
                        // The digest is sent twice: RSA-encrypted in "dig" and appended inside the
                        // symmetric "data".
                        encryptAsymDigest = encryptAsym(publicKey, payloadSHA256);

                        if (payload != null && payloadSHA256 != null && encryptAsymKey != null && encryptAsymIV != null && encryptAsymDigest != null) {

                            ByteArrayOutputStream compressed = new ByteArrayOutputStream(payload.length);
                            OutputStream gzipOutput = new GZIPOutputStream(compressed);
                            gzipOutput.write(payload);
                            // The gzip stream is closed first so its trailer is complete. The 32
                            // digest bytes then follow the gzip member, so a reader decompresses
                            // one member and takes the remaining 32 bytes as the digest.
                            gzipOutput.close();

                            compressed.write(payloadSHA256);
                            compressed.close();

                            encryptSymData = encryptSym(algName, keyBuf, skeyIV, compressed.toByteArray());
                            if (encryptSymData != null) {
                                // From here on, the written file holds only this envelope; the
                                // caller's original object is not modified. NO_WRAP keeps each
                                // Base64 value free of line breaks.
                                jsonData = new JSONObject();
                                jsonData.put("format", 1);
                                jsonData.put("did", String.valueOf(MobilePeopleMeter.getDeviceId_2()));
                                jsonData.put("guid", String.valueOf(MobilePeopleMeter.getDeviceGuid()));
                                jsonData.put("algo", algName);
                                jsonData.put("key", new String(Base64.encode(encryptAsymKey, Base64.NO_WRAP)));
                                jsonData.put("iv", new String(Base64.encode(encryptAsymIV, Base64.NO_WRAP)));
                                jsonData.put("dig", new String(Base64.encode(encryptAsymDigest, Base64.NO_WRAP)));
                                jsonData.put("data", new String(Base64.encode(encryptSymData, Base64.NO_WRAP)));
                            }
                        }
                    }
                }
            } catch (NoSuchAlgorithmException ex) {
                // Any failure is printed and execution falls through to writing jsonData. That
                // object is still the plain record unless the envelope was already built.
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // No DES or AES was found. Each provider's Cipher and KeyGenerator services are listed
            // under the provider name and added as "secinfo" to the caller's own object, which is
            // then written unencrypted.
            JSONObject testEncryption = new JSONObject();
            for (Provider prov : Security.getProviders()) {
                JSONArray jAlgos = new JSONArray();
                for (Provider.Service s : prov.getServices()) {
                    if (s.getType().contentEquals("Cipher") || s.getType().contentEquals("KeyGenerator")) {
                        JSONObject jAlgo = new JSONObject();
                        try {
                            jAlgo.put("algo", s.getAlgorithm());
                            jAlgo.put("type", s.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jAlgos.put(jAlgo);
                    }
                }
                try {
                    testEncryption.put(prov.getName(), jAlgos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                jsonData.put("secinfo", testEncryption);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The name has the form mpm_<extendName>_log_<millis>_<n>.json.gz, where n is from 0 to
        // 99999, so two saves in the same millisecond rarely collide.
        fileName = "mpm_" + extendName + "_log_" + System.currentTimeMillis() + "_" + ((int)(Math.random()*100000))  + ".json.gz";

        // The folder path is concatenated directly, so getFpTemporaryFolder must end with a
        // separator.
        File fileObjTemp = new File(MobilePeopleMeter.getFpTemporaryFolder() + fileName + ".temp");

        FileOutputStream fOut =  null;
        GZIPOutputStream gzOut = null;
        try {
            fOut = new FileOutputStream(fileObjTemp);
            gzOut = new GZIPOutputStream(fOut);
            // The JSON text goes through a UTF-8 writer into gzip and then to the file, so the
            // file is gzip of either the plain record or the envelope.
            Writer fWriter = new OutputStreamWriter(gzOut,"UTF-8");

            fWriter.write(jsonData.toString());

            // Closing the writer closes gzOut and fOut as well; the repeated closes in finally
            // then have no effect.
            fWriter.close();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the gzip stream also ends its deflater when a write failed.
            if (gzOut != null) {
                try {
                    gzOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Holding the lock keeps this rename from interleaving with a move batch on the same
        // handler.
        synchronized(mMoveFileSync) {
            String afn = fileObjTemp.getAbsolutePath();
            int pos = afn.lastIndexOf(".");
            // Strips only the last extension. Example: ".../mpm_x_log_5_7.json.gz.temp" becomes
            // ".../mpm_x_log_5_7.json.gz". The guard skips paths whose last dot is first or last.
            if (pos > 0 && pos < afn.length() - 1) {
                String str_new = afn.substring(0, pos);
                File f_new = new File(str_new);
                // Rename temporary file
                fileObjTemp.renameTo(f_new);
            }
        }
        if (doMoveFiles == true)
        {
            //moving to permanent
            File dirTempObj = new File(MobilePeopleMeter.getFpTemporaryFolder());
            File dirPermObj = new File(MobilePeopleMeter.getFpPermanentFolder());

            if (dirTempObj.exists() && dirTempObj.canRead() && dirPermObj.exists() && dirPermObj.canRead()) {

                FilenameFilter fileFilter = new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        // Only finished names qualify; files still ending in .temp are never
                        // picked up mid-write.
                        return name.endsWith(".gz") || name.endsWith(".raw");
                    }
                };

                // This takes every matching file in the temporary folder, including ones left
                // there by earlier saveLogFileNoMove calls.
                File[] tempFiles = dirTempObj.listFiles(fileFilter);
                // The lock is held across the whole batch, so a rename from another save on this
                // handler waits until all files are handed over.
                synchronized (mMoveFileSync) {
                    for (int i = 0; i < tempFiles.length; i++) {
                        MpmService.moveFile(tempFiles[i], MobilePeopleMeter.getFpPermanentFolder());
                    }
                }
            }
        }
        return fileName;
    }

    /**
     * Only the context is released; the listener reference is kept.
     */
    public void close() {
        mContext = null;
    }

    /**
     * Writes the record and then moves all finished files from the temporary to the permanent
     * folder.
     */
    public String saveLogFile(JSONObject jsonData, String extendName) {
            return saveLogFileInternal(jsonData, extendName, true);
    }

    /**
     * Leaves the new file in the temporary folder; the next saveLogFile call on a handler will
     * move it with the rest.
     */
    public String saveLogFileNoMove(JSONObject jsonData, String extendName) {
        return saveLogFileInternal(jsonData, extendName, false);
    }
}
