/*
 * Stand-in for the phone's audio output: a player that keeps MMAPI's states and events but plays
 * no sound. Made by the stand-in Manager; not part of the MIDlet suite jar.
 */
package javax.microedition.media;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import org.microemu.midp.media.BasicPlayer;

final class SilentPlayer extends BasicPlayer {
    /**
     * One thread delivers every player's events, in the order they happen.
     */
    private static final Timer events = new Timer(true);
    private final String type;
    private final long duration;
    private TimerTask end;

    SilentPlayer(String type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    private void checkOpen() {
        if (this.getState() == CLOSED) {
            throw new IllegalStateException("player is closed");
        }
    }

    public final synchronized void realize() throws MediaException {
        this.checkOpen();
        if (this.getState() == UNREALIZED) {
            this.setState(REALIZED);
        }
    }

    public final synchronized void prefetch() throws MediaException {
        this.realize();
        if (this.getState() == REALIZED) {
            this.setState(PREFETCHED);
        }
    }

    /**
     * A player looping without end (count -1) plays until it is stopped; any other comes to its
     * end after its duration and goes back to PREFETCHED.
     */
    public final synchronized void start() throws MediaException {
        this.prefetch();
        if (this.getState() == STARTED) {
            return;
        }

        this.setState(STARTED);
        this.send(PlayerListener.STARTED, new Long(0L));
        if (this.getLoopCount() != -1) {
            this.end = new TimerTask() {
                public void run() {
                    SilentPlayer.this.reachEnd(this);
                }
            };
            events.schedule(this.end, this.duration / 1000L);
        }
    }

    /**
     * Runs on the event thread; the listeners are told outside the lock, as they may close this.
     */
    private void reachEnd(TimerTask task) {
        synchronized (this) {
            if (this.end != task || this.getState() != STARTED) {
                return;
            }

            this.halt();
        }

        this.notifyListeners(PlayerListener.END_OF_MEDIA, new Long(this.duration));
    }

    public final synchronized void stop() throws MediaException {
        this.checkOpen();
        if (this.getState() == STARTED) {
            this.halt();
            this.send(PlayerListener.STOPPED, new Long(0L));
        }
    }

    private void halt() {
        if (this.end != null) {
            this.end.cancel();
            this.end = null;
        }

        this.setState(PREFETCHED);
    }

    public final synchronized void deallocate() {
        this.checkOpen();
        if (this.getState() == STARTED) {
            this.halt();
        }

        if (this.getState() == PREFETCHED) {
            this.setState(REALIZED);
        }
    }

    public final synchronized void close() {
        if (this.getState() != CLOSED) {
            if (this.getState() == STARTED) {
                this.halt();
            }

            this.setState(CLOSED);
            this.send(PlayerListener.CLOSED, null);
        }
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getContentType() {
        this.checkOpen();
        return this.type;
    }

    public final Control getControl(String controlType) {
        return null;
    }

    public final Control[] getControls() {
        return new Control[0];
    }

    /**
     * Queues the event for the listeners on the event thread.
     */
    private void send(final String event, final Object data) {
        events.schedule(new TimerTask() {
            public void run() {
                SilentPlayer.this.notifyListeners(event, data);
            }
        }, 0L);
    }

    private void notifyListeners(String event, Object data) {
        Enumeration listeners = this.getListenersVector().elements();
        while (listeners.hasMoreElements()) {
            ((PlayerListener) listeners.nextElement()).playerUpdate(this, event, data);
        }
    }
}
