/*
 * Java side of a native account-ID object: most methods are native, and objPtr holds the native
 * pointer set through setObjPtr. openWindow and close post IdOpenWindowTask and IdCloseWindowTask
 * to the UI thread; preload, init and the three account-binding notifications have empty bodies
 * here, and getInstance returns null.
 */
package com.sellerex.titan;

import android.app.Dialog;
import android.support.annotation.NonNull;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.IdPendingLogin;
import com.sellerex.id.IdPendingRegistration;

public class SupercellId {
    public long objPtr = 0;
    /** The open account-ID window, or null; used on the UI thread. */
    Dialog window;

    /**
     * Ignores its value argument, zeroes the object's pointer and returns 0.
     */
    static long resetObjPtr(SupercellId id, long value) {
        id.objPtr = 0L;
        return 0L;
    }

    public void openWindow(String s) {
        // The string argument is not passed on; this object is given to the task twice.
        GameApp.getInstance().runOnUiThread(new IdOpenWindowTask(this, this));
    }
    public void close() {
        GameApp.getInstance().runOnUiThread(new IdCloseWindowTask(this));
    }
    public void preload() {}
    public void init(boolean firstPartyAccountsOnly) {}
    public void accountBindingFailed() {}
    public void accountBound(String userId) {}
    public void accountAlreadyBound() {}
    native public boolean isWindowOpen();
    native public void windowDidDismiss();
    native public void logOut();
    public long getObjPtr() { return objPtr; }
    public void setObjPtr(long nativePtr) { objPtr = nativePtr; }
    public static SupercellId getInstance() {
        return null;
    }

    native public void bindAccount(@NonNull String gameName, @NonNull String platformName, @NonNull String accessToken, boolean autoSwitch);
    native public @NonNull IdAccount[] getAccounts();
    native public IdAccount getCurrentAccount();
    native public IdConfiguration getConfig();
    native public IdPendingLogin getPendingLogin();
    native public void setPendingLogin(@NonNull String serviceId, boolean autoLogin);
    native public void clearPendingLogin();
    native public IdPendingRegistration getPendingRegistration();
    native public void setPendingRegistration(@NonNull String serviceId, boolean autoLogin);
    native public void clearPendingRegistration();
    native public boolean isTutorialComplete();
    native public void setTutorialComplete();
    native public void loadAccount(@NonNull String userToken, @NonNull String userId, boolean autoLogin);
    native public void forgetAccount(@NonNull String platformName);
    native public void clearAccountError(@NonNull String platformName);
}
