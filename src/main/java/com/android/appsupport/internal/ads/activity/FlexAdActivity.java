package com.android.appsupport.internal.ads.activity;

/**
 * The ad screen that its subclasses build on. Its controller, controller factory and default
 * priority hook are AdActivity's adController, createAdController and applyAdSettings.
 */
public class FlexAdActivity extends AdActivity {
}
