package com.github.javiersantos.appupdater.enums;

/**
 * Stand-in (AppUpdater is not served by Maven Central): how a newer version is announced.
 */
public enum Display {
    DIALOG
}
