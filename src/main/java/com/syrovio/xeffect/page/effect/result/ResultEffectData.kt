/*
 * A result effect's type, index and path; the type picks which screen opens.
 */
package com.syrovio.xeffect.page.effect.result

class ResultEffectData(val type: Int, val index: Int, val path: String)
