/*
 * A ViewModel subclass with no fields or methods of its own.
 */
package com.syrovio.xeffect.page.mine

import androidx.lifecycle.ViewModel

class AIMineViewModel : ViewModel()
