package com.unity3d;

/** Implemented by the game's scripts: called back with a string. */
public interface StringCallBack {
    /**
     * Sign-in hands the signed-in account's union ID here, as the tests show.
     */
    void onSuccess(String value);
}
