package android.comment.lib.common.event

/**
 * Types of the app's event bus (BusProvider).
 */
interface IBus {
    /**
     * Base class of the events posted on the bus.
     */
    abstract class AbsEvent
}
