/*
 * A fan count paired with a list of FansBean entries.
 */
package com.veldevia.sucang.bean

data class TeamFansBean(
    var count: Long?,
    var fans: List<FansBean>?
)
