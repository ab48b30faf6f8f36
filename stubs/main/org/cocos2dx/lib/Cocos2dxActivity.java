/*
 * Stand-in for the cocos2d-x engine's activity. The engine, its GL view and the native game
 * library are not part of this project, so here it is a plain Activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
