/*
 * Saves a user's password encrypted under a fingerprint-gated AES key in the Android keystore, and
 * later decrypts it to log the user in again. Both paths begin with testFingerPrintSettings, which
 * also fills the manager fields. Next, UserLoginTask loads the keystore, makes or reuses the key,
 * and sets up the cipher for encryption (register) or decryption (login). The prepared
 * CryptoObject then goes to FingerprintHelper.startAuth. On a match, authenticationSucceeded uses
 * the unlocked cipher and the encrypting flag to either store the encrypted password or decrypt it
 * and start ControllerLogin. The cipher, keyStore, mAuthTask and fingerprintHelper fields are
 * shared by all of these steps.
 */
package com.peltetec.utilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerLogin;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class OpenFingerPrint
        implements FingerprintHelper.FingerprintHelperListener {

    /**
     * Alias of the one AES key used for both registration and login; initCipher looks it up by
     * this name, and createNewKey(true) deletes and recreates it.
     */
    private static final String KEY_ALIAS = "sitepoint";

    /**
     * Keys in the default shared preferences, not in UserSession's file. The user is stored in
     * plain text, the password as Base64 ciphertext, and the IV as Base64; decryption needs the IV
     * saved at registration.
     */
    private static final String PREFERENCES_KEY_USER = "email";
    private static final String PREFERENCES_KEY_PASS = "pass";
    private static final String PREFERENCES_KEY_IV = "iv";

    private static final String DIALOG_FRAGMENT_TAG = "myFragment";
    private static final String KEYSTORE = "AndroidKeyStore";

    /**
     * Set only in init, so init must run before any method that reads or writes the stored
     * registration.
     */
    private SharedPreferences sharedPreferences;

    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    private KeyGenerator generator;
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintHelper fingerprintHelper;
    private Context context;
    private UserLoginTask mAuthTask;
    /**
     * Written on the task's worker thread in doInBackground and read in authenticationSucceeded to
     * pick between the store branch and the login branch.
     */
    private boolean encrypting;
    private FingerprintAuthenticationDialogFragment fragmentDialog;

    private boolean isRegister;

    /**
     * In register mode the dialog and encryption task start only if the device passes the checks
     * and no user is stored yet; otherwise nothing happens. In login mode attemptFingerprintLogin
     * does its own checks.
     */
    public void init(FragmentManager fm, Context c, boolean Register) {

        context = c;
        isRegister = Register;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (isRegister) {

            if (fingerprintHelper != null) {
                fingerprintHelper.cancel();
            }

            if (testFingerPrintSettings()) {
                if (!usersRegistered()) {

                    fragmentDialog = new FingerprintAuthenticationDialogFragment();
                    fragmentDialog.owner = this;
                    // The owner link lets the dialog call back into this object for onPause,
                    // attemptRegister and print.
                    fragmentDialog.show(fm, DIALOG_FRAGMENT_TAG);

                    attemptRegister();
                }
            }
        } else {

            attemptFingerprintLogin();
        }
    }

    /**
     * Stops both the fingerprint listen and any setup task still running; the dialog's cancel
     * button calls this when no result has been shown yet.
     */
    public void onPause() {
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }

        if (mAuthTask != null) {
            mAuthTask.cancel(true);
        }
    }

    /**
     * Starts a new encrypting task only when mAuthTask is null, which onPostExecute ensures once
     * the previous task has finished. This is what lets the dialog retry after a failed read.
     */
    private void attemptRegister() {

        if (testFingerPrintSettings()) {

            if (mAuthTask == null) {

                mAuthTask = new UserLoginTask(UserSession.getT_USER(), UserSession.getT_PASS());
                mAuthTask.execute((Void) null);
            }
        }
    }

    @Override
    public void authenticationError(String errorMsg) {
        print(errorMsg);
    }

    @Override
    public void authenticationHelp(String helpMsg) {
        print(helpMsg);
    }

    @Override
    public void authenticationFailed(String errorMsg) {
        // A failed read also goes to the dialog, which counts failures and may restart
        // registration.
        print(errorMsg);

        if (fragmentDialog != null) {
            fragmentDialog.updateWindowFail();
        }
    }

    @TargetApi(23)
    @Override
    public void authenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        print("Authentication succeeded!");

        // This is the cipher the fingerprint unlocked. Storing it in the field makes encryptString
        // and decryptString use the authenticated instance.
        cipher = result.getCryptoObject().getCipher();

        if (encrypting) {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(PREFERENCES_KEY_USER, UserSession.getT_USER());
            // commit writes synchronously, so the ciphertext is on disk before the dialog shows
            // success.
            editor.putString(PREFERENCES_KEY_PASS, encryptString(UserSession.getT_PASS()));
            editor.commit();

            print("Register success");
            // fragmentDialog is created only by init in register mode.
            fragmentDialog.updateWindow();
        } else {

            print("Fingerprint authenticate success");

            String user = sharedPreferences.getString(PREFERENCES_KEY_USER, "");
            String pass = decryptString(sharedPreferences.getString(PREFERENCES_KEY_PASS, ""));

            // Marks in UserSession that this login came from the fingerprint path before
            // ControllerLogin runs.
            UserSession.isFingerLogin = true;

            ControllerLogin controller_login = new ControllerLogin(context, user, pass);
            controller_login.execute();

        }

        // Runs after both branches, so a later registration needs saveTempCredentials to be called
        // again.
        UserSession.deleteTempCredentials();
    }

    /**
     * Encodes the text with the platform default charset, which decryptString matches, and
     * encrypts it in one doFinal. For example, an 8-byte password pads to one 16-byte block, which
     * becomes 24 Base64 characters. NO_WRAP keeps the value on a single line. Any exception is
     * sent to ControllerLog and an empty string is returned.
     */
    public String encryptString(String initialText) {

        print("Encrypting...");
        String encryptedText = "";
        try {
            byte[] encryption;

            encryption = cipher.doFinal(initialText.getBytes());
            encryptedText = Base64.encodeToString(encryption, Base64.NO_WRAP);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        return encryptedText;
    }

    /**
     * Reverses encryptString: Base64-decodes, decrypts with the cipher set up for DECRYPT_MODE,
     * and builds a string. A bad IV, bad padding or bad Base64 returns an empty string after
     * logging.
     */
    public String decryptString(String cipherText) {

        print("Decrypting...");
        String decryptedText = "";
        try {
            byte[] encryptedData = Base64.decode(cipherText, Base64.NO_WRAP);
            byte[] decryption;

            decryption = cipher.doFinal(encryptedData);
            decryptedText = new String(decryption);

        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        return decryptedText;
    }

    /**
     * Starts a decrypting task only when the device passes the checks and an email is stored.
     */
    private void attemptFingerprintLogin() {

        if (testFingerPrintSettings()) {
            if (usersRegistered()) {

                mAuthTask = new UserLoginTask();
                mAuthTask.execute((Void) null);
            }
        }
    }

    /**
     * Does the keystore, key and cipher setup off the main thread, then starts fingerprint
     * listening in onPostExecute on the main thread. Each constructor replaces the shared
     * fingerprintHelper with a new one.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * True selects ENCRYPT_MODE and the store branch; false selects DECRYPT_MODE and the login
         * branch.
         */
        private final Boolean mRegister;

        UserLoginTask(String email, String password) {
            mRegister = true;

            fingerprintHelper = new FingerprintHelper(OpenFingerPrint.this);
        }

        UserLoginTask() {
            mRegister = false;

            fingerprintHelper = new FingerprintHelper(OpenFingerPrint.this);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Initialise the KeyStore
            if (!getKeyStore()) return false;

            // Generate the key if necessary
            if (!createNewKey(false)) return false;

            // Initialise the Cipher
            if (!getCipher()) return false;

            // The order matters: the keystore is loaded before createNewKey uses it, the cipher
            // exists before initCipher, and the CryptoObject wraps the initialized cipher. The
            // first step that fails ends the chain with false.
            if (mRegister) {

                // Init the Cipher for encryption
                encrypting = true;

                // Encrypt mode also saves a fresh IV to preferences inside initCipher.
                if (!initCipher(Cipher.ENCRYPT_MODE)) return false;
            } else {

                // Init the Cipher for decryption
                encrypting = false;

                if (!initCipher(Cipher.DECRYPT_MODE)) return false;
            }

            // Init the Crypto object
            if (!initCryptObject()) return false;

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            // Clears mAuthTask by calling onCancelled directly, so attemptRegister can start
            // another task.
            onCancelled();

            if (!result) {
                if (mRegister) {
                    print("Register fail");
                } else {
                    print("Fingerprint authenticate fail");
                }
            } else {

                // fingerprintManager was set by testFingerPrintSettings before the task started.
                fingerprintHelper.startAuth(fingerprintManager, cryptoObject);
                print("Authenticate using fingerprint!");
            }
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
        }
    }

    // Static, as the FragmentManager requires of a fragment class; owner is the OpenFingerPrint that shows it.
    @TargetApi(23)
    public static class FingerprintAuthenticationDialogFragment extends DialogFragment {

        /**
         * Set by init right after construction and before show.
         */
        private OpenFingerPrint owner;

        private Button mCancelButton;

        private TextView fingerprint_status;
        /**
         * Counts failed reads. At five, retries stop and the cancel button exits the process.
         */
        private int countFails;

        /**
         * Becomes true once a result, success or a failed read, has been shown; after that, cancel
         * only dismisses without calling onPause.
         */
        private boolean flag;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            flag = false;

            countFails = 0;
            // Keeps the fragment instance and its counters across configuration changes, and
            // setCancelable(false) leaves the button as the only way to close it.
            setRetainInstance(true);
            setCancelable(false);
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            getDialog().setTitle("Logeo");

            View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
            mCancelButton = (Button) v.findViewById(R.id.cancel_button);
            fingerprint_status = (TextView) v.findViewById(R.id.fingerprint_status);

            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fifth updateWindowFail sets countFails to 5, so the next tap ends the
                    // process instead of dismissing.
                    if (countFails == 5) {
                        System.exit(0);
                    }

                    if (!flag) {
                        owner.onPause();
                    }

                    dismiss();
                }
            });

            return v;
        }

        public void updateWindow() {

            flag = true;

            mCancelButton.setText("Aceptar");
            fingerprint_status.setText("Sus credenciales fueron guardadas exitosamente.");
        }

        /**
         * Failures 1 to 4 cancel the current listen and call attemptRegister, which starts a new
         * task with a new IV and helper. The fifth failure only changes the status text.
         */
        public void updateWindowFail() {

            countFails++;
            flag = true;

            owner.print(countFails + "");

            if (countFails < 5) {

                fingerprint_status.setText("Huella invalida. Intente de nuevo.");
                mCancelButton.setText("Aceptar");

                if (owner.fingerprintHelper != null) {
                    owner.fingerprintHelper.cancel();
                }

                // This takes effect only if the previous task has finished and cleared mAuthTask;
                // the temporary credentials are still there, because they are cleared only on
                // success.
                owner.attemptRegister();
            } else {

                fingerprint_status.setText("Excedio el numero de intentos.");
            }
        }
    }


    /**
     * Clears every entry in the default preferences, including the stored user, ciphertext and IV,
     * so usersRegistered returns false afterward. apply writes asynchronously.
     */
    public static void clearSP(Context context) {

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .clear()
                .apply();
    }

    public void print(String text) {

        Log.e("TAG_FINGER", text + "\n");
    }

    /* finger print methods */

    @SuppressLint("NewApi")
    private boolean testFingerPrintSettings() {

        print("Testing Fingerprint Settings");

        // Returns before getSystemService, because FingerprintManager only exists from M onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            print("This Android version does not support fingerprint authentication.");
            return false;
        }

        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Check if user has enabled lock screen protection
            if (!keyguardManager.isKeyguardSecure()) {
                print("User hasn't enabled Lock Screen");
                return false;
            }
        }

        // Each failed check logs and returns false, so neither registration nor login starts.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            // Check that the fingerprint permission is granted
            print("User hasn't granted permission to use Fingerprint");
            return false;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            // This happens when no fingerprints are registered.
            print("User hasn't registered any fingerprints");
            return false;
        }

        print("Fingerprint authentication is set.\n");
        return true;
    }

    /**
     * Checks only that an email is stored; the ciphertext and IV are not checked.
     */
    private boolean usersRegistered() {

        String user = sharedPreferences.getString(PREFERENCES_KEY_USER, null);

        if (user == null) {
            print("No user is registered");
            return false;
        }

        return true;
    }

    private boolean getKeyStore() {

        print("Getting keystore...");
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore provider must be loaded, with a null parameter, before any alias
            // lookup.
            keyStore.load(null);

            return true;
        } catch (KeyStoreException e) {
            print(e.getMessage());
        } catch (CertificateException e) {
            print(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            print(e.getMessage());
        } catch (IOException e) {
            print(e.getMessage());
        }

        return false;
    }

    /**
     * With keyReset false, the key is created only when the alias is missing, so repeated calls
     * reuse the same key. Because the key requires user authentication, the cipher can finish only
     * after a fingerprint match through the CryptoObject.
     */
    @TargetApi(23)
    public boolean createNewKey(boolean keyReset) {

        print("Creating new key...");
        try {

            if (keyReset) {
                keyStore.deleteEntry(KEY_ALIAS);
            }

            if (!keyStore.containsAlias(KEY_ALIAS)) {

                generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
                generator.init(new KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .build());

                generator.generateKey();
                print("Key created.");
            } else {

                print("Key exists.");
            }

            return true;
        } catch (Exception e) {
            print(e.getMessage());
        }

        return false;
    }

    private boolean getCipher() {

        print("Getting cipher...");
        try {
            // The transformation must match the CBC mode and PKCS7 padding set on the key in
            // createNewKey, or init fails.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            return true;
        } catch (NoSuchAlgorithmException e) {
            print(e.getMessage());
        } catch (NoSuchPaddingException e) {
            print(e.getMessage());
        }

        return false;

    }

    @TargetApi(23)
    private boolean initCipher(int mode) {

        print("Initializing cipher...");

        try {

            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);

            if (mode == Cipher.ENCRYPT_MODE) {
                // With no IV given, the keystore picks a random one; getIV reads it after init so
                // it can be saved.
                cipher.init(mode, key);

                // Store the IV so the password can be decrypted later
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(PREFERENCES_KEY_IV, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
                editor.apply();
            } else {

                // Decryption needs exactly the IV saved when the password was encrypted, or
                // doFinal fails on padding.
                byte[] iv = Base64.decode(sharedPreferences.getString(PREFERENCES_KEY_IV, ""), Base64.NO_WRAP);
                IvParameterSpec spec = new IvParameterSpec(iv);
                cipher.init(mode, key, spec);
            }

            return true;
        } catch (KeyPermanentlyInvalidatedException e) {

            print(e.getMessage());
            createNewKey(true);

            // The old ciphertext cannot be read with the new key, so drop the stored registration.
            sharedPreferences.edit()
                    .remove(PREFERENCES_KEY_USER)
                    .remove(PREFERENCES_KEY_PASS)
                    .remove(PREFERENCES_KEY_IV)
                    .apply();
        } catch (Exception e) {
            print(e.getMessage());

        }

        return false;
    }

    @TargetApi(23)
    private boolean initCryptObject() {

        print("Initializing crypt object...");

        try {
            // Wraps the initialized cipher; after a match, the same cipher comes back through
            // result.getCryptoObject().
            cryptoObject = new FingerprintManager.CryptoObject(cipher);

            return true;
        } catch (Exception e) {
            print(e.getMessage());
        }

        return false;
    }
}
