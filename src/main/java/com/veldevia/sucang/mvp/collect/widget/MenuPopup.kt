/*
 * Declares MenuPopup, a class with no members or behavior.
 */
package com.veldevia.sucang.mvp.collect.widget

class MenuPopup {
}
