/*
 * Checks for a newer client version at most once every seven days. checkUpdateWeekly compares the
 * current time with a millisecond timestamp kept in the record store under TIMESTAMP and, if it is
 * missing or old enough, runs run on a new thread and stores the current time. run fetches a text
 * file over HTTP and calls the browser's notifyUpdate or doNothing; setBrowser must be called
 * first for either callback to happen.
 */
package unnamed;

import gr.talretix.main.BrowserTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class UpdateChecker implements Runnable {
	private BrowserTest browser;

	public final void setBrowser(BrowserTest browser) {
		this.browser = browser;
	}

	public final void checkUpdateWeekly() {
		RecordStorage storage = new RecordStorage();
		InputStream in = null;
		try {
			long timestamp = System.currentTimeMillis();
			if (storage.getStoreNames().contains("TIMESTAMP")) {

				in = storage.read("TIMESTAMP");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int ch;
				while ((ch = in.read()) != -1) {
					out.write(ch);
				}
				// The record holds the time as decimal text.
				long lastChecked = Long.parseLong(new String(out.toByteArray()));
				long delta = timestamp - lastChecked;
				// check at most once a week
				if (delta >= 7 * 24 * 60 * 60 * 1000L) {
					new Thread(this).start();
					// The new time is saved as soon as the thread starts, whatever the check's
					// outcome, so a failed check waits another week.
					storage.write("TIMESTAMP", String.valueOf(timestamp).getBytes());
				}
			} else {
				new Thread(this).start();
				storage.write("TIMESTAMP", String.valueOf(timestamp).getBytes());
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void run() {
		HttpConnection con = null;
		InputStream in = null;
		try {
			String url = "http://server.example/test/res/clientver.txt";
			con = (HttpConnection) Connector.open(url);
			con.setRequestMethod(HttpConnection.GET);
			if (con.getResponseCode() == HttpConnection.HTTP_OK) {
				in = con.openInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int ch;
				while ((ch = in.read()) != -1) {
					out.write(ch);
				}
				// The reply is split on CRLF: the first line must parse as an integer version, the
				// second goes to notifyUpdate; fewer than two lines gives no callback.
				Vector tokens = StringUtil.split(new String(out.toByteArray()), "\r\n");
				if (tokens.size() > 1) {
					int ver = Integer.parseInt((String) tokens.elementAt(0));
					// 版本不同，出现升级确认框
					if (browser != null && ver > 1)
						browser.notifyUpdate((String) tokens.elementAt(1));
				}
				out.close();
			} else if (browser != null) {
				browser.doNothing();
			}
		} catch (Exception e) {
			Log.error("faile to check update", e);
			if (browser != null) {
				browser.doNothing();
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
