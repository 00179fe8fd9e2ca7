// Stand-in for the host framework's com.android.hgj.start.IStart (the host framework is not served on Maven):
// marks the activity the game starts in; it is one of the game's own activities.
package com.android.hgj.start;

import com.android.hgj.base.IBase;

public interface IStart extends IBase {
}
