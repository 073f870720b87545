package unnamed;

/**
 * Told how many bytes a CountingInputStream has read so far.
 */
public interface ProgressListener {
    /**
     * @param bytesRead the running count since the stream was opened
     */
    void update(long bytesRead);
}
