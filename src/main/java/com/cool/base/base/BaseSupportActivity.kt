/*
 * Base for SupportActivity screens, offering showPrivacyDialog as an empty hook to override.
 */
package com.cool.base.base

import me.yokeyword.fragmentation.SupportActivity

abstract class BaseSupportActivity : SupportActivity() {
    open fun showPrivacyDialog() {}
}
