/*
 * One row of the share menu: a service title, its icon resource and whether it is selected, which
 * the share buttons read.
 */
package com.melvolin.app.shareit;

class ShareItem {

	int mIconRes;
	
	String mTitle;
	
	boolean selectedSatatus;
	
	ShareItem(String title, int iconRes, boolean clickStatus) {
		mTitle = title;
		mIconRes = iconRes;
		selectedSatatus=clickStatus;
	}

	public String getmTitle() {
		return mTitle;
	}

	public boolean isSelectedSatatus() {
		return selectedSatatus;
	}

	public void setSelectedSatatus(boolean selectedSatatus) {
		this.selectedSatatus = selectedSatatus;
	}
}
