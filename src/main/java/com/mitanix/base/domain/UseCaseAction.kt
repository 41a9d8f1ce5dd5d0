/*
 * Declares the action: it takes an input and a callback that receives results.
 */
package com.mitanix.base.domain

interface UseCaseAction<INPUT, RESULT> {
  val action: (INPUT, (RESULT) -> Unit) -> Unit
}
