/*
 * Creates and reads a scheme that carries a 16-character AES key and IV inside scrambled strings,
 * and uses it to decrypt Base64 AES/CBC response bodies from OkHttp or HttpURLConnection. On the
 * generating side, generateKeys fills all four StringBuilder fields: it makes a random key and IV,
 * pads each 4-character segment with 1 to 8 random characters and appends the four pad lengths as
 * digits. On the reading side, the static decryptSecretKey and decryptInitializationVector remove
 * those pads using the trailing digits, and decryptReponse feeds the results from the Secret-Key
 * and Init-Vector headers into the cipher. The instance getters read the fields, so generateKeys
 * must run before them.
 */
package com.brimemex.supportingModulesExternalLink;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;

import org.kobjects.base64.Base64;

public class WebServiceEncrypter{


    /**
     * Holds the plain 16-character key and stays null until generateKeys runs.
     */
    private StringBuilder secretKey;
    private StringBuilder initializationVector;

    /**
     * Holds the scrambled form of secretKey: four padded segments followed by four pad-length
     * digits.
     */
    private StringBuilder encryptedSecretKey;
    private StringBuilder encryptedInitializationVector;

    /**
     * Gives the number of 4-character segments in a 16-character key or IV, which is also the
     * number of trailing digits.
     */
    private static final int MAX_ROUNDS = 4;

    public WebServiceEncrypter() {

    }

    /**
     * All encryption methods are called.
     * This method should be called at first time to generate keys.
     */
    public void generateKeys(){

        // Each call replaces the previous key and IV, so both encrypted forms must be read after
        // the same call.
        generateEncryptedSecretKey();
        generateEncryptedInitializationVector();

    }

    /**
     * Decrypts Okhttp received response's body. Uses kobjects' Base64 class to decode the body.
     * @param response is Okhttp's Response object.
     * @return received response as String.
     */
    public static String decryptReponse(Response response) {
        try {
            //Init vector key and secret keys are retrieving.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(decryptInitializationVector(response.headers().get("Init-Vector")).getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec =  new SecretKeySpec(decryptSecretKey(response.headers().get("Secret-Key")).getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            // string() consumes the OkHttp body, so the caller cannot read it again afterwards.
            String response_str = response.body().string();
            // The decrypted bytes are turned into text with the platform default charset.
            return new String(cipher.doFinal(Base64.decode(response_str)));
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();

            // This overload returns null on failure, while the HttpURLConnection overload returns
            // an empty string.
            return null;
        }
    }

    /**
     * Decrypts HttpUrlConnection's received response. Uses kobjects' Base64 class to decode the String.
     * @param urlConnection is HttpUrlConnection object.
     * @param response_str is String response.
     * @return received decoded response.
     */
    public static String decryptReponse(HttpURLConnection urlConnection, String response_str) {

        // Stays empty if any of the caught crypto exceptions occurs, so callers receive "" rather
        // than null.
        String decodedResult = "";

        try {
            //Init vector key and secret keys are retrieving.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(decryptInitializationVector(urlConnection.getHeaderField("Init-Vector")).getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec =  new SecretKeySpec(decryptSecretKey(urlConnection.getHeaderField("Secret-Key")).getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            decodedResult = new String(cipher.doFinal(Base64.decode(response_str)));
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return decodedResult;
    }

    /**
     * Produces a random 16-character secret key.
     */
    private void generateSecretKey(){

        // A random UUID without hyphens is 32 uppercase hex characters, and the first 16 become
        // the key, so every key character is 0-9 or A-F.
        secretKey = new StringBuilder(UUID.randomUUID().toString().toUpperCase().replaceAll("-","").substring(0,16));

    }

    /**
     * From generated secret key encrypted secret key is produced.
     * The key is split into 4-character elements and a random number (1-8) of random
     * characters is prepended to each element.
     * Later on, the scrambled elements are joined and the 4 prefix lengths are
     * appended as digits.
     */
    private void generateEncryptedSecretKey(){

        //Generate keys
        generateSecretKey();

        //Divide into 4 section
        String[] dividedMessage =
                {secretKey.toString().substring(0,4),
                secretKey.toString().substring(4,8),
                secretKey.toString().substring(8,12),
                secretKey.toString().substring(12,16)
                };

        // Collects one digit per segment, in segment order; these are the four pad lengths
        // appended at the end.
        String returnMessage="";

        //Pick a random number from 1-8 and prepend that many random characters to each 4-character segment
        for(int i=0;i<MAX_ROUNDS;i++){
            int randomNo=0;
            // Math.random()*9 truncates to a value from 0 to 8 and the loop rejects 0, so each pad
            // length is 1 to 8. Each length is therefore a single digit, which the decoders rely
            // on.
            while (randomNo <=0 || randomNo>=10){
                randomNo = (int)(Math.random()*9);
            }
            returnMessage+=String.valueOf(randomNo);
            // The pad is cut from a fresh UUID, so it is uppercase hex like the key and takes at
            // most 8 of the UUID's 32 characters.
            dividedMessage[i] = UUID.randomUUID().toString().toUpperCase().replaceAll("-","").substring(0,randomNo) + dividedMessage[i];
        }

        // For example, key 0123456789ABCDEF with pads 2, 1, 3 and 2 becomes ..0123 + .4567 +
        // ...89AB + ..CDEF + 2132, which is 28 characters in all.
        encryptedSecretKey=new StringBuilder(dividedMessage[0]+dividedMessage[1]+dividedMessage[2]+dividedMessage[3]+returnMessage);
    }


    /**
     * Produces a random 16-character initialization vector.
     */
    private void generateInitializationVector(){

        // Built the same way as generateSecretKey, but from its own UUID.
        initializationVector = new StringBuilder(UUID.randomUUID().toString().toUpperCase().replaceAll("-","").substring(0,16));

    }

    /**
     * From generated initialization vector encrypted initialization vector is produced.
     * The vector is split into 4-character elements in reverse order and a random number (1-8)
     * of random characters is prepended to each element.
     * Later on, the scrambled elements are joined and the 4 prefix lengths are
     * appended as digits.
     */
    private void generateEncryptedInitializationVector(){
        //Generate keys
        generateInitializationVector();

        //Divide into 4 section
        String[] dividedMessage =
                {initializationVector.toString().substring(12,16),
                 initializationVector.toString().substring(8,12),
                 initializationVector.toString().substring(4,8),
                 initializationVector.toString().substring(0,4)
                };

        // The segments were stored last-first before padding, so decryptInitializationVector must
        // reverse them after it removes the pads.
        String returnMessage="";

        //Pick a random number from 1-8 and prepend that many random characters to each 4-character segment
        for(int i=0;i<MAX_ROUNDS;i++){
            int randomNo=0;
            while (randomNo <=0 || randomNo>=10){
                randomNo = (int)(Math.random()*9);
            }
            returnMessage+=String.valueOf(randomNo);
            dividedMessage[i] = UUID.randomUUID().toString().toUpperCase().replaceAll("-","").substring(0,randomNo) + dividedMessage[i];
        }

        // Uses the same layout as encryptedSecretKey, four padded segments then four digits, so
        // both decoders share the same stripping loop.
        encryptedInitializationVector=new StringBuilder(dividedMessage[0]+dividedMessage[1]+dividedMessage[2]+dividedMessage[3]+returnMessage);
    }


    /**
     * Decrypts secret key that is send by the server.
     * @param encryptedKey is encrypted key to be used.
     * @return decrypted secret key.
     */
    public static String decryptSecretKey(String encryptedKey){

        StringBuilder processedKey = new StringBuilder();
        // The last four characters are the pad lengths. A string shorter than four characters
        // throws StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        String readingNumbers = encryptedKey.substring((encryptedKey.length()-4), encryptedKey.length());

        //Read positions from digit numbers
        //Substring 4-characters
        int ilarilerden = 0;
        // ilarilerden tracks where the current padded segment starts. Each round skips d pad
        // characters, takes the next 4, then moves ahead by 4+d. For "xxABCDy0123" with digits
        // starting "21", round 1 takes 2..6 = ABCD and moves to 6; round 2 takes 7..11 = 0123 and
        // moves to 11.
        for(int i=0;i<MAX_ROUNDS;i++) {
            processedKey.append(encryptedKey.substring(ilarilerden + Character.getNumericValue(readingNumbers.charAt(i)), ilarilerden + 4 + Character.getNumericValue(readingNumbers.charAt(i))));
            ilarilerden += 4 + Character.getNumericValue(readingNumbers.charAt(i));
        }
        // For well-formed input the result is 16 characters, and the trailing digits lie past the
        // end of the last segment.
        return processedKey.toString();
    }

    /**
     * Decrypts initialization vector key that is send by the server.
     * @param encryptedVector is encrypted vector to be used.
     * @return decrypted initialization vector.
     */
    public static String decryptInitializationVector(String encryptedVector){

        StringBuilder processedVector = new StringBuilder();
        String readingNumbers = encryptedVector.substring(encryptedVector.length()-4, encryptedVector.length());

        //Read positions from digit numbers
        //Substring 4 characters
        int ilarilerden = 0;
        for(int i=0;i<MAX_ROUNDS;i++) {
            processedVector.append(encryptedVector.substring(ilarilerden + Character.getNumericValue(readingNumbers.charAt(i)), ilarilerden + 4 + Character.getNumericValue(readingNumbers.charAt(i))));
            ilarilerden += 4 + Character.getNumericValue(readingNumbers.charAt(i));
        }
        String processedResult = processedVector.toString();
        // Restores the segment order that encoding reversed. For example, IV 0123456789ABCDEF is
        // encoded with CDEF first, so the loop yields CDEF89AB45670123, and this line turns it
        // back into 0123456789ABCDEF.
        processedResult = processedResult.substring(12,16)+processedResult.substring(8,12)+processedResult.substring(4,8)+processedResult.substring(0,4);
        return processedResult+"";

    }

    /**
     * Returns created secret key.
     * @return created secret key.
     */
    public String getSecretKey() {
        // Throws NullPointerException if generateKeys has not run, because the field starts null;
        // the other three getters behave the same way.
        return secretKey.toString();
    }

    /**
     * Returns created initialization vector key.
     * @return created initialization vector key.
     */
    public String getInitializationVector() {
        return initializationVector.toString();
    }

    /**
     * Returns the encrypted secret key.
     * @return encrypted secret key.
     */
    public String getEncryptedSecretKey() {
        return encryptedSecretKey.toString();
    }

    /**
     * Returns the encrypted initialization vector key.
     * @return encrypted initialization vector key.
     */
    public String getEncryptedInitializationVector() {
        return encryptedInitializationVector.toString();
    }
}
