package com.example.scrollviewdemo;

/**
 * Scroll view of a personal page; only its turn callback is used.
 */
public class PersonalScrollView {
    public interface onTurnListener {
        void onTurn();
    }
}
