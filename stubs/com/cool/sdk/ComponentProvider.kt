// Stand-in for the cool SDK's component provider: one instance of each component class.
package com.cool.sdk

class ComponentProvider {
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(componentClass: Class<T>): T = components.getOrPut(componentClass) { componentClass.newInstance() } as T

    companion object {
        private val components = HashMap<Class<*>, Any>()
    }
}
