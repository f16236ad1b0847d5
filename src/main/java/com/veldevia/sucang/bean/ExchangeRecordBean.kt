/*
 * Describes one exchange record: ids, order hash, block time, count and items.
 */
package com.veldevia.sucang.bean

data class ExchangeRecordBean(
    var createdAt: String?,
    var id: String?,
    var items: List<ExchangeRecordItem>?,
    var num: Int?,
    var orderBlockTime: String?,
    var orderHash: String?
)
