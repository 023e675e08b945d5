/*
 * Maps a target schema version to the Migration that brings the database to that version, and is
 * built once as a lazily created singleton. getSteps returns the live map rather than a copy, so
 * any entry put into it is seen by every later DbHelper.onUpgrade call.
 */
package com.ixleria.ielts2019.db.migration;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class MigrationRegistry {

    private HashMap<Integer, Migration> steps;

    public MigrationRegistry() {
        AppMethodBeat
                .i(57566);
        steps = new HashMap<>();
        loadMigrations();
        AppMethodBeat
                .o(57566);
    }

    public static MigrationRegistry getInstance() {
        AppMethodBeat
                .i(57565);
        MigrationRegistry _instance = InstanceHolder.INSTANCE;
        AppMethodBeat
                .o(57565);
        return _instance;
    }

    public HashMap<Integer, Migration> getSteps() {
        return steps;
    }

    private void loadMigrations() {
    }

    /**
     * The holder class loads on the first getInstance call, so JVM class initialization creates
     * INSTANCE exactly once, even when several threads call at the same time.
     */
    public static class InstanceHolder {
    
        private static final MigrationRegistry INSTANCE;

        static {
            AppMethodBeat
                    .i(57567);
            INSTANCE = new MigrationRegistry();
            AppMethodBeat
                    .o(57567);
        }
    }
}
