// Stand-in for Unity's player activity (Unity is an engine, not rebuilt here): a plain Activity,
// so that the game's host activity can run without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
