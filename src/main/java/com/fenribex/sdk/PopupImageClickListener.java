/*
 * Opens the popup ad's link when the image is clicked, and dismisses the dialog only when the ad
 * is marked closable.
 */
package com.fenribex.sdk;

import android.view.View;

final class PopupImageClickListener implements View.OnClickListener
{
	final PopupDialogTask dialogTask;

	PopupImageClickListener(PopupDialogTask dialogTask)
	{
		this.dialogTask = dialogTask;
	}

	@Override
	public final void onClick(final View v)
	{
		AdManager.openUrl(AdManager.popupAd.link);
		if (AdManager.popupAd.closable)
		{
			AdManager.dialog.dismiss();
		}
	}
}
