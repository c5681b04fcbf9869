/*
 * Shows the given member's name, e-mail and role in a dialog whose single button closes it and
 * then tells the listener to log out. With no listener set, the button only closes the card.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;

/** The member card: name, e-mail and role, and the log-out button that tells the listener. */
@SuppressLint("ValidFragment")
public class LogoutPage extends DialogFragment {

    public interface OnLogoutSentListener {
        void onLogoutSent();
    }

    /**
     * Set once at construction and written into the card each time its view is created.
     */
    private final String name;
    private final String email;
    private final String role;
    private OnLogoutSentListener listener;

    public LogoutPage(String name, String email, String role) {
        this.name = name;
        this.email = email;
        this.role = role;
    }

    public void setOnLogoutSentListener(OnLogoutSentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_logout, container, false);
        ((TextView) view.findViewById(R.id.logout_name)).setText(name);
        ((TextView) view.findViewById(R.id.logout_email)).setText(email);
        ((TextView) view.findViewById(R.id.logout_role)).setText(role);
        // Each tap dismisses the card, whether or not a listener is set.
        view.findViewById(R.id.logout_send).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onLogoutSent();
        });
        return view;
    }
}
