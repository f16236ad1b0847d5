/*
 * Pairs a nullable id with a nullable name, with equality and copy generated from both.
 */
package com.veldevia.sucang.bean

data class GoodsCatBean(
    var id:String?,
    var name:String?,
)
