package unnamed;

import java.util.Vector;

/**
 * Registry of the downloads of this run; a download's id is its index.
 */
public final class DownloadManager {
	private static Vector downloads = new Vector();

	/**
	 * Registers a download of url into directory (a JSR-75 path such as "/c/") and returns its
	 * id. DownloadInfo.start runs it.
	 */
	public static synchronized int add(String url, String directory) {
		downloads.addElement(new DownloadInfo(url, directory));
		return downloads.size() - 1;
	}

	public static DownloadInfo getInfo(int id) {
		return (DownloadInfo) downloads.elementAt(id);
	}
}
