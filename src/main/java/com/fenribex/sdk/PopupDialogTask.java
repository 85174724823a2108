/*
 * Builds and shows the popup ad dialog and stores it in AdManager.dialog, where both click
 * listeners reach it to dismiss it.
 */
package com.fenribex.sdk;

import android.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenribex.res.LayoutIds;
import com.fenribex.res.PopupIds;

final class PopupDialogTask implements Runnable
{
	@Override
	public final void run()
	{
		AdManager.dialog = new AlertDialog.Builder(AdManager.context).create();
		AdManager.dialog.setCanceledOnTouchOutside(false);
		AdManager.dialog.show();
		// setContentView follows show(), so the custom layout replaces the content the AlertDialog
		// installs when it is first created, and the lookups below search it.
		AdManager.dialog.setContentView(LayoutIds.popupLayout);

		final ImageView advertPopup = AdManager.dialog.findViewById(PopupIds.popupImage);
		// AdManager.popupAd must already be non-null when this task runs.
		advertPopup.setImageBitmap(AdManager.popupAd.icon);
		advertPopup.setOnClickListener(new PopupImageClickListener(this));

		final ImageButton buttonClose = AdManager.dialog.findViewById(PopupIds.closeButton);
		buttonClose.setOnClickListener(new PopupCloseListener(this));
	}
}
