package com.github.javiersantos.appupdater.enums;

/**
 * Stand-in (AppUpdater is not served by Maven Central): where the newest version is described.
 */
public enum UpdateFrom {
    JSON
}
