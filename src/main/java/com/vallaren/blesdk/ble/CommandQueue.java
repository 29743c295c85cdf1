/*
 * Holds outgoing BLE commands in a thread-safe double-ended queue. Before a command is queued, the
 * given codec produces its payload label: encode when the command is ready, decode otherwise.
 * Without a codec, the label must already be non-empty. A command awaiting a response first drops
 * any equal entry, so it is held only once. Each insertion notifies the optional listener, and
 * consumers take commands either from the head with poll or by action tag and ready flag with
 * takeMatching.
 */
package com.vallaren.blesdk.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.ProtocolCodec;
import com.vallaren.blesdk.exception.NiuBleException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * BLE命令队列
 */
public final class CommandQueue {
     /**
      * ConcurrentLinkedDeque lets producers and consumers add, poll and remove from different
      * threads without locking; its iterators are weakly consistent, which is what snapshot and
      * takeMatching walk over.
      */
     private final ConcurrentLinkedDeque<CommandRequest> queue = new ConcurrentLinkedDeque<>();
    private QueueListener listener;

    public interface QueueListener {
        default void onCommandAdded(CommandRequest command) {
            onNewCmdDataAdded(command);
        }

        /** The same event for the socket links, which also call it with null to dispatch. */
        default void onNewCmdDataAdded(CommandRequest command) {
        }
    }

    public void clear() {
        queue.clear();
    }
    /**
     * Returns null rather than an empty list when nothing is queued; otherwise a separate list of
     * the commands present at copy time, in head-to-tail order.
     */
    @Nullable
    public List<CommandRequest> snapshot() {
        if (queue.isEmpty()) {
            return null;
        }
        return new ArrayList<>(queue);
    }
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public void addLast(@NonNull CommandRequest command, ProtocolCodec codec) throws NiuBleException {
        String hex;
        if (codec != null) {
            if (command.isReady()) {
                hex = codec.encode(command);
            } else {
                hex = codec.decode(command);
            }
            command.setLabel(hex);
        } else {
            String hexParam = command.getLabel();
            // Without a codec, a label of length 0 is rejected with error code 1014 before
            // anything is queued or the listener is told.
            if (hexParam.length() == 0) {
                throw new NiuBleException("hex data value is null", "1014");
            }
        }

        // Removal uses the command's equals, so a response-awaiting command that was already
        // queued moves to the tail instead of being held twice.
        if (command.isResponseRequired()) {
            queue.remove(command);
        }

        queue.addLast(command);
        if (listener!=null) {
            listener.onCommandAdded(command);
        }
    }

    public void addFirst(@NonNull CommandRequest command, ProtocolCodec codec) throws NiuBleException {
        String hex;
        if (codec != null) {
            if (command.isReady()) {
                hex = codec.encode(command);
            } else {
                hex = codec.decode(command);
            }
            command.setLabel(hex);
        } else {
            String hexParam = command.getLabel();
            if (hexParam.length() == 0) {
                throw new NiuBleException("hex data value is null", "1014");
            }
        }
        // Same de-duplication as addLast, but the command ends up at the head, ahead of everything
        // already queued.
        if (command.isResponseRequired() && !queue.isEmpty()) {
            queue.remove(command);
        }
        queue.addFirst(command);
        if (this.listener != null) {
            this.listener.onCommandAdded(command);
        }
    }

    /**
     * 获取队列第一个数据
     */
    @Nullable
    public CommandRequest poll() {
        return queue.poll();
    }

    /**
     * 获取匹配数据
     */
    @Nullable
    public CommandRequest takeMatching(final String cmdTag, boolean isReady) {
        // Scans head to tail and removes the first command whose action equals cmdTag and whose
        // ready flag equals isReady; returns null when none matches. cmdTag must not be null.
        for (CommandRequest command : queue) {
            if (cmdTag.equals(command.getCmdAction()) && isReady == command.isReady()) {
                queue.remove(command);
                return command;
            }
        }
        return null;
    }

    public void remove(CommandRequest command) {
       if (command == null) {
          return;
       }
        queue.remove(command);
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }
}
