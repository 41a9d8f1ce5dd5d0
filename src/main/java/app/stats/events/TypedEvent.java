package app.stats.events;

import com.selbevia.origo.statistics.StatisticsEvent;

/**
 * Event that only carries the type it was created with.
 */
public final class TypedEvent extends com.selbevia.origo.statistics.b_2 {

  /**
   * The event type is passed through unchanged; any EventType value is accepted.
   */
  public TypedEvent(StatisticsEvent.EventType inEventType) {
		super(inEventType);
	}
	
}
