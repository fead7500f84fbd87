package com.beldelin.platform.android;

/**
 * Reply of act=user.setinherit (the password that lets the account move to another device),
 * handed on as GetInheritPwdCallback does.
 */
final class SetInheritCallback extends GetInheritPwdCallback {

    SetInheritCallback(Beldelin.RequestDataListener listener) {
        super(listener);
    }
}
