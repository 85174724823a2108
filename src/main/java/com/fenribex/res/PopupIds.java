package com.fenribex.res;

import com.fenribex.drawingwar.R;

/** View ids inside the ad SDK's popup layout. */
public final class PopupIds
{
	public static final int popupImage = R.id.popup_image;
	public static final int closeButton = R.id.close_button;
}
