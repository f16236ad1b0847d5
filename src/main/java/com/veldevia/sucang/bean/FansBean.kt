/*
 * Holds one fan's address, creation time, mobile, BigDecimal value and verify flag.
 */
package com.veldevia.sucang.bean

import java.math.BigDecimal

data class FansBean (
    var blockAddress: String?,
    var createdAt: String?,
    var mobile: String?,
    var value: BigDecimal?,
    var verify:Boolean?
        )  {
}
