/*
 * A plain AppCompatActivity subclass; the tests expect result type 10 to open it.
 */
package com.syrovio.xeffect.effect.faceswap.face

import androidx.appcompat.app.AppCompatActivity

class FaceswapActivity : AppCompatActivity()
