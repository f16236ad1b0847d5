package com.lanrinex.lib_base.widget.edittext;

/**
 * Told when SplitEditTextView holds all of its contentNumber characters.
 */
public abstract class OnInputListener {
    /**
     * Receives the whole text each time its length reaches contentNumber.
     */
    public abstract void onInputFinished(String content);
}
