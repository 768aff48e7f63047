/*
 * Start and finish notifications; both methods take no arguments and return nothing.
 */
package com.obvanix.pd.UI.FloatWindows;

public interface PDPopCallback
{
	public void Onstart();

	public void OnFinished();
}
