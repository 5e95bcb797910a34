/*
 * Stateless helpers for the SDK's screens. The agreement-text builder joins two clickable spans,
 * each tagged with the number of the page it opens, into one text view.
 */
package com.xxx.zzz.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.xxx.zzz.R;
import com.xxx.zzz.span.AgreementSpan;

/**
 * Small view and screen helpers of the SDK's screens.
 */
public class ViewUtils {

    public static void setupFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 10dp is 27.5px, which rounds to 28.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Shows the terms-of-service and privacy-policy links in the text view; each opens its page. */
    public static void setAgreementText(Activity activity, TextView textView) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The int tells AgreementSpan which page to open: 1 for the service terms here, and 2 for
        // the policy below.
        appendLink(text, activity.getString(R.string.qg_agreement_service), new AgreementSpan(activity, 1));
        text.append(' ');
        appendLink(text, activity.getString(R.string.qg_agreement_policy), new AgreementSpan(activity, 2));
        textView.setText(text);
        // Without LinkMovementMethod the spans are drawn, but taps never reach them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(SpannableStringBuilder text, String label, AgreementSpan span) {
        // Covers exactly the label's characters. EXCLUSIVE_EXCLUSIVE keeps the following space and
        // any text appended later outside the link.
        int start = text.length();
        text.append(label);
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
