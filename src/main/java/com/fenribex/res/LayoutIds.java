package com.fenribex.res;

import com.fenribex.drawingwar.R;

/** Layout ids of the ad SDK. */
public final class LayoutIds
{
	public static final int popupLayout = R.layout.popup_ad;
}
