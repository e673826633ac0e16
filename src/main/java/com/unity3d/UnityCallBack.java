package com.unity3d;

/** Implemented by the game's scripts: called back without a value. */
public interface UnityCallBack {
    /**
     * Used for sign-in failure and for sign-out outcomes; it carries no detail.
     */
    void onSuccess();
}
