/*
 * Shows a name field, a password field and a bind button, all built in code in onCreate, and binds
 * through Beldelin.bind with the dialog itself as the listener. onClick checks the fields before
 * binding. onComplete handles the result: on code 0 it stores the name and password in the prefs
 * file and closes the dialog, and otherwise it shows the message. In both cases the listener from
 * setBindListener then hears the result.
 */
package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Binds this device's quick-start account to a named account: the user enters a name and a
 * password, and the bind's result goes to the listener. The account bound last is kept
 * (saveAccount) and filled in the next time; logout clears it.
 */
public class BindDialog extends Dialog implements View.OnClickListener, Beldelin.BindListener {

    /**
     * Name of the shared-preferences file: saveAccount writes the keys name and password, and
     * onCreate reads name back.
     */
    private static final String PREFS = "BindDialog";

    private final String account;
    /**
     * Optional; while it is null, only the dialog itself reacts to the bind's result.
     */
    private Beldelin.BindListener bindListener;
    EditText nameView;
    EditText passwordView;

    // account: the name to fill in; null fills in the account bound last
    public BindDialog(Context context, String account) {
        super(context);
        this.account = account;
    }

    public void setBindListener(Beldelin.BindListener listener) {
        bindListener = listener;
    }

    public static void saveAccount(Context context, String name, String password) {
        // commit writes before returning, so the next onCreate reads the new name; each call
        // replaces both stored values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("name", name)
                .putString("password", password)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定账号");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(getContext());
        nameView.setHint("账号");
        nameView.setSingleLine(true);
        // With no account given, the stored name fills the field, or nothing when no bind has been
        // saved yet.
        nameView.setText(account != null ? account
                : getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("name", ""));
        passwordView = new EditText(getContext());
        passwordView.setHint("密码");
        passwordView.setSingleLine(true);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button bind = new Button(getContext());
        bind.setText("绑定");
        bind.setOnClickListener(this);
        layout.addView(nameView);
        layout.addView(passwordView);
        layout.addView(bind);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        // The name is trimmed but the password is not, so spaces count as part of the password;
        // for example "  ab " binds as "ab".
        String name = nameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            BeldelinToastUtil.showMessage(getContext(), "请输入账号和密码");
            return;
        }
        Beldelin.bind(getContext(), name, password, this);
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        if (code == 0) {
            // Reads the fields again with the same trim as onClick, so the stored name matches the
            // one that was bound.
            saveAccount(getContext(), nameView.getText().toString().trim(), passwordView.getText().toString());
            dismiss();
        } else {
            BeldelinToastUtil.showMessage(getContext(), msg);
        }
        if (bindListener != null) {
            bindListener.onComplete(code, msg, entity);
        }
    }
}
