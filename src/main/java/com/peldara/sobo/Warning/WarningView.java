package com.peldara.sobo.Warning;

/**
 * WarningView to be used in the {@link WarningPresenter}
 */
public interface WarningView {

}
