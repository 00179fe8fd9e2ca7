// Stand-in for the host framework's com.android.hgj.base.IBase (the host framework is not served on Maven):
// marks the game's own activities, whose time on screen the analytics count as the session.
package com.android.hgj.base;

public interface IBase {
}
