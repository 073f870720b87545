package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * The answer to an {@link HttpRequest}: its connection (null for a bundled resource) and body.
 */
public final class HttpResponse {
    private HttpConnection connection;
    private InputStream in;
    private int length;

    HttpResponse(HttpConnection connection, InputStream in) throws IOException {
        this.connection = connection;
        this.in = in;
        this.length = connection != null ? (int) connection.getLength() : in.available();
    }

    public HttpConnection getConnection() {
        return connection;
    }

    /** @return the length of the body in bytes, -1 when the server does not tell */
    public int getLength() {
        return length;
    }

    public InputStream getInputStream() {
        return in;
    }

    /** Closes the body and the connection. */
    public void close() throws IOException {
        in.close();
        if (connection != null) {
            connection.close();
        }
    }
}
