/*
 * The single no-argument constructor fixes the type by passing
 * StatisticsEvent.EventType.PERSONALIZATION to the superclass constructor, and the class adds no
 * state of its own.
 */
package app.stats.events;

import com.selbevia.origo.statistics.StatisticsEvent;

/**
 * Implementation of {@link StatisticsEvent.EventType#PERSONALIZATION}.
 */
public final class PersonalizationEvent extends com.selbevia.origo.statistics.b_2 {

  public PersonalizationEvent() {
      super(StatisticsEvent.EventType.PERSONALIZATION);
  }
}
