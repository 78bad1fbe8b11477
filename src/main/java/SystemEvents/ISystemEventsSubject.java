/*
 * Empty interface that declares no methods for a system-events subject.
 */
package SystemEvents;

public interface ISystemEventsSubject {
}
