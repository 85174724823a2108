/*
 * Dismisses the shared popup dialog when the close button is clicked; the stored task is never
 * read.
 */
package com.fenribex.sdk;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener
{
	final PopupDialogTask dialogTask;

	PopupCloseListener(PopupDialogTask dialogTask)
	{
		this.dialogTask = dialogTask;
	}

	@Override
	public final void onClick(final View v)
	{
		AdManager.dialog.dismiss();
	}
}
