package com.jingyougz.sdk.core.openapi.base.open.bean;

/**
 * Stand-in for the jingyou SDK's event codes.
 */
public enum GlobalCode {
    CODE_OF_INIT_SUCCESS,
    CODE_OF_INIT_FAILURE,
    CODE_OF_LOGIN_SUCCESS,
    CODE_OF_LOGIN_FAILURE,
    CODE_OF_LOGOUT_SUCCESS,
    CODE_OF_LOGOUT_FAILURE,
    CODE_OF_PAY_SUCCESS,
    CODE_OF_PAY_FAILURE,
    CODE_OF_PAY_CANCEL
}
