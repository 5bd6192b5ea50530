/*
 * A class without fields; instances carry nothing beyond their type.
 */
package com.syrovio.xeffect.page.event

class PageEvent
