/*
 * RandomSource returns the java.util.Random held by an InstanceProvider created with 11.
 */
package app.random

import app.provider.InstanceProvider
import java.util.Random

class RandomSource : RandomBase() {
    val randomHolder: InstanceProvider

    override fun getRandom(): Random {
        return randomHolder.get() as Random
    }

    init {
        this.randomHolder = InstanceProvider(11)
    }
}
