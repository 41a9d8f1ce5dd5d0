/*
 * Lists the transport kinds, each tied to its drawable resource ID, imported under the alias
 * TransportIcons.
 */
package com.mitanix.component_public_transport.domain.entity

import eu.dralania.swp.aota1185.R.drawable as TransportIcons

enum class PublicTransportType(val transportIcon: Int) {
  FERRY(TransportIcons.ferry),
  BUS(TransportIcons.bus),
  FUNICULAR(TransportIcons.funicular),
  SUBWAY(TransportIcons.subway),
  TRAM(TransportIcons.tram),
  TROLLEYBUS(TransportIcons.trolleybus)
}
