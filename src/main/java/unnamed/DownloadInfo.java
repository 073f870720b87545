package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

/**
 * One download: fetches a URL into a file of a JSR-75 directory on its own thread and shows its
 * state and byte count on a DownloadProgress item.
 */
public final class DownloadInfo implements Runnable, ProgressListener {
	/**
	 * States, as DownloadProgress compares them. 0 is the state of a progress item not yet told.
	 */
	public static final int STATE_STARTING = 1;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_SUCCESS = 3;
	public static final int STATE_FAILED = 4;

	private String url;
	private String directory;
	private String name;
	private int totalSize = 0;
	private int downloaded = 0;
	private DownloadProgress progress;

	/**
	 * The file name is the last path segment of the URL; directory is a path such as "/c/".
	 */
	DownloadInfo(String url, String directory) {
		this.url = url;
		this.directory = directory;
		name = url.substring(url.lastIndexOf('/') + 1);
	}

	public final String getName() {
		return name;
	}

	/**
	 * The Content-Length of the reply: 0 until the reply is in, -1 when the server gives none.
	 */
	public final int getTotalSize() {
		return totalSize;
	}

	public final int getDownloaded() {
		return downloaded;
	}

	/**
	 * 0 while the size is unknown.
	 */
	public final int getPercent() {
		if (totalSize <= 0) {
			return 0;
		}
		return (int) ((long) downloaded * 100 / totalSize);
	}

	/**
	 * Shows the download on item and runs it on a new thread.
	 */
	public final void start(DownloadProgress item) {
		progress = item;
		setState(STATE_STARTING);
		new Thread(this).start();
	}

	private void setState(int newState) {
		progress.setState(newState);
		progress.repaint();
	}

	/**
	 * Called by the CountingInputStream with the bytes read so far.
	 */
	public final void update(long count) {
		downloaded = (int) count;
		progress.setProgress(downloaded / 1024 + "K", getPercent());
	}

	/**
	 * Any failure (a reply other than 200, a file that cannot be written) ends in STATE_FAILED;
	 * the part already written stays in the file.
	 */
	public final void run() {
		HttpConnection con = null;
		CountingInputStream in = null;
		FileConnection file = null;
		OutputStream out = null;
		try {
			con = (HttpConnection) Connector.open(url);
			con.setRequestMethod(HttpConnection.GET);
			if (con.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode());
			}
			totalSize = (int) con.getLength();
			// The item reads the total size when it is built: a new one takes the place of the first.
			ComponentContainer box = (ComponentContainer) progress.parent;
			DownloadProgress item = new DownloadProgress(progress.getId());
			item.setSize(progress.getWidth(), progress.getHeight());
			box.removeChild(progress);
			box.addChild(item);
			progress = item;
			file = (FileConnection) Connector.open("file://" + directory + name);
			if (file.exists()) {
				file.truncate(0);
			} else {
				file.create();
			}
			out = file.openOutputStream();
			in = new CountingInputStream(con.openInputStream());
			in.setListener(this);
			setState(STATE_RUNNING);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
			setState(STATE_SUCCESS);
		} catch (Exception e) {
			Log.error("download failed: " + url, e);
			setState(STATE_FAILED);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (file != null) {
					file.close();
				}
				if (in != null) {
					in.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (IOException e) {
				Log.warn("failed to close download", e);
			}
		}
	}
}
