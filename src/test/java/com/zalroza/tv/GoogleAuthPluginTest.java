/*
 * Robolectric tests that drive GoogleAuthPlugin through the Capacitor bridge the way the web layer
 * does. Each call posts a JSON message to the androidBridge interface and runs the loopers. It can
 * answer the launched picker with a crafted intent, which the GoogleSignIn stub reads as extras.
 * It then parses the resolve or reject payload from the last evaluated JavaScript. The picker
 * field keeps the last launched intent so tests can check which server client ID it carried.
 */
package com.zalroza.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GoogleAuthPluginTest {
    private MainActivity activity;
    private Intent picker;

    @Before
    public void startApp() {
        // Gives Robolectric a current WebView package before MainActivity starts and creates the
        // bridge's WebView.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "webview";
        webViewPackage.versionName = "120";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Posts a call as native-bridge.js does and returns the answer sent to the web layer. */
    private JSONObject call(String method, String options, Intent pickerAnswer) throws Exception {
        WebView webView = activity.getBridge().getWebView();
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage("{\"callbackId\":\"1\","
                + "\"pluginId\":\"GoogleAuth\",\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        // Runs the posted plugin work so that a sign-in call has launched its picker before the
        // result is looked for.
        idle();
        if (pickerAnswer != null) {
            // Takes the intent the plugin started for a result and feeds pickerAnswer back as a
            // RESULT_OK answer; the second idle lets the result callback send its reply.
            picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, pickerAnswer);
            idle();
        }
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply is a JavaScript call, so the JSON is the text between the first '(' and the
        // last ')', which keeps any parentheses inside the payload.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    private static void idle() {
        // Idles every looper, including background ones, and then the main looper, so work handed
        // between threads also completes.
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signInAnswersWithTheAccountForTheTrimmedId() throws Exception {
        JSONObject answer = call("signIn", "{\"serverClientId\":\" web.apps \"}", new Intent()
                .putExtra("idToken", "token").putExtra("email", "a@b.c").putExtra("photoUrl", "photo.png"));
        // The ID " web.apps " reaches the picker intent trimmed to "web.apps".
        assertEquals("web.apps", picker.getStringExtra("serverClientId"));
        // Absent displayName and serverAuthCode extras come back as empty strings rather than
        // missing keys.
        assertEquals("{\"idToken\":\"token\",\"email\":\"a@b.c\",\"displayName\":\"\",\"photoUrl\":\"photo.png\","
                + "\"serverAuthCode\":\"\"}", answer.getJSONObject("data").toString());
    }

    @Test
    public void signInWithABlankIdUsesTheDefaultAndRejectsNoTokenWithNoCode() throws Exception {
        JSONObject answer = call("signIn", "{\"serverClientId\":\"  \"}", new Intent().putExtra("email", "a@b.c"));
        // An all-blank ID falls back to the default. An answer with no status code resolves an
        // account in the stub, yet with no token or code the plugin rejects it without an error
        // code.
        assertEquals(GoogleAuthPlugin.DEFAULT_SERVER_CLIENT_ID, picker.getStringExtra("serverClientId"));
        assertFalse(answer.getBoolean("success"));
        assertFalse(answer.getJSONObject("error").has("code"));
    }

    @Test
    public void signInRejectsPickerFailuresWithTheirCodes() throws Exception {
        // Pairs by index: 12501 maps to CANCELLED, 12500 to CONFIG_ERROR and 10 to
        // DEVELOPER_ERROR, while an unmapped status such as 7 becomes its number as text.
        int[] statuses = {12501, 12500, 10, 7};
        String[] codes = {"CANCELLED", "CONFIG_ERROR", "DEVELOPER_ERROR", "7"};
        for (int i = 0; i < statuses.length; i++) {
            JSONObject answer = call("signIn", "{}", new Intent().putExtra("statusCode", statuses[i]));
            assertEquals(codes[i], answer.getJSONObject("error").getString("code"));
        }
    }

    @Test
    public void signOutWithoutSignInResolves() throws Exception {
        // A null picker answer means no activity is expected, so signOut must resolve on its own.
        assertTrue(call("signOut", "{}", null).getBoolean("success"));
    }
}
