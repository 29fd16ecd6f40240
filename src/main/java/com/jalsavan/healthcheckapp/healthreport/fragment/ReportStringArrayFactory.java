/*
 * Allocates a String array of the given length; apply(3) returns three null slots.
 */
package com.jalsavan.healthcheckapp.healthreport.fragment;

import java.util.function.IntFunction;

public final class ReportStringArrayFactory implements IntFunction {
	
	@Override
	public final Object apply(int length) {
		return new String[length];
	}
}
