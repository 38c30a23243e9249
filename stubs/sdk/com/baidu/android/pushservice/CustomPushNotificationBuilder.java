/*
 * Stand-in for the push service SDK's CustomPushNotificationBuilder: keeps the notification
 * layout and view ids, flags, defaults and icons it is given, readable through its getters.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {
	private final int layoutId;
	private final int iconId;
	private final int titleId;
	private final int textId;
	private int notificationFlags;
	private int notificationDefaults;
	private int statusbarIcon;
	private int layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public int getIconId() {
		return iconId;
	}

	public int getTitleId() {
		return titleId;
	}

	public int getTextId() {
		return textId;
	}

	public int getNotificationFlags() {
		return notificationFlags;
	}

	public int getNotificationDefaults() {
		return notificationDefaults;
	}

	public int getStatusbarIcon() {
		return statusbarIcon;
	}

	public int getLayoutDrawable() {
		return layoutDrawable;
	}
}
