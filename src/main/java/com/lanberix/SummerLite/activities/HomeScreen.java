package com.lanberix.SummerLite.activities;

import com.lanberix.SummerLite.keyboard.HomeScreenforKB;

/**
 * The app's home: the same pack pager as the keyboard home.
 */
public class HomeScreen extends HomeScreenforKB {
}
