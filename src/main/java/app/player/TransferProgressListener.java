/*
 * Callback receiving two pairs of long position and total values for a transfer.
 */
package app.player;

public interface TransferProgressListener {
    void onTransferProgress(long currentPosition, long totalSize, long currentPosition2, long totalSize2);
}
