package com.beldelin.platform.android;

/**
 * Reply of act=User.getServersLista: the server list (the reply's data) to the listener. With
 * showProgressbar a progress dialog shows on the SDK's activity until the reply is in.
 */
final class ServerListCallback extends ReplyCallback {

    private final boolean showProgressbar;
    private final Beldelin.GetServerListListener listener;

    ServerListCallback(boolean showProgressbar, Beldelin.GetServerListListener listener) {
        this.showProgressbar = showProgressbar && BeldelinProxy.getInstance().hasActivity();
        this.listener = listener;
        if (this.showProgressbar) {
            BeldelinToastUtil.showProgressDialog(BeldelinProxy.getInstance().activityRef.get(), "", BeldelinLang.getInstance().loading());
        }
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        if (showProgressbar) {
            BeldelinToastUtil.hideProgressDialog();
        }
        BeldelinUtil.logd("Beldelin", ":SERVER_LIST:" + retcode + ":" + retmsg);
        if (listener != null) {
            listener.onComplete(retcode, retmsg, data);
        }
    }
}
