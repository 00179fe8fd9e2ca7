/*
 * Lets ad code obtain the hosting Activity and add an ad view along with its parameter string.
 */
package ad.display.manager;

import android.app.Activity;
import android.view.View;

public interface AdHost
{
	Activity getActivity();
	void addADView(View view, String adParams);
}
