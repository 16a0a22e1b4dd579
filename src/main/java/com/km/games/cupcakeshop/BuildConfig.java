package com.km.games.cupcakeshop;

/**
 * Holds Build/Development related values for the project.
 *
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
