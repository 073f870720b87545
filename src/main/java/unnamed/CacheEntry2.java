package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Cache metadata record. Strings default to "" because DataOutputStream.writeUTF cannot write
 * null.
 */
public final class CacheEntry2 {

	private String url = "";
	private String mimeType = "";
	private String charset = "";
	private int length = 0;
	private int flags = 0;
	private String etag = "";

	public CacheEntry2() {
	}

	/**
	 * Argument order differs from the field order: flags come first and the etag last.
	 */
	public CacheEntry2(int f, String u, String ct, String cs, int len, String et) {
		url = u ;
		mimeType = ct;
		charset = cs;
		length = len;
		flags = f;
		etag = et;
	}

	public final void setEtag(String etag) {
		this.etag = etag;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getCharset() {
		return charset;
	}

	public final String getMimeType() {
		return mimeType;
	}

	public final void setMimeType(String type) {
		this.mimeType = type;
	}

	public final int getLength() {
		return length;
	}
	
	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int newFlags) {
		this.flags = newFlags;
	}

	/**
	 * Writes url, mimeType, charset, length, flags and etag in that order; deserialize must read
	 * the same order. Each string is limited to 65535 encoded bytes.
	 */
	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeUTF(url);
		dos.writeUTF(mimeType);
		dos.writeUTF(charset);
		dos.writeInt(length);
		dos.writeInt(flags);
		dos.writeUTF(etag);
		out.close();
		dos.close();
		return out.toByteArray();
	}

	/**
	 * Truncated data ends in an EOFException.
	 */
	public static CacheEntry2 deserialize(byte[] dat) throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(dat);
		DataInputStream dis = new DataInputStream(in);
		CacheEntry2 entry = new CacheEntry2();
		entry.url = dis.readUTF();
		entry.mimeType = dis.readUTF();
		entry.charset = dis.readUTF();
		entry.length = dis.readInt();
		entry.flags = dis.readInt();
		entry.etag = dis.readUTF();
		in.close();
		dis.close();
		return entry;
	}
}
