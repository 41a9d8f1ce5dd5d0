/*
 * Orders transports by ascending departure time; compareValues places null times before any
 * non-null time.
 */
package com.mitanix.component_public_transport.data.repository

import com.mitanix.component_public_transport.domain.entity.PublicTransport

internal object DepartureTimeComparator: Comparator<PublicTransport> {
  override fun compare(o1: PublicTransport, o2: PublicTransport): Int {
 return compareValues(o1.departureTime, o2.departureTime)
  }
}
