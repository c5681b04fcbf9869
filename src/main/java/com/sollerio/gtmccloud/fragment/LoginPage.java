/*
 * Builds the log-in form in a chosen language, independent of the app's current locale, and hands
 * the typed account and password to one listener. The constructors only fix the prefilled fields
 * and the language. The view is localized when it is created. A send tap with both fields filled
 * closes the dialog and then calls the listener, if one was set.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;

import java.util.Locale;

/**
 * The log-in dialog: account and password, sent to the listener. It is shown in the language it
 * is given ("tw", "cn", "jp", else English). The welcome screen's form (true) is the same dialog,
 * which its caller makes non-cancelable; after a failed log-in the home screen shows it again
 * filled with what was typed.
 */
@SuppressLint("ValidFragment")
public class LoginPage extends DialogFragment {

    /**
     * Gets the account already trimmed and the password exactly as typed; neither is ever empty.
     */
    public interface OnLoginSentListener {
        void onLoginSent(String account, String password);
    }

    /**
     * Written into the fields each time the view is created; empty strings give empty fields.
     */
    private final String account;
    private final String password;
    private final String lang;
    private OnLoginSentListener listener;

    public LoginPage(String lang) {
        this(false, lang);
    }

    /**
     * Starts with empty fields, like the one-argument constructor.
     */
    public LoginPage(boolean isWelcome, String lang) {
        this("", "", lang);
    }

    public LoginPage(String account, String password, String lang) {
        this.account = account;
        this.password = password;
        this.lang = lang;
    }

    public void setOnLoginSentListener(OnLoginSentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A copy of the configuration, so that setting the locale does not change the one shared
        // by the app's resources.
        Configuration configuration = new Configuration(inflater.getContext().getResources().getConfiguration());
        // Any value other than "tw", "cn" or "jp", null included, gives English; e.g. "jp" gives
        // the Japanese texts.
        configuration.setLocale("tw".equals(lang) ? Locale.TRADITIONAL_CHINESE : "cn".equals(lang) ? Locale.SIMPLIFIED_CHINESE
                : "jp".equals(lang) ? Locale.JAPANESE : Locale.ENGLISH);
        ContextThemeWrapper localized = new ContextThemeWrapper(inflater.getContext(), R.style.AppTheme);
        // The override has to be applied before the wrapper's resources are first used, which is
        // why it follows the creation directly.
        localized.applyOverrideConfiguration(configuration);
        // Inflating through a cloned inflater makes the layout's strings resolve in the chosen
        // language while the rest of the app keeps its own.
        View view = inflater.cloneInContext(localized).inflate(R.layout.dialog_login, container, false);
        EditText accountText = view.findViewById(R.id.login_account);
        EditText passwordText = view.findViewById(R.id.login_password);
        accountText.setText(account);
        passwordText.setText(password);
        view.findViewById(R.id.login_send).setOnClickListener(v -> {
            // Spaces around the account are dropped; the password keeps any it has.
            String typedAccount = accountText.getText().toString().trim();
            String typedPassword = passwordText.getText().toString();
            // With either field empty the tap does nothing and the dialog stays open.
            if (typedAccount.isEmpty() || typedPassword.isEmpty()) return;
            // The form closes only once both fields are filled; with no listener set it just
            // closes and the input is lost.
            dismiss();
            if (listener != null) listener.onLoginSent(typedAccount, typedPassword);
        });
        return view;
    }
}
