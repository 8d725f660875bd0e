/*
 * Declares how a view of type T is attached to and then cleared from an object.
 */
package com.peldara.sobo.Base;

public interface BasePresenter<T> {

    public void setView(T view);

    public void clearView();
}
