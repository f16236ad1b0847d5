package com.veldevia.sucang.event

/** 返回首页界面的事件 */
class GoHomeEvent
