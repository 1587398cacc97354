package com.melvolin.app.shareit;

/**
 * Menu data item
 */
class Item {
	String mTitle;
	boolean selectedSatatus;
	int mIconRes;

	/**
	 * The tag is the key passed to isChecked, setChecked and getAccessToken, and the value
	 * MenuAdapter switches on.
	 */
	Item(String tag, int iconRes, boolean status) {
		mTitle = tag;
		mIconRes = iconRes;
		selectedSatatus = status;
	}

	/**
	 * @return the mTitle
	 */
	public String getmTitle() {
		return mTitle;
	}

	/**
	 * @return the selectedSatatus
	 */
	public boolean isSelectedSatatus() {
		return selectedSatatus;
	}

	/**
	 * @param selectedSatatus
	 *            the selectedSatatus to set
	 */
	public void setSelectedSatatus(boolean selectedSatatus) {
		this.selectedSatatus = selectedSatatus;
	}

}
