// Stand-in for Unity's player (Unity is an engine, not rebuilt here): instead of handing a message
// to a game object, it prints one line per message, so that a run shows what reached the game.
package com.unity3d.player;

public class UnityPlayer {

	public static void UnitySendMessage(String obj, String method, String arg) {
		System.out.println("[Unity] " + obj + "." + method + "(" + arg + ")");
	}
}
