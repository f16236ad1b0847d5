/*
 * Holds one blind box entry as a mutable data class; every field may be null, and price uses
 * BigDecimal for exact decimal amounts.
 */
package com.veldevia.sucang.bean

import java.math.BigDecimal

data class BlindBoxBean(
   var authorAvatar:String?,
   var authorName:String?,
   var contentPic:String?,
   var createdAt:String?,
   var endTime:String?,
   var id:String?,
   var num:Long?,
   var pic:String?,
   var price:BigDecimal?,
   var startTime:String?,
   var supply:Long?,
   var title:String?,
   var updatedAt:String?,
)
