/*
 * Connects the web layer to Google Sign-In on Android through a Capacitor plugin named GoogleAuth.
 * signIn builds a client for the requested server client ID, stores it in the shared field, clears
 * any cached session and then opens the account picker. The picker's result goes to
 * handleSignInResult, which resolves with the ID token and profile fields or rejects with a mapped
 * code. signOut reuses the stored client.
 */
package com.zalroza.tv;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

@CapacitorPlugin(name = "GoogleAuth")
public class GoogleAuthPlugin extends Plugin {

    /**
     * Holds the client from the latest signIn, so signOut clears the session set up by that call.
     */
    private GoogleSignInClient mGoogleSignInClient;
    public static final String DEFAULT_SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Null or whitespace-only IDs fall back to DEFAULT_SERVER_CLIENT_ID. Any other ID is trimmed
     * and passed to requestIdToken, which makes the account carry an ID token for that client.
     */
    private GoogleSignInClient getClient(String clientId) {
        String targetClientId = (clientId == null || clientId.trim().isEmpty()) 
            ? DEFAULT_SERVER_CLIENT_ID 
            : clientId.trim();
        
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(targetClientId)
                .requestEmail()
                .requestProfile()
                .build();
        return GoogleSignIn.getClient(getActivity(), gso);
    }

    @PluginMethod
    public void signIn(PluginCall call) {
        try {
            // This default only covers a missing key; getClient still catches blank values.
            String serverClientId = call.getString("serverClientId", DEFAULT_SERVER_CLIENT_ID);
            mGoogleSignInClient = getClient(serverClientId);

            // Xóa phiên đăng nhập cũ để gợi mở bảng lựa chọn tài khoản Google mỗi lần
            mGoogleSignInClient.signOut().addOnCompleteListener(getActivity(), task -> {
                try {
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // The string must match the @ActivityCallback method's name, or the result is
                    // never delivered.
                    startActivityForResult(call, signInIntent, "handleSignInResult");
                } catch (Exception e) {
                    call.reject("Không thể mở popup Google Sign-In: " + e.getMessage());
                }
            });
        } catch (Exception e) {
            call.reject("Lỗi khởi tạo Google Sign-In: " + e.getMessage());
        }
    }

    @ActivityCallback
    private void handleSignInResult(PluginCall call, ActivityResult result) {
        if (call == null) return;

        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            // getResult rethrows a failed task's ApiException, which sends failures to the status
            // mapping below.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            if (account != null) {
                String idToken = account.getIdToken();
                if (idToken != null && !idToken.isEmpty()) {
                    JSObject ret = new JSObject();
                    ret.put("idToken", idToken);
                    ret.put("email", account.getEmail() != null ? account.getEmail() : "");
                    ret.put("displayName", account.getDisplayName() != null ? account.getDisplayName() : "");
                    ret.put("photoUrl", account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
                    
                    String serverAuthCode = account.getServerAuthCode();
                    ret.put("serverAuthCode", serverAuthCode != null ? serverAuthCode : "");

                    call.resolve(ret);
                    return;
                }
            }
            // Reached when the account is null or its token is null or empty, so a result without
            // an ID token always rejects.
            call.reject("Không nhận được Google ID Token");
        } catch (ApiException e) {
            int statusCode = e.getStatusCode();
            String errorMsg;
            // Statuses not matched below keep the number as the code; for example, status 7 gives
            // code "7".
            String code = String.valueOf(statusCode);

            // Both cancel constants share the code "CANCELLED", so the web side can tell a closed
            // picker apart from a real error.
            if (statusCode == GoogleSignInStatusCodes.CANCELED || statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                errorMsg = "Người dùng đã đóng hoặc hủy chọn tài khoản Google";
                code = "CANCELLED";
            } else if (statusCode == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
                errorMsg = "Lỗi Google Sign-In (Mã 12500): Hãy kiểm tra mã SHA-1 và Package Name trên Google Cloud Console";
                code = "CONFIG_ERROR";
            } else if (statusCode == GoogleSignInStatusCodes.DEVELOPER_ERROR) {
                errorMsg = "Lỗi Developer (Mã 10): Mã SHA-1 hoặc Client ID không khớp với Google Cloud Console";
                code = "DEVELOPER_ERROR";
            } else {
                errorMsg = "Lỗi Google Sign-In (Mã " + statusCode + "): " + e.getMessage();
            }
            call.reject(errorMsg, code);
        } catch (Exception e) {
            // Other exceptions reject with a message only, and no code.
            call.reject("Lỗi xử lý tài khoản Google: " + e.getMessage());
        }
    }

    @PluginMethod
    public void signOut(PluginCall call) {
        try {
            if (mGoogleSignInClient == null) {
                // Without a prior signIn, a client for the default ID is built just to sign out.
                mGoogleSignInClient = getClient(DEFAULT_SERVER_CLIENT_ID);
            }
            mGoogleSignInClient.signOut().addOnCompleteListener(getActivity(), task -> {
                call.resolve();
            });
        } catch (Exception e) {
            // Failures resolve too, so signOut never rejects.
            call.resolve();
        }
    }
}
