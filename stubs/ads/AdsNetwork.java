/*
 * Stand-in for the ad network that the app was built with. Ad services are not rebuilt here: the
 * banner is a plain labelled view and the interstitial shows nothing.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class AdsNetwork
{
	private Context context;

	public AdsNetwork(Context context)
	{
		this.context = context;
	}

	public View smartBanner()
	{
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setBackgroundColor(Color.LTGRAY);
		return banner;
	}

	public void showFullInterstitial()
	{
	}
}
