/*
 * Declares DecomposeResultContract, an empty interface with no methods to implement.
 */
package com.veldevia.sucang.mvp.decompose.contract

interface DecomposeResultContract {
}
