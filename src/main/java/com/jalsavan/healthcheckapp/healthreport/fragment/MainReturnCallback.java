/*
 * Alert callback that switches the main activity to its service tab when an alert closes. The
 * stored type picks a case in the switch, and all three cases make the same call.
 */
package com.jalsavan.healthcheckapp.healthreport.fragment;

import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;

public final class MainReturnCallback implements MessageBoxAlertCallback {
	
	public final int type;

	public MainReturnCallback(int type) {
		this.type = type;
	}

	@Override
	public void onAlertClosed() {
		switch (type) {
		case 0:
			MainActivity.instance.selectServiceTab();
			break;
		case 1:
			MainActivity.instance.selectServiceTab();
			break;
		default:
			MainActivity.instance.selectServiceTab();
    	}
	}
}
