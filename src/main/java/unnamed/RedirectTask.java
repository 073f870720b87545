/*
 * When the timer fires, asks the configured browser to navigate with POST to the URL given at
 * construction, logging entry and exit.
 */
package unnamed;

import java.util.TimerTask;
import java.util.Vector;

public final class RedirectTask extends TimerTask {
	private String url;

	public RedirectTask(String url, Vector eventScript, int n) {
		this.url = url;
	}

	public final void run() {
		Log.info("RedirectTask run");
		AppConfig.getInstance().getBrowser().navigate(null, url,
				"POST", null, null, false, true);
		Log.info("RedirectTask exit");
	}
}
