/*
 * A class with no fields; its type alone identifies the event.
 */
package com.veldevia.sucang.event

class ShowCollectEvent
