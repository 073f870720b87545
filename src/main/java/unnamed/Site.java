/*
 * A saved site made of title, URL and path, serialized as three modified-UTF strings in that
 * order. fromBytes must read in the order toBytes writes. A null field makes writeUTF throw
 * NullPointerException, and each string is limited to 65535 encoded bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Site {
	
	private String title = "";
	private String url = "";
	private String path = "";
	
	/**
	 * Leaves all three fields empty; fromBytes fills them in.
	 */
	public Site() {}
	
	public Site(String title, String url, String path) {
		this.title = title;
		this.url = url;
		this.path = path;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final String getUrl() {
		return this.url;
	}
	
	public final String getPath() {
		return this.path;
	}

	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bas);
		
		data.writeUTF(title);
		data.writeUTF(url);
		data.writeUTF(path);
		
		bas.close();
		data.close();
		
		return bas.toByteArray();
	}
	
	public static Site fromBytes(byte[] bytes) throws IOException {
		ByteArrayInputStream bas = new ByteArrayInputStream(bytes);
		DataInputStream data = new DataInputStream(bas);
		
		Site site = new Site();
		site.title = data.readUTF();
		site.url = data.readUTF();
		site.path = data.readUTF();
		
		bas.close();
		data.close();
		
		return site;
	}
}
