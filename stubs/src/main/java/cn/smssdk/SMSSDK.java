// Stand-in for the SMSSDK verification-code service (cn.smssdk.SMSSDK), written from the app's callers.
package cn.smssdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No SMS is sent: getVerificationCode issues a random 4-digit code for the phone and writes it to
 * the log (tag "SMSSDK") and to System.out, where a tester reads it. submitVerificationCode checks
 * a code against the one issued for that phone; a matching code is used up. Every answer goes to
 * the registered EventHandlers on a background thread, as the SDK does.
 */
public class SMSSDK {
    private static final String TAG = "SMSSDK";

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    // LoginActivity tests the literal 8 for the voice code.
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;

    private static final CopyOnWriteArrayList<EventHandler> sHandlers = new CopyOnWriteArrayList<EventHandler>();
    // country + "-" + phone -> issued code
    private static final Map<String, String> sCodes = new ConcurrentHashMap<String, String>();
    private static final SecureRandom sRandom = new SecureRandom();

    private SMSSDK() {
    }

    /**
     * Nothing to set up: the key and secret would identify the app to the SMS service.
     */
    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
        Log.i(TAG, "initSDK");
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null) {
            sHandlers.addIfAbsent(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static void getVerificationCode(final String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(phone) || !phone.matches("\\d{5,15}")) {
                    dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                            new IllegalArgumentException("invalid phone number: " + phone));
                    return;
                }
                String code = String.valueOf(1000 + sRandom.nextInt(9000));
                sCodes.put(key(country, phone), code);
                String line = "verification code for +" + country + " " + phone + ": " + code;
                Log.i(TAG, line);
                System.out.println(TAG + ": " + line);
                dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
            }
        }, TAG).start();
    }

    public static void submitVerificationCode(final String country, final String phone, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String issued = sCodes.get(key(country, phone));
                if (issued == null) {
                    dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                            new IllegalStateException("no verification code was requested for " + phone));
                } else if (!issued.equals(code)) {
                    dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                            new IllegalArgumentException("wrong verification code for " + phone));
                } else {
                    sCodes.remove(key(country, phone));
                    dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
                }
            }
        }, TAG).start();
    }

    private static String key(String country, String phone) {
        return country + "-" + phone;
    }

    private static void dispatch(int event, int result, Object data) {
        for (EventHandler handler : sHandlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
