/*
 * Builds a non-cancelable logout confirmation dialog from an inflated layout and sets its title,
 * message and text colours. Each of its three buttons is forwarded to a LogoutListener and then
 * dismisses the dialog. The constructor inflates and binds views before it installs the click
 * listeners, and show() displays the result.
 */
package com.xxx.zzz.account.input;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.xxx.zzz.R;

public class LogoutDialog {

    private Dialog dialog = null;
    private ImageButton closeButton = null;
    private TextView titleText = null;
    private TextView messageText = null;
    private TextView leftButton = null;
    private TextView rightButton = null;

    private LogoutListener listener;

    public LogoutDialog(Context context, boolean isHorizontal, LogoutListener listener) {
        dialog = new Dialog(context, R.style.hw_activityDialog);
        // Back presses and outside touches do not close it, so the three buttons are the only way
        // out.
        dialog.setCancelable(false);
        this.listener = listener;

        View rootView = LayoutInflater.from(context).inflate(R.layout.qg_base_dialog, null, false);
        bindViews(rootView, isHorizontal);
        dialog.setContentView(rootView);
        setupClickListeners();
    }

    private void bindViews(View view, boolean isLogoutButtonsVisible) {
        closeButton = (ImageButton) view.findViewById(R.id.ib_exit);
        titleText = view.findViewById(R.id.dialog_txt_title);
        messageText = view.findViewById(R.id.dialog_txt_message);
        leftButton = view.findViewById(R.id.dialog_left_btn);
        rightButton = view.findViewById(R.id.dialog_right_btn);
        // Colours and texts are set in code here, over whatever the layout itself defines.
        titleText.setTextColor(view.getResources().getColor(R.color.hw_dialog_title_textColor));
        messageText.setTextColor(view.getResources().getColor(R.color.hw_dialog_content_textColor));
        titleText.setText(R.string.qg_user_center_logout_dialog_title);
        messageText.setText(R.string.hw_accountCenter_msg_logout);
    }

    /**
     * Each button runs its callback before dismiss, so the listener sees the dialog still showing.
     * The listener comes from the constructor and is dereferenced without a check.
     */
    public void setupClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClicked();
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClicked();
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClicked();
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * One callback per button; what each side means is left to the implementer.
     */
    public interface LogoutListener {
        void onLeftClicked();
        void onRightClicked();
        void onCloseClicked();
    }
}
