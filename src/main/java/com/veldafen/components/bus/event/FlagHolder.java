/*
 * Wraps one boolean that is set once in the constructor and has no setter.
 */
package com.veldafen.components.bus.event;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
