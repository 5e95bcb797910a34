/*
 * Wires up a code field, a password field, an optional email field and an optional submit button
 * inside a given root view, and keeps the submit button's look and clickability in step with field
 * lengths as the user types. The constructor binds views before it attaches listeners, and every
 * listener reads the view fields that binding filled. Callers fetch input through getCodeIfValid
 * and getPasswordIfValid. These validate with Validator, restyle the field box and toast a message
 * on failure. The activity is held weakly and is looked up each time the window, resources or a
 * toast need it.
 */
package com.xxx.zzz.account.input;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xxx.zzz.R;
import com.xxx.zzz.common.ToastUtil;
import com.xxx.zzz.common.Validator;

import java.lang.ref.WeakReference;

public class InputPanel {
    private WeakReference<Activity> activityRef;
    private View rootView = null;
    private View decorView = null;
    private LinearLayout codeContainer = null;
    private EditText codeEdit = null;
    private ImageView codeClearButton = null;
    private LinearLayout passwordContainer = null;
    private EditText passwordEdit = null;
    private ImageView passwordEyeButton = null;
    private TextView submitButton = null;
    private EditText emailEdit = null;

    /**
     * Order matters: setupListeners dereferences decorView and the edit fields, which stay null
     * until bindViews has run.
     */
    public InputPanel(Activity activity, View rootView) {
        this.activityRef = new WeakReference<>(activity);
        this.rootView = rootView;
        bindViews();
        setupListeners();
    }

    private void bindViews() {
        // The decor view is what the global layout listener measures.
        decorView = activityRef.get().getWindow().getDecorView();

        codeContainer = rootView.findViewById(R.id.ll_code);
        codeEdit = rootView.findViewById(R.id.et_code);
        codeClearButton = rootView.findViewById(R.id.iv_code_clear);

        passwordContainer = rootView.findViewById(R.id.ll_password);
        passwordEdit = rootView.findViewById(R.id.et_password);
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEyeButton = rootView.findViewById(R.id.iv_password_eye);

        submitButton = rootView.findViewById(R.id.tv_submit);
        // The submit button and the email field may be missing from the layout and are
        // null-checked wherever they are used. Submit starts disabled until a text watcher enables
        // it.
        if (submitButton != null) {
            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
            submitButton.setClickable(false);
        }
        emailEdit = rootView.findViewById(R.id.et_email);
    }

    private String getResourceString(int resId) {
        return activityRef.get().getResources().getString(resId);
    }

    /**
     * Checks the code with the validator's second pattern. On failure it shows the empty or
     * invalid message, chosen by whether the field is blank, and paints the error background;
     * otherwise it restores the normal background.
     */
    private boolean validateCode() {
        String code = codeEdit.getText().toString();
        boolean isValid = Validator.INSTANCE.matchesSecondPattern(code);
        if (!isValid) {
            showError(
                TextUtils.isEmpty(code)
                        ? getResourceString(R.string.hw_error_code_empty)
                        : getResourceString(R.string.hw_error_code_invalid)
            );
            codeContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            codeContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        }
        return isValid;
    }

    private void setupListeners() {
        // Watches the visible window height to notice the soft keyboard closing
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int height = visibleFrame.height();
                // Fires when the visible frame grew by more than 150 px since the previous layout,
                // e.g. from 1200 to 1800 (1350 < 1800). The first pass is skipped while lastHeight
                // is still 0.
                if (lastHeight != 0 && lastHeight <= height + 150 && lastHeight + 150 < height) {
                    onKeyboardToggled();
                }
                lastHeight = height;
            }
        });

        EditText.OnFocusChangeListener focusListener = new EditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };
        codeEdit.setOnFocusChangeListener(focusListener);
        passwordEdit.setOnFocusChangeListener(focusListener);
        // Filters run in array order: the CJK filter may reject the insertion outright, then
        // LengthFilter trims what is left to fit 20 characters.
        passwordEdit.setFilters(new InputFilter[]{
                CjkInputFilter.createFilter(),
                new InputFilter.LengthFilter(20)
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(codeEdit.getText().toString())) {
                    codeClearButton.setVisibility(View.VISIBLE);
                } else {
                    codeClearButton.setVisibility(View.GONE);
                }
                if (submitButton != null) {
                    if (passwordEdit.getText().length() >= 4 && s.length() >= 4) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                        submitButton.setClickable(true);
                        if (emailEdit == null || emailEdit.getText().length() >= 6) {
                            return;
                        }
                    }
                    submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                    submitButton.setClickable(false);
                }
            }
        });

        codeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the code watcher, which hides this button and re-evaluates submit.
                codeEdit.setText("");
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(passwordEdit.getText().toString())) {
                    passwordEyeButton.setVisibility(View.VISIBLE);
                } else {
                    passwordEyeButton.setVisibility(View.GONE);
                }
                if (submitButton != null) {
                    // This watcher uses 6-character thresholds, so the field edited last decides
                    // the state. With code 1234 and password abcdef, a password edit leaves submit
                    // disabled but a code edit enables it.
                    if (codeEdit.getText().length() >= 6 && s.length() >= 6) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                        submitButton.setClickable(true);
                        if (emailEdit == null || emailEdit.getText().length() >= 6) {
                            return;
                        }
                    }
                    submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                    submitButton.setClickable(false);
                }
            }
        });

        passwordEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity with the shared singleton, and any other method counts as
                // hidden. So the first tap reveals the password and shows the open-eye icon, and
                // each branch moves the cursor to the end.
                if (passwordEdit.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    passwordEyeButton.setImageResource(R.drawable.hw_eye_open);
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    passwordEyeButton.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });
    }

    private void onKeyboardToggled() {
    }

    /**
     * Same flow as validateCode, using the validator's first pattern, the password messages and
     * the password box.
     */
    private boolean validatePassword() {
        String password = passwordEdit.getText().toString();
        boolean isValid = Validator.INSTANCE.matchesFirstPattern(password);
        if (!isValid) {
            showError(
                    TextUtils.isEmpty(password)
                            ? getResourceString(R.string.hw_error_password_empty)
                            : getResourceString(R.string.hw_error_password_invalid)
            );
            passwordContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            passwordContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        }
        return isValid;
    }

    /**
     * Validation runs first, so each call may toast and restyle the box; an invalid code yields an
     * empty string.
     */
    public String getCodeIfValid() {
        return validateCode() ? codeEdit.getText().toString() : "";
    }

    public String getPasswordIfValid() {
        String password = validatePassword() ? passwordEdit.getText().toString() : "";
        return password;
    }

    /**
     * Clearing goes through setText, so both watchers run, hiding the clear and eye buttons and
     * disabling submit if it exists.
     */
    public void clearInputs() {
        if (codeEdit != null) {
            codeEdit.setText("");
        }
        if (passwordEdit != null) {
            passwordEdit.setText("");
        }
    }

    public void showError(String message) {
        ToastUtil.INSTANCE.showCustomToast(this.activityRef.get(), message);
    }
}
