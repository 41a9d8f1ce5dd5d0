/*
 * Domain record for one departure, made Serializable. Equality, hash and string forms are written
 * by hand over all nine constructor fields, including the private nextStation.
 */
package com.mitanix.component_public_transport.domain.entity

import org.joda.time.DateTime
import java.io.Serializable

class PublicTransport(
  val id: Long,
  val departureStation: String?,
  val departureTime: DateTime?,
  private val nextStation: String?,
  val destinationStation: String?,
  val lineName: String?,
  val type: PublicTransportType?,
  var backgroundColor: Int?,
  var  textColor: Int?
) : Serializable {
  /**
   * Instances are equal only when every field matches, so reassigning backgroundColor or textColor
   * changes equality.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PublicTransport) return false

    if (id != other.id) return false
    if (departureStation != other.departureStation) return false
    if (departureTime != other.departureTime) return false
    if (nextStation != other.nextStation) return false
    if (destinationStation != other.destinationStation) return false
    if (lineName != other.lineName) return false
    if (type != other.type) return false
    if (backgroundColor != other.backgroundColor) return false
    if (textColor != other.textColor) return false

    return true
  }

  /**
   * Folds the fields in equals order with multiplier 31, and each null field adds 0. For example,
   * id 1 with all other fields null gives 31^8, which wraps in Int arithmetic to -1807454463.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (departureStation?.hashCode() ?: 0)
    result = 31 * result + (departureTime?.hashCode() ?: 0)
    result = 31 * result + (nextStation?.hashCode() ?: 0)
    result = 31 * result + (destinationStation?.hashCode() ?: 0)
    result = 31 * result + (lineName?.hashCode() ?: 0)
    result = 31 * result + (type?.hashCode() ?: 0)
    result = 31 * result + (backgroundColor?.hashCode() ?: 0)
    result = 31 * result + (textColor?.hashCode() ?: 0)
    return result
  }

  /**
   * Includes the private nextStation, so two strings differ whenever equals would also differ on
   * that field.
   */
  override fun toString(): String {
    return "PublicTransport(id=$id, departureStation=$departureStation, departureTime=$departureTime, nextStation=$nextStation, destinationStation=$destinationStation, lineName=$lineName, type=$type, backgroundColor=$backgroundColor, textColor=$textColor)"
  }
}
