package com.apps.criclivtv.activity;

/**
 * The same player as PlayerActivity2, under the name its callers open.
 */
public class PlayerActivity4 extends PlayerActivity2 {
}
