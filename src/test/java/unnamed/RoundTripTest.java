package unnamed;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import org.junit.Test;

/**
 * The record formats Site (the "searchengine" store) and StringTriple read back what they
 * wrote, and Md5Digest (which names the bookmark stores) gives the MD5 of the text.
 */
public class RoundTripTest {

    @Test
    public void recordsReadBackAndDigestsMatchMd5() throws Exception {
        Site site = Site.fromBytes(new Site("Suche \u641c\u7d22", "http://server.example/s?q=", "/s.png").toBytes());
        assertEquals("Suche \u641c\u7d22", site.getTitle());
        assertEquals("http://server.example/s?q=", site.getUrl());
        assertEquals("/s.png", site.getPath());

        StringTriple t = StringTriple.fromBytes(new StringTriple("a", "", "\u00e9").toBytes());
        assertEquals("a|" + "|\u00e9", t.getFirst() + "|" + t.getSecond() + "|" + t.getThird());

        // One instance, reused: lengths around the 56- and 64-byte block boundaries.
        Md5Digest md5 = new Md5Digest();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5.hexDigest(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.hexDigest("abc"));
        for (int n : new int[] {55, 56, 63, 64, 65, 119, 120, 1000}) {
            String s = "bookmark_/" + "x".repeat(n - 10);
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes());
            assertEquals(s, String.format("%032x", new BigInteger(1, d)), md5.hexDigest(s));
        }
    }
}
