/*
 * Tracks the soft keyboard by measuring the window's visible frame on every layout pass of the
 * activity's decor view and comparing it with the last height it recorded. A drop of more than 200
 * pixels is reported as the keyboard showing, and a rise of more than 200 as it hiding. observe
 * builds the watcher, which registers its layout listener in the constructor, and then attaches
 * the callback. Layout passes that run before the callback is attached still update the recorded
 * height but report nothing.
 */
package com.qk.plugin.customservice.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.Strings;

public class KeyboardHeightWatcher
{
	/**
	 * Visible frame height in pixels from the last accepted measurement; 0 means nothing has been
	 * measured yet.
	 */
	int previousHeight;
	private View rootView;
	private KeyboardListener      listener;

	public KeyboardHeightWatcher(Activity act)
	{
		// 获取当前Activity下的根布局
		rootView = act.getWindow().getDecorView();
		// 获取视图树
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// 添加监听
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// 1.获取当前根布局的显示高度
				Rect rect = new Rect();
				rootView.getWindowVisibleDisplayFrame(rect);
				String TAG2 = Strings.decode("", "") + previousHeight;
				Log.e(Strings.decode("", ""), TAG2);
				int screenHeight =  rect.height();
				// The first pass only records a baseline, so the keyboard state at startup is
				// never reported.
				if (previousHeight == 0)
				{
					// 第一次赋值(初始化键盘上次高度)
					previousHeight = screenHeight;
					return;
				}
				else if (previousHeight == screenHeight)
				{
					return; // 键盘收起或弹出状态未改变
				}
				String TAG = Strings.decode("", "") + previousHeight + Strings.decode("", "") + screenHeight;
				Log.e(Strings.decode("", ""), TAG);
				// Example: previous 1800 and current 1100 give diff 700, which reports shown(700).
				// Changes of 200 or less leave previousHeight untouched, so small shifts are
				// measured against the old baseline until they add up past the threshold.
				int diff = previousHeight - screenHeight;
				if (diff > 200)
				{
					// 键盘弹出
					if (listener != null)
					{
						listener.onKeyboardShown(diff);
					}
					previousHeight = screenHeight;
				}
				else if (screenHeight - previousHeight > 200)
				{
					// 键盘隐藏
					if (listener != null)
					{
						listener.onKeyboardHidden(screenHeight - previousHeight);
					}
					previousHeight = screenHeight;
				}
			}
		});
	}

	private void setListener(KeyboardListener listener)
	{
		this.listener = listener;
	}

	public static void observe(Activity act, KeyboardListener listener)
	{
		KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(act);
		watcher.setListener(listener);
	}

	public static interface KeyboardListener
	{
		void onKeyboardShown(int keyboardHeight);

		void onKeyboardHidden(int lastKeyboardHeight);
	}
}
