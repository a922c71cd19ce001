/*
 * A nested holder class whose enum names two version states.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

public class PgConfig {

    public static class Version {

        public enum VersionState {
            NEW, UPDATE
        }
    }
}
