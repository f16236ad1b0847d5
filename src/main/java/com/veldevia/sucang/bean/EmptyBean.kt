package com.veldevia.sucang.bean

/**
 * 空实体
 */
class EmptyBean {
}
