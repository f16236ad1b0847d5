/*
 * Marker type for models; BasePresenter's type parameter M is bounded by it.
 */
package com.lanrinex.lib_base.mvp;

public interface IModel {
}
