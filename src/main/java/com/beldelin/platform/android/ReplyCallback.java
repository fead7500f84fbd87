package com.beldelin.platform.android;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Base of the request callbacks: hands on a platform reply as its retcode, retmsg and data, and a
 * failed request as retcode -1 with the reason.
 */
abstract class ReplyCallback implements Beldelin.RequestListener {

    abstract void onReply(int retcode, String retmsg, String data);

    @Override
    public void onComplete(String response) {
        BeldelinDataEntity reply = new BeldelinDataEntity(response);
        onReply(reply.getRetcode(), reply.getRetmsg(), reply.getData());
    }

    @Override
    public void onIOException(IOException e) {
        BeldelinUtil.logd("Beldelin", ":IOException:" + e.getMessage());
        onReply(-1, BeldelinLang.getInstance().networkError(), "");
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e) {
        BeldelinUtil.logd("Beldelin", ":FileNotFoundException:" + e.getMessage());
        onReply(-1, BeldelinLang.getInstance().requestError(), "");
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
        BeldelinUtil.logd("Beldelin", ":MalformedURLException:" + e.getMessage());
        onReply(-1, BeldelinLang.getInstance().requestError(), "");
    }

    // a login's reply to its listener: the user on success, else the reply's code and message
    static void replyUser(String step, int retcode, String retmsg, String data, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("Beldelin", ":" + step + ":" + retcode + ":" + retmsg);
        if (retcode != 0) {
            listener.onComplete(retcode, retmsg, null);
            return;
        }
        BeldelinEntity user = loginUser(data);
        if (user == null) {
            listener.onComplete(-1, BeldelinLang.getInstance().requestError(), null);
        } else {
            listener.onComplete(0, retmsg, user);
        }
    }

    // the user in a login reply's data, who becomes the SDK's user; null when the data holds none
    static BeldelinEntity loginUser(String data) {
        try {
            BeldelinEntity user = BeldelinEntity.fromJson(new JSONObject(data));
            if (TextUtils.isEmpty(user.getKLSSO())) {
                return null;
            }
            Beldelin.setUser(user);
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
