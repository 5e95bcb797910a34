/*
 * Shows a single shared loading dialog that cannot be cancelled: transparent, undimmed, and
 * holding an 80 dp square container centred on a progress spinner, or on customView when that
 * field is set. show builds the dialog on first use and reuses it afterwards. close dismisses it
 * and clears the static references, so the next show builds a new dialog for the new context.
 * Because the dialog, its context and its container are static, every caller shares one dialog,
 * and the context passed in stays referenced until close runs.
 */
package com.qk.plugin.customservice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qk.plugin.customservice.utils.ResourceUtils;

import app.util.Strings;

public class LoadingDialog extends Dialog
{
	/**
	 * Side of the square container in dp; the padding is derived from it as well.
	 */
	static int size = 80; // dp
	static LoadingDialog instance;
	static Context appContext;
	static LinearLayout container;
	/**
	 * When non-null at construction time, this view replaces the spinner; the same view instance
	 * is added to each new dialog.
	 */
	static View customView;

	public LoadingDialog(Context context)
	{
		super(context);
		Window win = this.getWindow();
		win.setBackgroundDrawableResource(android.R.color.transparent);
		win.setDimAmount(0.0f);
		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		// size / 8 is integer division, so 80 gives 10 dp padding on every side of the 80 dp box.
		container.setPadding(dpToPx(context, size / 8), dpToPx(context, size / 8), dpToPx(context, size / 8), dpToPx(context, size / 8));
		ViewGroup.LayoutParams containerParam = new ViewGroup.LayoutParams(dpToPx(context, size), dpToPx(context, size));
		container.setLayoutParams(containerParam);
		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (customView == null)
		{
			ProgressBar progressBar = new ProgressBar(context);
			progressBar.setLayoutParams(layoutParam);
			progressBar.setPadding(dpToPx(context, 10), dpToPx(context, 10), dpToPx(context, 10), dpToPx(context, 10));
			// A failed lookup here makes getDrawable throw, so the drawable resource must exist in
			// the host app.
			int resourceIdOne = ResourceUtils.getResourceIdOne(context, Strings.decode("", ""));
			progressBar.setIndeterminateDrawable(context.getResources().getDrawable(resourceIdOne));
			container.addView(progressBar);
		}
		else
		{
			customView.setLayoutParams(layoutParam);
			container.addView(customView);
		}
		this.onBackPressed();
		this.setContentView(container);
		this.setCanceledOnTouchOutside(false);
	}

	public static void show(Context context)
	{
		appContext = context;
		// A null context shows nothing and leaves any existing dialog as it is.
		if (appContext != null)
		{
			if (instance == null)
			{
				instance = new LoadingDialog(context);
				instance.setCanceledOnTouchOutside(false);
				instance.setCancelable(false);
				instance.show();
			}
			else
			{
				// A second show call only re-shows the existing dialog; the new context is ignored
				// for it.
				instance.show();
			}
		}
	}

	public static void close()
	{
		if (instance != null && instance.isShowing())
		{
			instance.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later show never reuses a dialog
		// bound to a discarded context.
		instance = null;
		appContext = null;
		container = null;
	}

	/**
	 * 将dp转换为PX尺寸
	 */
	public static int dpToPx(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: at density 2.75, 80 dp gives 220 + 0.5, which truncates to
		// 220.
		return (int) (dpValue * scale + 0.5f);
	}
}
